/*
 * Fires an arrow when a tower's shot animation completes; the other three callbacks do nothing.
 * onAnimationFinished spawns the projectile near the view's origin, registers it, and swaps the
 * animation back to the base sprite.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.AnimatedSprite;

class ArrowShotListener implements AnimatedSprite.IAnimationListener {
        final ArcherTowerView wizard;
        private final Enemy target;
        private final float damage;
        ArrowShotListener(ArcherTowerView wizard, Enemy target,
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
            // The angle is taken again at finish time, so the spawn point follows where the target
            // is now. Angles in [0, π] spawn at origin + (5, 5), all others at origin + (20, 5).
            wizard.targetAngle=Math.atan2(target.y-wizard.originY,
                    target.x-wizard.originX);
            ArrowProjectile2 arrow;
            if(wizard.targetAngle<=Math.PI&&wizard.targetAngle>=0)
                arrow = new ArrowProjectile2(
                        wizard.originX+5, wizard.originY+5, target, damage, wizard.activity);
            else
                arrow = new ArrowProjectile2(
                        wizard.originX+20, wizard.originY+5, target, damage, wizard.activity);

            wizard.activity.soundPlayer.playSound(14);
            // The arrow is both listed in activity.projectiles and attached to scene child 3,
            // apart from the tower's own layer.
            wizard.activity.projectiles.add(arrow);
            wizard.tower.scene.getChildByIndex(3).attachChild(arrow);
            pAnimatedSprite.setVisible(false);
            wizard.baseSprite.setVisible(true);
        }
    }
