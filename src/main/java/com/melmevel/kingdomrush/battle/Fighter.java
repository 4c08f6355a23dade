/*
 * Drives a barracks soldier that guards a rally point (destX, destY). The constructor builds its
 * stats from towerStats and upgradeBonuses and creates its sprites hidden. updateTargets, given
 * the enemy list, picks ranged, flying and melee targets around the rally point. onStart advances
 * a state machine (idle, moving, approaching, fighting) that walks the soldier and starts attacks
 * and skills. Each action sets busy and registers a scene TimerHandler whose callback clears it
 * later, while a used skill's cooldownFlags entry is cleared by a separate, longer timer.
 * takeDamage moves the soldier into its dying state, and setLevel and setUpgrade recompute stats
 * and may replace the sprites.
 */
package com.melmevel.kingdomrush.battle;

import com.melmevel.kingdomrush.StageConfig;
import com.melmevel.kingdomrush.ui.MainGameActivity;

import java.util.ArrayList;

import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;

/**
 * Player soldier that blocks ground enemies. onStart is run once per tick and switches on state;
 * busy holds it while an attack or skill is playing. cooldownFlags and skillLevels are indexed
 * 0 to 5 by upgrade slot.
 */
public class Fighter extends EnemyBase implements StageConfig{
    public MainGameActivity activity;
    public AnimatedSprite arrowEffect;
    public AnimatedSprite hitEffect;
    public AnimatedSprite burstEffect;
    public AnimatedSprite chainEffect;
    public AnimatedSprite strikeEffect;
    /**
     * While true, onStart skips the whole state machine, so no new move, attack or skill can start
     * until a timer callback resets it.
     */
    public boolean busy;
    /**
     * Seconds per basic attack; the attack animation is stretched to last this long, and skill
     * busy timers use it or half of it.
     */
    public float attackInterval;
    /**
     * Set to true when the skill in that slot fires and cleared by a later timer, so a set flag
     * blocks that skill from firing again.
     */
    public boolean[] cooldownFlags;
    public int[] skillLevels;

    /**
     * skillPoints picks the stat tier; higher values add extra bonuses from upgradeBonuses[2].
     */
    public Fighter(float pX, float pY, float rallyX, float rallyY, int type, MainGameActivity activity,int skillPoints) {
        super(pX, pY, rallyX, rallyY, type, activity);
        this.skillLevels = new int[6];
        this.cooldownFlags = new boolean[6];
        this.busy = false;
        this.attackInterval = 1.0f;
        // level indexes the soldier texture arrays and, in setLevel, the second index of
        // towerStats; type 3 and type 4 soldiers get their own skills in onStart.
        this.level = type;
        this.activity = activity;
        this.skillPoints = skillPoints;
        // Melee targets are only claimed within this distance of the rally point; rangedRadius is
        // assigned in setLevel for type 4, not here.
        this.meleeRadius = 60;
        // The skillLevels array was just allocated, so every skillLevels[1] term here is
        // zero.
        if (skillPoints >= 6) {
            // For skillPoints 6 or more, health is the base value scaled by one plus two bonus
            // entries; for example, with base 50 and bonuses 0.1 and 0.2, health is 50 × 1.3 = 65.
            this.health = towerStats[0][0][1] * (1 + upgradeBonuses[2][0] + upgradeBonuses[2][4]);
            // armor holds the maximum health, and the health bar width is computed as a fraction
            // of it.
            this.armor = this.health;
            this.attackDamage = towerStats[0][0][2] + this.skillLevels[1] * 1 + upgradeBonuses[2][0];
        } else if (skillPoints >= 2) {
            this.health = towerStats[0][0][1] * (1 + upgradeBonuses[2][0]);
            this.armor = this.health;
            this.attackDamage = towerStats[0][0][2] + this.skillLevels[1] * 1 + upgradeBonuses[2][1];
        } else if (skillPoints >= 1) {
            this.health = towerStats[0][0][1] * (1 + upgradeBonuses[2][0]);
            this.armor = this.health;
            this.attackDamage = towerStats[0][0][2] + this.skillLevels[1] * 1;
        } else {
            this.health = towerStats[0][0][1];
            this.armor = this.health;
            this.attackDamage = towerStats[0][0][2];
        }
        this.attackRange = towerStats[0][0][3];
        this.speed = towerStats[0][0][4];
        // Every sprite is offset by half the texture region's size, so (pX, pY) is its centre
        // rather than its top-left corner.
        this.body = new Sprite(pX - activity.textures.barracksSoldierRegions[this.level].getWidth() / 2, pY - activity.textures.barracksSoldierRegions[this.level].getHeight() / 2, activity.textures.barracksSoldierRegions[this.level], activity.getVertexBufferObjectManager());
        // All sprites start hidden; onStart shows one per tick according to state.
        this.body.setVisible(false);
        this.walkSprite = new AnimatedSprite(pX - activity.textures.barracksSoldierRegions[this.level].getWidth() / 2, pY - activity.textures.barracksSoldierRegions[this.level].getHeight() / 2, activity.textures.barracksSoldierAnimations[this.level][0], activity.getVertexBufferObjectManager());
        this.walkSprite.setVisible(false);
        this.attackSprite = new AnimatedSprite(pX - activity.textures.barracksSoldierRegions[this.level].getWidth() / 2, pY - activity.textures.barracksSoldierRegions[this.level].getHeight() / 2, activity.textures.barracksSoldierAnimations[this.level][1], activity.getVertexBufferObjectManager());
        this.attackSprite.setVisible(false);
        this.deathSprite = new AnimatedSprite(pX - activity.textures.barracksSoldierRegions[this.level].getWidth() / 2, pY - activity.textures.barracksSoldierRegions[this.level].getHeight() / 2, activity.textures.barracksSoldierAnimations[this.level][2], activity.getVertexBufferObjectManager());
        this.deathSprite.setVisible(false);
        this.body.setFlippedHorizontal(true);
        // The bar is 15 wide and 2 tall, starting 7 units left of the centre at the top edge of
        // the body; onStart keeps it in place.
        this.healthBar = this.createRectangle(pX - 7, pY - this.body.getHeight() / 2, 15, 2);
        this.healthBar.setVisible(false);
        for (int i = 0; i < 6; ++i) {
            this.cooldownFlags[i] = false;
        }
    }

