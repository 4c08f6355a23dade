/*
 * Runs a unit that blocks and fights Enemy objects: onStart runs one step of a state machine over
 * idle, moving, approaching, fighting and dying, and updateTargets picks a ground enemy for it.
 * updateTargets acts only while idle or while fighting without engaged; a pick sets
 * STATE_APPROACHING and a slot beside the enemy, and onStart walks there at SPEED units per call,
 * then switches both sides to STATE_FIGHTING. Attack swings deal damage through HitAnimListener,
 * and the death animation's AttackAnimListener sets STATE_FINISHED.
 */
package com.melmevel.kingdomrush.battle;

import com.melmevel.kingdomrush.StageConfig;
import com.melmevel.kingdomrush.ui.MainGameActivity;

import java.util.ArrayList;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;

public class SoldierUnit extends EnemyBase implements StageConfig {
    /**
     * Static and not final, so it is one speed shared by every SoldierUnit; a change affects all
     * of them.
     */
    public static float SPEED = 1.5f;

    public SoldierUnit(float x, float y, float rallyX, float rallyY,
                       int level, MainGameActivity activity) {
        super(x, y, rallyX, rallyY, level, activity);
        // Starting stats come from row 0 of summonStats; range comes from towerStats[0][0][5].
        this.attackRange = towerStats[0][0][5];
        // Columns of summonStats: 0 health, 1 damage, 2 attack speed, 3 armor.
        health = summonStats[0][0];
        armor = summonStats[0][3];
        attackDamage = summonStats[0][1];
        attackSpeed = summonStats[0][2];
        // All four sprites are centred on (x, y) using firemanRegion's size and start hidden;
        // onStart shows the one the current state uses.
        body = new Sprite(x - activity.textures.firemanRegion.getWidth() / 2,
                y - activity.textures.firemanRegion.getHeight() / 2, activity.textures.firemanRegion,
                activity.getVertexBufferObjectManager());
        body.setVisible(false);
        walkSprite = new AnimatedSprite(x - activity.textures.firemanRegion.getWidth() / 2,
                y - activity.textures.firemanRegion.getHeight() / 2, activity.textures.firemanAnimations[0],
                activity.getVertexBufferObjectManager());
        walkSprite.setVisible(false);
        attackSprite = new AnimatedSprite(x - activity.textures.firemanRegion.getWidth() / 2,
                y - activity.textures.firemanRegion.getHeight() / 2, activity.textures.firemanAttackAnimation,
                activity.getVertexBufferObjectManager());
        attackSprite.setVisible(false);
        deathSprite = new AnimatedSprite(x - activity.textures.firemanRegion.getWidth() / 2,
                y - activity.textures.firemanRegion.getHeight() / 2, activity.textures.firemanDeathAnimation,
                activity.getVertexBufferObjectManager());
        deathSprite.setVisible(false);
    }

