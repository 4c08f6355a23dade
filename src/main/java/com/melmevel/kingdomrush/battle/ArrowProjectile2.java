/*
 * Moves a sprite toward an enemy by a fixed step on each update call. Once it is close enough, it
 * applies the hit and returns true; while still flying it returns false.
 */
package com.melmevel.kingdomrush.battle;

import com.melmevel.kingdomrush.ui.MainGameActivity;

import org.andengine.entity.sprite.AnimatedSprite;

import com.melmevel.kingdomrush.StageConfig;

public class ArrowProjectile2 extends UpdatableSprite implements StageConfig {

    public float damage;
    public MainGameActivity activity;
    public Enemy target;
    public float x, y;
    public double angle;

    public ArrowProjectile2(float x, float y, Enemy target, float damage, MainGameActivity activity) {
        super(x, y, activity.textures.effectSpriteF, activity.getVertexBufferObjectManager());
        this.damage = damage;
        this.activity = activity;
        this.target = target;
        this.x = x;
        this.y = y;
        angle = Math.atan2(target.y - this.y, target.x - this.x);
    }

    @Override
    public boolean update() {
        // Steps of 8 against a 5-unit hit radius: from 20 away it goes to 12, then to 4, and hits
        // on the third call. From 7 away it ends 1 past the target and hits on the next call.
        double dist = Math.sqrt(Math.pow(x - target.x, 2) + Math.pow(y - target.y, 2));
        if (dist <=5) {
            setVisible(false);
            setUserData("del");
            target.takeArmoredDamage(damage);
            target.playEffect(
                    new AnimatedSprite(target.x - 5, target.y - 5, activity.textures.effectAnimationC, activity.getVertexBufferObjectManager()));
            // magicNum 9 adds effects (4, 1) and (3, 1); 4 to 8 or above 9 adds only (3, 1); below
            // 4 adds none.
            if (activity.gameInfo.magicNum==9) {
                target.applyEffect(new EnemyEffect(4, 1));
                target.applyEffect(new EnemyEffect(3, 1));
            } else if (activity.gameInfo.magicNum>=4) {
                target.applyEffect(new EnemyEffect(3, 1));
            }
            return true;
        } else {
            angle = Math.atan2(target.y - this.y, target.x - this.x);
            // dist is above 5 in this branch, so the division is defined. The target's current
            // position is read, so the arrow follows a moving enemy.
            x += ((target.x - x) / dist) * 8;
            y += ((target.y - y) / dist) * 8;
            setPosition(x, y);
            return false;
        }
    }
}
