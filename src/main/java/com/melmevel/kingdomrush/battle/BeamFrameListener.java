/*
 * Drives the attack animation started by playAttack. When that animation leaves frame 15, it
 * spawns a one-shot beam from the tower toward the target if the tower is at state 4 and has a
 * target. The damage is fixed at construction and handed to BeamFinishListener, which applies it
 * when the beam ends.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;

class BeamFrameListener implements IAnimationListener {
    final Tower2 tower;

    private final float damage;

    BeamFrameListener(Tower2 tower, float damage) {
        this.tower = tower;
        this.damage = damage;
    }

    @Override
    public void onAnimationFinished(AnimatedSprite sprite) {
        sprite.setVisible(false);
    }

    @Override
    public void onAnimationStarted(AnimatedSprite sprite, int loopCount) {
    }

    @Override
    public void onAnimationFrameChanged(AnimatedSprite sprite, int oldFrame, int newFrame) {
        // Only the change out of frame 15 triggers, so each pass fires at most one beam.
        if (oldFrame == 15 && this.tower.state == 4 && this.tower.target != null) {
            AnimatedSprite beam = new AnimatedSprite(
                    this.tower.x + 8,
                    this.tower.y - 27,
                    this.tower.activity.textures.mageBeamAnimation,
                    this.tower.activity.getVertexBufferObjectManager()
            );
            this.tower.scene.getChildByIndex(this.tower.layer).attachChild(beam);
            beam.setRotationCenter(0, 0);
            // The beam starts at (x + 8, y - 27) and pivots on its corner there; width is the
            // distance to the target and rotation its angle in degrees, e.g. dx 30 and dy 40 give
            // width 50 and about 53.1 degrees.
            beam.setWidth((float) Math.sqrt(Math.pow(this.tower.target.y - this.tower.y + 27, 2) + Math.pow(this.tower.target.x - this.tower.x - 8, 2)));
            beam.setRotation((float) (Math.atan2(this.tower.target.y - this.tower.y + 27, this.tower.target.x - this.tower.x - 8) * 180 / Math.PI));
            beam.setVisible(true);
            beam.animate(100L, false, new BeamFinishListener(this, this.damage));
        }

    }

    @Override
    public void onAnimationLoopFinished(AnimatedSprite sprite, int remainingLoops, int loopCount) {
    }
}
