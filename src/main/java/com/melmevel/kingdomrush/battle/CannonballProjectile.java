/*
 * Carries a cannonball sprite toward an enemy at 8 units per update call. On reaching it, the ball
 * deals armoured damage, plays a hit effect, may apply effects, and returns true; while flying it
 * returns false.
 */
package com.melmevel.kingdomrush.battle;

import com.melmevel.kingdomrush.ui.MainGameActivity;

import org.andengine.entity.sprite.AnimatedSprite;

import com.melmevel.kingdomrush.StageConfig;

public class CannonballProjectile  extends UpdatableSprite implements StageConfig {

    public MainGameActivity activity;
    public float damage;
    public Enemy target;
    public float x, y;
    public double angle;

    public CannonballProjectile(float x, float y, Enemy target, float damage, MainGameActivity activity) {
        super(x, y, activity.textures.effectSpriteE, activity.getVertexBufferObjectManager());
        this.activity = activity;
        this.target = target;
        this.x = x;
        this.y = y;
        angle = Math.atan2(target.y - this.y, target.x - this.x);
        this.damage = damage;
    }

    @Override
    public boolean update() {
        double dist = Math.sqrt(Math.pow(x - target.x, 2) + Math.pow(y - target.y, 2));
        // A hit is anything within 5 units. From dist 10, one step leaves the ball 2 away, which
        // counts as a hit on the next call.
        if (dist <=5) {
            setVisible(false);
            setUserData("del");
            target.takeArmoredDamage(damage);
            target.playEffect(
                    new AnimatedSprite(target.x - 5, target.y - 5, activity.textures.effectAnimationB, activity.getVertexBufferObjectManager()));
            // Exactly 9 applies both effects; any other value of 4 or more applies only
            // EnemyEffect(3, 1).
            if (activity.gameInfo.magicNum==9) {
                target.applyEffect(new EnemyEffect(4, 1));
                target.applyEffect(new EnemyEffect(3, 1));
            } else if (activity.gameInfo.magicNum>=4) {
                target.applyEffect(new EnemyEffect(3, 1));
            }
            return true;
        } else {
            angle = Math.atan2(target.y - y, target.x - x);
            // Unit direction times 8; dist is above 5 here, so the division is defined.
            x += ((target.x - x) / dist) * 8;
            y += ((target.y - y) / dist) * 8;
            setPosition(x, y);
            return false;
        }
    }
}
