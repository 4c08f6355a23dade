package com.melmevel.kingdomrush.battle;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

/**
 * Ends the tower's revive cooldown so reviveUnit can revive the next dead summon.
 */
class ArrowCooldownCallback2
  implements ITimerCallback
{
  ArrowCooldownCallback2(ArrowTower o)
  {
    this.owner = o;
  }
  
  @Override
  public void onTimePassed(TimerHandler pTimerHandler)
  {
    this.owner.cooldownActive = false;
  }
  
  final ArrowTower owner;
}
