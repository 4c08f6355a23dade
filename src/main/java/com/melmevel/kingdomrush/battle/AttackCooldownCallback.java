/*
 * Clears the tower's paused flag after attackInterval following the first slot 2 summon, then
 * removes its own one-shot timer from the scene.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class AttackCooldownCallback implements ITimerCallback {
   final Tower2 tower;

   AttackCooldownCallback(Tower2 tower) {
      super();
      this.tower = tower;
   }

   @Override
   public void onTimePassed(TimerHandler timer) {
      this.tower.paused = false;
      this.tower.scene.unregisterUpdateHandler(timer);
   }
}
