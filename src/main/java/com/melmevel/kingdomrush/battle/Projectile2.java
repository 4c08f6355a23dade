/*
 * Animated sprite that flies in a straight line from its start to a fixed destination: the
 * constructor rotates it to face the destination, each moveTowardTarget call moves it a fixed step
 * and reports arrival, and markForDeletion hides it and tags it with user data "del".
 */
package com.melmevel.kingdomrush.battle;

import com.melmevel.kingdomrush.ui.MainGameActivity;

import org.andengine.entity.sprite.AnimatedSprite;

public class Projectile2 extends AnimatedSprite{
    public float bulletX;
    public float bulletY;
    public float bulletDestinationX;
    public float bulletDestinationY;

    /**
     * Sets the current position, held in bulletX and bulletY.
     */
    public void setCurrentPosition(float x, float y){
        bulletX = x;
        bulletY = y;
    }


    public Projectile2(float x, float y, float destinationX, float destinationY,MainGameActivity activity) {
        super(x, y, activity.textures.effectAnimationY, activity.getVertexBufferObjectManager());


        bulletDestinationX = destinationX;
        bulletDestinationY = destinationY;
        bulletX = x;
        bulletY = y;

        // Point the sprite towards its destination (setRotation expects degrees)
        this.setRotationCenter(0, 12);
        this.setRotation((float) (Math.atan2(destinationY - y, destinationX - x) * 180 / Math.PI));
    }

    public boolean moveTowardTarget() {
        boolean arrived = false;
        if (!this.isVisible()) this.setVisible(true);
        if (!this.isAnimationRunning()) this.animate(100, true);
        float distance = (float) Math.sqrt(Math.pow(bulletDestinationY - bulletY,2) + Math.pow(bulletDestinationX - bulletX,2));
        // Steps are 2 units, and the projectile snaps within 5 units; from 100 units away, 48
        // steps reach 4 units and the 49th call arrives.
        if (distance < 5) {
            bulletX = bulletDestinationX;
            bulletY = bulletDestinationY;
            this.setPosition(bulletX, bulletY);
            this.stopAnimation();
            arrived = true;
        } else {
            bulletX += 2 * (bulletDestinationX - bulletX) / distance;
            bulletY += 2 * (bulletDestinationY - bulletY) / distance;
            this.setPosition(bulletX, bulletY);
        }
        return arrived;
    }

    public void markForDeletion() {
        this.setVisible(false);
        this.setUserData("del");
    }
}
