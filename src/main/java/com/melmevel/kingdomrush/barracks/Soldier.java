/*
 * Models a barracks unit. The constructor reads its four stats from upgradeBonuses row 5 by level
 * and builds all its sprites hidden. updateTargets chooses ranged, flying and melee targets around
 * the rally point, and onStart acts on them, advancing a state machine by one step per call. The
 * unit walks in STATE_MOVING to the rally point and then goes idle; a melee claim moves it through
 * STATE_APPROACHING to a slot beside the enemy, then into STATE_FIGHTING, where a finished strike
 * animation lets StrikeAnimationListener deal damage. Each attack sets the shared busy flag, and a
 * one-shot timer callback clears it after attackDelay seconds. takeDamage moves the unit to
 * STATE_DYING and plays its death animation through die.
 */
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
 * A barracks unit that rallies to a point, blocks ground enemies near it and, when level is 5,
 * also fires projectiles at enemies in range.
 */
public class Soldier extends EnemyBase implements StageConfig {
    /**
     * Null unless level is 5; fireAt plays it, and ProjectileSpawnListener hides it when the throw
     * ends.
     */
    public AnimatedSprite throwSprite;
    public int[] counters = new int[6];
    public boolean[] flags = new boolean[6];
    /**
     * Set true when an attack starts, and set false by ReleaseTimerCallback, UnblockTimerCallback
     * or ClearBlockTimerCallback after attackDelay seconds; while it is true, updateTargets claims
     * no melee enemy.
     */
    public boolean busy = false;
    /**
     * Green bar that is 15 units wide at full health; onStart shows it only while health is above
     * zero and below armor.
     */
    public Rectangle healthBar2;
    /**
     * Seconds for each cooldown TimerHandler, and also the total length of one strike animation;
     * the constructor sets it to 1.
     */
    public int attackDelay;

    /**
     * The level indexes upgradeBonuses row 5, fighterRegions and fighterAnimations, so it must be
     * a valid index in all three. Every sprite starts hidden until onStart or die reveals it.
     */
    public Soldier(float x, float y, float rallyX, float rallyY, int level, MainGameActivity activity, int direction) {
        super(x, y, rallyX, rallyY, level, activity);
        this.attackDelay = 1;
        // The direction argument is kept only in skillPoints.
        this.skillPoints = direction;
        this.meleeRadius = 35.0F;
        // Both branches set meleeRadius to 35; only level 5 gets rangedRadius set to 70 here.
        if (this.level == 5) {
            this.meleeRadius = 35.0F;
            this.rangedRadius = 70.0F;
        }

        // upgradeBonuses row 5 holds four values per level, so level 2 reads indexes 8 to 11.
        this.health = upgradeBonuses[5][level * 4];
        this.attackDamage = upgradeBonuses[5][level * 4 + 1];
        this.attackRange = upgradeBonuses[5][level * 4 + 2];
        this.attackSpeed = upgradeBonuses[5][level * 4 + 3];
        // Within fighterAnimations[level], index 0 becomes attackSprite, 1 walkSprite, 3
        // deathSprite and, for level 5, 2 throwSprite.
        this.body = new Sprite(x, y, activity.textures.fighterRegions[level], activity.getVertexBufferObjectManager());
        this.body.setVisible(false);
        this.attackSprite = new AnimatedSprite(x, y, activity.textures.fighterAnimations[level][0], activity.getVertexBufferObjectManager());
        this.attackSprite.setVisible(false);
        this.walkSprite = new AnimatedSprite(x, y, activity.textures.fighterAnimations[level][1], activity.getVertexBufferObjectManager());
        this.walkSprite.setVisible(false);
        this.deathSprite = new AnimatedSprite(x, y, activity.textures.fighterAnimations[level][3], activity.getVertexBufferObjectManager());
        this.deathSprite.setVisible(false);
        // Only level 5 creates throwSprite, and fireAt dereferences it, so fireAt must not run
        // for other paths.
        if (this.level == 5) {
            this.throwSprite = new AnimatedSprite(x, y, activity.textures.fighterAnimations[level][2], activity.getVertexBufferObjectManager());
            this.throwSprite.setVisible(false);
        }

        // The body starts flipped; onStart flips it toward a ranged target when it fires and
        // otherwise leaves it as it is.
        this.body.setFlippedHorizontal(true);
        // The bar sits 7 units left of x and half the body height above y, so at 15 units wide it
        // spans x - 7 to x + 8.
        this.healthBar2 = this.createHealthBar(x - 7.0F, y - this.body.getHeight() / 2.0F, 15.0F, 2.0F);
        this.healthBar2.setVisible(false);
    }

