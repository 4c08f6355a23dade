package com.melmevel.kingdomrush.battle;

import com.melmevel.kingdomrush.ui.MainGameActivity;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Defeat-panel button that restarts the level.
 */
class RetryButton extends Sprite {
    final ResultDialog dialog;

    RetryButton(ResultDialog resultDialog, float posX, float posY, ITextureRegion region, VertexBufferObjectManager vb, MainGameActivity activity) {
        super(posX, posY, region, vb);
        this.dialog = resultDialog;
        this.activity = activity;
    }

    @Override
    public boolean onAreaTouched(TouchEvent event, float x, float y) {
        if(event.isActionDown()){
            // Reacts only to the down action, so one tap restarts once.
            activity.restartLevel();
        }
        // Returns true for every action, so the touch is consumed here.
        return true;

    }


    private final MainGameActivity activity;

}
