/*
 * Runs one tower through upgrades and combat. The constructor and setLevel load range, damage
 * bounds and attackInterval from row 1 of towerStats. onAction applies menu choices such as
 * selling, upgrading and buying skill points, and onUpdate starts at most one action per call.
 * Each action registers an attackInterval timer to clear paused, and ability slots also register a
 * second timer after their skillCooldowns value. The animation listeners and timer callbacks read
 * the tower's public fields back, so target, state and skillLevels are read when an effect lands,
 * not when it starts.
 */
package com.melmevel.kingdomrush.battle;

import com.melmevel.kingdomrush.ui.MainGameActivity;

import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;

/**
 * Tower of type 2 with four timed abilities: busyFlags and skillCooldowns are indexed by ability
 * slot 0 to 3, and paused blocks any new action until an attackInterval timer clears it.
 */
public class Tower2 extends TowerBase {
   /**
    * Aims for the tower: playAttack and onUpdate call it, setLevel updates it through showLevel,
    * and selling hides it.
    */
   public ArcherTowerView wizard;
   /**
    * Seconds for each slot's TimerHandler; slots 0 and 1 are filled only by setLevel(4), and slots
    * 2 and 3 only by setLevel(5), so the others stay 0 until then.
    */
   public float[] skillCooldowns = new float[4];
   /**
    * True while a slot waits out its cooldown; onUpdate sets it, that slot's timer callback clears
    * it, and setLevel also clears slots 0 and 1.
    */
   public boolean[] busyFlags = new boolean[4];
   public Sprite[] overlaySprites = new Sprite[2];
   /**
    * Slot 1 effect sprite, created only by setLevel(4), so it stays null on a tower that never
    * gets that call.
    */
   public AnimatedSprite effectSprite;
    public AnimatedSprite animSprite;
   /**
    * At most one soldier: it is created on the first slot 2 use, and later uses send the same one
    * out again instead of replacing it.
    */
   public SoldierUnit summonedUnit;

    /**
     * Starts at state 1 using row 0 of the type-2 stat tables; setLevel later rebuilds sprites and
     * stats for higher states.
     */
    public Tower2(MainGameActivity main, Scene s, float posX, float posY, int index, int layer, int  pathIdx) {
        super(main, s, posX, posY, index, layer);
        state = 1;
        type = 2;
        pathIndex = pathIdx;
        // Centred on (posX, posY) by subtracting half the region size; animSprite below is placed
        // from this sprite's size, so this sprite must be built first.
        this.sprite = new Sprite(
                posX - main.textures.towerRegions[1][0].getWidth() / 2,
                posY - main.textures.towerRegions[1][0].getHeight() / 2,
                main.textures.towerRegions[1][0],
                main.getVertexBufferObjectManager()
        );
        this.scene.getChildByIndex(layer).attachChild(this.sprite);

        this.animSprite = new AnimatedSprite(
                posX - this.sprite.getWidth() / 2,
                posY - this.sprite.getHeight() / 2,
                main.textures.towerAnimations[1][0],
                main.getVertexBufferObjectManager()
        );
        this.scene.getChildByIndex(layer).attachChild(this.animSprite);
        this.animSprite.setVisible(false);
        // magicNum 1 or more adds 5 to the reach, e.g. a base of 150 becomes 155.
        if (main.gameInfo.magicNum >= 1) {
           this.range = this.towerStats[1][0][4] + 5;
        } else {
            this.range = this.towerStats[1][0][4];
        }

        // magicNum 6 or more scales both damage bounds by 1.2, e.g. 10 to 20 becomes 12 to 24.
        if (main.gameInfo.magicNum >= 6) {
            this.damageRange[0] = this.towerStats[1][0][1] * 1.2F;
            this.damageRange[1] = this.towerStats[1][0][2] * 1.2F;
        } else {
            this.damageRange[0] = this.towerStats[1][0][1];
            this.damageRange[1] = this.towerStats[1][0][2];
        }

        for(int k = 0; k < 4; ++k) {
            this.busyFlags[k] = false;
        }

        this.wizard = new ArcherTowerView(this, main, posX - 15, posY - 35, 1);
        this.attackInterval = this.towerStats[1][0][3];
    }

