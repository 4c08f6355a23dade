package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.AnimatedSprite;

class ArrowShotListener implements AnimatedSprite.IAnimationListener {
        final ArcherTowerView tower;
        private final Enemy target;
        private final float damage;
        ArrowShotListener(ArcherTowerView tower, Enemy target,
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
            // The angle is recomputed against the target's current position at release time.
            tower.targetAngle=Math.atan2(target.y-tower.originY,
                    target.x-tower.originX);
            ArrowProjectile2 arrow;
            // The same offset rule applies as for cannonballs: +5 x when the target angle is 0 to
            // PI, and +20 x otherwise.
            if(tower.targetAngle<=Math.PI&&tower.targetAngle>=0)
                arrow = new ArrowProjectile2(
                        tower.originX+5, tower.originY+5, target, damage, tower.activity);
            else
                arrow = new ArrowProjectile2(
                        tower.originX+20, tower.originY+5, target, damage, tower.activity);

            tower.activity.soundPlayer.playSound(14);
            tower.activity.projectiles.add(arrow);
            tower.tower.scene.getChildByIndex(3).attachChild(arrow);
            pAnimatedSprite.setVisible(false);
            // The firing sprite is hidden and the base sprite is shown again, so exactly one of
            // them is visible after the shot.
            tower.baseSprite.setVisible(true);
        }
    }
