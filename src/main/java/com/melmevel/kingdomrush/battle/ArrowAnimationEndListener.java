/*
 * Animation listener given to the beam sprite built in Enemy.shootAtEnemy; when the one-shot
 * animation ends it hides the beam and tags it with "del" user data.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.AnimatedSprite;

/*
 * 动画结束监听器（射击特效精灵）
 */
class ArrowAnimationEndListener implements AnimatedSprite.IAnimationListener {

    final Enemy enemy;

    /**
     * Stores the shooting unit; the callbacks act only on the sprite passed in.
     */
    ArrowAnimationEndListener(Enemy enemy) {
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