   /**
    * Returns the index of the path point closest to the tower that lies inside range and
    * nearer than 200; returns 0 if no point qualifies, so point 0 is the fallback.
    */
   public int findNearestPoint() {
      // Starting at 200 caps the search: a point wins only if it is inside range and strictly
      // nearer than the best so far, e.g. points at 180 and 120 with range 150 pick the one at
      // 120.
      double distance = 200;
      int nearestPoint = 0;

      // waypoints holds flat x,y pairs, so point k sits at indexes 2k and 2k+1.
      for(int k = 0; k < this.activity.waypoints[this.pathIndex].length / 2; ++k) {
         if (Math.sqrt(Math.pow(this.activity.waypoints[this.pathIndex][k * 2] - this.x, 2) + Math.pow(this.activity.waypoints[this.pathIndex][k * 2 + 1] - this.y, 2)) < this.range && Math.sqrt(Math.pow(this.activity.waypoints[this.pathIndex][k * 2] - this.x, 2) + Math.pow(this.activity.waypoints[this.pathIndex][k * 2 + 1] - this.y, 2)) < distance) {
            distance = Math.sqrt(Math.pow(this.activity.waypoints[this.pathIndex][k * 2] - this.x, 2) + Math.pow(this.activity.waypoints[this.pathIndex][k * 2 + 1] - this.y, 2));
            nearestPoint = k;
         }
      }

      return nearestPoint;
   }

   @Override
   public void setLevel(int level) {
      // level is used 1-based as a row of towerStats[1], so it must be at least 1 and within that
      // table.
      this.state = level;
      this.attackInterval = this.towerStats[1][this.state - 1][3];
      if (this.activity.gameInfo.magicNum >= 1) {
         this.range = this.towerStats[1][this.state - 1][4] + 5;
      } else {
         this.range = this.towerStats[1][this.state - 1][4];
      }

      if (this.activity.gameInfo.magicNum >= 6) {
         this.damageRange[0] = this.towerStats[1][this.state - 1][1] * 1.2F;
         this.damageRange[1] = this.towerStats[1][this.state - 1][2] * 1.2F;
      } else {
         this.damageRange[0] = this.towerStats[1][this.state - 1][1];
         this.damageRange[1] = this.towerStats[1][this.state - 1][2];
      }
      // Only slots 0 and 1 are freed here; a cooldown already running on slot 2 or 3 keeps going
      // until its timer fires.
      for(int k = 0; k < 2; ++k) {
         this.busyFlags[k] = false;
      }
      // Old sprites are hidden and tagged "del" rather than detached; new ones are then built from
      // the region for the new state.
      if (this.sprite != null) {
         this.sprite.setVisible(false);
         this.sprite.setUserData("del");
         this.animSprite.setVisible(false);
         this.animSprite.setUserData("del");
      }
      this.sprite = new TowerIcon(
              this.activity.textures.towerRegions[1][this.state - 1],
              this.x, this.y, this.index, this, this.activity
      );
      this.scene.getChildByIndex(this.layer).attachChild(this.sprite);
      this.animSprite = new AnimatedSprite(
              this.x - this.sprite.getWidth() / 2,
              this.y - this.sprite.getHeight() / 2,
              this.activity.textures.towerAnimations[1][this.state - 1],
              this.activity.getVertexBufferObjectManager()
      );
      this.scene.getChildByIndex(this.layer).attachChild(animSprite);
      animSprite.setVisible(false);
      this.wizard.showLevel(this.state);
      // The ability setup depends on the level passed in: level 4 takes columns 5 and 6 as
      // cooldowns for slots 0 and 1 and builds the slot 1 effect sprite, while level 5 puts the
      // same columns into slots 2 and 3.
      if (level == 4) {
         this.skillCooldowns[0] = this.towerStats[1][this.state - 1][5];
         this.skillCooldowns[1] = this.towerStats[1][this.state - 1][6];
         this.effectSprite = new AnimatedSprite(
                 this.x - 16,
                 this.y - this.sprite.getHeight() / 2,
                 this.activity.textures.effectAnimationO, this.activity.getVertexBufferObjectManager()
         );
          this.scene.getChildByIndex(this.layer).attachChild(this.effectSprite);
          this.effectSprite.setVisible(false);
      } else if (level == 5) {
         this.skillCooldowns[2] = this.towerStats[1][this.state - 1][5];
         this.skillCooldowns[3] = this.towerStats[1][this.state - 1][6];
      }
   }

