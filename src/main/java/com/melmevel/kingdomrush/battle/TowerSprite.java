package com.melmevel.kingdomrush.battle;

import android.content.Context;

import com.melmevel.kingdomrush.util.GameActionListener;

import org.andengine.engine.Engine;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class TowerSprite extends SpriteButton {
    public TowerSprite(Context ctx, int stufID, float positionX, float positionY, Engine engine, TextureRegion[] tr, int type) {
        super(ctx, stufID, positionX, positionY, engine, tr[0]);
        this.positionX = positionX;
        this.positionY = positionY;
        this.type = type;

        if(type == 0){
            tag = new Sprite(
                    this.positionX,
                    this.positionY,
                    tr[0],
                    this.engine.getVertexBufferObjectManager()
            );
        }else if(type >= 0 && type <= 3){
            tag = new Sprite(
                    this.positionX,
                    this.positionY,
                    tr[1],
                    this.engine.getVertexBufferObjectManager()
            );
        }else if(type == 4){
            tag = new Sprite(
                    this.positionX,
                    this.positionY,
                    tr[2],
                    this.engine.getVertexBufferObjectManager()
            );
        }else if(type == 5){
            tag = new Sprite(
                    this.positionX,
                    this.positionY,
                    tr[3],
                    this.engine.getVertexBufferObjectManager()
            );
        }
    }

    @Override
    public void attachTo(IEntity entity, Scene scene, GameActionListener listener){
        active = true;

        entity.getChildByIndex(1).attachChild(downSprite);
        entity.getChildByIndex(1).attachChild(upSprite);

        if(lockedSprite != null){
            entity.getChildByIndex(1).attachChild(lockedSprite);
        }

        scene.registerTouchArea(upSprite);
        this.listener = listener;

        if(tag != null){
            entity.getChildByIndex(1).attachChild(tag);
        }

        if(bar_left != null){
            entity.getChildByIndex(0).attachChild(bar_left);
        }

        for(int cnt = 0; cnt < 3; cnt++){
            if(bar[cnt] != null && type > cnt){
                entity.getChildByIndex(0).attachChild(bar[cnt]);
            }
        }
    }

    public void createSubSprites(TextureRegion left, TextureRegion bar_in){
        if(type >= 1){
            for(int cnt = 0; cnt < 3; cnt++){
                bar[cnt] = new Sprite(
                        this.positionX + 14*cnt,
                        this.positionY - 10,
                        left,
                        this.engine.getVertexBufferObjectManager()
                );

                bar[cnt].setSize(14,14);
            }
        }

        if(type > 3){
            bar_left = new Sprite(
                    this.positionX - 7,
                    this.positionY,
                    bar_in,
                    this.engine.getVertexBufferObjectManager()
            );
        }
    }

    public boolean active = false;
    private Sprite bar_left;
    private Sprite[] bar = new Sprite[3];
    private Sprite tag;
    private float positionX;
    private float positionY;
    private int type;
}