    /**
     * Builds a green rectangle on the activity's vertex buffer manager; used here only for the
     * health bar.
     */
    private Rectangle createRectangle(final float x, final float y, final float width, final float height) {
        Rectangle r = new Rectangle(x, y, width, height, this.activity.getVertexBufferObjectManager());
        r.setColor(0.2f, 0.8f, 0.2f);
        return r;
    }

    @Override
    public void onStart() {
        // The bar appears only while the soldier is hurt but alive, and its width scales with the
        // remaining fraction; for example, health 30 of armor 60 gives a width of 15 × 0.5 = 7.5.
        if (this.health < this.armor && this.health > 0.0f) {
            if (!this.healthBar.isVisible()) {
                this.healthBar.setVisible(true);
            }
            this.healthBar.setPosition(this.posX - 7, this.posY - this.body.getHeight() / 2);
            this.healthBar.setWidth(15 * this.health / this.armor);
        }
        // The state machine runs only when no action is playing; every path below hides all
        // sprites first and then shows the one that fits the state.
        if (!this.busy && this.state != Fighter.STATE_DYING) {
            this.setSpritesVisible(false);
            if (this.state == Fighter.STATE_IDLE) {
                this.body.setVisible(true);
                // The exact equality holds after arrival because the moving branch snaps the
                // position onto the rally point.
                if (this.posX == this.destX && this.posY == this.destY) {
                    if (this.flyingTarget != null) {
                        // An angle whose magnitude exceeds 90 degrees means the target lies to the
                        // left, so the body is flipped to face it; the same rule is used for every
                        // sprite below.
                        if (Math.abs(Math.atan2(this.flyingTarget.y - this.posY, this.flyingTarget.x - this.posX)) > Math.PI / 2) {
                            this.body.setFlippedHorizontal(true);
                        }
                        else {
                            this.body.setFlippedHorizontal(false);
                        }
                        // Type 4 skills are tried in order: slot 5 against flying enemies
                        // (flyingTarget), then slot 3. The first one that fires ends this tick.
                        if (this.level == 4) {
                            if (this.skillLevels[5] != 0 && !this.cooldownFlags[5]) {
                                this.busy = true;
                                this.cooldownFlags[5] = true;
                                // Two timers start together: AttackResetTimer clears busy and
                                // unregisters itself after attackInterval, while the 3-second
                                // handler with Cooldown5Callback governs slot 5's cooldown.
                                this.activity.scene.registerUpdateHandler(new TimerHandler(this.attackInterval, false, new AttackResetTimer(this)));
                                this.activity.scene.registerUpdateHandler(new TimerHandler(3.0f, false, new Cooldown5Callback(this)));
                                this.setSpritesVisible(false);
                                this.playStrikeEffect();
                                return;
                            }
                            // Slot 3 also needs a rangedTarget, because playChainEffect aims at
                            // it.
                            if (this.skillLevels[3] != 0 && !this.cooldownFlags[3] && this.rangedTarget != null) {
                                this.busy = true;
                                this.cooldownFlags[3] = true;
                                // This skill keeps the soldier busy for only half an attack
                                // interval, for example 0.5 seconds with the default interval of
                                // 1.0.
                                this.activity.scene.registerUpdateHandler(new TimerHandler(this.attackInterval / 2.0f, false, new FlagResetCallback(this)));
                                this.activity.scene.registerUpdateHandler(new TimerHandler(2.0f, false, new Cooldown3Callback(this)));
                                this.setSpritesVisible(false);
                                this.playChainEffect();
                                return;
                            }
                        }
                    }
                    // Facing the ranged target happens for every level; only type 4 can act on it
                    // below.
                    if (this.rangedTarget != null) {
                        if (Math.abs(Math.atan2(this.rangedTarget.y - this.posY, this.rangedTarget.x - this.posX)) > Math.PI / 2) {
                            this.body.setFlippedHorizontal(true);
                        }
                        else {
                            this.body.setFlippedHorizontal(false);
                        }
                        // The same slot 3 skill as above, reached when there is no flying target;
                        // it does not return, but nothing else runs after it in this tick.
                        if (this.level == 4 && !this.busy && this.skillLevels[3] != 0 && !this.cooldownFlags[3]) {
                            this.busy = true;
                            this.cooldownFlags[3] = true;
                            this.activity.scene.registerUpdateHandler(new TimerHandler(this.attackInterval / 2.0f, false, new TimedFlagCallback(this)));
                            this.activity.scene.registerUpdateHandler(new TimerHandler(2.0f, false, new Cooldown3ResetCallback(this)));
                            this.setSpritesVisible(false);
                            this.playChainEffect();
                        }
                    }
                }
                else {
                    // An idle soldier found off its rally point, for example after the rally point
                    // is changed, switches to walking back to it.
                    this.setSpritesVisible(false);
                    this.state = Fighter.STATE_MOVING;
                }
            }
            else if (this.state == Fighter.STATE_DYING) {
                this.setSpritesVisible(false);
                if (Math.abs(this.angle) > Math.PI / 2) {
                    this.deathSprite.setFlippedHorizontal(true);
                }
                else {
                    this.deathSprite.setFlippedHorizontal(false);
                }
                this.deathSprite.setVisible(true);
                if (!this.deathSprite.isAnimationRunning()) {
                    this.deathSprite.animate(200L, false, new EndAttackListener(this));
                }
            }
            else if (this.state == Fighter.STATE_MOVING) {
                // angle is stored on the soldier and also sets the facing of the death, arrow, hit
                // and burst effects.
                this.angle = (float)Math.atan2(this.destY - this.posY, this.destX - this.posX);
                if (Math.abs(this.angle) > Math.PI / 2) {
                    this.walkSprite.setFlippedHorizontal(true);
                }
                else {
                    this.walkSprite.setFlippedHorizontal(false);
                }
                this.walkSprite.setVisible(true);
                if (!this.walkSprite.isAnimationRunning()) {
                    this.walkSprite.animate(200L, true);
                }
                // Moves MOVE_SPEED units per tick toward the rally point and snaps onto it within 5
                // units, then goes idle.
                float distance = (float)Math.sqrt(Math.pow(this.destX - this.posX, 2.0) + Math.pow(this.destY - this.posY, 2.0));
                if (distance > 5.0f) {
                    this.posX += Fighter.MOVE_SPEED * (this.destX - this.posX) / distance;
                    this.posY += Fighter.MOVE_SPEED * (this.destY - this.posY) / distance;
                }
                else {
                    this.posX = this.destX;
                    this.posY = this.destY;
                    this.walkSprite.stopAnimation();
                    this.state = Fighter.STATE_IDLE;
                }
                // setPosition takes the top-left corner, so half the body size is subtracted from
                // the centre.
                this.setPosition(this.posX - this.body.getWidth() / 2.0f, this.posY - this.body.getHeight() / 2.0f);
            }
            else if (this.state == Fighter.STATE_FIGHTING) {
                if (this.target != null) {
                    // Once the target dies, the soldier walks back to its rally point; the moving
                    // branch then returns it to idle.
                    if (this.target.state >= Enemy.STATE_DEAD) {
                        this.state = Fighter.STATE_MOVING;
                    }
                    else {
                        if (this.level == 3) {
                            // Type 3 skills are tried before a basic attack: slot 0 (heal) first,
                            // then slot 2 (arrow); each is registered with a 10-second timer after
                            // use.
                            if (this.skillLevels[0] != 0 && !this.cooldownFlags[0]) {
                                this.busy = true;
                                this.cooldownFlags[0] = true;
                                // Two timers start together: FlagClearCallback after
                                // attackInterval and Cooldown0Callback after 10 seconds.
                                this.activity.scene.registerUpdateHandler(new TimerHandler(this.attackInterval, false, new FlagClearCallback(this)));
                                this.activity.scene.registerUpdateHandler(new TimerHandler(10.0f, false, new Cooldown0Callback(this)));
                                // Heals skillLevels[0] times a random amount between 40 and 60,
                                // capped at maximum health; for example, level 2 heals between 80
                                // and 120.
                                final float regen = (float)(this.skillLevels[0] * 40 + this.skillLevels[0] * 20 * Math.random());
                                this.health = Math.min(this.armor, regen + this.health);
                                this.setSpritesVisible(false);
                                this.playBurstEffect();
                                return;
                            }
                            if (this.skillLevels[2] != 0 && !this.cooldownFlags[2]) {
                                this.busy = true;
                                this.cooldownFlags[2] = true;
                                // MoveResetTimer clears busy after attackInterval, and
                                // SkillSlotResetTimer clears cooldownFlags[2] after 10 seconds, so
                                // this arrow fires at most once per 10 seconds.
                                this.activity.scene.registerUpdateHandler(new TimerHandler(this.attackInterval, false, new MoveResetTimer(this)));
                                this.activity.scene.registerUpdateHandler(new TimerHandler(10.0f, false, new SkillSlotResetTimer(this)));
                                this.setSpritesVisible(false);
                                // The slot's level is passed through to the arrow effect's damage
                                // listener.
                                this.shootArrow(this.skillLevels[2]);
                                return;
                            }
                        }
                        // A basic attack keeps the soldier busy until SkillResetTimer clears the
                        // flag after attackInterval.
                        this.busy = true;
                        this.activity.scene.registerUpdateHandler(new TimerHandler(this.attackInterval, false, new SkillResetTimer(this)));
                        this.angle = (float)Math.atan2(this.target.y - this.posY, this.target.x - this.posX);
                        if (Math.abs(this.angle) > Math.PI / 2) {
                            this.attackSprite.setFlippedHorizontal(true);
                        }
                        else {
                            this.attackSprite.setFlippedHorizontal(false);
                        }
                        if (!this.attackSprite.isVisible()) {
                            this.attackSprite.setVisible(true);
                        }
                        if (!this.attackSprite.isAnimationRunning()) {
                            // Frame duration is the interval split across the tiles, so one full
                            // swing lasts attackInterval; for example, 1.0 second over 10 tiles
                            // gives 100 ms per frame.
                            this.attackSprite.animate((long)(this.attackInterval * 1000.0f / this.attackSprite.getTileCount()), false, new RandomDelayListener2(this));
                        }
                    }
                }
            }
            else if (this.state == Fighter.STATE_APPROACHING) {
                // Approaching continues only while the target is alive; otherwise the else branch
                // sends the soldier back to moving.
                if (this.target != null && this.target.state < Enemy.STATE_DEAD) {
                    this.angle = (float)Math.atan2(this.target.y - this.posY, this.target.x - this.posX);
                    if (Math.abs(this.angle) > Math.PI / 2) {
                        this.walkSprite.setFlippedHorizontal(true);
                    }
                    else {
                        this.walkSprite.setFlippedHorizontal(false);
                    }
                    this.walkSprite.setVisible(true);
                    if (!this.walkSprite.isAnimationRunning()) {
                        this.walkSprite.animate(200L, true);
                    }
                    // slotX and slotY hold the x and y of the melee slot.
                    float distance = (float)Math.sqrt(Math.pow(this.slotX - this.posX, 2.0) + Math.pow(this.slotY - this.posY, 2.0));
                    // The snap threshold here is 15 units, wider than the 5 used when walking to
                    // the rally point.
                    if (distance > 15.0f) {
                        this.posX += Fighter.MOVE_SPEED * (this.slotX - this.posX) / distance;
                        this.posY += Fighter.MOVE_SPEED * (this.slotY - this.posY) / distance;
                    }
                    else {
                        this.posX = this.slotX;
                        this.posY = this.slotY;
                        this.state = Fighter.STATE_FIGHTING;
                        // The enemy's state is set with the Fighter class's STATE_FIGHTING
                        // constant.
                        this.target.state = Fighter.STATE_FIGHTING;
                    }
                    this.setPosition(this.posX - this.body.getWidth() / 2.0f, this.posY - this.body.getHeight() / 2.0f);
                }
                else {
                    // The position is refreshed before the soldier switches to walking back to its
                    // rally point.
                    this.setPosition(this.posX - this.body.getWidth() / 2.0f, this.posY - this.body.getHeight() / 2.0f);
                    this.state = Fighter.STATE_MOVING;
                }
            }
        }
    }