    @Override
    public void onStart() {
        // Called with false before the branches, each of which then shows the sprite for its
        // state.
        setSpritesVisible(false);
        if (this.state == EnemyBase.STATE_IDLE) {
            // Idle away from destX/destY switches to STATE_MOVING; the walk itself starts on the
            // next call.
            if (this.posX == this.destX && this.posY == this.destY) {
                if (Math.random() < 2.0) {
                    this.body.setVisible(true);
                } else {
                    this.body.setVisible(true);
                }
            } else {
                this.state = STATE_MOVING;
            }
        } else if (this.state == EnemyBase.STATE_DYING) {
            // An |angle| above π/2 means facing left, so the sprite is mirrored.
            if (Math.abs(this.angle) > Math.PI / 2) {
                this.deathSprite.setFlippedHorizontal(true);
            } else {
                this.deathSprite.setFlippedHorizontal(false);
            }
            this.deathSprite.setVisible(true);
            if (!this.deathSprite.isAnimationRunning()) {
                // Plays once at 200 ms per frame; when it ends, AttackAnimListener sets
                // STATE_FINISHED, and the isAnimationRunning check keeps repeated calls from
                // restarting it.
                this.deathSprite.animate(200L, false, new AttackAnimListener(this));
            }
        } else if (this.state == EnemyBase.STATE_MOVING) {
            this.angle = (float)Math.atan2(this.destY - this.posY, this.destX - this.posX);
            if (Math.abs(this.angle) > Math.PI / 2) {
                this.walkSprite.setFlippedHorizontal(true);
            } else {
                this.walkSprite.setFlippedHorizontal(false);
            }
            this.walkSprite.setVisible(true);
            if (!this.walkSprite.isAnimationRunning()) {
                this.walkSprite.animate(200L, true);
            }
            // Steps SPEED toward the destination and snaps once within 15 units: from 100 units
            // away each call closes 1.5, so after 57 calls 14.5 remain and the next call jumps to
            // the destination and STATE_IDLE.
            float dist = (float)Math.sqrt(Math.pow(this.destX - this.posX, 2.0) + Math.pow(this.destY - this.posY, 2.0));
            if (dist > 15.0f) {
                this.posX += SoldierUnit.SPEED * (this.destX - this.posX) / dist;
                this.posY += SoldierUnit.SPEED * (this.destY - this.posY) / dist;
            } else {
                this.posX = this.destX;
                this.posY = this.destY;
                this.walkSprite.stopAnimation();
                this.state = EnemyBase.STATE_IDLE;
            }
            // The offset by half the body size makes posX/posY the unit's centre.
            this.setPosition(this.posX - this.body.getWidth() / 2.0f, this.posY - this.body.getHeight() / 2.0f);
        } else if (this.state == EnemyBase.STATE_FIGHTING) {
            if (this.target != null) {
                // A target in STATE_DEAD or a later state sends the unit back to STATE_MOVING,
                // which walks it to destX/destY again.
                if (this.target.state >= Enemy.STATE_DEAD) {
                    this.state = EnemyBase.STATE_MOVING;
                } else {
                    this.angle = (float)Math.atan2(this.target.y - this.posY, this.target.x - this.posX);
                    if (Math.abs(this.angle) > Math.PI / 2) {
                        this.attackSprite.setFlippedHorizontal(true);
                    } else {
                        this.attackSprite.setFlippedHorizontal(false);
                    }
                    if (!this.attackSprite.isVisible()) {
                        this.attackSprite.setVisible(true);
                    }
                    if (!this.attackSprite.isAnimationRunning()) {
                        // A new swing starts only after the previous one ends; HitAnimListener
                        // deals the damage at each swing's end.
                        this.attackSprite.animate(200L, false, new HitAnimListener(this));
                    }
                }
            }
        } else if (this.state == EnemyBase.STATE_APPROACHING) {
            // Walks to slotX/slotY, the spot beside the target chosen in updateTargets, not to the
            // target itself.
            if (this.target != null && this.target.state < Enemy.STATE_DEAD) {
                this.angle = (float)Math.atan2(this.target.y - this.posY, this.target.x - this.posX);
                if (Math.abs(this.angle) > Math.PI / 2) {
                    this.walkSprite.setFlippedHorizontal(true);
                } else {
                    this.walkSprite.setFlippedHorizontal(false);
                }
                this.walkSprite.setVisible(true);
                if (!this.walkSprite.isAnimationRunning()) {
                    this.walkSprite.animate(200L, true);
                }
                float dist = (float)Math.sqrt(Math.pow(this.slotX - this.posX, 2.0) + Math.pow(this.slotY - this.posY, 2.0));
                if (dist > 15.0f) {
                    this.posX += SoldierUnit.SPEED * (this.slotX - this.posX) / dist;
                    this.posY += SoldierUnit.SPEED * (this.slotY - this.posY) / dist;
                } else {
                    this.posX = this.slotX;
                    this.posY = this.slotY;
                    this.state = EnemyBase.STATE_FIGHTING;
                    this.target.state = EnemyBase.STATE_FIGHTING;
                }
                this.setPosition(this.posX - this.body.getWidth() / 2.0f, this.posY - this.body.getHeight() / 2.0f);
            } else {
                this.setPosition(this.posX - this.body.getWidth() / 2.0f, this.posY - this.body.getHeight() / 2.0f);
                this.state = EnemyBase.STATE_MOVING;
            }
        }
    }

    /**
     * newLevel must be at least 1, since summonStats is read at level - 1, while towerStats is read
     * at level.
     */
    public void setLevel(int newLevel) {
        // Health, armor, damage and speed are overwritten, so changing the level also refills
        // health; level 1 reads the same summonStats row as the constructor but takes its range
        // from towerStats[0][1].
        this.setSpritesVisible(false);
        this.level = newLevel;
        this.attackRange = towerStats[0][this.level][5];
        this.health = summonStats[this.level - 1][0];
        this.armor = summonStats[this.level - 1][3];
        this.attackDamage = summonStats[this.level - 1][1];
        this.attackSpeed = summonStats[this.level - 1][2];
        this.setSpritesVisible(false);
    }

