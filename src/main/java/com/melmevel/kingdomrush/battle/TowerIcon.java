/*
 * A menu button sprite bundled with a price tag, cost text and lock overlay that move and show
 * together with it. bind points the button at a tower and works out its price from towerStats plus
 * the gameInfo discounts. refresh greys or locks it based on gold and levelSettings. A press-down
 * while enabled sends actionId and cost to the listener. BuildSite also uses it as the site icon,
 * with its index as the id and a cost of 0.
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

//从主内建造选择点出发，弹出建造选项时所需使用的类
//建造塔的选择按钮
public class TowerIcon extends Sprite implements StageConfig
{

	public int actionId;
	public GameActionListener listener;
	public int cost;
	public boolean enabled;
	final Text costText;
	public Sprite priceTag;
	public Sprite lockIcon;
	public TowerBase tower;
	public MainGameActivity activity;
	/**
	 * The sprite is centred on pX,pY, while the price tag, cost text and locked overlay are placed
	 * from the unshifted point.
	 */
	public TowerIcon(TextureRegion tr,float pX,float pY,int id,TowerBase tb,MainGameActivity activity)
				
	{
		super(pX-tr.getWidth()/2,pY-tr.getHeight()/2, tr,activity.getVertexBufferObjectManager());
		actionId=id;
		tower=tb;
		listener=tb;
		this.activity=activity;
		enabled=true;
		cost=0;
		priceTag=new Sprite(10+pX,30+pY,activity.textures.priceTagRegion,activity.getVertexBufferObjectManager());
		// The text is created with room for four characters.
		costText=new Text(11+pX,31+pY,activity.smallFont,cost+"", "xxxx".length(), activity.getVertexBufferObjectManager());
		lockIcon=new Sprite(pX,pY,activity.textures.lockedIconRegion,activity.getVertexBufferObjectManager());	
		
	}
	
	public void refresh()
	{
		// Only the lock overlay is reset here. A price tag hidden by an earlier lock comes back
		// only through setVisible(true), which shows it before calling refresh.
		lockIcon.setVisible(false);
		// Ids 51, 52 and 53 show no price; they never get the price tag or the lock overlay.
		if(actionId!=51&&actionId!=53&&actionId!=52)
		{
			if(activity.gold<cost)
			{
				setAffordable(false);
			}
			else
			{
				setAffordable(true);
			}
			
			// Id 60 is checked against gold only.
			if(actionId!=60)
			{
				// The upgrade id 50 is locked once the tower's state reaches the level's cap for
				// its type, levelSettings[level][mode][type+1]; for example, type 2 reads column
				// 3.
				if(actionId==50&&tower.type!=5)
				{
					if(tower.state>=levelSettings[activity.level][activity.mode][tower.type+1])
					{
						setAffordable(false);
						lockIcon.setVisible(true);//设成禁用icon
						priceTag.setVisible(false);
						costText.setVisible(false);
					}
				}
				else if(actionId<50&&tower.type!=5)
				{
					// A build id is locked when the column for its tower kind is zero
					// (actionId/10+1, so id 20 reads column 3). Ids in columns 1 and 2 are also
					// locked when j+3 exceeds the cap for the bound tower's type.
					for(int i=0;i<4;i++)
					{
						for(int j=0;j<3;j++)
						{
							if(actionId==towerIds[i][j])
							{
								if(levelSettings[activity.level][activity.mode][actionId/10+1]==0)
								{
									setAffordable(false);
									lockIcon.setVisible(true);
									priceTag.setVisible(false);
									costText.setVisible(false);
									return;
								}
								if(j!=0&&j+3>levelSettings[activity.level][activity.mode][tower.type+1])
								{
									setAffordable(false);
									lockIcon.setVisible(true);
									priceTag.setVisible(false);
									costText.setVisible(false);
								}
							}
						}
					}
				}
			}
		}
		else
		{
			costText.setVisible(false);
			priceTag.setVisible(false);
		}
	}
//因为对不同type的地点要及时更新价格，所以需要optics一个bind
	public void  bind(TowerBase tb)
	{
		tower=tb;
		// Ids in column 0 of towerIds take their price from row 0 of towerStats. Ids in columns 1
		// and 2 read rows 3 and 4, because j is shifted by 2.
		for(int i=0;i<4;i++)//遍历！
		{
			for(int j=0;j<3;j++)
			{
				if(actionId==towerIds[i][j])
				{
					if(j==0)
					{
						cost=(int)(towerStats[i][j][0]);
					}
					else
					{
						cost=(int)(towerStats[i][j+2][0]);
					}
				}
			}
		}
			
		
		if(actionId==50)
		{
			// The upgrade price is the entry for the tower's current state,
			// towerStats[type-1][state][0]. Types outside 1 to 4, or a state above 3, leave cost
			// at its previous value.
			if(tower.state<=3&&tower.type<5&&tower.type>=1)
			{
					cost=(int)towerStats[tower.type-1][tower.state][0];
					System.out.println(tower.type+","+tower.state);
					if(tb.type==2)
					{
						if(activity.gameInfo.magicNum>=4)
						{
							// The compound assignment truncates back to int, so a price of 125
							// becomes 112.
							cost*=0.9;
						}
					}
					else if(tb.type==4)
					{
						if(activity.gameInfo.stoneNum>=5)
						{
							cost*=0.9;
						}
					}
			}
		}
			
		else if(actionId<50)
		{
			if(actionId/10==2)
			{
					if(activity.gameInfo.magicNum>=4)
					{
						cost*=0.9;
					}
			}
			else	if(actionId/10==4)
			{
					if(activity.gameInfo.stoneNum>=5)
					{
						cost*=0.9;
					}
			}
		}
	
		// Id 60 always costs 100, overriding any price set above.
		if(actionId==60)
		{
			cost=100;
		}
		costText.setText(cost+"");
		listener=tb;
		// Ids of 100 and up, the site icons, skip refresh, so bind never greys or locks them.
		if(actionId<100)
		refresh();
	}
	public void attachToLayer(Scene sc,int layer)
	{
		sc.getChildByIndex(layer).attachChild(this);
		sc.getChildByIndex(layer).attachChild(priceTag);
		sc.getChildByIndex(layer).attachChild(costText);	
		sc.getChildByIndex(layer).attachChild(lockIcon);	
		
	}
	
	/**
	 * Ids 51 and 53 are never greyed; for them a false call changes nothing.
	 */
	public void setAffordable(boolean b)
	{
		if(b==false&&actionId!=51&&actionId!=53)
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
			listener.onAction(actionId,cost);
		}
		return true;
	}
	
	@Override
	public void setPosition(float pX,float pY)
	{
		// Keeps the same offsets as the constructor so the price tag and text follow the icon.
		priceTag.setPosition(10+pX, 30+pY);
		costText.setPosition(11+pX, 31+pY);
		lockIcon.setPosition(pX, pY);
		super.setPosition(pX, pY);
	}
	
	@Override
	public void setVisible(boolean b)
	{
		// Hiding the icon always hides the lock overlay too.
		priceTag.setVisible(b);
		costText.setVisible(b);
		super.setVisible(b);
		if(b==false)
		lockIcon.setVisible(false);
		else
		{
			// Showing the icon re-runs refresh, which may hide the price tag and show the lock again.
			refresh();
		}
	}
}
