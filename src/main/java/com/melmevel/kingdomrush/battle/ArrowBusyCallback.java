/*
 * Clears the tower's paused flag when the attackInterval timer from a slot 2 reuse fires, then
 * unregisters that one-shot timer from the scene.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class ArrowBusyCallback implements ITimerCallback {
   final Tower2 tower;

   ArrowBusyCallback(Tower2 tower) {
      super();
      this.tower = tower;
   }

   @Override
   public void onTimePassed(TimerHandler timer) {
      this.tower.paused = false;
      this.tower.scene.unregisterUpdateHandler(timer);
   }
}