    /**
     * Only the color is fixed here; onStart changes the position and width on every call while the
     * unit is damaged.
     */
    private Rectangle createHealthBar(float x, float y, float width, float height) {
        Rectangle healthBar = new Rectangle(x, y, width, height, this.activity.getVertexBufferObjectManager());
        healthBar.setColor(0.2F, 0.8F, 0.2F);
        return healthBar;
    }

    /**
     * Updates the health bar first, then, unless the unit is busy or dying, runs the branch for
     * the current state. Each move step is MOVE_SPEED units along the straight line to the goal,
     * so the speed per call stays the same whatever the distance.
     */
    @Override
    public void onStart() {
        // The bar shows only while the unit is damaged and alive; with health 30 and armor 60 its
        // width is 15 * 30 / 60 = 7.5.
        if (this.health < this.armor && this.health > 0.0F) {
            if (!this.healthBar2.isVisible()) {
                this.healthBar2.setVisible(true);
            }

            this.healthBar2.setPosition(this.posX - 7.0F, this.posY - this.body.getHeight() / 2.0F);
            this.healthBar2.setWidth(15.0F * this.health / this.armor);
        }

        // While busy, every branch below is skipped, so the unit freezes until a timer callback
        // clears the flag.
        if (!this.busy && this.state != STATE_DYING) {
            // The base only hides the sprites, so the animation of the state below runs on.
            super.setSpritesVisible(false);
            // Idle acts only exactly at the rally point; if posX or posY differs from destX or
            // destY at all, the state becomes STATE_MOVING and the unit walks back on the next
            // call.
            if (this.state == STATE_IDLE) {
                this.body.setVisible(true);
                if (this.posX == this.destX && this.posY == this.destY) {
                    this.body.setVisible(true);
                    // A flying target takes priority over rangedTarget, and neither is fired at
                    // unless level is 5, since throwSprite and rangedRadius are only assigned here
                    // for level 5.
                    if (this.flyingTarget != null && this.level == 5) {
                        // An atan2 result beyond ±π/2 means the enemy is to the left: an enemy 10
                        // units left at the same height gives π, so the body is flipped.
                        if (Math.abs(Math.atan2(this.flyingTarget.y - this.posY, this.flyingTarget.x - this.posX)) > Math.PI / 2) {
                            this.body.setFlippedHorizontal(true);
                        } else {
                            this.body.setFlippedHorizontal(false);
                        }

                        // Setting busy before registering the timer stops the next frames from
                        // firing again before attackDelay seconds pass.
                        this.busy = true;
                        this.activity.scene.registerUpdateHandler(new TimerHandler(this.attackDelay, false, new ReleaseTimerCallback(this)));
                        // Hides all sprites, body included, but setSpritesVisible leaves
                        // throwSprite alone, so the throw is the only sprite drawn while it plays.
                        this.setSpritesVisible(false);
                        this.fireAt(this.flyingTarget);
                    } else if (this.rangedTarget != null && this.level == 5) {
                        if (Math.abs(Math.atan2(this.rangedTarget.y - this.posY, this.rangedTarget.x - this.posX)) > Math.PI / 2) {
                            this.body.setFlippedHorizontal(true);
                        } else {
                            this.body.setFlippedHorizontal(false);
                        }

                        this.busy = true;
                        // Same cooldown as the flying branch, but UnblockTimerCallback ends it
                        // instead of ReleaseTimerCallback.
                        this.activity.scene.registerUpdateHandler(new TimerHandler(this.attackDelay, false, new UnblockTimerCallback(this)));
                        this.setSpritesVisible(false);
                        this.fireAt(this.rangedTarget);
                    }
                } else {
                    this.setSpritesVisible(false);
                    this.state = STATE_MOVING;
                }
            } else {
                double dxSquared;
                float distance;
                if (this.state == STATE_DYING) {
                    this.setSpritesVisible(false);
                    if (Math.abs(this.angle) > Math.PI / 2) {
                        this.deathSprite.setFlippedHorizontal(true);
                    } else {
                        this.deathSprite.setFlippedHorizontal(false);
                    }

                    this.deathSprite.setVisible(true);
                    if (!this.deathSprite.isAnimationRunning()) {
                        this.deathSprite.animate(200L, false, new AttackAnimationListener(this));
                    }
                } else {
                    if (this.state == STATE_MOVING) {
                        // angle is stored in the field, so die later faces deathSprite by the last
                        // angle set here or in the fighting and approaching branches.
                        this.angle = (float) Math.atan2(this.destY - this.posY, this.destX - this.posX);
                        if (Math.abs(this.angle) > Math.PI / 2) {
                            this.attackSprite.setFlippedHorizontal(true);
                        } else {
                            this.attackSprite.setFlippedHorizontal(false);
                        }

                        this.attackSprite.setVisible(true);
                        if (!this.attackSprite.isAnimationRunning()) {
                            // attackSprite loops at 200 ms per frame while the unit moves, and
                            // stops only on arrival or through setSpritesVisible.
                            this.attackSprite.animate(200L, true);
                        }

                        dxSquared = Math.pow(this.destX - this.posX, 2.0D);
                        distance = (float) Math.sqrt(dxSquared + Math.pow(this.destY - this.posY, 2.0D));
                        // Within 5 units the unit snaps onto the rally point, so it never
                        // overshoots by a MOVE_SPEED step.
                        if (distance > 5.0F) {
                            // Dividing by distance makes the step length exactly MOVE_SPEED: with
                            // the target 30 units east, posX grows by MOVE_SPEED * 30 / 30.
                            this.posX += Soldier.MOVE_SPEED * (this.destX - this.posX) / distance;
                            this.posY += Soldier.MOVE_SPEED * (this.destY - this.posY) / distance;
                        } else {
                            this.posX = this.destX;
                            this.posY = this.destY;
                            this.attackSprite.stopAnimation();
                            this.state = STATE_IDLE;
                        }

                        // Shifted by half the body size: a 24-wide body at posX 100 is placed at x
                        // 88.
                        this.setPosition(this.posX - this.body.getWidth() / 2.0F, this.posY - this.body.getHeight() / 2.0F);
                    } else if (this.state == STATE_FIGHTING) {
                        // With a null target this branch does nothing this call.
                        if (this.target != null) {
                            // An enemy whose state is STATE_DEAD or higher is no longer
                            // fought; the unit walks back to its rally point.
                            if (this.target.state >= Enemy.STATE_DEAD) {
                                this.state = STATE_MOVING;
                            } else {
                                // Each strike starts a new one-shot cooldown of attackDelay
                                // seconds, which ClearBlockTimerCallback ends.
                                this.busy = true;
                                this.activity.scene.registerUpdateHandler(new TimerHandler(this.attackDelay, false, new ClearBlockTimerCallback(this)));
                                this.angle = (float) Math.atan2(this.target.y - this.posY, this.target.x - this.posX);
                                if (Math.abs(this.angle) > Math.PI / 2) {
                                    this.walkSprite.setFlippedHorizontal(true);
                                } else {
                                    this.walkSprite.setFlippedHorizontal(false);
                                }

                                if (!this.walkSprite.isVisible()) {
                                    this.walkSprite.setVisible(true);
                                }

                                if (!this.walkSprite.isAnimationRunning()) {
                                    // Frame time is attackDelay * 1000 / tile count in integer
                                    // milliseconds, so a swing lasts about attackDelay seconds.
                                    // For 1 second, 8 tiles give 125 ms frames, while 7 tiles give
                                    // 142 ms frames and 994 ms in all. StrikeAnimationListener
                                    // deals the hit when the animation ends.
                                    this.walkSprite.animate(this.attackDelay * 1000 / this.walkSprite.getTileCount(), false, new StrikeAnimationListener(this));
                                }
                            }
                        }
                    } else if (this.state == STATE_APPROACHING) {
                        // The approach continues only while the target is alive; otherwise the
                        // unit's position is updated and it is sent back toward its rally point.
                        if (this.target != null && this.target.state < Enemy.STATE_DEAD) {
                            this.angle = (float) Math.atan2(this.target.y - this.posY, this.target.x - this.posX);
                            if (Math.abs(this.angle) > Math.PI / 2) {
                                this.attackSprite.setFlippedHorizontal(true);
                            } else {
                                this.attackSprite.setFlippedHorizontal(false);
                            }

                            this.attackSprite.setVisible(true);
                            if (!this.attackSprite.isAnimationRunning()) {
                                this.attackSprite.animate(200L, true);
                            }

                            // slotX and slotY hold the x and y of the spot beside the
                            // target that updateTargets chose.
                            dxSquared = Math.pow(this.slotX - this.posX, 2.0D);
                            distance = (float) Math.sqrt(dxSquared + Math.pow(this.slotY - this.posY, 2.0D));
                            // The approach ends within 15 units of the slot, compared with 5 on
                            // the way home; then the unit and the enemy both enter STATE_FIGHTING
                            // on the same call.
                            if (distance > 15.0F) {
                                this.posX += Soldier.MOVE_SPEED * (this.slotX - this.posX) / distance;
                                this.posY += Soldier.MOVE_SPEED * (this.slotY - this.posY) / distance;
                            } else {
                                this.posX = this.slotX;
                                this.posY = this.slotY;
                                this.state = STATE_FIGHTING;
                                this.target.state = STATE_FIGHTING;
                            }

                            this.setPosition(this.posX - this.body.getWidth() / 2.0F, this.posY - this.body.getHeight() / 2.0F);
                        } else {
                            this.setPosition(this.posX - this.body.getWidth() / 2.0F, this.posY - this.body.getHeight() / 2.0F);
                            this.state = STATE_MOVING;
                        }
                    }
                }
            }
        }

    }

