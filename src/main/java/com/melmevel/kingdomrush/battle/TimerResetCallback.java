/*
 * When the timer fires, clears the tower's second busy flag and unregisters that same handler from
 * the scene, so each registration acts only once.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class TimerResetCallback implements ITimerCallback
    {
        final Tower2 tower;
        TimerResetCallback(Tower2 tower){
            this.tower=tower;
        }
        @Override
        public void onTimePassed(TimerHandler pTimerHandler) {
            this.tower.busyFlags[1]=false;
            this.tower.scene.unregisterUpdateHandler(pTimerHandler);
        }
    }
