/*
 * Runs one two-turret tower. The constructor loads level-1 stats from towerStats[2][0] and places
 * the base sprite and both turrets. onUpdate starts at most one action per call: the level-5 spell
 * or, for a live target in range, the first ready of abilities 0, 1 or 3 or a normal shot. Each
 * action sets paused and registers timers that later clear paused, onCooldown[n] or
 * attackOnCooldown, and these timers pace firing. onAction sells, upgrades through setLevel or
 * buys skill ranks.
 */
package com.melmevel.kingdomrush.battle;

import com.melmevel.kingdomrush.ui.MainGameActivity;

import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;

/**
 * Tower site with two turrets that alternate shots and four special abilities, indexed 0 to 3 in
 * castDelays, onCooldown and skillLevels.
 */
public class TowerSite extends TowerBase {
    /**
     * Seconds each ability stays locked after use. setLevel fills 0 and 1 at state 4 and fills 2
     * and 3 at state 5; until then they hold Java's default 0.
     */
    public float[] castDelays = new float[4];
    /**
     * True while an ability's lock timer runs. Index 0 is cleared by ClearAttackLockCallback, 1 by
     * ClearSecondAttackLockCallback, 2 by ClearSpellLockCallback and 3 by
     * ClearThirdAttackLockCallback.
     */
    public boolean[] onCooldown = new boolean[4];
    /**
     * Normal shots and abilities 0 and 1 alternate between these two turrets through their active
     * flags; abilities 2 and 3 use both at once.
     */
    public RallyPointView leftTurret;
    public RallyPointView rightTurret;

    public TowerSite(final MainGameActivity main, Scene scene, float x,
                     float y, int index, int layer) {
        super(main, scene, x, y, index, layer);
        // state is the 1-based level, read as row state - 1 of the stats tables; type 3 matches
        // towerStats[type - 1], the [2] tables used throughout.
        state = 1;
        type = 3;
        // Centers the level-1 region on (x, y) by shifting it left and up by half its width and
        // height.
        sprite = new Sprite(x - (main.textures.towerRegions[3][0].getWidth() / 2), y - (main.textures.towerRegions[3][0].getHeight() / 2), main.textures.towerRegions[3][0], main.getVertexBufferObjectManager());
        this.scene.getChildByIndex(layer).attachChild(sprite);
        leftTurret = new RallyPointView(this, x - 15, y - 25, 1);
        rightTurret = new RallyPointView(this, x, y - 25, 1);
        // Range bonus by arrowNum: 6 or more adds 10, 2 to 5 adds 5. For example, a base of 100
        // becomes 110, 105 or stays 100.
        if (activity.gameInfo.arrowNum >= 6)
            range = towerStats[2][0][4] + 10;
        else if (main.gameInfo.arrowNum >= 2)
            range = towerStats[2][0][4] + 5;
        else
            range = towerStats[2][0][4];
        // damageRange holds the low and high bounds used to draw a random damage for each shot.
        damageRange[0] = towerStats[2][0][1];
        damageRange[1] = towerStats[2][0][2];
        for (int j = 0; j < 4; j++)
            onCooldown[j] = false;
        attackInterval = towerStats[2][0][3];
        attackOnCooldown = false;
    }

    /**
     * Returns the current target unchanged when one is set, without checking its range or state.
     * Otherwise it scans every enemy for the smallest squared distance below 1000, and it returns
     * null if none qualifies.
     */
    public Enemy findTarget() {
        Enemy closest = null;
        if (target == null) {
            float dist = 1000;
            for (int i = 0; i < activity.enemies.size(); i++) {
                // Squared distances avoid a square root. Example: enemies at 900 then 400 give 900
                // < 1000, then 400 < 900, so the second wins; one at 1200 fails, and curDist falls
                // back to the best so far.
                float curDist = (float) (Math.pow(
                        activity.enemies.get(i).x - x, 2) + Math.pow(
                        activity.enemies.get(i).y - y, 2));
                if (curDist < dist)
                    closest = activity.enemies.get(i);
                else
                    curDist = dist;
                dist = curDist;
            }
            // The result is not stored in target; the caller decides what to do with it.
            return closest;
        } else {
            return target;
        }
    }

