/*
 * Draws a tower as one static base sprite plus two directional animated sprites, all attached to
 * the owning Tower2's scene layer. Each aim call takes the atan2 angle from the origin to the
 * target and uses animations[0] for angles in [0, π] or animations[1] for the rest. It then starts
 * that sprite with a listener: HideSpriteListener for idling, or ArrowShotListener or
 * CannonballShotListener for shots. The shot listeners spawn the projectile and show the base
 * again when the animation ends. showLevel rebuilds all three sprites and shifts the origin, which
 * the listeners also read.
 */
package com.melmevel.kingdomrush.battle;

import com.melmevel.kingdomrush.ui.MainGameActivity;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;

import com.melmevel.kingdomrush.StageConfig;

public class ArcherTowerView implements StageConfig {

    /**
     * Supplies the layer, scene and attackInterval; the shot listeners also reach tower.scene
     * through this field.
     */
    public Tower2 tower;
    public MainGameActivity activity;
    /**
     * Shared position of every sprite and the aim origin. showLevel shifts it from its current
     * value, so shifts add up: from (50, 80), showLevel(4) then showLevel(5) gives (56, 86) and
     * then (59, 92).
     */
    public float originX, originY;
    public Sprite baseSprite;
    public AnimatedSprite[] animations;
    public double targetAngle;
    public GameTextures textures;
    public Scene scene;

    public ArcherTowerView(Tower2 parent, MainGameActivity act, float x, float y, int level) {
        animations = new AnimatedSprite[2];
        originX = x;
        originY = y;
        tower = parent;
        textures = act.textures;
        activity = act;
        scene = parent.scene;

        baseSprite = new Sprite(x, y, textures.mageRegions[0], activity.getVertexBufferObjectManager());
        scene.getChildByIndex(parent.layer).attachChild(baseSprite);
        baseSprite.setVisible(true);

        // Both animations start hidden, so only the base shows until an aim call.
        for (int i = 0; i < 2; ++i) {
            animations[i] = new AnimatedSprite(x, y, textures.mageAnimations[0][i], activity.getVertexBufferObjectManager());
            scene.getChildByIndex(parent.layer).attachChild(animations[i]);
            animations[i].setVisible(false);
        }
    }

    /**
     * The base is tagged only if it is attached, but the animations are tagged always. showLevel
     * then builds new sprites rather than reusing these.
     */
    public void hideAll() {
        if (baseSprite.hasParent()) {
            baseSprite.setVisible(false);
            baseSprite.setUserData("del");
        }
        for (int i = 0; i < 2; ++i) {
            animations[i].setVisible(false);
            animations[i].setUserData("del");
        }
    }

    public void showLevel(int level) {
        hideAll();

        if (level == 3) {
            originY -= 5;
        } else if (level == 4) {
            originX += 6;
            originY += 6;
        } else if (level == 5) {
            originX += 3;
            originY += 6;
        }

        baseSprite = new Sprite(originX, originY, textures.mageRegions[level - 1], activity.getVertexBufferObjectManager());
        scene.getChildByIndex(tower.layer).attachChild(baseSprite);
        baseSprite.setVisible(true);

        for (int i = 0; i < 2; ++i) {
            // Levels 1 to 3 share animation row 0, level 4 uses row 1 and level 5 row 2. The base
            // texture uses row level - 1.
            if (level - 1 < 3) {
                animations[i] = new AnimatedSprite(originX, originY, textures.mageAnimations[0][i], activity.getVertexBufferObjectManager());
            } else {
                animations[i] = new AnimatedSprite(originX, originY, textures.mageAnimations[level - 3][i], activity.getVertexBufferObjectManager());
            }
            scene.getChildByIndex(tower.layer).attachChild(animations[i]);
            animations[i].setVisible(false);
        }
    }

    public void aimAndIdle(Enemy target) {
        if (target != null) {
            targetAngle = Math.atan2(target.y - originY, target.x - originX);
            // dy >= 0 gives an angle in [0, π], so the choice turns on the sign of target.y -
            // originY. The running check stops a started animation, and its listener, from being
            // restarted.
            if (targetAngle <= Math.PI && targetAngle >= 0) {
                if (!animations[0].isAnimationRunning()) {
                    playIdleAnimation(animations[0]);
                }
            } else {
                if (!animations[1].isAnimationRunning()) {
                    playIdleAnimation(animations[1]);
                }
            }
        }
    }

    public void aimAndShoot(Enemy target, float damage) {
        if (target != null) {
            targetAngle = Math.atan2(target.y - originY, target.x - originX);
            // The base is hidden before the running check, so a call made during a shot still
            // hides it, and the listener shows it again when the shot ends.
            baseSprite.setVisible(false);
            if (targetAngle <= Math.PI && targetAngle >= 0) {
                if (!animations[0].isAnimationRunning()) {
                    playFireAnimation(animations[0], target, damage);
                }
            } else {
                if (!animations[1].isAnimationRunning()) {
                    playFireAnimation(animations[1], target, damage);
                }
            }
        }
    }

    public void playIdleAnimation(AnimatedSprite sprite) {
        sprite.setVisible(true);
        // Frame time in ms spreads one pass over a single attackInterval, taken as seconds: 1.2 s
        // over 6 tiles gives 200 ms per frame.
        sprite.animate((long)(tower.attackInterval * 1000f / sprite.getTileCount()), false, new HideSpriteListener(this));
    }

    public void playShootAnimation(AnimatedSprite sprite, Enemy target, float damage) {
        sprite.setVisible(true);
        sprite.animate((long)(tower.attackInterval * 1000f / sprite.getTileCount()), false, new CannonballShotListener(this, target, damage));
    }

    /**
     * Every sprite is tagged "del", even when visible is true.
     */
    public void setVisibleAll(boolean visible) {
        baseSprite.setVisible(visible);
        baseSprite.setUserData("del");
        for (int i = 0; i < 2; ++i) {
            animations[i].setVisible(visible);
            animations[i].setUserData("del");
        }
    }

    /**
     * Same choice as aimAndShoot, but the shot goes through playShootAnimation and spawns a
     * CannonballProjectile.
     */
    public void aimAndFire(Enemy target, float damage) {
        if (target != null) {
            targetAngle = Math.atan2(target.y - originY, target.x - originX);
            baseSprite.setVisible(false);
            if (targetAngle <= Math.PI && targetAngle >= 0) {
                if (!animations[0].isAnimationRunning()) {
                    playShootAnimation(animations[0], target, damage);
                }
            } else {
                if (!animations[1].isAnimationRunning()) {
                    playShootAnimation(animations[1], target, damage);
                }
            }
        }
    }

    public void playFireAnimation(AnimatedSprite sprite, Enemy target, float damage) {
        sprite.setVisible(true);
        sprite.animate((long)(tower.attackInterval * 1000f / sprite.getTileCount()), false, new ArrowShotListener(this, target, damage));
    }

}
