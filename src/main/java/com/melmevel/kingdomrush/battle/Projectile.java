/*
 * Moves an arrow sprite toward one enemy by a fixed step on each update. Once the arrow is within
 * 30 units of that enemy, it applies damage and starts a hit animation on the enemy. The
 * constructor sets the sprite's rotation once, from the start-to-target angle. update returns true
 * on the call that applied the hit, and false while the arrow is still travelling.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Projectile extends UpdatableSprite {

    public static float halfSize = 35;/*类似于半径*/
    public Enemy target;
    public float damage;//伤害
    public GameTextures textures;/*图片纹理*/
    /**
     * Float copy of the position that update steps toward the target and then pushes to the sprite
     * with setPosition.
     */
    public float posX,posY;
    public double angle;
    public int upgradeLevel;
    public VertexBufferObjectManager bufferManager;

    public Projectile(float x, float y, GameTextures textures, Enemy target, float damage, VertexBufferObjectManager vbo,int upgradeLevel) {
        super(x, y, textures.arrowRegion, vbo);
        this.target = target;
        this.damage = damage;
        this.textures = textures;
        this.posX = x;
        this.posY = y;

        this.upgradeLevel=upgradeLevel;
        this.bufferManager = vbo;
        // atan2 returns radians from −π to π, and the result is converted to degrees just once
        // here. The arrow keeps this heading even if the target moves later, and it turns about
        // its local origin (0,0).
        this.angle = Math.atan2(target.y - y, target.x - x);
        setRotationCenter(0, 0);
        setRotation((float) (angle * 180 / Math.PI));
    }

    @Override
    public boolean update() {
        boolean hit;
        // The hit test uses the straight-line distance from the stored position to the target's
        // current position; any distance of 30 or less counts as a hit.
        if (Math.sqrt(
                Math.pow((posX - target.x), 2) +
                Math.pow((posY - target.y), 2)) <= 30.0) {
            //击中敌人
            if(this.upgradeLevel == 9){
                // Upgrade level 9 deals double damage as raw damage only when random() is above
                // 0.6, about 40% of hits, and otherwise deals none, yet the hit effect still plays.
                if(Math.random()>0.6){//40%造成暴击，否则无伤害
                    target.takeRawDamage(damage * 2);
                }
            }else {
                // Upgrade levels from 4 up, apart from 9, deal raw damage; lower levels deal
                // armoured damage.
                if (this.upgradeLevel >= 4) {/*只造成非护甲伤害*/
                    target.takeRawDamage(damage);
                } else {/*只造成护甲伤害*/
                    target.takeArmoredDamage(damage);
                }
            }

            //敌人被击中，播放动画
            target.playEffect(
                    new AnimatedSprite(
                            target.x - this.textures.hitAnimation.getWidth() / 2,
                            target.y - this.textures.hitAnimation.getHeight() / 2,
                            this.textures.hitAnimation,
                            bufferManager));
            hit = true;
        } else {
            //未击中敌人，向目标移动10个单位；纵向步长用更新后的横坐标计算
            double norm = Math.sqrt(Math.pow((target.y - posY), 2) + Math.pow((target.x - posX), 2));
            posX += (target.x - posX) * 10 / norm;
            norm = Math.sqrt(Math.pow((target.y - posY), 2) + Math.pow((target.x - posX), 2));
            posY += (target.y - posY) * 10 / norm;
            setPosition(posX, posY);
            hit = false;
        }
        // A true result means damage and the effect were already applied during this same call.
        return hit;
    }
}
