/*
 * Animation callback for the rocket's explosion sprites. When an explosion finishes playing, it is
 * hidden and tagged "del". The other callbacks do nothing, and the stored rocket is never read.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;

class RocketAnimListener implements IAnimationListener
{
	final Rocket owner;

	RocketAnimListener(Rocket rocket)
	{
		this.owner = rocket;
	}
	@Override
	public void onAnimationFinished(AnimatedSprite pAnimatedSprite)
	{
		// This is the same "del" tag that Rocket and BuildSite set on their own sprites when they
		// are done.
		pAnimatedSprite.setVisible(false);
		pAnimatedSprite.setUserData("del");
	}
	@Override
	public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,int pOldFrameIndex, int pNewFrameIndex)
	{
	}
	@Override
	public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,int pRemainingLoopCount, int pInitialLoopCount)
	{
	}
	@Override
	public void onAnimationStarted(AnimatedSprite pAnimatedSprite,int pInitialLoopCount)
	{
		
	}
}
