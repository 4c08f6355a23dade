/*
 * Base for sprites driven by repeated update() calls that return true once the object is done; the
 * default never reports done.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class UpdatableSprite extends Sprite {

    public UpdatableSprite(final float x, final float y, final TextureRegion textureRegion, final VertexBufferObjectManager manager) {
        super(x, y, textureRegion, manager);
    }
    public boolean update() {
        return false;
    }

}
