package com.melmevel.kingdomrush.ui;

import com.melmevel.kingdomrush.barracks.Soldier;
import com.melmevel.kingdomrush.battle.Enemy;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

/**
 * When the timer fires, it removes up to two soldiers from soldiers. Each soldier is handled only
 * if it is still listed, so one that was already removed is skipped.
 */
class ReleaseSelectionTimer implements ITimerCallback {
	private final Soldier first;
	private final Soldier second;
	final MainGameActivity activity;

	ReleaseSelectionTimer(MainGameActivity activity, Soldier first, Soldier second) {
		this.activity=activity;
		this.first=first;
		this.second=second;
	}

	@Override
	public void onTimePassed(TimerHandler pTimerHandler) {
		if (activity.soldiers.contains(first)) {
			first.setSpritesVisible(false);
			activity.soldiers.remove(first);
			// Enemies held by a removed soldier are released with a null target, the live ones to
			// STATE_MOVING, so no enemy keeps fighting an invisible soldier.
			for (int i = 0; i < activity.enemies.size(); i++) {
				if (activity.enemies.get(i).target == first) {
					if (activity.enemies.get(i).state < Enemy.STATE_DEAD)
						activity.enemies.get(i).state = Enemy.STATE_MOVING;
					activity.enemies.get(i).target = null;
				}
			}
		}
		if (activity.soldiers.contains(second)) {
			second.setSpritesVisible(false);
			activity.soldiers.remove(second);
			for (int i = 0; i < activity.enemies.size(); i++) {
				if (activity.enemies.get(i).target == second) {
					if (activity.enemies.get(i).state < Enemy.STATE_DEAD)
						activity.enemies.get(i).state = Enemy.STATE_MOVING;
					activity.enemies.get(i).target = null;
				}
			}
		}
		activity.scene.unregisterUpdateHandler(pTimerHandler);
	}
}
