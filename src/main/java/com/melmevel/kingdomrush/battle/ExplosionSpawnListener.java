/*
 * Fires an ArcProjectile from the owning view's origin at a target once an animation ends, then
 * hides that animation, shows the first idle sprite and plays sound 1.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.AnimatedSprite;

/** 动画结束后向目标发射投射物 */
class ExplosionSpawnListener implements AnimatedSprite.IAnimationListener
{
	/**
	 * Target and damage are fixed when the listener is built and are not read again when the shot
	 * is made.
	 */
	private final Enemy target;
	private final float damage;
	
	ExplosionSpawnListener(RallyPointView owner, Enemy target, float damage)
	{
		this.owner = owner;
		this.target = target;
		this.damage = damage;
	}

	@Override
	public void onAnimationFinished(AnimatedSprite s)
	{
		ArcProjectile projectile = new ArcProjectile(this.owner.originX, 
				this.owner.originY, 
				this.owner.textures, 
				this.target, 
				this.damage, 
				this.owner.tower.activity.getVertexBufferObjectManager(), 
				null, 
				this.owner.tower.activity.gameInfo.arrowNum);

		this.owner.tower.activity.projectiles.add(projectile);
		// Layer 3 of the tower's scene, the same layer SpawnArrowListener uses for its bullets.
		this.owner.tower.scene.getChildByIndex(3).attachChild(projectile);

		s.setVisible(false);
		this.owner.idleSprites[0].setVisible(true);
		this.owner.tower.activity.soundPlayer.playSound(1);
	}
	@Override
	public void onAnimationFrameChanged(AnimatedSprite s, int oldIndex, int newIndex) {}
	@Override
	public void onAnimationLoopFinished(AnimatedSprite s, int loopCount, int loop) {}
	@Override
	public void onAnimationStarted(AnimatedSprite s, int demo) {}
	
	final RallyPointView owner;
}