    @Override
    public void takeDamage(final float damage) {
        // A hit that brings health to exactly zero also kills; for example, 10 damage on 10 health
        // gives 0, which is at most zero.
        if (this.health - damage <= 0.0f) {
            this.health = 0.0f;
            this.state = Fighter.STATE_DYING;
            this.playDeathAnimation();
        }
        else {
            // The hit is subtracted in full; armor is only the maximum health here and does not
            // reduce damage.
            this.health -= damage;
            // At soilderNum 9, a surviving hit may, with probability upgradeBonuses[1][5], reflect the
            // same damage onto the current target.
            if (this.activity.gameInfo.soilderNum == 9 && Math.random() < upgradeBonuses[1][5] && this.target != null) {
                this.target.takeArmoredDamage(damage);
            }
        }
    }

    /**
     * Changes the soldier type: the radii, stats and all four soldier sprites are rebuilt for the
     * new level, keeping the current position.
     */
    public void setLevel(final int type) {
        this.setSpritesVisible(false);
        this.level = type;
        if (type == 4) {
            // For type 4, the melee engage radius shrinks and the ranged skill radius is set; both
            // are used in updateTargets.
            this.meleeRadius = 40.0f;
            this.rangedRadius = 80.0f;
        }
        else {
            this.meleeRadius = 60.0f;
        }
        // When skillPoints is 0, health and attack keep their previous values; only armor, range
        // and speed are refreshed.
        if (this.skillPoints >= 6) {
            // The tier bonuses here are flat additions, not the multipliers the constructor uses;
            // for example, base health 80 at 6 or more skillPoints gives 87.
            this.health = towerStats[0][type][1] + 2.0f + 5.0f;
            this.attackDamage = towerStats[0][type][2] + this.skillLevels[1] * 1 + 2.0f;
        }
        else if (this.skillPoints >= 2) {
            this.health = towerStats[0][type][1] + 2.0f;
            this.attackDamage = towerStats[0][type][2] + this.skillLevels[1] * 1 + 2.0f;
        }
        else if (this.skillPoints >= 1) {
            this.health = towerStats[0][type][1] + 2.0f;
            this.attackDamage = towerStats[0][type][2] + this.skillLevels[1] * 1;
        }
        // Resetting armor to the new health leaves the soldier at full health and hides the damage
        // fraction on the bar.
        this.armor = this.health;
        // Each level of upgrade slot 5 adds 10 to both range and speed; for example,
        // skillLevels[4] of 2 adds 20 to each.
        this.attackRange = towerStats[0][type][3] + this.skillLevels[4] * 10;
        this.speed = towerStats[0][type][4] + this.skillLevels[4] * 10;
        // The new sprites are centred on the current position using the new level's texture
        // region.
        this.body = new Sprite(this.posX - this.activity.textures.barracksSoldierRegions[this.level].getWidth() / 2, this.posY - this.activity.textures.barracksSoldierRegions[this.level].getHeight() / 2, this.activity.textures.barracksSoldierRegions[this.level], this.activity.getVertexBufferObjectManager());
        this.walkSprite = new AnimatedSprite(this.posX - this.activity.textures.barracksSoldierRegions[this.level].getWidth() / 2, this.posY - this.activity.textures.barracksSoldierRegions[this.level].getHeight() / 2, this.activity.textures.barracksSoldierAnimations[this.level][0], this.activity.getVertexBufferObjectManager());
        this.attackSprite = new AnimatedSprite(this.posX - this.activity.textures.barracksSoldierRegions[this.level].getWidth() / 2, this.posY - this.activity.textures.barracksSoldierRegions[this.level].getHeight() / 2, this.activity.textures.barracksSoldierAnimations[this.level][1], this.activity.getVertexBufferObjectManager());
        this.deathSprite = new AnimatedSprite(this.posX - this.activity.textures.barracksSoldierRegions[this.level].getWidth() / 2, this.posY - this.activity.textures.barracksSoldierRegions[this.level].getHeight() / 2, this.activity.textures.barracksSoldierAnimations[this.level][2], this.activity.getVertexBufferObjectManager());
        this.setSpritesVisible(false);
    }