    @Override
    public void takeDamage(float damage) {
        // A hit that would bring health to zero or below sets health to exactly 0. Only while the
        // state is still below STATE_DYING does it switch to STATE_DYING and call die. With health
        // 5, a hit of 5 kills, and a hit of 4 leaves 1.
        if (this.health - damage <= 0.0F) {
            this.health = 0.0F;
            if (this.state < STATE_DYING) {
                this.state = STATE_DYING;
                this.die();
            }
        } else {
            this.health -= damage;
        }

    }

    /**
     * Turns throwSprite toward the enemy and plays it; the projectile is spawned when the
     * animation ends.
     */
    public void fireAt(Enemy enemy) {
        // Needs a non-null throwSprite, which only level 5 creates; the flip uses the same
        // left-of-unit test as onStart.
        if (Math.abs(Math.atan2(enemy.y - this.posY, enemy.x - this.posX)) > Math.PI / 2) {
            this.throwSprite.setFlippedHorizontal(true);
        } else {
            this.throwSprite.setFlippedHorizontal(false);
        }

        this.throwSprite.setVisible(true);
        this.throwSprite.setPosition(this.posX, this.posY);
        // Plays once at 100 ms per frame, with a new ProjectileSpawnListener holding this enemy
        // that spawns the shot and hides throwSprite at the end.
        this.throwSprite.animate(100L, false, new ProjectileSpawnListener(this, enemy));
    }

