package com.melmevel.kingdomrush.battle;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

/**
 * Ends the pause set by the plain attack after attackInterval.
 */
class IdleCooldownCallback implements ITimerCallback {
   final Tower2 tower;

   IdleCooldownCallback(Tower2 tower) {
      super();
      this.tower = tower;
   }

   @Override
   public void onTimePassed(TimerHandler timer) {
      this.tower.paused = false;
      this.tower.scene.unregisterUpdateHandler(timer);
   }
}