    /**
     * id is 1-based, so slots run 1 to 6 and map to skillLevels[0..5].
     */
    public void setUpgrade(final int id, final int level) {
        // id must be between 1 and 6; any other value indexes outside the six-slot array and
        // throws ArrayIndexOutOfBoundsException.
        this.skillLevels[id - 1] = level;
        // Range, speed and attack are recomputed from the current level on every upgrade; health
        // and armor are left unchanged.
        this.attackRange = towerStats[0][this.level][3] + this.skillLevels[4] * 10;
        this.speed = towerStats[0][this.level][4] + this.skillLevels[4] * 10;
        // The tiers for 6 or more and 2 or more give the same +2 attack; at 0 skillPoints
        // attackDamage keeps its previous value.
        if (this.skillPoints >= 6) {
            this.attackDamage = towerStats[0][this.level][2] + this.skillLevels[1] + 2;
        }
        else if (this.skillPoints >= 2) {
            this.attackDamage = towerStats[0][this.level][2] + this.skillLevels[1] + 2;
        }
        else if (this.skillPoints >= 1) {
            this.attackDamage = towerStats[0][this.level][2] + this.skillLevels[1];
        }
        // The first level of upgrade 6 swaps in the upgraded soldier sprites
        if (level == 1 && id == 6) {
            this.body.setVisible(false);
            this.walkSprite.setVisible(false);
            this.attackSprite.setVisible(false);
            // body is replaced first, so the walk, attack and death sprites below are placed using
            // the new body's size.
            this.body = new Sprite(this.posX - this.body.getWidth() / 2.0f, this.posY - this.body.getHeight() / 2.0f, this.activity.textures.barracksSoldierRegions[5], this.activity.getVertexBufferObjectManager());
            this.walkSprite = new AnimatedSprite(this.posX - this.body.getWidth() / 2.0f, this.posY - this.body.getHeight() / 2.0f, this.activity.textures.upgradedSoldierAnimations[0], this.activity.getVertexBufferObjectManager());
            this.attackSprite = new AnimatedSprite(this.posX - this.body.getWidth() / 2.0f, this.posY - this.body.getHeight() / 2.0f, this.activity.textures.upgradedSoldierAnimations[1], this.activity.getVertexBufferObjectManager());
            this.deathSprite = new AnimatedSprite(this.posX - this.body.getWidth() / 2.0f, this.posY - this.body.getHeight() / 2.0f, this.activity.textures.upgradedSoldierAnimations[2], this.activity.getVertexBufferObjectManager());
            this.setSpritesVisible(false);
        }
    }

