/*
 * A skill purchase button with a price tag, cost text and two rows of three star sprites. Its
 * price comes from the matching skillIds and skillPrices entries, cut by 25% for ids in the 4000s
 * when stoneNum is at least 5. It is greyed and disabled when gold is short or the tower's skill
 * level for id%1000 has reached 3. A press-down while enabled sends skillId and cost to the
 * listener, and attachToLayer attaches only the icon, price tag and cost text.
 */
package com.melmevel.kingdomrush.battle;

import com.melmevel.kingdomrush.StageConfig;
import com.melmevel.kingdomrush.util.GameActionListener;
import com.melmevel.kingdomrush.ui.MainGameActivity;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;

//从塔的攻击圈内编辑升级时需要的类
//升级塔的选择菜单
public class UpgradeIcon extends Sprite implements StageConfig
{

	/**
	 * Holds one row of three star positions per star region, two rows in all.
	 */
	public Sprite[][] starSprites=new Sprite[2][3];
	public int skillId;
	public GameActionListener listener;
	public int cost;
	public boolean enabled;
	final Text costText;
	public Sprite priceTag;
	public TowerBase tower;
	public MainGameActivity activity;
	public UpgradeIcon(TextureRegion tr,float pX,float pY,int id,TowerBase tb,TextureRegion[] starRegions,MainGameActivity act)
				
	{
		super(pX-tr.getWidth()/2,pY-tr.getHeight()/2, tr,act.getVertexBufferObjectManager());
		skillId=id;
		tower=tb;
		listener=tb;
		activity=act;
		enabled=true;
		cost=0;
		// The stars sit on an arc at offsets (0,-24), (18,-18) and (24,0) from the given point.
		for(int i=0;i<2;i++)
		{
			starSprites[i][0]=new Sprite(pX,pY-24,starRegions[i],act.getVertexBufferObjectManager());
			starSprites[i][1]=new Sprite(pX+18,pY-18,starRegions[i],act.getVertexBufferObjectManager());
			starSprites[i][2]=new Sprite(pX+24,pY,starRegions[i],act.getVertexBufferObjectManager());
		}
		
		for(int i=0;i<4;i++)//遍历！
		{
			for(int j=0;j<6;j++)
			{
				// Ids are matched against skillIds; the price at the same indices in skillPrices
				// becomes the cost.
				if(skillId==skillIds[i][j])
				{
					cost=skillPrices[i][j];
				}
			}
		}
		
		// skillId/1000 picks the group, and only 4xxx ids get the discount: for example, a price
		// of 200 becomes 150.
		if(skillId/1000==4)
		{
			if(activity.gameInfo.stoneNum>=5)
			{
				cost*=0.75f;
			}
		}
			
		priceTag=new Sprite(10+pX,30+pY,act.textures.priceTagRegion,act.getVertexBufferObjectManager());
		costText=new Text(11+pX,31+pY,act.smallFont,cost+"", "xxxx".length(), activity.getVertexBufferObjectManager());	
		// refresh reads tower.skillLevels, so tb must be non-null when the icon is built.
		refresh();
	}
	
	public void refresh()
	{
		// The id's column is id%1000; the price is cost, discount included. A slot with its three
		// stars lit takes no more purchases.
		if(activity.gold<cost||tower.skillLevels[skillId%1000-1]>=3)
		{
			setAffordable(false);
		}
		else
		{
			setAffordable(true);
		}
	}

	/**
	 * Recomputes the price for the new tower but does not call refresh, so the enabled flag and
	 * colours keep their last state until refresh or setVisible runs.
	 */
	public void  bind(TowerBase tb)
	{
		tower=tb;
		for(int i=0;i<4;i++)//遍历！
		{
			for(int j=0;j<6;j++)
			{
				if(skillId==skillIds[i][j])
				{
					cost=skillPrices[i][j];
				}
			}
		}
		
		if(skillId/1000==4)
		{
			if(activity.gameInfo.stoneNum>=5)
			{
				cost*=0.75f;
			}
		}
	
		costText.setText(cost+"");
		listener=tb;
	}
	public void attachToLayer(Scene sc,int layer)
	{
		sc.getChildByIndex(layer).attachChild(this);
		sc.getChildByIndex(layer).attachChild(priceTag);
		sc.getChildByIndex(layer).attachChild(costText);	
		
	}
	public void setAffordable(boolean b)
	{
		if(b==false)
		{
			enabled=false;
			this.setColor(0.6f, 0.6f, 0.6f);
			priceTag.setColor(0.6f, 0.6f, 0.6f);
			costText.setColor(0.6f, 0.6f, 0.6f);
		}
		
		else if(b==true)
		{
			enabled=true;
			this.setColor(1f, 1f, 1f);
			priceTag.setColor(1f, 1f, 1f);
			costText.setColor(1f, 1f, 1f);
		}
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		
		if (pSceneTouchEvent.isActionDown()&&enabled==true) {
			listener.onAction(skillId,cost);
		}
		return true;
	}
	
	@Override
	public void setPosition(float pX,float pY)
	{
		for(int i=0;i<2;i++)
		{
			// These offsets differ from the constructor's, so the first move shifts the
			// star sprites.
			starSprites[i][0].setPosition(pX+20,pY+20-20);
			starSprites[i][1].setPosition(pX+20+16,pY+20-16);
			starSprites[i][2].setPosition(pX+20+20,pY+20);
		}
		priceTag.setPosition(10+pX, 30+pY);
		costText.setPosition(11+pX, 31+pY);
		super.setPosition(pX, pY);
	}
	
	@Override
	public void setVisible(boolean b)
	{
		priceTag.setVisible(b);
		costText.setVisible(b);
		super.setVisible(b);
		// refresh runs on both show and hide, so the enabled flag is recomputed against current
		// gold on every visibility change.
		refresh();
	}
}
