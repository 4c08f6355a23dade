package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.AnimatedSprite;

class CannonballShotListener implements AnimatedSprite.IAnimationListener
    {
        final ArcherTowerView tower;
        private final Enemy target;
        private final float damage;
        CannonballShotListener(ArcherTowerView tower, Enemy target,
                            float damage)
        {
            this.tower=tower;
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
            // Direction is recomputed at the end of the animation, because the target may have
            // moved while it played.
            tower.targetAngle=Math.atan2(target.y-tower.originY,
                    target.x-tower.originX);
            CannonballProjectile cannonball;
            // Spawn offset depends on which animation fired: +5 x for the lower-facing one and +20
            // x for the other.
            if(tower.targetAngle<=Math.PI&&tower.targetAngle>=0)
                cannonball = new CannonballProjectile(
                        tower.originX+5, tower.originY+5, target, damage, tower.activity);
            else
                cannonball = new CannonballProjectile(
                        tower.originX+20, tower.originY+5, target, damage, tower.activity);

            tower.activity.soundPlayer.playSound(18);
            tower.activity.projectiles.add(cannonball);
            // Projectiles go on scene child 3; they are also added to activity.projectiles,
            // presumably so they get updated each frame.
            tower.tower.scene.getChildByIndex(3).attachChild(cannonball);
            pAnimatedSprite.setVisible(false);
            // The base sprite is restored only when the shot finishes, which ends the hidden state
            // set by aimAndShoot.
            tower.baseSprite.setVisible(true);
        }
    }
