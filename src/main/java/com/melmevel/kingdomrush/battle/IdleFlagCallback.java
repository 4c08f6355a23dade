package com.melmevel.kingdomrush.battle;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

/**
 * Clears attackOnCooldown so the plain attack can fire again on a later update.
 */
class IdleFlagCallback implements ITimerCallback {
   final Tower2 tower;

   IdleFlagCallback(Tower2 tower) {
      super();
      this.tower = tower;
   }

   @Override
   public void onTimePassed(TimerHandler timer) {
      this.tower.attackOnCooldown = false;
      this.tower.scene.unregisterUpdateHandler(timer);
   }
}