    @Override
    public void updateTargets(final ArrayList enemies) {
        // All target distances here are measured from the rally point, not from the soldier's
        // current position.
        if (this.rangedTarget != null) {
            // A ranged target is dropped once it dies or leaves the radius; a new one is searched
            // for only when the slot is empty.
            if (Math.sqrt(Math.pow(this.rangedTarget.x - this.destX, 2.0) + Math.pow(this.rangedTarget.y - this.destY, 2.0)) > this.rangedRadius || this.rangedTarget.state >= Enemy.STATE_DEAD) {
                this.rangedTarget = null;
            }
        }
        else {
            // The loop does not stop at a match, so the last enemy in the list within range
            // becomes the ranged target; for example, if both A and then B qualify, B is chosen.
            for (int i = 0; i < enemies.size(); ++i) {
                if (Math.sqrt(Math.pow(((Enemy)enemies.get(i)).x - this.destX, 2.0) + Math.pow(((Enemy)enemies.get(i)).y - this.destY, 2.0)) < this.rangedRadius) {
                    this.rangedTarget = (Enemy)enemies.get(i);
                }
            }
        }
        if (this.flyingTarget != null) {
            if (Math.sqrt(Math.pow(this.flyingTarget.x - this.destX, 2.0) + Math.pow(this.flyingTarget.y - this.destY, 2.0)) > this.rangedRadius || this.flyingTarget.state >= Enemy.STATE_DEAD) {
                this.flyingTarget = null;
            }
        }
        else {
            for (int i = 0; i < enemies.size(); ++i) {
                if (Math.sqrt(Math.pow(((Enemy)enemies.get(i)).x - this.destX, 2.0) + Math.pow(((Enemy)enemies.get(i)).y - this.destY, 2.0)) < this.rangedRadius && ((Enemy)enemies.get(i)).flying) {
                    // As with the ranged search, the last flying enemy in range wins.
                    this.flyingTarget = (Enemy)enemies.get(i);
                }
            }
        }
        // A soldier that is walking, closing in or already holding an enemy keeps its melee
        // target; only target refresh above runs for it.
        if (this.state == Fighter.STATE_APPROACHING || this.state == Fighter.STATE_MOVING || (this.state == Fighter.STATE_FIGHTING && this.engaged)) {
            return;
        }
        // Free after a fight: claim an unblocked ground enemy within meleeRadius and mark it as
        // engaged with this soldier.
        if (this.state == Fighter.STATE_FIGHTING && !this.engaged) {
            for (int i = 0; i < enemies.size(); ++i) {
                // A candidate must be within meleeRadius, alive, on the ground and not yet claimed
                // by any soldier, and nothing is claimed while busy.
                if (Math.sqrt(Math.pow(((Enemy)enemies.get(i)).x - this.destX, 2.0) + Math.pow(((Enemy)enemies.get(i)).y - this.destY, 2.0)) < this.meleeRadius && ((Enemy)enemies.get(i)).state < Enemy.STATE_DEAD && !((Enemy)enemies.get(i)).flying && ((Enemy)enemies.get(i)).target == null && !this.busy) {
                    this.target = (Enemy)enemies.get(i);
                    ((Enemy)enemies.get(i)).target = this;
                    ((Enemy)enemies.get(i)).state = Fighter.STATE_FIGHTING;
                    this.engaged = true;
                    this.state = Fighter.STATE_APPROACHING;
                    // The melee slot is on the side the enemy is heading toward, a third of both
                    // widths away; for example, an enemy at x 100, 30 wide, facing left, and a
                    // 24-wide body give slotX = 100 − 10 − 8 = 82.
                    if (Math.abs(this.target.heading) > Math.PI / 2) {
                        this.slotX = this.target.x - this.target.bodySprite.getWidth() / 3.0f - this.body.getWidth() / 3.0f;
                    }
                    else {
                        this.slotX = this.target.x + this.target.bodySprite.getWidth() / 3.0f + this.body.getWidth() / 3.0f;
                    }
                    // slotY lines up the two sprites' vertical centres.
                    this.slotY = this.target.y + this.target.bodySprite.getHeight() / 2.0f - this.body.getHeight() / 2.0f;
                    return;
                }
            }
        }
        else if (this.state == Fighter.STATE_IDLE) {
            // Prefer an enemy nobody is blocking yet, otherwise join a fight already in progress
            for (int i = 0; i < enemies.size(); ++i) {
                if (Math.sqrt(Math.pow(((Enemy)enemies.get(i)).x - this.destX, 2.0) + Math.pow(((Enemy)enemies.get(i)).y - this.destY, 2.0)) < this.meleeRadius && ((Enemy)enemies.get(i)).state < Enemy.STATE_DEAD && !((Enemy)enemies.get(i)).flying && ((Enemy)enemies.get(i)).target == null && !this.busy) {
                    this.target = (Enemy)enemies.get(i);
                    ((Enemy)enemies.get(i)).target = this;
                    ((Enemy)enemies.get(i)).state = Enemy.STATE_BLOCKED;
                    this.engaged = true;
                    this.state = Fighter.STATE_APPROACHING;
                    if (Math.abs(this.target.heading) > Math.PI / 2) {
                        this.slotX = this.target.x - this.target.bodySprite.getWidth() / 3.0f - this.body.getWidth() / 3.0f;
                    }
                    else {
                        this.slotX = this.target.x + this.target.bodySprite.getWidth() / 3.0f + this.body.getWidth() / 3.0f;
                    }
                    this.slotY = this.target.y + this.target.bodySprite.getHeight() / 2.0f - this.body.getHeight() / 2.0f;
                    return;
                }
            }
            // Second pass: joins a fight already in progress without claiming, so the enemy's
            // target and this soldier's engaged flag are left as they are.
            for (int i = 0; i < enemies.size(); ++i) {
                if (Math.sqrt(Math.pow(((Enemy)enemies.get(i)).x - this.destX, 2.0) + Math.pow(((Enemy)enemies.get(i)).y - this.destY, 2.0)) < this.meleeRadius && ((Enemy)enemies.get(i)).state < Enemy.STATE_DEAD && !((Enemy)enemies.get(i)).flying && ((Enemy)enemies.get(i)).target != null && !this.busy) {
                    this.target = (Enemy)enemies.get(i);
                    this.state = Fighter.STATE_APPROACHING;
                    if (Math.abs(this.target.heading) > Math.PI / 2) {
                        this.slotX = this.target.x - this.target.bodySprite.getWidth() / 3.0f - this.body.getWidth() / 3.0f;
                    }
                    else {
                        this.slotX = this.target.x + this.target.bodySprite.getWidth() / 3.0f + this.body.getWidth() / 3.0f;
                    }
                    this.slotY = this.target.y + this.target.bodySprite.getHeight() / 2.0f - this.body.getHeight() / 2.0f;
                    return;
                }
            }
        }
    }

