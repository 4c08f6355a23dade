package com.melmevel.kingdomrush.battle;

import com.melmevel.kingdomrush.ui.MainGameActivity;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class LeaveButton extends Sprite {
    final ResultDialog docks;

    LeaveButton(ResultDialog resultDialog, float posX, float posY, ITextureRegion posT, VertexBufferObjectManager vb, MainGameActivity activity) {
        super(posX, posY, posT, vb);
        this.docks = resultDialog;
        this.activity = activity;
    }

    @Override
    public boolean onAreaTouched(TouchEvent event, float x, float y) {
        if(event.isActionDown()){
            activity.returnToMap();

        }
        return true;

    }

    private final MainGameActivity activity;

}
