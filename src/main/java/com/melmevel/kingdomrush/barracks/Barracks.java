package com.melmevel.kingdomrush.barracks;

import com.melmevel.kingdomrush.StageConfig;
import com.melmevel.kingdomrush.battle.Enemy;
import com.melmevel.kingdomrush.battle.EnemyBase;
import com.melmevel.kingdomrush.ui.MainGameActivity;

import java.util.ArrayList;

import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;

/**
 * A unit that walks to a rally point, blocks and melees ground enemies, and at level 5 also throws
 * projectiles at ranged or flying enemies; driven by onStart each frame and updateTargets for
 * target choice.
 */
public class Barracks extends EnemyBase implements StageConfig {

    public AnimatedSprite throwSprite;
    public Rectangle healthBar4;
    /**
     * These two arrays are not read or written anywhere in this class.
     */
    public int[] unitCount = new int[6];
    public boolean[] unitStatus = new boolean[6];
    public boolean busy = false;
    /**
     * Cooldown in seconds; used both as the TimerHandler delay and, times 1000, as the total
     * length of the melee animation.
     */
    public int cooldown = 1;

    public Barracks(float posX, float posY, float rallyX, float rallyY, int level, MainGameActivity activity) {
        super(posX, posY, rallyX, rallyY, level, activity);
        // The melee pickup radius (35) and the ranged pickup radius (70) are both measured from
        // the rally point, not the current position.
        meleeRadius = 35.0F;
        rangedRadius = 70.0F;
        // Table row 5 holds four values per level: armor, attack range, min damage, max damage.
        // Level 2 reads columns 8 to 11. Armor gets a flat 1000 added.
        armor = upgradeBonuses[5][level * 4 + 0] + 1000;
        attackRange = upgradeBonuses[5][level * 4 + 1];
        attackDamage = upgradeBonuses[5][level * 4 + 2];
        attackSpeed = upgradeBonuses[5][level * 4 + 3];

        body = new Sprite(posX, posY, activity.textures.summonRegion, activity.getVertexBufferObjectManager());
        body.setVisible(false);

        attackSprite = new AnimatedSprite(posX, posY,  activity.textures.summonAnimations[0],
                activity.getVertexBufferObjectManager());
        attackSprite.setVisible(false);

        walkSprite = new AnimatedSprite(posX, posY,  activity.textures.summonAnimations[1],
                activity.getVertexBufferObjectManager());
        walkSprite.setVisible(false);

        deathSprite = new AnimatedSprite(posX, posY,  activity.textures.summonAnimations[3],
                activity.getVertexBufferObjectManager());
        deathSprite.setVisible(false);

        throwSprite = new AnimatedSprite(posX, posY,  activity.textures.summonAnimations[2],
                activity.getVertexBufferObjectManager());
        throwSprite.setVisible(false);


        deathSprite.setVisible(false);

        body.setFlippedHorizontal(true);


        // The health bar sits 7 px left of the centre and half a body height above it, 15 px wide
        // at full armor.
        healthBar4 = createBar(posX - 7, posY - body.getHeight() / 2, 15, 2);
        healthBar4.setVisible(false);


    }

    private Rectangle createBar(float posX, float posY, float width, float height) {
        Rectangle bar = new Rectangle(posX, posY, width, height, activity.getVertexBufferObjectManager());
        bar.setColor(0.2f, 0.8f, 0.2f); // Green-ish for health display
        return bar;
    }


