package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.AnimatedSprite;

/**
 * Launches an arc bullet at the owner's ranged target once the draw animation ends.
 */
class SpawnArrowListener implements AnimatedSprite.IAnimationListener {
    final Fighter owner;

    SpawnArrowListener(Fighter o) {
        this.owner = o;
    }

    @Override
    public void onAnimationFinished(AnimatedSprite sprite) {
        if (this.owner.rangedTarget != null) {
            // Damage is 34 to 42 plus 10 per level of upgrade slot 3, e.g. level 2 gives 54 to 62.
            float damage = (float) (34.0D + Math.random() * 8.0D + this.owner.skillLevels[3] * 10);
            ArcBullet bullet = new ArcBullet(this.owner.posX,
                    this.owner.posY,
                    this.owner.activity.textures,
                    this.owner.activity.getVertexBufferObjectManager(),
                    this.owner.rangedTarget, damage);
            this.owner.activity.projectiles.add(bullet);
            // Layer 3 of the scene is the layer projectiles are drawn on here; the bullet is also
            // added to the projectile list so it gets updated.
            this.owner.activity.scene.getChildByIndex(3).attachChild(bullet);
        }
        // The sprite is hidden even when there was no target and nothing was fired.
        sprite.setVisible(false);
    }

    @Override
    public void onAnimationFrameChanged(AnimatedSprite sprite, int oldIndex, int newIndex) {
    }

    @Override
    public void onAnimationLoopFinished(AnimatedSprite sprite, int loop, int totalLoops) {
    }

    @Override
    public void onAnimationStarted(AnimatedSprite sprite, int index) {
    }
}
