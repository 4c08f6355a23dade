/*
 * An empty tower spot on the map that shows a site icon chosen by level number. When its icon is
 * tapped, it opens the shared build menu or points that menu at itself. On a build code it spends
 * the gold and replaces itself with one of four tower kinds. The new tower goes into the
 * activity's towers array at slot index-100, and it also becomes the listener of buildButtons at
 * that slot, so index must be at least 100.
 */
package com.melmevel.kingdomrush.battle;

import com.melmevel.kingdomrush.StageConfig;
import com.melmevel.kingdomrush.ui.MainGameActivity;

import org.andengine.entity.scene.Scene;

//建造塔的选择点：类
public class BuildSite  extends TowerBase implements  StageConfig
{

	/**
	 * path is the path index passed on to the towers built here; layer is the scene child the icon
	 * is attached to.
	 */
	public BuildSite(MainGameActivity act,Scene s, float x, float y,int path,int index,int layer) {
		super(act, s, x, y,index,layer);
		state=0;
		type=0;
		
		// Levels up to 5 use region 0, levels 6 to 8 use region 1, and levels 9 and up use region
		// 2.
		if(act.level<=5)
		{
			this.sprite=new TowerIcon(act.textures.buildSiteRegions[0],x,y,index,this,act);
		}
		else	if(act.level>5&&act.level<=8)
		{
			this.sprite=new TowerIcon(act.textures.buildSiteRegions[1],x,y,index,this,act);
		}
		else if(act.level>=9)
		{
			this.sprite=new TowerIcon(act.textures.buildSiteRegions[2],x,y,index,this,act);
		}
		
		scene.getChildByIndex(layer).attachChild(sprite);
		
		this.pathIndex=path;
	}
	
	@Override
	public void onAction(int action,int cost)
	{
		// The site's own icon sends its index as the action, so a tap lands here. Every build
		// button stops taking touches while the menu is open.
		if(this.index==action)
		{
			for(int j=0;j<activity.towers.length;j++)//排除其他建设占
			{
				scene.unregisterTouchArea(activity.buildButtons[j]);
			}
			
			// One menu serves all sites: it is built on the first tap and only retargeted with
			// updateSite afterwards.
			if(activity.buildMenu==null)
			activity.buildMenu=new TowerBuildMenu(activity,scene,activity.textures,this,6);
			else
			{
				activity.buildMenu.updateSite(this);
			}
		}
		
		// Build codes 10, 20, 30 and 40 map to tower types 1-4 through action/10; gold is spent
		// before the tower replaces this site.
		if(action%10==0&&action>9&&action<50)
		{
			// The menu is hidden and every build button gets its touch area back before this site
			// is replaced.
			if(activity.buildMenu!=null)
			{
				activity.buildMenu.setMenuVisible(false);
				activity.buildMenu.clearTouchAreas();
				for(int j=0;j<activity.towers.length;j++)
				{
					scene.registerTouchArea(activity.buildButtons[j]);
				}
			}
			activity.gold-=cost;
			upgrade(1,action/10);
		}
	}
	
	@Override
	public void onSelect(int i)
	{
		
	}
	

	/**
	 * Only level 1 has any effect. The site icon is hidden, unregistered and tagged "del", then
	 * the tower of the given type takes slot index-100.
	 */
	public void upgrade(int level,int type)
	{
		if(level>=1)
		{
			if(level==1)
			{
				sprite.setVisible(false);
				scene.unregisterTouchArea(sprite);
				sprite.setUserData("del");
				if(type==1)//建防御塔
				{
					Tower tower=new Tower(activity,scene,this.x,this.y,index,layer,pathIndex);
					// Each new tower also becomes the listener of the matching build button, so
					// later taps on that button reach the tower, not this site.
					activity.towers[index-100]=tower;
					activity.buildButtons[index-100].listener=tower;
				}
				
				else if(type==2)
				{
					Tower2 tower=new Tower2(activity,scene,this.x,this.y,index,layer,pathIndex);
					activity.towers[index-100]=tower;
					activity.buildButtons[index-100].listener=tower;
				}
				
				else if(type==3)
				{
					// TowerSite and BarracksTower get no path index in their constructors; the
					// assignment after the branches sets it for every kind.
					TowerSite tower=new TowerSite(activity,scene,this.x,this.y,index,layer);
					activity.towers[index-100]=tower;
					activity.buildButtons[index-100].listener=tower;
				}
				
				else if(type==4)
				{
					BarracksTower tower=new BarracksTower(activity,scene,this.x,this.y,index,layer);
					activity.towers[index-100]=tower;
					activity.buildButtons[index-100].listener=tower;
				}
				activity.towers[index-100].pathIndex=pathIndex;
			}
		}
	}
}