    @Override
    public void onStart() {
        // Health bar, shown only while damaged
        if (armor < health && armor > 0) {
            if (!healthBar4.isVisible()) {
                healthBar4.setVisible(true);
            }

            healthBar4.setPosition(this.posX - 7, this.posY - body.getHeight() / 2);
            // Width scales linearly with armor: at half of health the bar is 7.5 px wide.
            healthBar4.setWidth(15 * armor / health);
        }


        // While busy, no state logic runs at all, so movement and attacks pause until a cooldown
        // callback clears the flag. Dying units are skipped here, so the dying branch below is
        // never reached from this check.
        if (busy == false && state != STATE_DYING) {
            // The base only hides the sprites, so the animation of the state below runs on.
            super.setSpritesVisible(false);
            if (state == STATE_IDLE) {
                body.setVisible(true);
                // Exact equality holds only because the moving branch snaps posX and posY onto the
                // destination.
                if (posX == destX && posY == destY) {
                    body.setVisible(true);
                    // Only level 5 shoots; flying targets take priority over ranged ones. busy is
                    // set before the throw so the next frame cannot start a second one.
                    if (flyingTarget != null && level == 5) {
                        // An angle above 90 degrees either way means the enemy is to the left, so
                        // the sprite is mirrored.
                        if (Math.abs(Math.atan2(flyingTarget.y - posY, flyingTarget.x - posX)) > Math.PI / 2) {
                            body.setFlippedHorizontal(true);
                        } else {
                            body.setFlippedHorizontal(false);
                        }
                        busy = true; // Stay busy during the cooldown
                        activity.scene.registerUpdateHandler(new TimerHandler(cooldown, false, new CooldownExpiredA(this))); // Cooldown period
                        setSpritesVisible(false);
                        fireAt(flyingTarget);
                    } else if (rangedTarget != null && level == 5) {
                        if (Math.abs(Math.atan2(rangedTarget.y - posY, rangedTarget.x - posX)) > Math.PI / 2) {
                            body.setFlippedHorizontal(true);
                        } else {
                            body.setFlippedHorizontal(false);
                        }
                        busy = true; // Stay busy during the cooldown
                        activity.scene.registerUpdateHandler(new TimerHandler(cooldown, false, new CooldownExpiredB(this))); // Cooldown period
                        setSpritesVisible(false);
                        fireAt(rangedTarget);
                    }
                } else {
                    setSpritesVisible(false);
                    state = STATE_MOVING;
                }
            } else if (state == STATE_DYING) {
                setSpritesVisible(false);
                if (Math.abs(angle) > Math.PI / 2) {
                    deathSprite.setFlippedHorizontal(true);
                } else {
                    deathSprite.setFlippedHorizontal(false);
                }
                deathSprite.setVisible(true);
                if (!deathSprite.isAnimationRunning()) {
                    deathSprite.animate(200, false, new ReleaseAnimationListener(this));
                }


            } else if (state == STATE_MOVING) {
                angle = (float) Math.atan2(destY - posY, destX - posX);
                if (Math.abs(angle) > Math.PI / 2) {
                    attackSprite.setFlippedHorizontal(true);
                } else {
                    attackSprite.setFlippedHorizontal(false);
                }
                attackSprite.setVisible(true);
                if (!attackSprite.isAnimationRunning()) {
                    attackSprite.animate(200, true);
                }
                // Move towards the waypoint at a constant speed
                float distance = (float) Math.sqrt(Math.pow(destX - posX, 2) + Math.pow(destY - posY, 2));
                // Within 5 px the unit snaps to the destination so it cannot overshoot or jitter
                // around it; beyond that it steps MOVE_SPEED px along the unit direction.
                if (distance > 5){
                    posX += (MOVE_SPEED * (destX - posX) / distance);
                    posY += (MOVE_SPEED * (destY - posY) / distance);
                } else {
                    posX = destX;
                    posY = destY;
                    attackSprite.stopAnimation();
                    state = STATE_IDLE;
                }
                setPosition(posX - (body.getWidth() / 2), posY - (body.getHeight() / 2));

            } else if (state == STATE_FIGHTING) {
                if (target != null) {
                    // Enemy states at or above STATE_DEAD mean the target is gone, so the unit
                    // walks back to its rally point.
                    if (target.state >= Enemy.STATE_DEAD) {
                        state = STATE_MOVING;
                    } else {
                        busy = true; // Stay busy during the cooldown
                        activity.scene.registerUpdateHandler(new TimerHandler(cooldown, false, new CooldownExpiredC(this))); // Cooldown period

                        angle = (float) Math.atan2(target.y - posY, target.x - posX);
                        if (Math.abs(angle) > Math.PI / 2) {
                            walkSprite.setFlippedHorizontal(true);
                        } else {
                            walkSprite.setFlippedHorizontal(false);
                        }
                        if (!walkSprite.isVisible()) {
                            walkSprite.setVisible(true);
                        }
                        if (!walkSprite.isAnimationRunning()) {
                            // Frame time is spread so the whole animation lasts one cooldown:
                            // cooldown 1 and 8 tiles gives 125 ms per frame. Damage is applied
                            // only when it finishes.
                            walkSprite.animate(cooldown * 1000 / walkSprite.getTileCount(), false, new AttackAnimationListener2(this));
                        }
                    }
                }


            } else if (state == STATE_APPROACHING) {
                if (target != null && target.state < Enemy.STATE_DEAD) {

                    // Face the target
                    angle = (float) Math.atan2(target.y - posY, target.x - posX);
                    if (Math.abs(angle) > Math.PI / 2) {
                        attackSprite.setFlippedHorizontal(true);
                    } else {
                        attackSprite.setFlippedHorizontal(false);
                    }
                    attackSprite.setVisible(true);
                    if (!attackSprite.isAnimationRunning()) {
                        attackSprite.animate(200, true);
                    }

                    // Approach the attack position beside the target
                    float distanceToTarget = (float) Math.sqrt(Math.pow(slotX - posX, 2) + Math.pow(slotY - posY, 2));
                    // Within 15 px the unit snaps onto the spot and both sides switch to
                    // STATE_FIGHTING together.
                    if (distanceToTarget > (10 + 5)) {  // Attack range
                        // If the target is out of range, move towards it
                        posX += (MOVE_SPEED * (slotX - posX) / distanceToTarget);
                        posY += (MOVE_SPEED * (slotY - posY) / distanceToTarget);
                    } else {
                        // If close enough to attack, stop and switch to the fighting state
                        posX = slotX;
                        posY = slotY;
                        state = STATE_FIGHTING;
                        target.state = STATE_FIGHTING;  // Both sides enter the fighting state

                    }

                    // Set the position of the entity
                    setPosition(posX - (body.getWidth() / 2), posY - (body.getHeight() / 2));

                } else {
                    // If the target is no longer valid, stop the attack
                    setPosition(posX - (body.getWidth() / 2), posY - (body.getHeight() / 2));
                    state = STATE_MOVING; // Resume moving
                }
            }
        }
    }


