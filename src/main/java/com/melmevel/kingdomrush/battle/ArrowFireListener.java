package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;

/**
 * Animation listener for an arrow turret: fires one projectile at the tower's current target when
 * the animation wraps back to frame 0, then restores the idle sprite when it ends.
 */
class ArrowFireListener implements IAnimationListener {
    final RallyPointView turret;
    private final float damage;

    ArrowFireListener(RallyPointView turret, float damage) {
        this.turret = turret;
        this.damage = damage;
    }

    @Override
    public void onAnimationFinished(AnimatedSprite animatedSprite) {
        animatedSprite.setVisible(false);
        turret.idleSprites[0].setVisible(true);
    }

    @Override
    public void onAnimationStarted(AnimatedSprite animatedSprite, int i) {
    }

    @Override
    public void onAnimationFrameChanged(AnimatedSprite animatedSprite, int i, int i2) {
        // Fires only on frame 0 and only while the tower has a target; with no target the
        // animation still plays but nothing is launched.
        if (i == 0 && turret.tower.target != null) {
            // Spawns from the centre of the idle sprite, offset from the turret origin by half its
            // width and height.
            Projectile p = new Projectile(
                    turret.originX + (turret.idleSprites[0].getWidth() / 2),
                    turret.originY + (turret.idleSprites[0].getHeight() / 2),
                    turret.textures,
                    turret.tower.target,
                    damage,
                    turret.tower.activity.getVertexBufferObjectManager(),
                    turret.tower.activity.gameInfo.arrowNum
            );
            // Registered in the shared projectile list as well as attached to scene layer 3, so it
            // is both updated and drawn.
            turret.tower.activity.projectiles.add(p);
            turret.tower.scene.getChildByIndex(3).attachChild(p);
            turret.tower.activity.soundPlayer.playSound(12);
        }
    }

    @Override
    public void onAnimationLoopFinished(AnimatedSprite animatedSprite, int i, int i2) {
    }
}
