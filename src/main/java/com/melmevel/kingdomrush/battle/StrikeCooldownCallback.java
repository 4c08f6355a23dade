/*
 * Registered when slot 0 fires, next to a separate attackInterval timer for paused; it clears only
 * busyFlags[0] and then unregisters its own timer from the scene.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

/**
 * Frees slot 0 after skillCooldowns[0], allowing the next chain.
 */
class StrikeCooldownCallback implements ITimerCallback {
   final Tower2 tower;

   StrikeCooldownCallback(Tower2 tower) {
      super();
      this.tower = tower;
   }

   @Override
   public void onTimePassed(TimerHandler timer) {
      this.tower.busyFlags[0] = false;
      this.tower.scene.unregisterUpdateHandler(timer);
   }
}
