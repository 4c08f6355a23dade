/*
 * Moves a tower shell along a parabola to where its target stood at launch and turns the sprite to
 * face its velocity. On arrival it plays a sound and an explosion effect on the target, then hands
 * the damage and tower level to the target's areaDamage. Each update call advances one frame and
 * returns true only on the frame of the hit.
 */
package com.melmevel.kingdomrush.battle;

import com.melmevel.kingdomrush.ui.MainGameActivity;

import org.andengine.entity.sprite.AnimatedSprite;

import com.melmevel.kingdomrush.StageConfig;

/**
 * 
 *  🏹 ArrowProjectile3 - 抛物线箭矢
 *  
 *  🖼️ 炮塔攻击单位运动效果的实现：
 *  
 *  定义箭矢的抛物线运动轨迹
 *  处理命中效果和伤害
 *  ⚙️ 💼 功能特点
 * 1️⃣抛物线运动轨迹 
 * 2️⃣ 命中特效和伤害 
 * 3️⃣按飞行方向旋转
 *
 */

public class ArrowProjectile3 extends UpdatableSprite implements StageConfig
{
	public float posX;//精灵当前位置x
	public float posY;//y
	public Enemy target;//攻击目标
	public int towerLevel;//塔等级
	public double angle;
	public GameTextures resources;
	/**
	 * Public static and not final, so changing this or GRAVITY alters every projectile built
	 * afterwards.
	 */
	public static float FLIGHT_FRAMES = 20.0F;//飞行帧数
	public float velX;
	public float velY;
	public float targetX;//敌人位置x
	public float targetY;//y位置
	public float damage;
	public static float GRAVITY = 1.5F;//抛物线重力
	public MainGameActivity activity;//主游戏调用

	/**弓箭抛物线
	 */

	public ArrowProjectile3(int towerLevel, final float posX, final float posY, final Enemy target,
			MainGameActivity activity, float damage)
	{
		super(posX, posY, activity.textures.shellRegions[(towerLevel - 1)], activity.getVertexBufferObjectManager());

		this.target = target;
		this.towerLevel = towerLevel;
		this.activity = activity;
		this.resources = activity.textures;
		this.damage = damage;
		this.posX = posX;
		this.posY = posY;
		this.velX = ((target.x - this.posX) / FLIGHT_FRAMES);
		// Solves for the launch speed that lands on the target after FLIGHT_FRAMES updates, since
		// n updates move posY by n*velY + GRAVITY*n*n/2; e.g. a target 100 units to the right at
		// the same height gives velX 5 and velY -15.
		this.velY = ((float) ((target.y - this.posY - GRAVITY * Math.pow(FLIGHT_FRAMES, 2.0D) / 2.0D) / FLIGHT_FRAMES));
		this.angle = Math.atan2(this.velY, this.velX);
		setRotation((float) (this.angle * 180.0D / Math.PI));
		this.targetX = target.x;
		this.targetY = target.y;
	}

	/** 更新弓箭飞行动画，命中时返回 true
	 */
	@Override
	public boolean update()
	{
		boolean hit = false;
		// Measured against the position saved at launch, so a moving target is not followed; any
		// point within 20 units counts as a hit, which can come before the last frame.
		double distance = Math.sqrt(Math.pow(this.posX - this.targetX, 2.0D) + Math.pow(this.posY - this.targetY, 2.0D));
		if (distance <= 20.0D)
		{
			this.activity.soundPlayer.playSound(28);//播放音效

			this.target.playEffect(new AnimatedSprite(
					this.target.x - this.resources.explosionAnimations[(this.towerLevel - 1)].getWidth() / 2.0F,
					this.target.y
							- this.resources.explosionAnimations[(this.towerLevel - 1)].getHeight()
							+ this.target.bodySprite.getHeight(),
					this.resources.explosionAnimations[(this.towerLevel - 1)],
					this.activity.getVertexBufferObjectManager()));

			this.target.areaDamage(this.damage, this.towerLevel);
			setVisible(false);
			setUserData("del");
			hit = true;
		}
		else
		{
			this.posX += this.velX;
			this.posY = (this.posY + this.velY + GRAVITY / 2.0F);
			this.velY += GRAVITY;
			this.angle = Math.atan2(this.velY, this.velX);
			setRotation((float) (this.angle * 180.0D / Math.PI));
			setPosition(this.posX, this.posY);
		}
		return hit;
	}
}