    @Override
    public void updateTargets(ArrayList enemies) {
        // Only an idle unit, or a fighting unit without engaged, looks for targets; approaching
        // and moving units keep what they have.
        if (this.state != EnemyBase.STATE_APPROACHING && this.state != EnemyBase.STATE_MOVING && (this.state != EnemyBase.STATE_FIGHTING || !this.engaged)) {
            if (this.state == EnemyBase.STATE_FIGHTING && !this.engaged) {
                for (int i = 0; i < enemies.size(); ++i) {
                    // A fighting unit without engaged takes the first live ground enemy in range
                    // that has no target, links both ways and puts the enemy into STATE_FIGHTING.
                    if (Math.sqrt(Math.pow(((Enemy) enemies.get(i)).x - this.posX, 2.0) + Math.pow(((Enemy) enemies.get(i)).y - this.posY, 2.0)) < this.attackRange && ((Enemy) enemies.get(i)).state < Enemy.STATE_DEAD && !((Enemy) enemies.get(i)).flying && ((Enemy) enemies.get(i)).target == null) {
                        this.target = (Enemy) enemies.get(i);
                        ((Enemy) enemies.get(i)).target = this;
                        ((Enemy) enemies.get(i)).state = EnemyBase.STATE_FIGHTING;
                        this.engaged = true;
                        this.state = EnemyBase.STATE_APPROACHING;
                        if (Math.abs(this.target.heading) > Math.PI / 2) {
                            // The slot lies beside the enemy on the side it faces: an enemy at x
                            // 300 with width 40, a unit of width 30 and heading 0 give slotX 300 +
                            // 20 + 15 = 335; slotY adds half the enemy's height and subtracts half
                            // the unit's.
                            this.slotX = this.target.x - this.target.bodySprite.getWidth() / 2.0f - this.body.getWidth() / 2.0f;
                        } else {
                            this.slotX = this.target.x + this.target.bodySprite.getWidth() / 2.0f + this.body.getWidth() / 2.0f;
                        }
                        this.slotY = this.target.y + this.target.bodySprite.getHeight() / 2.0f - this.body.getHeight() / 2.0f;
                        return;
                    }
                }
            } else if (this.state == EnemyBase.STATE_IDLE) {
                for (int i = 0; i < enemies.size(); ++i) {
                    if (Math.sqrt(Math.pow(((Enemy) enemies.get(i)).x - this.posX, 2.0) + Math.pow(((Enemy) enemies.get(i)).y - this.posY, 2.0)) < this.attackRange && ((Enemy) enemies.get(i)).state < Enemy.STATE_DEAD) {
                        if (!((Enemy) enemies.get(i)).flying) {
                            if (((Enemy) enemies.get(i)).target == null) {
                                this.target = (Enemy) enemies.get(i);
                                ((Enemy) enemies.get(i)).target = this;
                                ((Enemy) enemies.get(i)).state = Enemy.STATE_BLOCKED;
                                this.engaged = true;
                                this.state = EnemyBase.STATE_APPROACHING;
                                if (Math.abs(this.target.heading) > Math.PI / 2) {
                                    this.slotX = this.target.x - this.target.bodySprite.getWidth() / 2.0f - this.body.getWidth() / 2.0f;
                                } else {
                                    this.slotX = this.target.x + this.target.bodySprite.getWidth() / 2.0f + this.body.getWidth() / 2.0f;
                                }
                                this.slotY = this.target.y + this.target.bodySprite.getHeight() / 2.0f - this.body.getHeight() / 2.0f;
                                return;
                            }
                        }
                    }
                }
                // no free enemy to block: chase any ground enemy in range
                for (int j = 0; j < enemies.size(); ++j) {
                    if (Math.sqrt(Math.pow(((Enemy) enemies.get(j)).x - this.posX, 2.0) + Math.pow(((Enemy) enemies.get(j)).y - this.posY, 2.0)) < this.attackRange && ((Enemy) enemies.get(j)).state < Enemy.STATE_DEAD && !((Enemy) enemies.get(j)).flying) {
                        // This fallback neither claims the enemy nor sets engaged, and since it
                        // does not return, the last matching enemy in the list wins.
                        this.target = (Enemy) enemies.get(j);
                        this.state = EnemyBase.STATE_APPROACHING;
                        if (Math.abs(this.target.heading) > Math.PI / 2) {
                            this.slotX = this.target.x - this.target.bodySprite.getWidth() / 2.0f - this.body.getWidth() / 2.0f;
                        } else {
                            this.slotX = this.target.x + this.target.bodySprite.getWidth() / 2.0f + this.body.getWidth() / 2.0f;
                        }
                        this.slotY = this.target.y + this.target.bodySprite.getHeight() / 2.0f - this.body.getHeight() / 2.0f;
                    }
                }
            }
        }
    }
}
