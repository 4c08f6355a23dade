/*
 * Handles the end of a tower's build animation by hiding the finished sprite, tagging it "del" and
 * creating the tower's squad, so a Tower has no squad until this runs; frame, start and loop
 * events are ignored.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;

class ShotAnimationListener implements IAnimationListener {
	final Tower tower;
	
	ShotAnimationListener(Tower tower)
	{
		this.tower = tower;
	}
	@Override
	public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
			int pOldFrameIndex, int pNewFrameIndex) {
	}

	@Override
	public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
			int pInitialLoopCount) {
	}

	@Override
	public void onAnimationLoopFinished(
			AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,
			int pInitialLoopCount) {
	}

	/**
	 * Hides and tags the animation for removal, then creates the tower's squad.
	 */
	@Override
	public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
		pAnimatedSprite.setVisible(false);
		pAnimatedSprite.setUserData("del");
		// spawnSquad uses the tower's range at this moment to choose the squad's waypoint.
		tower.spawnSquad();
	}
}