    @Override
    public void attachToScene(final Scene scene, final int layer) {
        // The base class attaches the soldier's own sprites; the health bar goes to the same layer
        // child.
        super.attachToScene(scene, layer);
        // The hasParent check keeps repeated calls from attaching the bar a second time.
        if (!this.healthBar.hasParent()) {
            scene.getChildByIndex(layer).attachChild(this.healthBar);
        }
    }

    /**
     * Started from takeDamage on a lethal hit; faces the death sprite the way the soldier last
     * moved or attacked.
     */
    public void playDeathAnimation() {
        this.setSpritesVisible(false);
        if (Math.abs(this.angle) > Math.PI / 2) {
            this.deathSprite.setFlippedHorizontal(true);
        }
        else {
            this.deathSprite.setFlippedHorizontal(false);
        }
        this.deathSprite.setVisible(true);
        // Plays once at 200 ms per frame, and HideAndResetListener receives the end of the
        // animation.
        this.deathSprite.animate(200L, false, new HideAndResetListener(this));
    }

    /**
     * The effect sprite is created and attached to scene layer 3 on first use, then reused by
     * repositioning on later calls.
     */
    public void shootArrow(final int upgradeLevel) {
        if (this.arrowEffect == null) {
            this.arrowEffect = new AnimatedSprite(this.posX - this.body.getWidth() / 2.0f, this.posY - this.body.getHeight() / 2.0f, this.activity.textures.soldierArrowAnimation, this.activity.getVertexBufferObjectManager());
            this.activity.scene.getChildByIndex(3).attachChild(this.arrowEffect);
        }
        else {
            this.arrowEffect.setPosition(this.posX - this.body.getWidth() / 2.0f, this.posY - this.body.getHeight() / 2.0f);
        }
        if (Math.abs(this.angle) > Math.PI / 2) {
            this.arrowEffect.setFlippedHorizontal(true);
        }
        else {
            this.arrowEffect.setFlippedHorizontal(false);
        }
        this.arrowEffect.setVisible(true);
        // Plays once at 50 ms per frame; the listener is given the skill level so the damage can
        // scale with it.
        this.arrowEffect.animate(50L, false, new AreaDamageListener(this, upgradeLevel));
    }

