/*
 * Rebuilds an enemy's four sprites when a timer fires. The old body, walk, attack and death
 * sprites are tagged "del". New ones are then created at the enemy's current x and y from the
 * textures picked by spriteIndex and attached to the scene's third child. setSpritesVisible(false)
 * is called both before and after the swap.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;

class SpriteRespawnTimer implements ITimerCallback {
	final Enemy e;
	
	SpriteRespawnTimer(Enemy e) {
		this.e = e;
	}

	@Override
	public void onTimePassed(TimerHandler pTimerHandler) {
		// The old sprites are tagged before the fields are overwritten, since afterwards the enemy
		// holds no reference to them.
		e.setSpritesVisible(false);
		e.walkSprites[0].setUserData("del");
		e.attackSprite.setUserData("del");
		e.deathSprite.setUserData("del");
		e.bodySprite.setUserData("del");
		// Every new sprite is placed using the body still's size so all four share one
		// top-left corner. For example, with x=100 and a 40-wide still, left = 100 - 20 = 80.
		e.bodySprite = new Sprite(e.x - e.assets.monsterRegions[e.spriteIndex].getWidth()/2.0f, e.y - e.assets.monsterRegions[e.spriteIndex].getHeight()/2.0f, e.assets.monsterRegions[e.spriteIndex], e.game.getVertexBufferObjectManager());
		e.walkSprites[0] = new AnimatedSprite(e.x - e.assets.monsterRegions[e.spriteIndex].getWidth()/2.0f, e.y - e.assets.monsterRegions[e.spriteIndex].getHeight()/2.0f, e.assets.monsterWalkAnimations[e.spriteIndex][0], e.game.getVertexBufferObjectManager());
		e.attackSprite = new AnimatedSprite(e.x - e.assets.monsterRegions[e.spriteIndex].getWidth()/2.0f, e.y - e.assets.monsterRegions[e.spriteIndex].getHeight()/2.0f, e.assets.monsterAttackAnimations[e.spriteIndex], e.game.getVertexBufferObjectManager());
		e.deathSprite = new AnimatedSprite(e.x - e.assets.monsterRegions[e.spriteIndex].getWidth()/2.0f, e.y - e.assets.monsterRegions[e.spriteIndex].getHeight()/2.0f, e.assets.monsterDeathAnimations[e.spriteIndex], e.game.getVertexBufferObjectManager());
		
		// All four new sprites go to the same child, index 2, in body, walk, attack, death order.
		e.scene.getChildByIndex(2).attachChild(e.bodySprite); 
		
        e.scene.getChildByIndex(2).attachChild(e.walkSprites[0]);
        e.scene.getChildByIndex(2).attachChild(e.attackSprite);
        e.scene.getChildByIndex(2).attachChild(e.deathSprite);
        
        // Repeated after attaching because newly built AndEngine sprites start out visible.
        e.setSpritesVisible(false);
	}

}
