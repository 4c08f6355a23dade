/*
 * Abstract base for a battle unit, holding its stats, position, destination, state and four
 * sprites plus an optional health bar. takeDamage lowers health and switches to STATE_DYING when
 * it runs out, and the sprite helpers apply the same call to the body, attack, walk and death
 * sprites together. The constructor creates no sprites, so a subclass must assign all four before
 * any of those helpers run.
 */
package com.melmevel.kingdomrush.battle;

import com.melmevel.kingdomrush.ui.MainGameActivity;

import java.util.ArrayList;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;

/**
 * 
 * 👹 EnemyBase - 单位基类
 * 
 * 🖼️ 战斗单位的基础类：
 * 
 * 保存位置、目标位置、状态和生命值
 * 管理本体精灵、动画精灵和血条
 * 
 * ⚙️ 💼 功能特点
 * 1️⃣ 受到伤害并在生命值耗尽时进入死亡状态 
 * 2️⃣ 同步移动全部精灵 
 * 3️⃣ 加入场景、显示隐藏和标记删除
 *
 */


public abstract class EnemyBase
{
	public static float MOVE_SPEED = 4.0F;//移动速度
	
	/**
	 * State codes run from 0 to 5; they are public static and not final, so reassigning one
	 * changes it everywhere.
	 */
	public static int STATE_IDLE = 0;//状态闲置
	public static int STATE_MOVING = 1;
	public static int STATE_APPROACHING = 2;
	public static int STATE_FIGHTING = 3;
	public static int STATE_DYING = 4;
	public static int STATE_FINISHED = 5;
	
	public float health;//血量
	public float armor;
	public float attackRange;
	public float attackSpeed;
	public float attackDamage;
	public float speed;
	public int skillPoints;
	public float angle;

	public int level;
	public MainGameActivity activity;
	public float posX;
	public float posY;
	public float destX;
	public float destY;
	public int[] pathOffset = new int[2];
	public Sprite body;//本体
	public AnimatedSprite walkSprite;
	public AnimatedSprite attackSprite;
	public AnimatedSprite deathSprite;
	public int state;
	public float slotX;
	public float slotY;
	public float meleeRadius;
	public float rangedRadius;
	public boolean engaged;
	public Rectangle healthBar;
	public Enemy target;
	public Enemy flyingTarget;
	public Enemy rangedTarget;

	public EnemyBase(float posX, float posY, float destX, float destY, int level, MainGameActivity activity)
	{
		this.posX = posX;
		this.posY = posY;
		this.destX = destX;
		this.destY = destY;
		this.level = level;
		this.activity = activity;
		// Every unit starts moving, not idle.
		this.state = STATE_MOVING;
	}

	public void onStart() {}
	public void takeDamage(float damage)
	{
		// Damage equal to or above the remaining health clamps it to 0 and sets dying, e.g. 30
		// health hit for 30 dies while a hit of 29 leaves 1; armor is not read here.
		if (this.health - damage <= 0.0F)
		{
			this.health = 0.0F;
			this.state = STATE_DYING;
		}
		else
		{
			this.health -= damage;
		}
	}

	public void setPosition(float newX, float newY)
	{
		this.body.setPosition(newX, newY);
		this.attackSprite.setPosition(newX, newY);
		this.walkSprite.setPosition(newX, newY);
		this.deathSprite.setPosition(newX, newY);
	}

	public void updateTargets(ArrayList activeEnemies) {}

	public void attachToScene(Scene scene, int layerIndex)
	{
		// Only the four sprites are attached; the health bar is not.
		scene.getChildByIndex(layerIndex).attachChild(this.body);
		scene.getChildByIndex(layerIndex).attachChild(this.attackSprite);
		scene.getChildByIndex(layerIndex).attachChild(this.walkSprite);
		scene.getChildByIndex(layerIndex).attachChild(this.deathSprite);
	}

	public void setSpritesVisible(boolean visible)
	{
		this.body.setVisible(visible);
		this.attackSprite.setVisible(visible);
		this.walkSprite.setVisible(visible);
		this.deathSprite.setVisible(visible);
		// The health bar is optional, so it is skipped when null, here and in markDeleted.
		if (this.healthBar != null)
			this.healthBar.setVisible(visible);
	}

	public void markDeleted()
	{
		this.body.setUserData("del");
		this.attackSprite.setUserData("del");
		this.walkSprite.setUserData("del");
		this.deathSprite.setUserData("del");
		if (this.healthBar != null)
			this.healthBar.setUserData("del");
	}
}
