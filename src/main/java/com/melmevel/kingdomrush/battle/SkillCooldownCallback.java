/*
 * Ends the pause that slot 3 sets in onUpdate: after attackInterval it clears paused and
 * unregisters its own one-shot timer from the scene.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class SkillCooldownCallback implements ITimerCallback {
   final Tower2 tower;

   SkillCooldownCallback(Tower2 tower) {
      super();
      this.tower = tower;
   }

   @Override
   public void onTimePassed(TimerHandler timer) {
      this.tower.paused = false;
      this.tower.scene.unregisterUpdateHandler(timer);
   }
}
