package com.melmevel.kingdomrush.battle;

import com.melmevel.kingdomrush.StageConfig;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Projectile that flies a ballistic arc for FLIGHT_TIME updates toward where the target was at
 * launch.
 */
public class ArcProjectile extends UpdatableSprite implements StageConfig {
	public static float FLIGHT_TIME = 20f;
	public Enemy target;
	public float velocityX, velocityY, currentX, currentY, damage, targetX, targetY;
	public double angle;
	public GameTextures textures;
	public EnemyEffect effect;
	public VertexBufferObjectManager bufferManager;

	public int upgradeLevel;

	public ArcProjectile(float sourceX, float sourceY, GameTextures textures,
			Enemy inTarget, float inDamage,
			VertexBufferObjectManager vertexBufferObjectManager,
			EnemyEffect effect, int upgradeLevel) {
		super(sourceX, sourceY, textures.effectSpriteY,
				vertexBufferObjectManager);
		target = inTarget;
		this.bufferManager = vertexBufferObjectManager;
		damage = inDamage;
		this.effect = effect;
		this.textures = textures;
		this.upgradeLevel = upgradeLevel;

		currentX = sourceX;
		currentY = sourceY;
		velocityX = ((target.x - currentX) / (FLIGHT_TIME));
		// initial vertical speed so that the arc ends on the target
		velocityY = (float) (((target.y - currentY) - 1.2f * Math
				.pow(FLIGHT_TIME, 2) / 2.0) / FLIGHT_TIME);
		angle = Math.atan2(velocityY, velocityX);
		setRotation((float) (angle * 180 / Math.PI));
		targetX = target.x;
		targetY = target.y;
	}
	@Override
	public boolean update() {
		boolean hit = false;
		// Impact is checked against the aim point, not the target's live position. A hit counts
		// within 25 units.
		if (Math.sqrt(Math.pow((currentX - targetX), 2)
				+ Math.pow((currentY - targetY), 2)) <= 25) {
			// At upgrade level 9 the hit lands only about 40% of the time, for double raw damage; a
			// miss deals nothing but still applies the effect. Levels 4 and up deal raw damage,
			// lower levels armored damage.
			if (upgradeLevel == 9) {

				if (Math.random() > 0.6)
					target.takeRawDamage(damage * 2);
			} else if (upgradeLevel >= 4) {
				target.takeRawDamage(damage);
			} else {
				target.takeArmoredDamage(damage);
			}
			if (effect != null) {
				target.applyEffect(effect);
			}

			target.playEffect(new AnimatedSprite(target.x - 5, target.y - 5,
					textures.hitAnimation, bufferManager));
			hit = true;
		} else {
			currentX += velocityX;
			// Adding half the step's acceleration makes the position follow the exact parabola for
			// constant gravity.
			currentY += velocityY + 0.6f;
			velocityY += 1.2f;
			angle = Math.atan2(velocityY, velocityX);
			setRotation((float) (angle * 180 / Math.PI));
			setPosition(currentX, currentY);
		}
		return hit;
	}

}