    /**
     * Moves to newState and reloads its stats row (state - 1); state 4 sets delays for abilities 0
     * and 1, state 5 for abilities 2 and 3.
     */
    @Override
    public void setLevel(int newState) {
        state = newState;
        // Cast delays are written only on reaching 4 or 5, so a jump from 3 to 5 leaves
        // castDelays[0] and [1] unset; those abilities require state == 4 anyway.
        if (newState == 4) {
            castDelays[0] = towerStats[2][state - 1][5];
            castDelays[1] = towerStats[2][state - 1][6];
        } else if (newState == 5) {
            castDelays[2] = towerStats[2][state - 1][5];
            castDelays[3] = towerStats[2][state - 1][6];
        }
        // Row state - 1 again, so setLevel(4) reads towerStats[2][3].
        attackInterval = towerStats[2][state - 1][3];
        if (activity.gameInfo.arrowNum >= 6)
            range = towerStats[2][state - 1][4] + 10;
        else if (activity.gameInfo.arrowNum >= 2)
            range = towerStats[2][state - 1][4] + 5;
        else
            range = towerStats[2][state - 1][4];
        damageRange[0] = towerStats[2][state - 1][1];
        damageRange[1] = towerStats[2][state - 1][2];
        // Unlocks every ability on a level change; any lock timer still pending later just sets
        // the flag false again.
        for (int j = 0; j < 4; j++)
            onCooldown[j] = false;
        // The old sprite is hidden and tagged "del" rather than detached in this method.
        if (sprite != null) {
            sprite.setVisible(false);
            sprite.setUserData("del");
        }
        sprite = new TowerIcon(activity.textures.towerRegions[3][state - 1], x, y,
                index, this, activity);
        scene.getChildByIndex(layer).attachChild(sprite);
        leftTurret.showLevel(newState);
        rightTurret.showLevel(newState);
    }

    /**
     * Handles a menu action; id equal to this site's index opens its build menu, any other value
     * closes the menu and runs the matching command with cost as its price.
     */
    @Override
    public void onAction(int id, int cost) {
        // While the menu is open, every build button's touch area is unregistered so touches reach
        // the menu. The single menu object is created once and then retargeted to this site.
        if (index == id) {
            for (int k = 0; k < activity.towers.length; k++)
                scene.unregisterTouchArea(activity.buildButtons[k]);
            if (activity.buildMenu == null)
                activity.buildMenu = new TowerBuildMenu(activity, scene, activity.textures, this, layer);
            else
                activity.buildMenu.updateSite(this);
        } else {
            // Any command first hides the menu, clears its touch areas and restores the build
            // buttons, undoing the branch above.
            if (activity.buildMenu != null) {
                activity.buildMenu.setMenuVisible(false);
                activity.buildMenu.clearTouchAreas();
                for (int k = 0; k < activity.towers.length; k++)
                    scene.registerTouchArea(activity.buildButtons[k]);
            }
            // Sell: the refund is column 0 of the current row times 0.9 when arrowNum is at least
            // 1, else times 0.6, so 100 refunds 90 or 60. The turrets are hidden before the site
            // is replaced.
            if (id == 51) {
                if (activity.gameInfo.arrowNum >= 1)
                    activity.gold += (towerStats[type - 1][state - 1][0] * 0.9f);
                else
                    activity.gold += (towerStats[type - 1][state - 1][0] * 0.6f);
                leftTurret.hideSprites();
                rightTurret.hideSprites();
                replaceWithBuild();
            } else if (id == 50) {
                // Upgrades subtract cost as passed, so any affordability check must happen before
                // onAction is called; id 50 and towerIds[2][1] both move up one level.
                activity.gold -= cost;
                this.setLevel(state + 1);
            } else if (id == towerIds[2][1]) {
                activity.gold -= cost;
                this.setLevel(state + 1);
            } else if (id == towerIds[2][2]) {
                activity.gold -= cost;
                // Moves up two levels, for example from 3 to 5, which skips the level-4 cast
                // delays.
                this.setLevel(state + 2);
            } else if (id == skillIds[2][0]) {
                activity.gold -= cost;
                // Each purchase raises one rank. A nonzero rank enables the matching ability in
                // onUpdate, and the rank also sets that ability's effect level or damage.
                skillLevels[0]++;
            } else if (id == skillIds[2][1]) {
                activity.gold -= cost;
                skillLevels[1]++;
            } else if (id == skillIds[2][2]) {
                activity.gold -= cost;
                skillLevels[2]++;
            } else if (id == skillIds[2][3]) {
                activity.gold -= cost;
                skillLevels[3]++;
            }
        }
    }

