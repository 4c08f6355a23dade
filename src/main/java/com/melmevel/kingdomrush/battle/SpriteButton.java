/*
 * Builds a button with up, pressed and locked states from separate sprites stacked at one
 * position, with normally one of them visible. Only the up sprite is a ButtonSprite registered as
 * a touch area, and it calls back into setPressed and the listener. setLocked, setLockedHighlight
 * and setVisible swap visibility and add or remove that touch area. attachTo must run before any
 * state change, since it attaches the sprites and sets the listener.
 */
package com.melmevel.kingdomrush.battle;

import android.content.Context;

import com.melmevel.kingdomrush.util.GameActionListener;

import org.andengine.engine.Engine;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;

public class SpriteButton {

	protected Context context;
	protected Engine engine;
	public GameActionListener listener;
	
	/**
	 * ButtonSprite reads this on every touch, and it changes only through setLocked or
	 * setLockedHighlight when a locked sprite exists.
	 */
	public boolean locked;
	protected boolean pressed;
	/**
	 * Passed to the listener's onSelect, so one listener can tell several buttons apart.
	 */
	protected int index;
	
	protected Sprite upSprite;
	protected Sprite lockedSprite;
	protected Sprite downSprite;
	
	protected BoundingBox bounds;
	
	public SpriteButton(Context context,int index,float x, float y,int width, int height, String assetPath, String upImage, String downImage, String disabledImage, Engine engine)
	{
		this.engine = engine;
		pressed = false;
		this.index = index;
		this.context = context;
	

		TextureRegion up; 
		TextureRegion down;
		TextureRegion locked;
		BitmapTextureAtlas tex;
		BitmapTextureAtlas downTex;
		
		// Each image gets its own width-by-height atlas with the image at 0,0, so both sizes must
		// be at least as large as the largest image.
		tex = new BitmapTextureAtlas(engine.getTextureManager(), width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
    	// The asset base path is a static setting of the factory, so it is set again before every
    	// load.
    	BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(assetPath);
    	up = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
    			tex, context,upImage , 0, 0);
    	
    	downTex = new BitmapTextureAtlas(engine.getTextureManager(), width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
    	BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(assetPath);
    	down = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
    			downTex, context, downImage, 0, 0);
    	
    	this.engine.getTextureManager().loadTexture(tex);
    	this.engine.getTextureManager().loadTexture(downTex);
    	
    	
    	
    	// With no disabled image the locked sprite stays null, and setLocked and
    	// setLockedHighlight then do nothing at all.
    	if (disabledImage != null){
	    	tex = new BitmapTextureAtlas(this.engine.getTextureManager(), width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    	BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(assetPath);
	    	locked = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
	    			tex, context, disabledImage, 0, 0);	
	    	this.engine.getTextureManager().loadTexture(tex);
    	}
    	else
    		locked = null;

		createSprites(x,y,up,down,locked);
		bounds = new BoundingBox(x, y, x+up.getWidth(),y+up.getHeight());
	}
	
	public SpriteButton(Context context,int index,float x, float y,Engine engine, TextureRegion region)
	{
		this.engine = engine;
		pressed = false;
		this.index = index;
		this.context = context;
	

		TextureRegion up; 
		TextureRegion down;
		TextureRegion locked;
		// One region serves all three states, so pressing or locking shows no visual change apart
		// from setLockedHighlight's grey tint.
		up = region; 
		down = region;
		locked = region;

		createSprites(x,y,up,down,locked);
		bounds = new BoundingBox(x, y, x+up.getWidth(),y+up.getHeight());
	}
	
	public SpriteButton(Context context,int index,float x, float y,Engine engine, TextureRegion[] regions)
	{
		this.engine = engine;
		pressed = false;
		this.index = index;
		this.context = context;
	

		
		TextureRegion up;
		TextureRegion down;
		TextureRegion locked;
		

		// regions must hold at least three entries in the order up, pressed, locked; a shorter
		// array throws.
		up = regions[0];
		down = regions[1];
		locked = regions[2];

		createSprites(x,y,up,down,locked);
		bounds = new BoundingBox(x, y, x+up.getWidth(),y+up.getHeight());

	}
	protected void createSprites(float x, float y,TextureRegion up,TextureRegion down,TextureRegion locked){
		// Only the up sprite gets the touch-handling subclass; the pressed and locked sprites are
		// display-only and start hidden.
		upSprite   = new ButtonSprite(this,x,y,up,engine.getVertexBufferObjectManager());
		downSprite = new Sprite(x,y,down,engine.getVertexBufferObjectManager());
		
		downSprite.setVisible(false);

		if (locked != null){			
			lockedSprite = new Sprite(x,y,locked,engine.getVertexBufferObjectManager());
			lockedSprite.setVisible(false);
		}
	}
	public void attachTo(IEntity parent,Scene scene,GameActionListener listener)
	{
		// Attach order sets draw order: the pressed sprite sits below the up sprite and the locked
		// sprite above both.
		parent.attachChild(downSprite);
		parent.attachChild(upSprite);
		if (lockedSprite!=null)
			parent.attachChild(lockedSprite);

		scene.registerTouchArea(upSprite);
		this.listener = listener;
	}
	public void setLocked(Scene scene, boolean locked){
		if (lockedSprite != null){
			this.locked = locked;
			
			if (locked)
			{
				upSprite.setVisible(false);
				downSprite.setVisible(false);
				lockedSprite.setVisible(true);
				
				scene.unregisterTouchArea(upSprite);
			}
			else
			{
				upSprite.setVisible(true);
				downSprite.setVisible(false);
				lockedSprite.setVisible(false);
				// Unregistering first keeps the up sprite from being listed twice when the button
				// was not locked before.
				scene.unregisterTouchArea(upSprite);
				scene.registerTouchArea(upSprite);
			}
		}
	
	}
	public void setPressed(boolean press){
		// A repeated call with the current value does nothing, so a second down event does not
		// flip the images back.
		if (press !=pressed)
		{
			if (pressed)
			{
				upSprite.setVisible(true);
				downSprite.setVisible(false);
				pressed = false;
			}
			else
			{
				upSprite.setVisible(false);
				downSprite.setVisible(true);
				pressed = true;				
			}
		}
	}

	public void setLockedHighlight(Scene scene, boolean locked){
		if (lockedSprite != null){
			this.locked = locked;
			
			if (locked)
			{
				
				upSprite.setVisible(false);
				downSprite.setVisible(false);
				lockedSprite.setVisible(true);
				// The tint stays on the locked sprite after unlocking, since neither unlock path
				// resets the color.
				lockedSprite.setColor(0.6f, 0.6f, 0.6f);
				
				
				scene.unregisterTouchArea(upSprite);
				
			}
			else
			{
				upSprite.setVisible(true);
				downSprite.setVisible(false);
				lockedSprite.setVisible(false);
				scene.registerTouchArea(upSprite);
			}
		}
	
	}
	public void setVisible(Scene scene, boolean vis){
		upSprite.setVisible(vis);
		downSprite.setVisible(vis);
		scene.unregisterTouchArea(upSprite);
		if (vis)
			scene.registerTouchArea(upSprite);
		else
			scene.unregisterTouchArea(upSprite);
		
		if (lockedSprite!=null){
			// The locked image shows only when the button is both visible and locked.
			lockedSprite.setVisible(vis && locked);
		}
	}
	
}