    /**
     * Lazily created on layer 3 like the other effects, drawn above the soldier's head.
     */
    public void playHitEffect() {
        if (this.hitEffect == null) {
            // The first placement sits 1.5 body heights above the centre, while reuse places it
            // one body height above.
            this.hitEffect = new AnimatedSprite(this.posX - this.body.getWidth() / 2.0f, this.posY - 1.5f * this.body.getHeight(), this.activity.textures.soldierHitAnimation, this.activity.getVertexBufferObjectManager());
            this.activity.scene.getChildByIndex(3).attachChild(this.hitEffect);
        }
        else {
            this.hitEffect.setPosition(this.posX - this.body.getWidth() / 2.0f, this.posY - this.body.getHeight());
        }
        if (Math.abs(this.angle) > Math.PI / 2) {
            this.hitEffect.setFlippedHorizontal(true);
        }
        else {
            this.hitEffect.setFlippedHorizontal(false);
        }
        this.hitEffect.setVisible(true);
        this.hitEffect.animate(50L, false, new HideOnFinishListener(this));
    }

    /**
     * Played by the type 3 heal skill; created once on layer 3 and reused.
     */
    public void playBurstEffect() {
        if (this.burstEffect == null) {
            this.burstEffect = new AnimatedSprite(this.posX - this.body.getWidth() / 2.0f, this.posY - this.body.getHeight() / 2.0f, this.activity.textures.soldierBurstAnimation, this.activity.getVertexBufferObjectManager());
            this.activity.scene.getChildByIndex(3).attachChild(this.burstEffect);
        }
        else {
            this.burstEffect.setPosition(this.posX - this.body.getWidth() / 2.0f, this.posY - this.body.getHeight() / 2.0f);
        }
        if (Math.abs(this.angle) > Math.PI / 2) {
            this.burstEffect.setFlippedHorizontal(true);
        }
        else {
            this.burstEffect.setFlippedHorizontal(false);
        }
        this.burstEffect.setVisible(true);
        this.burstEffect.animate(50L, false, new FrameTriggerListener(this));
    }

