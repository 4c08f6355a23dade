/*
 * Owns a fixed array of Fighter units built together and forwards each group-wide call to every
 * one of them in turn: start, health, destination, upgrades, level, targeting, scene attachment
 * and deletion. count is the array length and bounds every loop, so the two must stay equal.
 */
package com.melmevel.kingdomrush.battle;

import com.melmevel.kingdomrush.ui.MainGameActivity;

import java.util.ArrayList;

import org.andengine.entity.scene.Scene;

/**
 * 
 * 🎯 TowerGroup - 单位群组管理器
 * 
 * 🖼️ 单位集合管理：
 * 
 * 管理多个Fighter单位
 * 
 * 支持整体移动、升级、移除
 * 
 * ⚙️ 💼 功能特点
 * 
 * 1️⃣ 管理多个Fighter单位的集合 2️⃣支持整体移动和位置控制 3️⃣支持单位的升级和删除
 *
 */

public class TowerGroup
{

	public Fighter[] fighters;

	public int count; // 单位数量
	public int level; // 单位级别
	public MainGameActivity activity;

	public int[] counters = new int[6]; // 计数器数组

	public TowerGroup(int level, int count, float startX, float startY, float endX, float endY,
			MainGameActivity activity, int type)
	{
		this.level = level;
		this.count = count;
		this.activity = activity;
		this.fighters = new Fighter[count];

		for (int i = 0; i < count; i++)
		{
			// 🧱初始化单位，目标位置错开排列
			this.fighters[i] = new Fighter(startX, startY, endX + i * 15, endY + i % 2 * 15, level, activity, type);
		}
	}

	/** 启动全部单位 */
	public void update()
	{
		// Calls onStart on each unit and does nothing else.
		for (int i = 0; i < this.count; i++)
		{
			this.fighters[i].onStart();
		}
	}

	/** 设置单位的血量 */
	public void setHealth(float health)
	{
		for (int i = 0; i < this.count; i++)
		{
			this.fighters[i].health = health;
		}
	}

	/** 设置单位的目标位置，并让交战中的敌人恢复行进 */
	public void setPositions(float endX, float endY)
	{
		for (int i = 0; i < this.count; i++)
		{
			// Same staggered layout as the constructor: x steps by 15 per unit and y alternates 0
			// and 15, so endX 100, endY 50 with three units gives (100, 50), (115, 65) and (130,
			// 50).
			this.fighters[i].destX = i * 15 + endX;
			this.fighters[i].destY = i % 2 * 15 + endY;

			// Every unit is set moving before the engaged check, whatever state it was in.
			this.fighters[i].state = Fighter.STATE_MOVING;

			// An engaged unit is assumed to have a non-null target, which is released to walk on
			// again unless it is dead.
			if (this.fighters[i].engaged)
			{
				if (this.fighters[i].target.state < Enemy.STATE_DEAD)
					this.fighters[i].target.state = Enemy.STATE_MOVING;
				this.fighters[i].target.target = null;
			}
		}
	}

	/** 应用升级效果 */
	public void applyEffect(int skill, int skillLevel)
	{
		for (int i = 0; i < this.count; i++)
		{
			this.fighters[i].setUpgrade(skill, skillLevel);
		}
	}

	/** 设置单位的等级并附加到场景中 */
	public void setLevelAndAttach(int newLevel, Scene scene, int targetLayer)
	{
		// The stored level is set first so each unit receives the new value, then the whole group
		// is attached to the given layer.
		this.level = newLevel;
		for (int j = 0; j < this.count; j++)
		{
			this.fighters[j].setLevel(this.level);
		}
		attachToScene(scene, targetLayer);
	}

	/** 更新所有单位的目标 */
	public void updateTargets(ArrayList activeEnemies)
	{
		for (int i = 0; i < this.count; i++)
		{
			this.fighters[i].updateTargets(activeEnemies);
		}
	}

	/** 将单位附加到 AndEngine 场景中 */
	public void attachToScene(Scene scene, int layer)
	{
		for (int i = 0; i < this.count; i++)
		{
			this.fighters[i].attachToScene(scene, layer);
		}
	}

	/** 将全部单位标记为删除 */
	public void markAllDeleted()
	{
		for (int i = 0; i < this.count; i++)
			this.fighters[i].markDeleted();
	}
}
