/*
 * Launches a bomb once its drop animation ends. onAnimationFinished builds an ArcProjectile
 * carrying the enemy, damage and EnemyEffect captured at construction, then swaps back to the
 * turret's idle sprite. The start, frame and loop callbacks are empty, so the listener acts on
 * that one event only.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;

class BombDropListener implements IAnimationListener {
    final RallyPointView turret;
    private final Enemy target;
    private final float damage;
    private final EnemyEffect effect;

    BombDropListener(RallyPointView turret, Enemy target, float damage, EnemyEffect effect) {
        this.turret = turret;
        this.target = target;
        this.damage = damage;
        this.effect = effect;
    }

    @Override
    public void onAnimationFinished(AnimatedSprite animatedSprite) {
        // Spawns at originX/originY with no half-sprite offset. It aims at the stored target
        // rather than the tower's current one, so it still launches if the tower has since
        // retargeted or lost its target.
        ArcProjectile ap = new ArcProjectile(
                turret.originX,
                turret.originY,
                turret.textures,
                target,
                damage,
                turret.tower.activity.getVertexBufferObjectManager(),
                effect,
                turret.tower.activity.gameInfo.arrowNum
        );
        turret.tower.activity.projectiles.add(ap);
        turret.tower.scene.getChildByIndex(3).attachChild(ap);
        animatedSprite.setVisible(false);
        turret.idleSprites[0].setVisible(true);
        turret.tower.activity.soundPlayer.playSound(0);
    }

    @Override
    public void onAnimationStarted(AnimatedSprite animatedSprite, int i) {
    }

    @Override
    public void onAnimationFrameChanged(AnimatedSprite animatedSprite, int i, int i2) {
    }

    @Override
    public void onAnimationLoopFinished(AnimatedSprite animatedSprite, int i, int i2) {
    }
}