    @Override
    public void takeDamage(float damage) {
        // Damage that reaches or passes zero clamps armor at 0 and starts the death animation
        // once, from here rather than from onStart.
        if (armor - damage <= 0) {
            armor = 0;
            if (state < STATE_DYING) {
                state = STATE_DYING;
                playDeathAnimation();
            }

        } else {
            armor -= damage;
        }

    }

    /**
     * Plays the throw animation at the unit's position; the projectile is spawned only when it
     * finishes.
     */
    public void fireAt(Enemy enemy) {
        if (Math.abs(Math.atan2(enemy.y - posY, enemy.x - posX)) > Math.PI / 2) {
            throwSprite.setFlippedHorizontal(true);
        } else {
            throwSprite.setFlippedHorizontal(false);
        }
        throwSprite.setVisible(true);
        throwSprite.setPosition(posX, posY);
        throwSprite.animate(100, false, new ProjectileLaunchListener(this, enemy));

    }

    @Override
    public void updateTargets(ArrayList pathEnemies) {

        // Pick a target in range
        if (rangedTarget != null) {
            // A ranged target is kept until it dies or leaves the 70 px radius around the rally
            // point. When empty, the loop keeps the last in-range enemy in list order, flying or not.
            if (Math.sqrt(Math.pow(rangedTarget.x - destX, 2) +
                    Math.pow(rangedTarget.y - destY, 2)) > rangedRadius || rangedTarget.state >= Enemy.STATE_DEAD) {
                rangedTarget = null;
            }
        } else {
            for (int i = 0; i < pathEnemies.size(); i++) {
                if (Math.sqrt(Math.pow(((Enemy) pathEnemies.get(i)).x - destX, 2) + Math.pow(((Enemy) pathEnemies.get(i)).y - destY, 2)) < rangedRadius) {
                    rangedTarget = (Enemy) pathEnemies.get(i);
                }
            }
        }

        // Pick a flying target in range
        if (flyingTarget != null) {
            if (Math.sqrt(Math.pow(flyingTarget.x - destX, 2) +
                    Math.pow(flyingTarget.y - destY, 2)) > rangedRadius || flyingTarget.state >= Enemy.STATE_DEAD) {
                flyingTarget = null;
            }
        } else {
            for (int i = 0; i < pathEnemies.size(); i++) {
                if (Math.sqrt(Math.pow(((Enemy) pathEnemies.get(i)).x - destX, 2) + Math.pow(((Enemy) pathEnemies.get(i)).y - destY, 2)) < rangedRadius) {
                    if (((Enemy) pathEnemies.get(i)).flying) {
                        flyingTarget = (Enemy) pathEnemies.get(i);
                    }
                }
            }
        }

        // Early Exit Conditions: Skip change of targets if in certain states or busy
        if (state == STATE_APPROACHING || state == STATE_MOVING || state == STATE_FIGHTING && engaged) {
            return;
        } else if (state == STATE_FIGHTING && !engaged) {
            for (int i = 0; i < pathEnemies.size(); i++) {
                double distance = Math.sqrt(Math.pow(((Enemy) pathEnemies.get(i)).x - destX, 2) + Math.pow(((Enemy) pathEnemies.get(i)).y - destY, 2));

                // Ground enemies only; flying ones are left to the level 5 throw.
                if (distance < meleeRadius && ((Enemy) pathEnemies.get(i)).state < Enemy.STATE_DEAD && !((Enemy) pathEnemies.get(i)).flying) {
                    if (((Enemy) pathEnemies.get(i)).target == null && !busy) {  // If the enemy isn't engaged yet
                        target = (Enemy) pathEnemies.get(i);
                        ((Enemy) pathEnemies.get(i)).target = this;  // Assign this unit as the enemy's target

                        ((Enemy) pathEnemies.get(i)).state = STATE_FIGHTING;  // Put the enemy into the fighting state
                        engaged = true;  // Mark this unit as engaging in a battle
                        state = STATE_APPROACHING;  // Move in to attack

                        // Calculate the attack position based on the enemy's direction
                        float directionMultiplier = Math.abs(target.heading) > Math.PI / 2 ? -1 : 1;
                        // The attack spot is a third of each body width in front of or behind the
                        // enemy, on the side given by its heading, so the two sprites overlap
                        // slightly.
                        slotX = target.x + directionMultiplier * (target.bodySprite.getWidth() / 3) + directionMultiplier * (body.getWidth() / 3); // Offset for front/back attack
                        slotY = target.y + (target.bodySprite.getHeight() / 2) - (body.getHeight() / 2);  // Align vertically

                        return;
                    }
                }
            }
        } else if (state == STATE_IDLE) {
            // If the unit is in IDLE state, search for a ground target
            for (int i = 0; i < pathEnemies.size(); i++) {
                double distance = Math.sqrt(Math.pow(((Enemy) pathEnemies.get(i)).x - destX, 2) + Math.pow(((Enemy) pathEnemies.get(i)).y - destY, 2));

                if (distance < meleeRadius && ((Enemy) pathEnemies.get(i)).state < Enemy.STATE_DEAD && !((Enemy) pathEnemies.get(i)).flying) {
                    // First pass: claim a free enemy and block it, making this unit its target.
                    // Returns on the first match.
                    if (((Enemy) pathEnemies.get(i)).target == null && !busy) {  // If the enemy isn't engaged yet
                        target = (Enemy) pathEnemies.get(i);
                        ((Enemy) pathEnemies.get(i)).target = this;  // Assign this unit as the enemy's target

                        ((Enemy) pathEnemies.get(i)).state = Enemy.STATE_BLOCKED;  // Block the enemy
                        engaged = true;  // Mark this unit as engaging in a battle
                        state = STATE_APPROACHING;  // Move in to attack

                        // Calculate the attack position based on the enemy's direction
                        float directionMultiplier = Math.abs(target.heading) > Math.PI / 2 ? -1 : 1;
                        slotX = target.x + directionMultiplier * (target.bodySprite.getWidth() / 3) + directionMultiplier * (body.getWidth() / 3); // Offset for front/back attack
                        slotY = target.y + (target.bodySprite.getHeight() / 2) - (body.getHeight() / 2);  // Align vertically

                        return;
                    }
                }
            }

            // Second pass, only if no free enemy exists: join an enemy already engaged by another
            // unit without taking it over.
            for (int i = 0; i < pathEnemies.size(); i++) {
                double distance = Math.sqrt(Math.pow(((Enemy) pathEnemies.get(i)).x - destX, 2) + Math.pow(((Enemy) pathEnemies.get(i)).y - destY, 2));

                if (distance < meleeRadius && ((Enemy) pathEnemies.get(i)).state < Enemy.STATE_DEAD && !((Enemy) pathEnemies.get(i)).flying) {
                    if (((Enemy) pathEnemies.get(i)).target != null && !busy) {  // Enemy already engaged by another unit
                        target = (Enemy) pathEnemies.get(i);

                        state = STATE_APPROACHING;  // Move in to attack

                        // Calculate the attack position based on the enemy's direction
                        float directionMultiplier = Math.abs(target.heading) > Math.PI / 2 ? -1 : 1;
                        slotX = target.x + directionMultiplier * (target.bodySprite.getWidth() / 3) + directionMultiplier * (body.getWidth() / 3); // Offset for front/back attack
                        slotY = target.y + (target.bodySprite.getHeight() / 2) - (body.getHeight() / 2);  // Align vertically

                        return;
                    }
                }
            }


        }


    }


