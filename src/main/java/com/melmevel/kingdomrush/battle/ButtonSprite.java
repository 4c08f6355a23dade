/*
 * Forwards touches on a button's up-state sprite to its SpriteButton. A press shows the pressed
 * image, and a release restores the up image and reports the button's index to the listener.
 * Nothing happens while the owner is locked.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class ButtonSprite extends Sprite{
	final SpriteButton owner;
	
	ButtonSprite(SpriteButton owner,float x, float y, ITextureRegion region,VertexBufferObjectManager vb)
	{
		super(x,y,region,vb);
		this.owner = owner;
	}
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// do nothing if button is set to locked
		if (!owner.locked)
		{
			if (pSceneTouchEvent.isActionDown())
			{
				owner.setPressed(true);
			}
			else if (pSceneTouchEvent.isActionUp())	// action up
			{
				owner.setPressed(false);
				if (owner.listener!=null)
					owner.listener.onSelect(owner.index);
			}
			

		}
		// The touch is consumed even while locked, so it does not reach areas behind the button.
		return true;
	}
}