    /**
     * Played by the type 4 slot 3 skill; created once on layer 3, repositioned on reuse.
     */
    public void playChainEffect() {
        if (this.chainEffect == null) {
            this.chainEffect = new AnimatedSprite(this.posX - this.body.getWidth() / 2.0f, this.posY - this.body.getHeight() / 2.0f, this.activity.textures.soldierChainAnimation, this.activity.getVertexBufferObjectManager());
            this.activity.scene.getChildByIndex(3).attachChild(this.chainEffect);
        }
        else {
            this.chainEffect.setPosition(this.posX - this.body.getWidth() / 2.0f, this.posY - this.body.getHeight() / 2.0f);
        }
        // rangedTarget must not be null here; the callers only reach this after checking it.
        if (Math.abs(Math.atan2(this.rangedTarget.y - this.posY, this.rangedTarget.x - this.posX)) > Math.PI / 2) {
            this.chainEffect.setFlippedHorizontal(true);
        }
        else {
            this.chainEffect.setFlippedHorizontal(false);
        }
        this.chainEffect.setVisible(true);
        // Plays once at 100 ms per frame; SpawnArrowListener receives the animation's end.
        this.chainEffect.animate(100L, false, new SpawnArrowListener(this));
    }

    /**
     * Played by the type 4 slot 5 skill; created once on layer 3 and reused.
     */
    public void playStrikeEffect() {
        if (this.strikeEffect == null) {
            this.strikeEffect = new AnimatedSprite(this.posX - this.body.getWidth() / 2.0f, this.posY - this.body.getHeight() / 2.0f, this.activity.textures.soldierStrikeAnimation, this.activity.getVertexBufferObjectManager());
            this.activity.scene.getChildByIndex(3).attachChild(this.strikeEffect);
        }
        else {
            this.strikeEffect.setPosition(this.posX - this.body.getWidth() / 2.0f, this.posY - this.body.getHeight() / 2.0f);
        }
        // flyingTarget must not be null here; this is only called from the branch that checked it.
        if (Math.abs(Math.atan2(this.flyingTarget.y - this.posY, this.flyingTarget.x - this.posX)) > Math.PI / 2) {
            this.strikeEffect.setFlippedHorizontal(true);
        }
        else {
            this.strikeEffect.setFlippedHorizontal(false);
        }
        this.strikeEffect.setVisible(true);
        this.strikeEffect.animate(100L, false, new HideOnEndListener(this));
    }

}
