/*
 * Spawns a projectile when the soldier's throw animation ends, so the shot leaves on the last
 * frame rather than when fireAt starts the animation. It keeps the enemy it was given and builds
 * an ArcProjectile at the soldier's current posX and posY. It then adds the projectile to the
 * activity's projectiles list and attaches it to scene child 3.
 */
package com.melmevel.kingdomrush.barracks;

import com.melmevel.kingdomrush.battle.ArcProjectile;
import com.melmevel.kingdomrush.battle.Enemy;

import org.andengine.entity.sprite.AnimatedSprite;

class ProjectileSpawnListener implements AnimatedSprite.IAnimationListener {

    final Soldier soldier;
    /**
     * Fixed at construction, so the shot goes at the enemy chosen when fireAt ran, even if
     * rangedTarget or flyingTarget has changed since.
     */
    private final Enemy target;

    ProjectileSpawnListener(Soldier soldier, Enemy enemy) {
        this.soldier = soldier;
        this.target = enemy;
    }

    @Override
    public void onAnimationStarted(AnimatedSprite animatedSprite, int initialLoopCount) {
    }

    @Override
    public void onAnimationFrameChanged(AnimatedSprite animatedSprite, int oldFrameIndex, int newFrameIndex) {
    }

    @Override
    public void onAnimationLoopFinished(AnimatedSprite animatedSprite, int remainingLoopCount, int initialLoopCount) {
    }

    @Override
    public void onAnimationFinished(AnimatedSprite animatedSprite) {
        if (this.target != null) {
            // Damage is uniform between attackRange and attackSpeed. With values 4 and 8 and
            // Math.random() giving 0.25, damage is 4 + 0.25 * 4 = 5.
            float damage = (float) (this.soldier.attackRange + Math.random() * (this.soldier.attackSpeed - this.soldier.attackRange));
            ArcProjectile projectile = new ArcProjectile(this.soldier.posX, this.soldier.posY, this.soldier.activity.textures, this.target, damage, this.soldier.activity.getVertexBufferObjectManager(), null, 0);
            this.soldier.activity.projectiles.add(projectile);
            this.soldier.activity.scene.getChildByIndex(3).attachChild(projectile);
        }
        // throwSprite is hidden even when the target is null, so no stray firing frame stays on
        // screen.
        animatedSprite.setVisible(false);
    }
}
