package com.melmevel.kingdomrush.barracks;

import com.melmevel.kingdomrush.battle.Enemy;
import com.melmevel.kingdomrush.ui.MainGameActivity;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;

/**
 * One meteor of the fire-rain spell. It falls from its start point onto its target point, then
 * bursts and damages the ground enemies around that point. The game loop calls update each frame;
 * setPosition sends a used meteor down again.
 */
public class MeteorStrike {
	public static float SPEED = 10;// pixels per frame
	public static float DAMAGE = 60;
	public static float RADIUS = 60;
	public float posX, posY;
	public float targetX, targetY;
	public boolean falling;
	public MainGameActivity activity;
	public AnimatedSprite meteor;
	public AnimatedSprite blast;

	public MeteorStrike(float startX, float startY, float targetX, float targetY,
			MainGameActivity activity) {
		this.activity = activity;
		meteor = new AnimatedSprite(startX, startY, activity.textures.meteorAnimation,
				activity.getVertexBufferObjectManager());
		// The blast's starting position is overwritten, centred on the target, when the meteor
		// lands.
		blast = new AnimatedSprite(targetX, targetY, activity.textures.meteorBlastAnimation,
				activity.getVertexBufferObjectManager());
		blast.setVisible(false);
		setPosition(startX, startY, targetX, targetY);
	}

	public void attachTo(Scene scene, int layer) {
		scene.getChildByIndex(layer).attachChild(meteor);
		scene.getChildByIndex(layer).attachChild(blast);
	}

	/**
	 * Resets a used meteor for another fall. This runs in the constructor too, so a new meteor is
	 * already falling.
	 */
	public void setPosition(float startX, float startY, float targetX, float targetY) {
		posX = startX;
		posY = startY;
		this.targetX = targetX;
		this.targetY = targetY;
		meteor.setPosition(posX - meteor.getWidth() / 2, posY - meteor.getHeight() / 2);
		meteor.setVisible(true);
		falling = true;
	}

	public void update() {
		if (!falling) {
			// The burst animation plays once; the blast is hidden when it stops.
			if (blast.isVisible() && !blast.isAnimationRunning())
				blast.setVisible(false);
			return;
		}
		// The fall starts (animation and sound) on the first frame it is driven.
		if (!meteor.isAnimationRunning()) {
			// Loops its frames at 100 ms each until the meteor lands.
			meteor.animate(100, true);
			activity.soundPlayer.playSound(25);
		}
		double distance = Math.sqrt(Math.pow(targetX - posX, 2) + Math.pow(targetY - posY, 2));
		// Landing within one step avoids overshooting, and also avoids dividing by a zero distance
		// when the start equals the target. Example: from 30 px away it moves to 20, then 10, and
		// bursts on the third frame.
		if (distance <= SPEED) {
			falling = false;
			meteor.stopAnimation();
			meteor.setVisible(false);
			blast.setPosition(targetX - blast.getWidth() / 2, targetY - blast.getHeight() / 2);
			blast.setVisible(true);
			// The burst plays once, at 50 ms per frame.
			blast.animate(50, false);
			activity.soundPlayer.playSound(24);
			// Only ground enemies are hit, and each one once, when within RADIUS of the target
			// point rather than of the meteor.
			for (int i = 0; i < activity.enemies.size(); i++) {
				Enemy e = activity.enemies.get(i);
				if (!e.flying && Math.sqrt(Math.pow(e.x - targetX, 2)
						+ Math.pow(e.y - targetY, 2)) <= RADIUS) {
					e.takeBlastDamage(DAMAGE);
				}
			}
		} else {
			// Moves exactly SPEED pixels along the line toward the target.
			posX += (targetX - posX) * SPEED / distance;
			posY += (targetY - posY) * SPEED / distance;
			meteor.setPosition(posX - meteor.getWidth() / 2, posY - meteor.getHeight() / 2);
		}
	}
}
