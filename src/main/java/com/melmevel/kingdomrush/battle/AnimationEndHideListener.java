/*
 * Animation listener that, when a one-shot animation finishes, hides the sprite and tags it with
 * "del" user data; Enemy uses it as its shared listener for splash and damage-over-time effects.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.AnimatedSprite;

/*
 * 动画结束时隐藏精灵的监听器
 */
class AnimationEndHideListener implements AnimatedSprite.IAnimationListener {

    final Enemy enemy;

    /**
     * Keeps the unit that created it; the callbacks act only on the sprite passed in.
     */
    AnimationEndHideListener(Enemy enemy) {
        this.enemy = enemy;
    }

    // 动画结束时调用
    @Override
    public void onAnimationFinished(AnimatedSprite sprite) {
        sprite.setVisible(false);
        sprite.setUserData("del");
    }

    // 动画每轮循环结束时调用
    @Override
    public void onAnimationLoopFinished(AnimatedSprite sprite, int i, int i2) {

    }

    // 动画切换帧时调用
    @Override
    public void onAnimationFrameChanged(AnimatedSprite sprite, int i, int i2) {

    }

    @Override
    public void onAnimationStarted(AnimatedSprite sprite, int i) {

    }
}