   @Override
   public void onAction(int action, int buildCost) {
      int k;
      // An action equal to this tower's index means the tower itself was tapped: every build
      // button stops taking touches, and the shared build menu is created or pointed at this
      // tower.
      if (this.index == action) {
         for(k = 0; k < this.activity.towers.length; ++k) {
            this.scene.unregisterTouchArea(this.activity.buildButtons[k]);
         }
         if (this.activity.buildMenu == null) {
            this.activity.buildMenu = new TowerBuildMenu(activity, scene, activity.textures, this, layer);
         } else {
            this.activity.buildMenu.updateSite(this);
         }
      } else {
         // Any other action first closes an open menu and gives touches back to every build
         // button.
         if (this.activity.buildMenu != null) {
            this.activity.buildMenu.setMenuVisible(false);
            this.activity.buildMenu.clearTouchAreas();
            for(k = 0; k < this.activity.towers.length; ++k) {
               this.scene.registerTouchArea(this.activity.buildButtons[k]);
            }
         }

         // Selling refunds 60% of entry 0 of the current level's stat row, truncated, e.g. 125
         // gives 75; the soldier is removed and the wizard hidden before the site is rebuilt.
         if (action == 51) {
            this.activity.gold = (int)(this.activity.gold + this.towerStats[this.type - 1][this.state - 1][0] * 0.6F);
            if (this.summonedUnit != null) {
               this.summonedUnit.markDeleted();
               this.activity.summonedUnits.remove(this.summonedUnit);
            }

            if (this.wizard != null) {
               this.wizard.setVisibleAll(false);
            }

            this.replaceWithBuild();
         } else if (action == 50) {
            // Action 50 and towerIds[1][1] both subtract buildCost as given and raise the level by
            // one.
            this.activity.gold -= buildCost;
            this.setLevel(this.state + 1);
         } else if (action == this.towerIds[1][1]) {
            this.activity.gold -= buildCost;
            this.setLevel(this.state + 1);
         } else if (action == this.towerIds[1][2]) {
            // A two-level jump from 3 never calls setLevel(4), so on this path effectSprite and
            // skillCooldowns[0] and [1] stay unset.
            this.activity.gold -= buildCost;
            this.setLevel(this.state + 2);
         } else if (action == this.skillIds[1][0]) {
            this.activity.gold -= buildCost;
            this.skillLevels[0]++;
         } else if (action == this.skillIds[1][1]) {
            this.activity.gold -= buildCost;
            this.skillLevels[1]++;
         } else if (action == this.skillIds[1][2]) {
            this.activity.gold -= buildCost;
            this.skillLevels[2]++;
            // An existing soldier is raised to the new level at once; a new summon takes its level
            // from skillLevels[2].
            if (this.summonedUnit != null) {
               this.summonedUnit.setLevel(this.skillLevels[2]);
            }
         } else if (action == this.skillIds[1][3]) {
            this.activity.gold -= buildCost;
            this.skillLevels[3]++;
         }

      }
   }

   /**
    * Called by onUpdate for slot 3 and for the plain attack; the damage rolled here goes both to
    * the wizard and into the BeamFrameListener.
    */
   public void playAttack(AnimatedSprite s) {
      // Damage is drawn uniformly between damageRange[0] and damageRange[1].
      float damage = (float)(this.damageRange[0] + Math.random() * (this.damageRange[1] - this.damageRange[0]));
      // The wizard call depends on the level: below 4 it fires with the damage, at 4 it only aims,
      // and at 5 it shoots with the damage.
      if (this.state < 4) {
         wizard.aimAndFire(target, damage);
      } else if (this.state == 4) {
         wizard.aimAndIdle(target);
      } else if (this.state == 5) {
        wizard.aimAndShoot(target, damage);
      }
      s.setVisible(true);
      // Frame time spreads attackInterval over all tiles, e.g. 1.0 s over 20 tiles gives 50 ms per
      // frame.
      s.animate((long)(attackInterval * 1000.0F / s.getTileCount()), false, new BeamFrameListener(this, damage));
   }

