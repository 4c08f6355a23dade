package com.melmevel.kingdomrush.battle;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

/**
 * Frees slot 2 after skillCooldowns[2] from a spawn, allowing the next unit action.
 */
class ArrowCooldownCallback implements ITimerCallback {
   final Tower2 tower;

   ArrowCooldownCallback(Tower2 tower) {
      super();
      this.tower = tower;
   }

   @Override
   public void onTimePassed(TimerHandler timer) {
      this.tower.busyFlags[2] = false;
      this.tower.scene.unregisterUpdateHandler(timer);
   }
}
