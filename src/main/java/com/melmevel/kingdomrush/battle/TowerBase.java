/*
 * Abstract base for towers on a build site, holding position, layer, scene, build-site index and
 * combat fields, with empty hooks for subclasses to override. findTarget keeps or picks the enemy
 * a tower aims at, and replaceWithBuild turns the tower back into an empty BuildSite in the
 * activity's slot.
 */
package com.melmevel.kingdomrush.battle;

import com.melmevel.kingdomrush.ui.MainGameActivity;

import java.util.ArrayList;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;

import com.melmevel.kingdomrush.StageConfig;
import com.melmevel.kingdomrush.util.GameActionListener;

/**
 * 
 *  🏗️ TowerBase - 塔基类
 *  
 *  🖼️ 所有塔类型的基类：
 *  
 *  定义所有防御塔的公共属性和行为
 *  提供塔的基本功能框架
 *  支持不同类型塔的扩展
 *  ⚙️ 💼 功能特点
 * 1️⃣ 定义塔的基本属性和行为
 * 2️⃣ 提供塔的通用功能
 * 3️⃣ 支持各种塔类型的扩展
 *
 */

public abstract class TowerBase implements StageConfig, GameActionListener
{
	public float range;//射程范围
	public int type;
	public Sprite sprite;
	public int layer;//场景图层索引
	public int index;

	public float x;//炮塔x位置
	public float y;
	public float[] damageRange = new float[2];//最小和最大伤害
	public int state = 0;//塔当前状态
	public Enemy target;//炮塔AI选择目标
	public int pathIndex;//路径索引
	public float attackInterval;
	public boolean attackOnCooldown;
	public MainGameActivity activity;
	public Scene scene;
	public int[] skillLevels = new int[6];
	public boolean paused = false;

	public TowerBase(MainGameActivity activity, Scene scene, float posX, float posY, int index, int layer)
	{
		this.activity = activity;
		this.scene = scene;
		this.x = posX;
		this.y = posY;
		this.index = index;
		this.layer = layer;
	}

	public void setRallyPoint(float rallyX, float rallyY) {}
	public void setLevel(int level) {
	}

	/** AI 自动寻找目标 */
	public void findTarget(ArrayList activeEnemy)
	{
		// A current target is kept while it has health above 0 and lies within range, measured
		// from the tower's x, y.
		if (this.target != null)
		{
			if ((this.target.health > 0.0F) && (Math.sqrt(Math.pow(this.x - this.target.x, 2.0D)
					+ Math.pow(this.y - this.target.y, 2.0D)) <= this.range))
				return;
			this.target = null;
		}

		// Every enemy in range is assigned in turn, so the last in-range enemy in list order wins;
		// elements of the raw list must be Enemy or the cast throws.
		for (int i = 0; i < activeEnemy.size(); i++)
		{
			if ((((Enemy) activeEnemy.get(i)).health != 0.0F) && (Math
					.sqrt(Math.pow(this.x - ((Enemy) activeEnemy.get(i)).x, 2.0D)
							+ Math.pow(this.y - ((Enemy) activeEnemy.get(i)).y, 2.0D)) <= this.range))
			{
				this.target = ((Enemy) activeEnemy.get(i));
			}
		}

		if (activeEnemy.size() == 0)
		{
			this.target = null;
		}

	}

	public void onUpdate()  {}
	@Override
	public void onSelect(int data)  {}//选择事件
	public void removeSprites() {}//移除精灵

	public void reviveUnit() {}

	/** 用 buildsite 替换炮塔，删除炮塔的精灵 */
	public void replaceWithBuild()
	{
		removeSprites();//删除精灵
		BuildSite s = new BuildSite(this.activity, this.scene, this.x, this.y, this.pathIndex, this.index, this.layer);//新建建筑地点
		// Slots are numbered from 100, e.g. index 103 lands in towers[3] and buildButtons[3]; the
		// new site also becomes that button's listener.
		this.activity.towers[(this.index - 100)] = s;
		this.activity.buildButtons[(this.index - 100)].listener = s;
	}
}