    /**
     * Measures every distance from the rally point destX, destY, not from the current position, so
     * a unit that has walked off to fight still judges range from its post.
     */
    @Override
    public void updateTargets(ArrayList enemies) {
        double dxSquared;
        int i;
        // A kept target is dropped once it leaves rangedRadius or reaches STATE_DEAD; a
        // replacement is searched for only on a later call, when the field is null.
        if (this.rangedTarget != null) {
            dxSquared = Math.pow(this.rangedTarget.x - this.destX, 2.0D);
            if (Math.sqrt(dxSquared + Math.pow(this.rangedTarget.y - this.destY, 2.0D)) > this.rangedRadius || this.rangedTarget.state >= Enemy.STATE_DEAD) {
                this.rangedTarget = null;
            }
        } else {
            // The loop does not stop at a match, so the last enemy in list order within
            // rangedRadius wins, whether flying or not.
            for (i = 0; i < enemies.size(); ++i) {
                dxSquared = Math.pow(((Enemy) enemies.get(i)).x - this.destX, 2.0D);
                if (Math.sqrt(dxSquared + Math.pow(((Enemy) enemies.get(i)).y - this.destY, 2.0D)) < this.rangedRadius) {
                    this.rangedTarget = ((Enemy) enemies.get(i));
                }
            }
        }


        if (this.flyingTarget != null) {
            dxSquared = Math.pow(this.flyingTarget.x - this.destX, 2.0D);
            if (Math.sqrt(dxSquared + Math.pow(this.flyingTarget.y - this.destY, 2.0D)) > this.rangedRadius || this.flyingTarget.state >= Enemy.STATE_DEAD) {
                this.flyingTarget = null;
            }
        } else {
            // As with rangedTarget, the loop keeps the last flying enemy in list order that lies
            // within rangedRadius.
            for (i = 0; i < enemies.size(); ++i) {
                dxSquared = Math.pow(((Enemy) enemies.get(i)).x - this.destX, 2.0D);
                // Only flying enemies can become flyingTarget.
                if (Math.sqrt(dxSquared + Math.pow(((Enemy) enemies.get(i)).y - this.destY, 2.0D)) < this.rangedRadius && ((Enemy) enemies.get(i)).flying) {
                    this.flyingTarget = ((Enemy) enemies.get(i));
                }
            }
        }

        // A unit in STATE_APPROACHING or STATE_MOVING keeps its current goal; only fighting
        // without engaged, or idle, looks for a melee enemy.
        if (this.state != STATE_APPROACHING && this.state != STATE_MOVING) {
            // Here the enemy is set to STATE_FIGHTING at once, unlike the idle search, which sets
            // STATE_BLOCKED.
            if (this.state == STATE_FIGHTING && !this.engaged) {
                for (i = 0; i < enemies.size(); ++i) {
                    dxSquared = Math.pow(((Enemy) enemies.get(i)).x - this.destX, 2.0D);
                    if (Math.sqrt(dxSquared + Math.pow(((Enemy) enemies.get(i)).y - this.destY, 2.0D)) < this.meleeRadius && ((Enemy) enemies.get(i)).state < Enemy.STATE_DEAD && !((Enemy) enemies.get(i)).flying && ((Enemy) enemies.get(i)).target == null && !this.busy) {
                        // The first qualifying enemy in list order is taken, and each side now
                        // points at the other, so another unit's search for unclaimed enemies
                        // skips it.
                        this.target = ((Enemy) enemies.get(i));
                        ((Enemy) enemies.get(i)).target = this;
                        ((Enemy) enemies.get(i)).state = STATE_FIGHTING;
                        this.engaged = true;
                        this.state = STATE_APPROACHING;
                        // The slot is on the side the enemy faces; with |heading| above π/2 it
                        // lies to the left. For an enemy at x 100 that is 30 wide and a 24-wide
                        // body, slotX is 100 - 10 - 8 = 82, or 118 on the right.
                        if (Math.abs(this.target.heading) > Math.PI / 2) {
                            this.slotX = this.target.x - this.target.bodySprite.getWidth() / 3.0F - this.body.getWidth() / 3.0F;
                        } else {
                            this.slotX = this.target.x + this.target.bodySprite.getWidth() / 3.0F + this.body.getWidth() / 3.0F;
                        }

                        // Offsets by half the height difference: enemy y 50 with heights 30 and 24
                        // gives 50 + 15 - 12 = 53.
                        this.slotY = this.target.y + this.target.bodySprite.getHeight() / 2.0F - this.body.getHeight() / 2.0F;
                        return;
                    }
                }
            } else if (this.state == STATE_IDLE) {
                // Prefer an enemy that no other unit is blocking yet
                for (i = 0; i < enemies.size(); ++i) {
                    dxSquared = Math.pow(((Enemy) enemies.get(i)).x - this.destX, 2.0D);
                    if (Math.sqrt(dxSquared + Math.pow(((Enemy) enemies.get(i)).y - this.destY, 2.0D)) < this.meleeRadius && ((Enemy) enemies.get(i)).state < Enemy.STATE_DEAD && !((Enemy) enemies.get(i)).flying && ((Enemy) enemies.get(i)).target == null && !this.busy) {
                        this.target = ((Enemy) enemies.get(i));
                        ((Enemy) enemies.get(i)).target = this;
                        ((Enemy) enemies.get(i)).state = Enemy.STATE_BLOCKED;
                        this.engaged = true;
                        this.state = STATE_APPROACHING;
                        if (Math.abs(this.target.heading) > Math.PI / 2) {
                            this.slotX = this.target.x - this.target.bodySprite.getWidth() / 3.0F - this.body.getWidth() / 3.0F;
                        } else {
                            this.slotX = this.target.x + this.target.bodySprite.getWidth() / 3.0F + this.body.getWidth() / 3.0F;
                        }

                        this.slotY = this.target.y + this.target.bodySprite.getHeight() / 2.0F - this.body.getHeight() / 2.0F;
                        return;
                    }
                }

                // This second pass is reached only when no nearby enemy is unclaimed. The unit
                // then approaches an enemy held by another unit, without claiming it, changing its
                // state or setting engaged.
                for (i = 0; i < enemies.size(); ++i) {
                    dxSquared = Math.pow(((Enemy) enemies.get(i)).x - this.destX, 2.0D);
                    if (Math.sqrt(dxSquared + Math.pow(((Enemy) enemies.get(i)).y - this.destY, 2.0D)) < this.meleeRadius && ((Enemy) enemies.get(i)).state < Enemy.STATE_DEAD && !((Enemy) enemies.get(i)).flying && ((Enemy) enemies.get(i)).target != null && !this.busy) {
                        this.target = ((Enemy) enemies.get(i));
                        this.state = STATE_APPROACHING;
                        if (Math.abs(this.target.heading) > Math.PI / 2) {
                            this.slotX = this.target.x - this.target.bodySprite.getWidth() / 3.0F - this.body.getWidth() / 3.0F;
                        } else {
                            this.slotX = this.target.x + this.target.bodySprite.getWidth() / 3.0F + this.body.getWidth() / 3.0F;
                        }

                        this.slotY = this.target.y + this.target.bodySprite.getHeight() / 2.0F - this.body.getHeight() / 2.0F;
                        return;
                    }
                }
                return;
            }
        }

    }

