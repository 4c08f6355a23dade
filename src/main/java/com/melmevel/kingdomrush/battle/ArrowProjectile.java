/*
 * Flies a homing arrow sprite toward an Enemy, one update() call per step, returning true when the
 * arrow is done and false while it flies. A call ends the flight when the arrow is outside the 800
 * by 480 area, switches targets once the current one's state passes STATE_FIGHTING, and otherwise
 * steers and moves 6 units. Within 5 units of the target it plays sound 28, shows an explosion on
 * the target, applies areaDamage with its damage and level, hides itself and sets its user data to
 * "del".
 */
package com.melmevel.kingdomrush.battle;

import com.melmevel.kingdomrush.StageConfig;
import com.melmevel.kingdomrush.ui.MainGameActivity;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;

public class ArrowProjectile extends UpdatableSprite implements StageConfig {
    public Enemy target;
    public int level;
    public float damage;
    /**
     * Kept apart from the sprite's own position; update() moves these and copies them to the
     * sprite at its end.
     */
    public float posX;
    public float posY;
    /**
     * Radians, held within [-π, π]; starts at -π/2, which the constructor shows as a -90 degree
     * rotation.
     */
    public double angle;
    public MainGameActivity activity;

    /**
     * Counts update() calls; even counts drop a trail sprite.
     */
    public int frameCount;

    public ArrowProjectile(int level, float posX, float posY,
                    MainGameActivity activity, Enemy enemy, float damage) {
        super(posX, posY, activity.textures.effectSpriteH, activity.getVertexBufferObjectManager());
        this.target = enemy;
        this.level = level;
        this.damage = damage;
        this.posX = posX;
        this.posY = posY;
        this.angle = -Math.PI / 2;
        this.activity = activity;
        setRotation((float)((this.angle * 180.0) / Math.PI));
    }

    @Override
    public boolean update() {
        this.frameCount += 1;
        // A trail sprite is dropped every second frame on scene layer 3 and kept in effects.
        if (this.frameCount % 2 == 0) {
            final Sprite trailSprite = new Sprite(this.posX, this.posY,
                    this.activity.textures.trailRegion,
                    this.activity.getVertexBufferObjectManager());
            this.activity.scene.getChildByIndex(3).attachChild(trailSprite);
            this.activity.effects.add(trailSprite);
        }
        if (this.posX < 0.0f || this.posX > 800.0f || this.posY < 0.0f ||
                this.posY > 480.0f) {
            return true;
        }
        if (this.target.state > Enemy.STATE_FIGHTING) {
            if (this.activity.enemies.size() == 0) {
                this.posX = (float)(this.posX + Math.cos(this.angle) * 6.0);
                this.posY = (float)(this.posY + Math.sin(this.angle) * 6.0);
                this.target = null;
                return true;
            }
            // The loop leaves target set to the last enemy in the list, whatever that enemy's
            // state is.
            for (int i = 0; i < this.activity.enemies.size(); ++i) {
                this.target = this.activity.enemies.get(i);
            }
        }
        if (Math.sqrt(Math.pow(this.posX - this.target.x, 2.0) +
                Math.pow(this.posY - this.target.y, 2.0)) <= 5.0) {
            this.activity.soundPlayer.playSound(28);
            // Centred on target.x and raised by the full frame height, so its bottom edge sits at
            // target.y.
            final AnimatedSprite explosionSprite = new AnimatedSprite(this.target.x -
                    this.activity.textures.explosionAnimations[1].getWidth() / 2.0f,
                    this.target.y - this.activity.textures.explosionAnimations[1].getHeight(),
                    this.activity.textures.explosionAnimations[1],
                    this.activity.getVertexBufferObjectManager());
            this.target.playEffect(explosionSprite);
            this.target.areaDamage(this.damage, this.level);
            this.setVisible(false);
            this.setUserData("del");
            return true;
        }
        final double targetAngle = Math.atan2(this.target.y - this.posY,
                this.target.x - this.posX);
        // Aligned within 0.1 rad, the arrow goes straight; otherwise it adds 0.07 rad per call, so
        // from -π/2 toward a target at angle 0 it takes 23 turns to reach about 0.039.
        if (Math.abs(targetAngle - this.angle) < 0.1) {
            this.posX = (float)(this.posX + Math.cos(this.angle) * 6.0);
            this.posY = (float)(this.posY + Math.sin(this.angle) * 6.0);
        } else {
            // turn gradually towards the target, keeping the angle within [-pi, pi]
            this.angle += 0.07;
            if (this.angle > Math.PI) {
                this.angle -= 2 * Math.PI;
            }
            if (this.angle < -Math.PI) {
                this.angle += 2 * Math.PI;
            }
            this.posX = (float)(this.posX + Math.cos(this.angle) * 6.0);
            this.posY = (float)(this.posY + Math.sin(this.angle) * 6.0);
        }
        this.setPosition(this.posX, this.posY);
        this.setRotation((float)(this.angle * 180.0 / Math.PI));
        return false;
    }
}
