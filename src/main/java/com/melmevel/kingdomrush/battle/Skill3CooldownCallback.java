/*
 * Registered when slot 3 fires, next to a separate attackInterval timer for paused; it clears only
 * busyFlags[3] and then unregisters its own timer.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

/**
 * Frees slot 3 after skillCooldowns[3], allowing its next use.
 */
class Skill3CooldownCallback implements ITimerCallback {
   final Tower2 tower;

   Skill3CooldownCallback(Tower2 tower) {
      super();
      this.tower = tower;
   }

   @Override
   public void onTimePassed(TimerHandler timer) {
      this.tower.busyFlags[3] = false;
      this.tower.scene.unregisterUpdateHandler(timer);
   }
}
