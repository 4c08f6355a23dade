/*
 * Calls the owner's playHitEffect when an animation moves off frame 3, and hides the sprite when
 * the animation finishes.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.AnimatedSprite;

class FrameTriggerListener implements AnimatedSprite.IAnimationListener {
	final Fighter owner;

	FrameTriggerListener(Fighter o) {
		this.owner = o;
	}

	@Override
	public void onAnimationFinished(AnimatedSprite sprite) {
        sprite.setVisible(false);
	}

	@Override
	public void onAnimationFrameChanged(AnimatedSprite sprite, int oldIndex, int newIndex) {
        // Tests the frame being left, so the effect fires on leaving frame 3, once for each pass
        // of a looping animation.
        if (oldIndex == 3) {
          this.owner.playHitEffect();
    }
	}

	@Override
	public void onAnimationLoopFinished(AnimatedSprite sprite, int loop, int totalLoops) {
	}

	@Override
	public void onAnimationStarted(AnimatedSprite sprite, int index) {
	}
}
