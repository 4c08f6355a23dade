/*
 * A tower that summons one unit per upgrade from its second state on, into four slots placed
 * around the waypoint nearest the tower, and revives a fallen unit when reviveUnit is called
 * outside a cooldown. onAction opens or closes the shared build menu and, for action 60, charges
 * 100 gold and advances the state by one through setLevel. The cooldown flag is set here and
 * cleared by an ArrowCooldownCallback2 timer after cooldownTime seconds.
 */
package com.melmevel.kingdomrush.battle;

import com.melmevel.kingdomrush.ui.MainGameActivity;
import com.melmevel.kingdomrush.barracks.Barracks;

import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;

/**
 * 
 * ⚔️ ArrowTower - 防御塔
 * 
 * 🖼️ 功能：
 * 
 * 每次升级时在射程内最近的路径点旁召唤一个单位
 * 
 * 冷却结束后复活一个阵亡的单位
 *
 */

public class ArrowTower extends TowerBase
{
	public boolean cooldownActive;
	public float[] aimPoint = new float[2];
	/**
	 * Slot i holds the unit summoned when the state became i + 2.
	 */
	public Barracks[] summons = new Barracks[4]; // 召唤出的单位
	public float cooldownTime;

	public ArrowTower(MainGameActivity activity, Scene scene, float posX, float posY, int buildSiteIndex, int layer,
			int pathId)
	{
		super(activity, scene, posX, posY, buildSiteIndex, layer);
		this.state = 0; // 状态重置
		this.type = 5; // 类型设置
		this.pathIndex = pathId;
		this.sprite = new Sprite(posX - activity.textures.specialBuildingRegion.getWidth() / 2.0F,
				posY - activity.textures.specialBuildingRegion.getHeight() / 2.0F, activity.textures.specialBuildingRegion,
				activity.getVertexBufferObjectManager());
		scene.getChildByIndex(layer).attachChild(this.sprite);
		this.cooldownTime = 10.0F; // 复活冷却时间
		this.range = towerStats[0][0][6]; // 射程
	}

	/** 查找射程内离塔最近的路径点索引 */
	public int findNearestPathIndex()
	{
		// Only waypoints closer than both the range and 200 units qualify; if none does, index 0
		// is returned, so the first waypoint is the fallback.
		double minDistance = 200.0D;
		int nearestIndex = 0;
		// Each path is a flat array of x, y pairs, hence half its length in points.
		for (int i = 0; i < this.activity.waypoints[this.pathIndex].length / 2; i++)
		{
			double distance = Math
					.sqrt(Math.pow(this.activity.waypoints[this.pathIndex][(i * 2)] - this.x, 2.0D)
							+ Math.pow(this.activity.waypoints[this.pathIndex][(i * 2 + 1)] - this.y, 2.0D));
			if ((distance < this.range) && (distance < minDistance))
			{
				nearestIndex = i;
				minDistance = distance;
			}
		}
		return nearestIndex;
	}

	@Override
	public void setRallyPoint(float rallyX, float rallyY)
	{
	}

	/** 切换状态；状态达到 2 及以上时在最近路径点旁召唤一个单位 */
	@Override
	public void setLevel(int level)
	{
		// Levels of 6 or more are ignored; states 2 to 5 each summon into slots 0 to 3.
		if (level < 6)
		{
			this.state = level;
			if (this.state >= 2)
			{
				int nearestIndex = findNearestPathIndex();
				// Offsets are 20 units around the waypoint by slot: state 2 gives about (+14, 0),
				// 3 gives (-14, +20), 4 gives (-14, 0) and 5 gives (+14, -20).
				this.summons[(this.state - 2)] = new Barracks(this.x, this.y,
						(float) (this.activity.waypoints[this.pathIndex][(nearestIndex * 2)]
								+ 20.0D * Math.cos(Math.PI / 4 + Math.PI * (this.state - 2) / 2.0D)),
						(float) (this.activity.waypoints[this.pathIndex][(nearestIndex * 2 + 1)]
								+ 20.0D * Math.sin(Math.PI * (this.state - 2) / 2.0D)),
						0, this.activity);
				this.summons[(this.state - 2)].attachToScene(this.scene, this.layer);
				this.activity.soldiers.add(this.summons[(this.state - 2)]);
			}
		}
	}

	/** 点击本塔时打开建造菜单，否则关闭菜单；操作 60 花费 100 金币升级 */
	@Override
	public void onAction(int actionId, int data)
	{
		if (this.index == actionId)
		{
			// Loops over buildButtons using the length of towers, so both arrays must be the same
			// size.
			for (int i = 0; i < this.activity.towers.length; i++)
			{
				this.scene.unregisterTouchArea(this.activity.buildButtons[i]);
			}
			if (this.activity.buildMenu == null)
			{
				this.activity.buildMenu = new TowerBuildMenu(this.activity, this.scene, this.activity.textures, this, this.layer);
			}
			else
			{
				this.activity.buildMenu.updateSite(this);
			}
			return;
		}
		else if (this.activity.buildMenu != null)
		{
			this.activity.buildMenu.setMenuVisible(false);
			this.activity.buildMenu.clearTouchAreas();
			for (int i = 0; i < this.activity.towers.length; i++)
			{
				this.scene.registerTouchArea(this.activity.buildButtons[i]);
			}
		}
		// Also reached after the menu is closed, so action 60 first hides an open menu and then
		// upgrades.
		if (actionId == 60)
		{
			this.activity.gold -= 100;
			setLevel(this.state + 1);
		}
	}

	/** 选择事件 */
	@Override
	public void onSelect(int data)
	{
	}

	/** 移除精灵 */
	@Override
	public void removeSprites()
	{
		this.scene.getChildByIndex(this.layer).detachChild(this.sprite);
	}

	/** 不在冷却中时复活一个阵亡的单位并开始冷却 */
	@Override
	public void reviveUnit()
	{
		if (!this.cooldownActive)
		{
			// At most the first finished unit found is revived per call, and only that revival
			// starts the timer.
			for (int i = 0; i < 4; i++)
			{
				if ((this.summons[i] != null) && (this.summons[i].state == Barracks.STATE_FINISHED))
				{
					this.cooldownActive = true;
					this.scene.registerUpdateHandler(new TimerHandler(this.cooldownTime, false,
							new ArrowCooldownCallback2(this)));
					this.summons[i].armor = 600.0F;
					this.summons[i].posX = this.x;
					this.summons[i].posY = this.y;
					this.summons[i].state = Barracks.STATE_MOVING;
					return;
				}
			}
			return;
		}
	}
}
