/*
 * Retires its SoldierUnit when a one-shot animation ends: SoldierUnit passes it to the death
 * animation, so finishing hides that sprite, clears engaged and sets STATE_FINISHED. The other
 * callbacks do nothing.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.AnimatedSprite;

class  AttackAnimListener implements AnimatedSprite.IAnimationListener {
    final SoldierUnit owner;

    AttackAnimListener(SoldierUnit soldierUnit) {
        this.owner = soldierUnit;
    }

    @Override
    public void onAnimationFinished( final AnimatedSprite sprite) {
        sprite.setVisible(false);
        this.owner.engaged = false;
        this.owner.state = SoldierUnit.STATE_FINISHED;
    }

    @Override
    public void onAnimationLoopFinished(final AnimatedSprite sprite, final int a, final int b) {
    }

    @Override
    public void onAnimationStarted(final AnimatedSprite sprite, final int index) {
    }

    @Override
    public void onAnimationFrameChanged( final AnimatedSprite sprite, final int a, final int b) {
    }
}