   @Override
   public void onUpdate() {
      // Every branch below sets paused along with an attackInterval timer that clears it, so at
      // most one action starts per interval.
      if (!this.paused) {
         // Slot 2 is tried first and needs no target; it returns early so no other action starts
         // in the same call.
         if (!this.busyFlags[2] && this.skillLevels[2] != 0 && this.state == 5) {
            if (this.summonedUnit == null) {
               this.busyFlags[2] = true;
               this.paused = true;
               this.scene.registerUpdateHandler(new TimerHandler(this.attackInterval, false, new AttackCooldownCallback(this)));
               this.scene.registerUpdateHandler(new TimerHandler(this.skillCooldowns[2], false, new ArrowCooldownCallback(this)));
               int nearestPoint = this.findNearestPoint();
               this.summonedUnit = new SoldierUnit(this.x, this.y, this.activity.waypoints[this.pathIndex][(nearestPoint * 2)], this.activity.waypoints[this.pathIndex][(nearestPoint * 2 + 1)], this.skillLevels[2], this.activity);
               this.summonedUnit.attachToScene(this.scene, this.layer);
               this.activity.summonedUnits.add(this.summonedUnit);
               return;
            }
            // A finished soldier is sent out again from the tower's position; one that is still
            // busy lets control fall through to the target actions below.
            if (this.summonedUnit != null && this.summonedUnit.state == SoldierUnit.STATE_FINISHED) {
               this.busyFlags[2] = true;
               this.paused = true;
               this.scene.registerUpdateHandler(new TimerHandler(this.attackInterval, false, new ArrowBusyCallback(this)));
               this.scene.registerUpdateHandler(new TimerHandler(this.skillCooldowns[2], false, new ArrowReloadCallback(this)));
               this.summonedUnit.state = SoldierUnit.STATE_MOVING;
               this.summonedUnit.posX = this.x;
               this.summonedUnit.posY = this.y;
               return;
            }
         }
         // Other actions need a target in state 3 or lower within range.
         if (this.target != null && this.target.state <= Enemy.STATE_FIGHTING && Math.sqrt(Math.pow(this.x - this.target.x, 2) + Math.pow(this.y - this.target.y, 2)) <= this.range) {
            // Target actions are tried in the order slot 0, slot 1, slot 3, then the plain attack,
            // and only the first free one runs.
            if (!this.busyFlags[0] && this.skillLevels[0] != 0 && this.state == 4) {
               this.busyFlags[0] = true;
               this.paused = true;
               this.scene.registerUpdateHandler(new TimerHandler(this.attackInterval, false, new StrikeBusyCallback(this)));
               this.scene.registerUpdateHandler(new TimerHandler(this.skillCooldowns[0], false, new StrikeCooldownCallback(this)));
               this.wizard.aimAndIdle(this.target);
               // The frame time splits attackInterval into 20 steps, e.g. 2.0 s gives 100 ms.
               this.animSprite.animate((long)(this.attackInterval * 1000.0F / 20.0F), false, new ChainFrameListener(this));
            } else if (!this.busyFlags[1] && this.skillLevels[1] != 0 && this.state == 4) {
               this.busyFlags[1] = true;
               this.paused = true;
               this.scene.registerUpdateHandler(new TimerHandler(this.attackInterval, false, new ShotBusyCallback(this)));
               this.scene.registerUpdateHandler(new TimerHandler(this.skillCooldowns[1], false, new TimerResetCallback(this)));
               this.wizard.aimAndIdle(this.target);
               // No listener is attached here; the push-back comes from HitAnimationListener on
               // effectSprite, which runs at 100 ms per frame.
               this.animSprite.animate((long)(this.attackInterval * 1000.0F / 20.0F), false);
               this.effectSprite.setVisible(true);
               this.effectSprite.animate(100L, false, new HitAnimationListener(this));
            } else if (!this.busyFlags[3] && this.skillLevels[3] != 0 && this.state == 5) {
               this.busyFlags[3] = true;
               this.paused = true;
               this.scene.registerUpdateHandler(new TimerHandler(this.attackInterval, false, new SkillCooldownCallback(this)));
               this.scene.registerUpdateHandler(new TimerHandler(this.skillCooldowns[3], false, new Skill3CooldownCallback(this)));
               this.activity.soundPlayer.playSound(14);
               this.playAttack(this.animSprite);
               // Slot 3 turns the target into a sheep for skillLevels[3] + 3 seconds, e.g. 2 points give 5.
               this.target.respawn(this.skillLevels[3] * 1 + 3);
            } else if (!this.attackOnCooldown) {
               // The plain attack uses attackOnCooldown instead of a busyFlags slot, and both of
               // its timers run for attackInterval.
               this.attackOnCooldown = true;
               this.paused = true;
               this.scene.registerUpdateHandler(new TimerHandler(this.attackInterval, false, new IdleCooldownCallback(this)));
               this.scene.registerUpdateHandler(new TimerHandler(this.attackInterval, false, new IdleFlagCallback(this)));
               this.playAttack(this.animSprite);
            }
         }
      }

   }

   @Override
   public void onSelect(int target) {
   }

   @Override
   public void removeSprites() {
      // Running animations are stopped before their sprites are detached; effectSprite is
      // null-checked because only setLevel(4) creates it.
      this.scene.getChildByIndex(this.layer).detachChild(this.sprite);
      if (this.effectSprite != null) {
         if (this.effectSprite.isAnimationRunning()) {
            this.effectSprite.stopAnimation();
         }

         this.scene.getChildByIndex(this.layer).detachChild(this.effectSprite);
      }

      if (this.animSprite.isAnimationRunning()) {
         this.animSprite.stopAnimation();
      }
      this.scene.getChildByIndex(this.layer).detachChild(this.animSprite);

   }
}
