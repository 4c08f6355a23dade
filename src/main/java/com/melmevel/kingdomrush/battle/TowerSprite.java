/*
 * A map tower button that adds a progress badge, up to three small stars and an optional flag on
 * top of the button sprites it inherits. The constructor chooses the badge from starCount.
 * createSubSprites builds the stars and flag and must run before attachTo, or they are not
 * attached. attachTo places the button sprites and badge on child layer 1 and the flag and stars
 * on layer 0, registers upSprite for touches and stores the listener.
 */
package com.melmevel.kingdomrush.battle;

import android.content.Context;

import com.melmevel.kingdomrush.util.GameActionListener;

import org.andengine.engine.Engine;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class TowerSprite extends SpriteButton {
    public TowerSprite(Context ctx, int stageIndex, float positionX, float positionY, Engine engine, TextureRegion[] badgeRegions, int starCount) {
        super(ctx, stageIndex, positionX, positionY, engine, badgeRegions[0]);
        this.positionX = positionX;
        this.positionY = positionY;
        this.starCount = starCount;

        // Badge choice: 0 uses badgeRegions[0], 1 to 3 use [1], 4 uses [2] and 5 uses [3]; any
        // other count leaves badge null, and none is attached.
        if(starCount == 0){
            badge = new Sprite(
                    this.positionX,
                    this.positionY,
                    badgeRegions[0],
                    this.engine.getVertexBufferObjectManager()
            );
        }else if(starCount >= 0 && starCount <= 3){
            badge = new Sprite(
                    this.positionX,
                    this.positionY,
                    badgeRegions[1],
                    this.engine.getVertexBufferObjectManager()
            );
        }else if(starCount == 4){
            badge = new Sprite(
                    this.positionX,
                    this.positionY,
                    badgeRegions[2],
                    this.engine.getVertexBufferObjectManager()
            );
        }else if(starCount == 5){
            badge = new Sprite(
                    this.positionX,
                    this.positionY,
                    badgeRegions[3],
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

        if(badge != null){
            entity.getChildByIndex(1).attachChild(badge);
        }

        if(flagSprite != null){
            entity.getChildByIndex(0).attachChild(flagSprite);
        }

        // A star is attached only when starCount exceeds its index: a count of 2 attaches stars 0
        // and 1, and any count of 3 or more attaches all three.
        for(int cnt = 0; cnt < 3; cnt++){
            if(starSprites[cnt] != null && starCount > cnt){
                entity.getChildByIndex(0).attachChild(starSprites[cnt]);
            }
        }
    }

    public void createSubSprites(TextureRegion starRegion, TextureRegion flagRegion){
        if(starCount >= 1){
            for(int cnt = 0; cnt < 3; cnt++){
                // Stars step 14 pixels right from the tower and sit 10 pixels above it. For a
                // tower at x = 100, y = 50 they land at (100, 40), (114, 40) and (128, 40), and
                // each is resized to 14 by 14.
                starSprites[cnt] = new Sprite(
                        this.positionX + 14*cnt,
                        this.positionY - 10,
                        starRegion,
                        this.engine.getVertexBufferObjectManager()
                );

                starSprites[cnt].setSize(14,14);
            }
        }

        // The flag is created only for counts above three, placed 7 pixels left of the tower.
        if(starCount > 3){
            flagSprite = new Sprite(
                    this.positionX - 7,
                    this.positionY,
                    flagRegion,
                    this.engine.getVertexBufferObjectManager()
            );
        }
    }

    public boolean active = false;
    private Sprite flagSprite;
    private Sprite[] starSprites = new Sprite[3];
    private Sprite badge;
    private float positionX;
    private float positionY;
    private int starCount;
}