    @Override
    public void onUpdate() {
        // paused gates every action. Each branch below sets it along with a timer that clears it,
        // so no second action starts until that timer fires.
        if (!paused) {
            // The spell is checked first and does its own targeting through findTarget, so it
            // needs neither the target field nor the range test below.
            if (!onCooldown[2] && skillLevels[2] != 0 && state == 5) {
                Enemy t = this.findTarget();
                if (t != null) {
                    // Bonus of 500 with probability skillLevels[2] * 0.2, so rank 5 or higher
                    // always gets it.
                    float damage = (float) (skillLevels[2] * 0.2 > Math
                            .random() ? 500 : 0);
                    t.showShadow();
                    // The strike lands 1 second later, so the busy window is 1 + attackInterval
                    // to cover that delay.
                    scene.registerUpdateHandler(new TimerHandler(1, false,
                            new SpellStrikeCallback(this, t, damage)));
                    // Two timers: onCooldown[2] clears after castDelays[2] and paused clears after
                    // 1 + attackInterval; with attackInterval 1.5 the tower stays busy for 2.5 s.
                    onCooldown[2] = true;
                    paused = true;
                    scene.registerUpdateHandler(new TimerHandler(
                            castDelays[2], false,
                            new ClearSpellLockCallback(this)));
                    scene.registerUpdateHandler(new TimerHandler(1 + attackInterval,
                            false, new ClearBusyAfterSpellCallback(this)));
                    return;
                }
            }
            if (target != null) {
                if (target.state < Enemy.STATE_DEAD) {
                    // Uses true Euclidean distance, unlike the squared value in findTarget; range
                    // 100 accepts a target offset by (60, 80), which is exactly 100 away.
                    if (Math.sqrt(Math.pow(x - target.x, 2)
                            + Math.pow(y - target.y, 2)) <= range) {
                        // Priority order is ability 0, then ability 1 (both state 4 only), then
                        // ability 3 (state 5 only), then a normal shot; only the first ready one
                        // runs.
                        if (!onCooldown[0] && skillLevels[0] != 0
                                && state == 4) {
                            onCooldown[0] = true;
                            paused = true;
                            scene.registerUpdateHandler(new TimerHandler(
                                    castDelays[0], false,
                                    new ClearAttackLockCallback(this)));
                            // Abilities 0 and 1 keep the tower busy for one attackInterval but do
                            // not set attackOnCooldown.
                            scene.registerUpdateHandler(new TimerHandler(
                                    attackInterval, false,
                                    new ClearBusyAfterAttackCallback(this)));
                            // Damage drawn uniformly between damageRange[0] and damageRange[1].
                            float damage = (float) (damageRange[0] + (Math
                                    .random() * (damageRange[1] - damageRange[0])));
                            // The inactive turret fires and becomes active, so successive shots go
                            // left, right, left.
                            if (!leftTurret.active) {
                                // The effect's level is skillLevels[0], which EnemyEffect uses to
                                // pick row level - 1 of damageOverTimeStats.
                                leftTurret.moveAndAttack(target,
                                        new EnemyEffect(EnemyEffect.TYPE_DAMAGE_OVER_TIME, skillLevels[0]),
                                        damage);
                                leftTurret.active = true;
                                rightTurret.active = false;
                            } else {
                                rightTurret.moveAndAttack(target,
                                        new EnemyEffect(EnemyEffect.TYPE_DAMAGE_OVER_TIME, skillLevels[0]),
                                        damage);
                                rightTurret.active = true;
                                leftTurret.active = false;
                            }
                        } else if (!onCooldown[1] && skillLevels[1] != 0
                                && state == 4) {
                            onCooldown[1] = true;
                            paused = true;
                            scene.registerUpdateHandler(new TimerHandler(
                                    castDelays[1], false,
                                    new ClearSecondAttackLockCallback(this)));
                            scene.registerUpdateHandler(new TimerHandler(
                                    attackInterval, false,
                                    new ClearBusyAfterSecondAttackCallback(this)));
                            float damage = (float) (damageRange[0] + (Math
                                    .random() * (damageRange[1] - damageRange[0])));
                            if (!leftTurret.active) {
                                // TYPE_SLOW_LARGE removes 10 speed for skillLevels[1] seconds, per
                                // EnemyEffect.apply.
                                leftTurret.moveAndAttack(target,
                                        new EnemyEffect(EnemyEffect.TYPE_SLOW_LARGE, skillLevels[1]),
                                        damage);
                                leftTurret.active = true;
                                rightTurret.active = false;
                            } else {
                                rightTurret.moveAndAttack(target,
                                        new EnemyEffect(EnemyEffect.TYPE_SLOW_LARGE, skillLevels[1]),
                                        damage);
                                rightTurret.active = true;
                                leftTurret.active = false;
                            }
                        } else if (!onCooldown[3] && skillLevels[3] != 0
                                && state == 5) {
                            onCooldown[3] = true;
                            paused = true;
                            scene.registerUpdateHandler(new TimerHandler(
                                    castDelays[3], false,
                                    new ClearThirdAttackLockCallback(this)));
                            // Fixed 3-second busy window for this ability instead of attackInterval.
                            scene.registerUpdateHandler(new TimerHandler(
                                    3, false,
                                    new ClearBusyAfterThirdAttackCallback(this)));
                            // Damage spans 50 to 200 per rank; rank 2 gives 100 plus up to 300,
                            // which is 100 to just under 400.
                            float damage = (float) ((skillLevels[3] * 50) +
                                    (skillLevels[3] * 150 * Math.random()));
                            // Both turrets act for this ability and their active flags are left
                            // alone, so the alternation of normal shots is unaffected.
                            leftTurret.shootAtEnemyBack(target,
                                    damage);
                            rightTurret.attackFromBack(target);
                        } else if (!attackOnCooldown) {
                            // paused and attackOnCooldown are both held for the same
                            // attackInterval; attackOnCooldown is set only in this branch.
                            paused = true;
                            scene.registerUpdateHandler(new TimerHandler(
                                    attackInterval, false,
                                    new ClearBusyAfterBuildCallback(this)));
                            attackOnCooldown = true;
                            scene.registerUpdateHandler(new TimerHandler(
                                    attackInterval, false,
                                    new ClearCooldownCallback(this)));
                            // For example, damageRange 10 and 20 gives values in [10, 20), since
                            // Math.random() never returns 1.
                            float damage = (float) (damageRange[0] + (Math
                                    .random() * (damageRange[1] - damageRange[0])));
                            if (!leftTurret.active) {
                                leftTurret.attackWithRotation(target,
                                        damage);
                                leftTurret.active = true;
                                rightTurret.active = false;
                            } else {
                                rightTurret.attackWithRotation(target,
                                        damage);
                                rightTurret.active = true;
                                leftTurret.active = false;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onSelect(int score) {
    }

    @Override
    public void removeSprites() {
        // Detaches the base sprite directly, unlike setLevel, which only hides and tags it.
        scene.getChildByIndex(layer).detachChild(sprite);
        leftTurret.hideSprites();
        rightTurret.hideSprites();
    }
}
