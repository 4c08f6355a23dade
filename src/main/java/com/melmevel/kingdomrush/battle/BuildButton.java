/*
 * A tappable tower-slot sprite. Once attached, it reports each press-down to its listener as an
 * action carrying its tower index and a cost of zero. It stays silent while locked.
 */
package com.melmevel.kingdomrush.battle;

import com.melmevel.kingdomrush.StageConfig;
import com.melmevel.kingdomrush.util.GameActionListener;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class BuildButton extends Sprite  implements StageConfig
{

	public int towerIndex;
	public boolean locked;
	public GameActionListener listener;
	public BuildButton(int index,float pX, float pY,
			ITextureRegion tr,VertexBufferObjectManager VBO){
		super(pX, pY, tr,VBO);
		towerIndex=index;
		locked=false;
	}
	
	/**
	 * Call this before any touch can arrive. It registers the touch area and sets the listener,
	 * which onAreaTouched calls without a null check.
	 */
	public void attachTo(IEntity parent,Scene scene,GameActionListener owner)
	{
		parent.attachChild(this);
		scene.registerTouchArea(this);
		listener=owner;
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		
		if (pSceneTouchEvent.isActionDown()&&locked==false) {
			listener.onAction(towerIndex,0);
		}
		// Returns true for every event, so the touch counts as handled even when locked or when it
		// is not a press-down.
		return true;
	}
}
