/*
 * Turns the end of a tower's cannon animation into a CannonballProjectile; only
 * onAnimationFinished has a body.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.AnimatedSprite;

class CannonballShotListener implements AnimatedSprite.IAnimationListener
    {
        final ArcherTowerView wizard;
        private final Enemy target;
        private final float damage;
        CannonballShotListener(ArcherTowerView wizard, Enemy target,
                            float damage)
        {
            this.wizard=wizard;
            this.target=target;
            this.damage=damage;
        }
        @Override
        public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {

        }
        @Override
        public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {

        }
        @Override
        public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {

        }
        @Override
        public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
            // The angle is taken again on finish, so the spawn side tracks the target's current
            // place. Angles in [0, π] use origin + (5, 5), others origin + (20, 5).
            wizard.targetAngle=Math.atan2(target.y-wizard.originY,
                    target.x-wizard.originX);
            CannonballProjectile cannonball;
            if(wizard.targetAngle<=Math.PI&&wizard.targetAngle>=0)
                cannonball = new CannonballProjectile(
                        wizard.originX+5, wizard.originY+5, target, damage, wizard.activity);
            else
                cannonball = new CannonballProjectile(
                        wizard.originX+20, wizard.originY+5, target, damage, wizard.activity);

            // Plays sound id 18, then registers the ball in activity.projectiles and attaches it
            // to scene child 3.
            wizard.activity.soundPlayer.playSound(18);
            wizard.activity.projectiles.add(cannonball);
            wizard.tower.scene.getChildByIndex(3).attachChild(cannonball);
            // Hiding the animation and showing the base reverses what aimAndFire did before
            // starting it.
            pAnimatedSprite.setVisible(false);
            wizard.baseSprite.setVisible(true);
        }
    }