    @Override
    public void attachToScene(Scene scene, int layerIndex) {
        super.attachToScene(scene, layerIndex);
        // Extra sprites this class adds are attached to the same layer as the base sprites; the
        // bar is attached only once.
        if (throwSprite != null) {
            scene.getChildByIndex(layerIndex).attachChild(throwSprite);
        }

        if (!healthBar4.hasParent()) {
            scene.getChildByIndex(layerIndex).attachChild(healthBar4);
        }

    }


    @Override
    public void setSpritesVisible(boolean visible) {
        // Animations are stopped before hiding so a running listener does not fire for a sprite
        // that is no longer shown.
        if (attackSprite.isAnimationRunning()) {
            attackSprite.stopAnimation();
        }
        if (walkSprite.isAnimationRunning()) {
            walkSprite.stopAnimation();
        }
        if (deathSprite.isAnimationRunning()) {
            deathSprite.stopAnimation();
        }

        body.setVisible(visible);
        attackSprite.setVisible(visible);
        walkSprite.setVisible(visible);
        deathSprite.setVisible(visible);

    }

    public void playDeathAnimation() {

        setSpritesVisible(false);
        if (Math.abs(angle) > Math.PI / 2) {
            deathSprite.setFlippedHorizontal(true);
        } else {
            deathSprite.setFlippedHorizontal(false);
        }
        deathSprite.setVisible(true);


        // Faster frames than the 200 ms idle death loop in onStart; the listener marks the unit
        // finished when done.
        deathSprite.animate(100, false, new DeathAnimationListener2(this));

    }

}