    @Override
    public void attachToScene(Scene scene, int layerIndex) {
        super.attachToScene(scene, layerIndex);
        // throwSprite exists only for level 5, so it is attached only when present.
        if (this.throwSprite != null) {
            scene.getChildByIndex(layerIndex).attachChild(this.throwSprite);
        }

        // hasParent guards healthBar2, so calling attachToScene again does not attach it a second
        // time.
        if (!this.healthBar2.hasParent()) {
            scene.getChildByIndex(layerIndex).attachChild(this.healthBar2);
        }

    }

    @Override
    public void setSpritesVisible(boolean visible) {
        // Stops every animation before hiding, so no running listener fires after the sprite is
        // swapped; throwSprite is untouched.
        if (this.attackSprite.isAnimationRunning()) {
            this.attackSprite.stopAnimation();
        }

        if (this.walkSprite.isAnimationRunning()) {
            this.walkSprite.stopAnimation();
        }

        if (this.deathSprite.isAnimationRunning()) {
            this.deathSprite.stopAnimation();
        }

        this.body.setVisible(visible);
        this.attackSprite.setVisible(visible);
        this.walkSprite.setVisible(visible);
        this.deathSprite.setVisible(visible);
    }

    /**
     * takeDamage sets STATE_DYING before calling this, so onStart skips all its branches from then
     * on and nothing stops or hides this animation early. HideOnFinishListener hides deathSprite
     * after the last 100 ms frame.
     */
    public void die() {
        this.setSpritesVisible(false);
        // The death frames face by the last stored angle; an angle of 3 radians points left, so
        // they are flipped.
        if (Math.abs(this.angle) > Math.PI / 2) {
            this.deathSprite.setFlippedHorizontal(true);
        } else {
            this.deathSprite.setFlippedHorizontal(false);
        }

        this.deathSprite.setVisible(true);
        this.deathSprite.animate(100L, false, new HideOnFinishListener(this));
    }
}
