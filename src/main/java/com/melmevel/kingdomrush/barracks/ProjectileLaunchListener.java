/*
 * Launches the ranged attack when the throw animation started by fireAt ends: it rolls damage,
 * builds an ArcProjectile from the barracks position toward the stored enemy, adds it to the
 * activity's projectile list, attaches it to scene layer 3, then hides throwSprite.
 */
package com.melmevel.kingdomrush.barracks;

import com.melmevel.kingdomrush.battle.ArcProjectile;
import com.melmevel.kingdomrush.battle.Enemy;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;

class ProjectileLaunchListener implements IAnimationListener {
    final Barracks barracks;
    /**
     * Enemy fixed when fireAt began the throw, so the shot still goes to it even if the barracks
     * has since picked another target.
     */
    private final Enemy enemy;

    ProjectileLaunchListener(Barracks barracks, Enemy enemy) {
        this.barracks = barracks;
        this.enemy = enemy;
    }

    public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
    }

    public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {
    }

    public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {
    }

    public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
        // Launch a projectile at the target
        if (this.enemy != null) {
            // Same roll as the melee hit: attackDamage plus a random share of attackSpeed minus
            // attackDamage.
            float damage = (float) (barracks.attackDamage + Math.random() * (barracks.attackSpeed - barracks.attackDamage));
            // Starts from the barracks position at the moment the throw ends.
            ArcProjectile projectile = new ArcProjectile(barracks.posX, barracks.posY, barracks.activity.textures,this.enemy, damage, barracks.activity.getVertexBufferObjectManager(),null, barracks.activity.gameInfo.soilderNum);
            barracks.activity.projectiles.add(projectile);
            barracks.activity.scene.getChildByIndex(3).attachChild(projectile);
        }

        // Hidden even when no enemy was given, so the throw sprite never lingers.
        pAnimatedSprite.setVisible(false);



    }
}
