/*
 * Deals one melee hit when the swing animation that Barracks.onStart plays on walkSprite in
 * STATE_FIGHTING finishes; the other three callbacks do nothing.
 */
package com.melmevel.kingdomrush.barracks;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;

class AttackAnimationListener2 implements IAnimationListener {
    final Barracks barracks;

    AttackAnimationListener2(Barracks barracks) {
        this.barracks = barracks;
    }

    public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
    }

    public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {
    }

    public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {
    }

    public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
        // The target is read when the swing ends, not when it began, so a target cleared mid-swing
        // takes no hit.
        if (barracks.target != null) {
            // Random damage in the range [attackDamage, attackSpeed]
            float totalDamage = (float) (barracks.attackDamage + Math.random() * (barracks.attackSpeed - barracks.attackDamage));
            // With attackDamage 4 and attackSpeed 8, a Math.random of 0.25 gives 4 + 0.25 * 4 = 5
            // damage.
            barracks.target.takeArmoredDamage(totalDamage);
        }

    }

}
