/*
 * Listener for a casting animation. On each frame change whose first frame argument is 0, it
 * launches a Projectile, adds it to the activity's projectiles list, attaches it to scene child 3
 * and hides the stored enemy's shadow. When the animation finishes, it hides itself and shows the
 * idle sprite again.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;

class MagicCastListener implements IAnimationListener {
    final RallyPointView turret;
    private final float damage;
    private final Enemy target;

    MagicCastListener(RallyPointView turret, float damage, Enemy target) {
        this.turret = turret;
        this.damage = damage;
        this.target = target;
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
        // Projectile aims at the tower's current target, while the shadow hidden below belongs to
        // the constructor's target; the two can differ.
        if (i == 0 && turret.tower.target != null) {
            // The origin is offset by half the idle sprite's width and height so the shot leaves
            // its center; for example, origin (100, 50) with a 40 by 30 sprite starts at (120,
            // 65).
            Projectile p = new Projectile(
                    turret.originX + (turret.idleSprites[0].getWidth() / 2),
                    turret.originY + (turret.idleSprites[0].getHeight() / 2),
                    turret.textures,
                    turret.tower.target,
                    damage,
                    turret.tower.activity.getVertexBufferObjectManager(),
                    turret.tower.activity.gameInfo.arrowNum
            );
            turret.tower.activity.projectiles.add(p);
            turret.tower.scene.getChildByIndex(3).attachChild(p);
            target.hideShadow();
            turret.tower.activity.soundPlayer.playSound(11);
        }
    }

    @Override
    public void onAnimationLoopFinished(AnimatedSprite animatedSprite, int i, int i2) {
    }
}
