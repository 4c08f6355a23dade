/*
 * Deals splash damage when an animation ends: every enemy in the activity's list whose x, y lies
 * less than 50 units from the owning fighter's posX, posY takes its own armored hit, scaled by the
 * level given at construction, and then the animated sprite is hidden.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.AnimatedSprite;

class AreaDamageListener implements AnimatedSprite.IAnimationListener {
	final Fighter owner;

	AreaDamageListener(Fighter o, int level) {
	    this.owner = o;
	    this.level = level;
	}

	@Override
	public void onAnimationFinished(AnimatedSprite sprite) {
        for (int i = 0; i < this.owner.activity.enemies.size(); i++)
        {
          // Straight-line distance, strictly under 50, so an enemy exactly 50 units away is
          // spared.
          if (Math.sqrt(Math.pow(this.owner.posX - this.owner.activity.enemies.get(i).x, 2.0D) + 
            Math.pow(this.owner.posY - this.owner.activity.enemies.get(i).y, 2.0D)) < 50.0D)
          {
            // Each enemy rolls its own value between level*20 and level*40, e.g. level 2 gives
            // 40 to 80.
            float damage = (float)(this.level * 20 + this.level * 20 * Math.random());
            this.owner.activity.enemies.get(i).takeArmoredDamage(damage);
          }
        }
        sprite.setVisible(false);
	}

	@Override
	public void onAnimationFrameChanged(AnimatedSprite sprite, int oldIndex, int newIndex) {
	}

	@Override
	public void onAnimationLoopFinished(AnimatedSprite sprite, int loop, int totalLoops) {
	}

	@Override
	public void onAnimationStarted(AnimatedSprite sprite, int index) {
	}

	    private final int level;
}
