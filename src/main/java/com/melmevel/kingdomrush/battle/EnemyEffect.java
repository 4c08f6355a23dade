/*
 * Describes one status effect on an enemy and applies it. apply picks a branch by type, changes
 * the enemy's speed or armor or starts damage ticks, and registers a non-repeating TimerHandler
 * whose callback undoes the change and sets active to false. The same object is handed to that
 * callback, so both sides read and write active and ticks.
 */
package com.melmevel.kingdomrush.battle;

import com.melmevel.kingdomrush.StageConfig;

import org.andengine.engine.handler.timer.TimerHandler;

public class EnemyEffect implements StageConfig {
    public static int TYPE_DAMAGE_OVER_TIME = 1;
    public static int TYPE_SLOW_LARGE = 2;
    public static int TYPE_ARMOR_REDUCE = 3;
    public static int TYPE_SLOW_SMALL = 4;
    public int type;
    public int level;
    public int ticks = 0;
    public float duration;
    public float tickInterval;
    public boolean active;

    public EnemyEffect(int type, int level) {
        this.level = level;
        this.type = type;
        active = true;
    }

    public void apply(Enemy e) {
        // A type matching none of the four constants changes nothing and leaves active true.
        if (type == TYPE_DAMAGE_OVER_TIME) {
            // level selects row level - 1, so levels start at 1; duration and tickInterval are set
            // only on this path.
            duration = EnemyEffect.damageOverTimeStats[level - 1][0];
            tickInterval = EnemyEffect.damageOverTimeStats[level - 1][1];
            e.scene.registerUpdateHandler(new TimerHandler(tickInterval, false, new EffectTickCallback(this, e)));
        } else if (type == TYPE_SLOW_LARGE) {
            e.speed -= 10;
            e.scene.registerUpdateHandler(new TimerHandler(level * 1,
                    false, new EffectSlowRestoreCallback(this, e)));
        } else if (type == TYPE_ARMOR_REDUCE) {
            e.armor -= 1;
            e.scene.registerUpdateHandler(new TimerHandler(3, false,
                    new EffectArmorRestoreCallback(this, e)));
        } else if (type == TYPE_SLOW_SMALL) {
            e.speed -= 0.1F;
            e.scene.registerUpdateHandler(new TimerHandler(3, false, new EffectSmallSlowRestoreCallback(this, e)));
        }
    }
}
