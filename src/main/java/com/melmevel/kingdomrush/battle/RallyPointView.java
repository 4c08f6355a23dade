/*
 * Draws and animates the two-figure unit of a TowerSite: a pair of idle sprites and a pair of walk
 * sprites per level. At level 5 it also adds a rotating banner and eight attack sprites. Those are
 * created only by showLevel(5) and stay null until then, so attackFromFront, shootAtEnemy,
 * attackFromBack, shootAtEnemyBack and the state-5 branch of attackWithRotation need that call
 * first. Each attack method picks a sprite by the sign of the target's y offset or the atan2
 * quadrant, then starts it with a listener built for that shot. originX and originY shift on each
 * showLevel call and position everything made afterwards.
 */
package com.melmevel.kingdomrush.battle;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;

import com.melmevel.kingdomrush.StageConfig;

/**
 * 弓箭手视图组件
 * 管理弓箭手的精灵显示、动画播放和士兵动作
 * 处理不同等级的外观变化和战斗动作动画
 */
public class RallyPointView implements StageConfig {

    // 核心引用
    public GameTextures textures;     // 游戏纹理集合
    /**
     * The owning TowerSite; its activity, scene, layer, state and attackInterval are
     * read throughout.
     */
    public TowerSite tower;           // 关联的TowerSite

    // 视觉元素
    public float originX, originY;                // 基准坐标(升级时会调整)
    /**
     * Attached to scene child 5 rather than the tower layer, unlike the figure sprites. Each shot
     * moves, rotates and restarts it.
     */
    public AnimatedSprite bannerSprite;           // 旗帜动画精灵
    /**
     * Index 0 is the figure at rest. The constructor and showLevel leave only idleSprites[0] of
     * the new set visible, and every attack method hides it.
     */
    public Sprite[] idleSprites;                  // 静止士兵精灵数组
    /**
     * Index 0 serves atan2 angles in [0, π] and index 1 angles in (-π, 0). Flipping is on when the
     * target's x offset is negative, and for index 1 also when it is zero with y below the origin.
     */
    public AnimatedSprite[] walkSprites;          // 行走动画士兵精灵数组
    /**
     * The first index is the set used by attackFromFront and shootAtEnemy (0) or by attackFromBack
     * and shootAtEnemyBack (1). Within a set, 0 and 1 are the shooting animations and 2 and 3 the
     * plain attacks. Each pair is chosen by whether enemy.y is at least originY.
     */
    public AnimatedSprite[][] attackSprites;      // 攻击动画精灵数组

    // 状态控制
    public boolean active;                        // 激活状态标志
    /**
     * Last atan2 result in radians from the origin to a target, written by shootAtEnemy,
     * shootAtEnemyBack, moveAndAttack and attackWithRotation; the banner rotation reads it.
     */
    public double angle;                          // 指向目标的角度(弧度)

    // 动画监听器
    public AnimatedSprite.IAnimationListener animationListener; // 基础动画监听器

    // 场景引用
    public Scene scene;          // 当前游戏场景

    /**
     * 构造函数 - 初始化弓箭手视图组件
     * @param tower 关联的TowerSite
     * @param x 初始X坐标
     * @param y 初始Y坐标
     * @param i 索引参数(未使用)
     */
    public RallyPointView(TowerSite tower, float x, float y, int i) {
        // 初始化数组和动画监听器
        idleSprites = new Sprite[2];        // 创建2个静止士兵精灵
        // Only the idle and walk pairs are made here, from texture row 0 at (x, y). So until
        // showLevel(5) runs, only moveAndAttack and the non-5 branch of attackWithRotation have
        // sprites to use.
        walkSprites = new AnimatedSprite[2]; // 创建2个行走动画士兵精灵
        attackSprites = new AnimatedSprite[2][4]; // 2组x4个攻击动画精灵
        // One shared ShowBaseListener goes to every fixed 200 ms banner and plain-attack
        // animation. The shot listeners, by contrast, are built fresh per shot with their own
        // target and damage.
        animationListener = new ShowBaseListener(this); // 基础动画监听器

        // 保存初始坐标
        this.originX = x;
        this.originY = y;

        // 保存引用
        this.tower = tower;
        // textures and scene are cached from the tower once; showLevel still reads tower.activity
        // and tower.layer directly on each call.
        textures = tower.activity.textures; // 活动的纹理集合
        scene = tower.scene;      // 获取当前场景

        // 创建初始状态视觉元素
        for (int k = 0; k < 2; ++k) {
            // 创建静止士兵精灵
            idleSprites[k] = new Sprite(x, y,
                    textures.archerRegions[0][k],
                    tower.activity.getVertexBufferObjectManager());
            // 附加到塔所在图层
            scene.getChildByIndex(tower.layer).attachChild(idleSprites[k]);
            idleSprites[k].setVisible(false); // 初始隐藏

            // 创建行走动画士兵精灵
            walkSprites[k] = new AnimatedSprite(x, y,
                    textures.archerAnimations[0][k],
                    tower.activity.getVertexBufferObjectManager());
            // 附加到塔所在图层
            scene.getChildByIndex(tower.layer).attachChild(walkSprites[k]);
            walkSprites[k].setVisible(false); // 初始隐藏
        }

        // 让第一个静止士兵可见
        idleSprites[0].setVisible(true);
    }

    /**
     * 隐藏所有精灵
     * 将弓箭手所有视觉元素设置为不可见
     */
    public void hideSprites() {
        // Only the idle and walk pairs are hidden and tagged. A banner and attack sprites from an
        // earlier showLevel(5) keep their current visibility.
        for (int i = 0; i < 2; ++i) {
            // 隐藏静止士兵
            idleSprites[i].setVisible(false);
            idleSprites[i].setUserData("del"); // 标记为待删除
            idleSprites[i].hasParent(); // 返回值未使用

            // 隐藏行走动画士兵
            walkSprites[i].setVisible(false);
            walkSprites[i].setUserData("del"); // 标记为待删除
        }
    }

    /**
     * 显示弓箭手
     * 切换到新等级的外观和视觉效果
     * @param level 要切换到的等级 (1-5)
     */
    public void showLevel(int level) {
        // 首先隐藏所有当前精灵
        hideSprites();

        // 根据等级调整位置偏移(保持视觉平衡)
        if (level == 3) {
            // Offsets add to the current origin rather than to the construction point, so they
            // pile up. From (100, 200), showLevel(3) gives (100, 195), then showLevel(4) gives
            // (99, 192), then showLevel(5) gives (98, 192). Levels 1 and 2 leave the origin as it
            // is.
            originY -= 5; // 位置对齐
        } else if (level == 4) {
            originX -= 1; // 微调
            originY -= 3;
        } else if (level == 5) {
            originX -= 1; // 微调
        }

        // 为新等级创建视觉元素
        for (int k = 0; k < 2; ++k) {
            // 创建静止士兵精灵
            idleSprites[k] = new Sprite(originX, originY,
                    textures.archerRegions[level - 1][k],
                    this.tower.activity.getVertexBufferObjectManager());
            // 附加到塔所在图层
            scene.getChildByIndex(this.tower.layer).attachChild(idleSprites[k]);
            // Texture rows are indexed by level - 1, so level 1 reads row 0, the same row the
            // constructor used, and a level below 1 indexes out of range.
            idleSprites[k].setVisible(false); // 初始隐藏

            // 创建行走动画士兵精灵
            walkSprites[k] = new AnimatedSprite(originX, originY,
                    textures.archerAnimations[level - 1][k],
                    this.tower.activity.getVertexBufferObjectManager());
            // 附加到塔所在图层
            scene.getChildByIndex(this.tower.layer).attachChild(walkSprites[k]);
            walkSprites[k].setVisible(false); // 初始隐藏
        }

        // 5级特定处理 - 创建旗帜和攻击动画
        if (level == 5) {
            // 创建旗帜动画精灵
            bannerSprite = new AnimatedSprite(
                    originX - idleSprites[0].getWidth() / 2,  // 居中于静止士兵
                    originY - idleSprites[0].getHeight() / 2,
                    textures.effectAnimationA,
                    this.tower.activity.getVertexBufferObjectManager());

            // 附加到索引5的图层
            scene.getChildByIndex(5).attachChild(bannerSprite);
            // The banner starts offset up and left by half the idle sprite's size. Each shot later
            // moves it to originX plus half that width before rotating it.
            bannerSprite.setVisible(false); // 初始隐藏

            // 创建攻击动画精灵(2组 x 4个)
            // 第0组攻击动画
            attackSprites[0][0] = new AnimatedSprite(originX, originY,
                    textures.archerAttackAnimations[0][0],
                    this.tower.activity.getVertexBufferObjectManager());
            attackSprites[0][1] = new AnimatedSprite(originX, originY,
                    textures.archerAttackAnimations[0][1],
                    this.tower.activity.getVertexBufferObjectManager());
            attackSprites[0][2] = new AnimatedSprite(originX, originY,
                    textures.archerAttackAnimations[0][2],
                    this.tower.activity.getVertexBufferObjectManager());
            attackSprites[0][3] = new AnimatedSprite(originX, originY,
                    textures.archerAttackAnimations[0][3],
                    this.tower.activity.getVertexBufferObjectManager());

            // 第1组攻击动画
            attackSprites[1][0] = new AnimatedSprite(originX, originY,
                    textures.archerAttackAnimations[1][0],
                    this.tower.activity.getVertexBufferObjectManager());
            attackSprites[1][1] = new AnimatedSprite(originX, originY,
                    textures.archerAttackAnimations[1][1],
                    this.tower.activity.getVertexBufferObjectManager());
            attackSprites[1][2] = new AnimatedSprite(originX, originY,
                    textures.archerAttackAnimations[1][2],
                    this.tower.activity.getVertexBufferObjectManager());
            attackSprites[1][3] = new AnimatedSprite(originX, originY,
                    textures.archerAttackAnimations[1][3],
                    this.tower.activity.getVertexBufferObjectManager());

            // 将所有攻击动画精灵附加到场景并隐藏
            for (int i = 0; i < 2; ++i) {
                for (int j = 0; j < 4; ++j) {
                    // Attack sprites go on the tower's layer next to the figures, while the banner
                    // sits on scene child 5.
                    scene.getChildByIndex(this.tower.layer).attachChild(attackSprites[i][j]);
                    attackSprites[i][j].setVisible(false); // 初始隐藏
                }
            }
        }

        // 让第一个静止士兵可见
        idleSprites[0].setVisible(true);
    }

    /**
     * 从正面攻击
     * 播放从前方攻击敌人的动画
     * @param enemy 要攻击的敌人
     */
    public void attackFromFront(Enemy enemy) {
        // 隐藏静止士兵
        idleSprites[0].setVisible(false);

        // 根据敌人位置选择攻击方向动画
        if (enemy.y >= originY) {
            // 从下方攻击 (使用索引2的动画)
            attackSprites[0][2].setVisible(true);
            // There is no isAnimationRunning check here, so each call restarts the sprite at 200
            // ms per frame. An enemy whose y equals originY takes this index-2 branch.
            attackSprites[0][2].animate(200, false, animationListener);
        } else {
            // 从上方攻击 (使用索引3的动画)
            attackSprites[0][3].setVisible(true);
            attackSprites[0][3].animate(200, false, animationListener);
        }
    }

    /**
     * 朝敌人射击
     * 播放射击动画并定向旗帜
     * @param enemy 要射击的敌人
     * @param damage 伤害值
     */
    public void shootAtEnemy(Enemy enemy, float damage) {
        // 隐藏静止士兵
        idleSprites[0].setVisible(false);

        // 根据敌人位置选择射击方向动画
        if (enemy.y >= originY) {
            // 向下方射击 (使用第0个索引的动画)
            playFlightAnimation(attackSprites[0][0], enemy, damage);
        } else {
            // 向上方射击 (使用第1个索引的动画)
            playFlightAnimation(attackSprites[0][1], enemy, damage);
        }

        // 计算箭头(旗帜)指向敌人的角度
        angle = Math.atan2(enemy.y - originY, enemy.x - originX);

        // 设置旗帜位置(稍微向前移动一点)
        bannerSprite.setPosition(
                originX + idleSprites[0].getWidth() / 2,  // X向右偏移半个士兵宽度
                originY);

        // 设置旋转中心(0, 12.5)
        bannerSprite.setRotationCenter(0f, 12.5f);

        // 将弧度转换为角度并应用旋转
        bannerSprite.setRotation((float)(angle * 180 / Math.PI));

        // 显示并播放旗帜动画
        bannerSprite.setVisible(true);
        // This path restarts its sprites on every call with fixed 200 ms frames instead of scaling
        // to attackInterval. The banner is turned by the angle converted to degrees: a target
        // straight along +y, angle π/2, gives 90°.
        bannerSprite.animate(200, false, animationListener);
    }

    /**
     * 移动并攻击敌人
     * 根据敌人位置播放移动攻击动画
     * @param enemy 要攻击的敌人
     * @param effect 要应用的效果
     * @param damage 伤害值
     */
    public void moveAndAttack(Enemy enemy, EnemyEffect effect, float damage) {
        // 计算敌人相对于弓箭手的角度
        angle = Math.atan2(enemy.y - originY, enemy.x - originX);

        // 根据角度选择动画方向(0-90度: 第一象限)
        if (angle <= Math.PI/2 && angle >= 0) {
            // Angles in [0, π/2] and (π/2, π] use walkSprites[0]; (-π, -π/2] and (-π/2, 0) use
            // walkSprites[1]. For example, a target at offset (-3, 4) gives about 2.21 rad, so
            // walkSprites[0] is flipped.
            walkSprites[0].setFlippedHorizontal(false); // 不翻转
            // The flip is set even while the animation runs; only the restart is skipped, so a
            // running attack keeps its first target, effect and damage.
            if(!walkSprites[0].isAnimationRunning())
                playMoveAttackAnimation(walkSprites[0], enemy, effect, damage);
        }
        // 90-180度: 第二象限
        else if (angle <= Math.PI && angle > Math.PI/2) {
            walkSprites[0].setFlippedHorizontal(true); // 水平翻转
            if(!walkSprites[0].isAnimationRunning())
                playMoveAttackAnimation(walkSprites[0], enemy, effect, damage);
        }
        // -180到-90度: 第三象限 -> 翻转精灵使方向合理
        else if (angle > -Math.PI && angle <= -Math.PI/2) {
            walkSprites[1].setFlippedHorizontal(true); // 水平翻转
            if(!walkSprites[1].isAnimationRunning())
                playMoveAttackAnimation(walkSprites[1], enemy, effect, damage);
        }
        // -90到0度: 第四象限
        else if (angle > -Math.PI/2 && angle < 0) {
            walkSprites[1].setFlippedHorizontal(false); // 不翻转
            if(!walkSprites[1].isAnimationRunning())
                playMoveAttackAnimation(walkSprites[1], enemy, effect, damage);
        }
    }

    /**
     * 播放射击动画
     * 播放射击动画并设置弹丸监听器
     * @param sprite 动画精灵(行走动画精灵之一)
     * @param target 射击目标
     * @param damage 伤害值
     */
    public void playShootAnimation(AnimatedSprite sprite, Enemy target, float damage) {
        sprite.setVisible(true); // 显示精灵
        // Frame time makes one pass last one attackInterval, taken as seconds: attackInterval 2
        // over 8 tiles gives 250 ms per frame and 2 s in all.
        sprite.animate((long)(tower.attackInterval * 1000f/sprite.getTileCount()),
                false, new ExplosionSpawnListener(this, target, damage));
    }

    /**
     * 播放移动攻击动画
     * 播放移动攻击并设置弹丸投放监听器
     * @param sprite 动画精灵(2动画集之一)
     * @param target 攻击目标
     * @param effect 要应用的效果
     * @param damage 伤害值
     */
    public void playMoveAttackAnimation(AnimatedSprite sprite, Enemy target,
                                        EnemyEffect effect, float damage) {
        sprite.setVisible(true); // 显示精灵
        // Same timing as playShootAnimation; BombDropListener also receives the effect that
        // moveAndAttack passes through unchanged.
        sprite.animate((long)(tower.attackInterval * 1000f/sprite.getTileCount()),
                false, new BombDropListener(this, target, damage, effect));
    }

    /**
     * 从后方攻击
     * 播放从后方攻击敌人的动画
     * @param enemy 要攻击的敌人
     */
    public void attackFromBack(Enemy enemy) {
        // 隐藏静止士兵
        idleSprites[0].setVisible(false);

        // 根据敌人位置选择攻击方向动画
        if (enemy.y >= originY) {
            // 从下方攻击 (使用索引2的动画)
            attackSprites[1][2].setVisible(true);
            // Mirrors attackFromFront with the set-1 sprites: restarted on every call, 200 ms
            // frames, equal y taking the index-2 branch.
            attackSprites[1][2].animate(200, false, animationListener);
        } else {
            // 从上方攻击 (使用索引3的动画)
            attackSprites[1][3].setVisible(true);
            attackSprites[1][3].animate(200, false, animationListener);
        }
    }

    /**
     * 从后方朝敌人射击
     * 播放从后方射击动画并定向旗帜
     * @param enemy 要射击的敌人
     * @param damage 伤害值
     */
    public void shootAtEnemyBack(Enemy enemy, float damage) {
        // 隐藏静止士兵
        idleSprites[0].setVisible(false);

        // 根据敌人位置选择射击方向动画
        if (enemy.y >= originY) {
            // 向下方射击 (使用第0个索引的动画)
            playDefendAnimation(attackSprites[1][0], enemy, damage);
        } else {
            // 向上方射击 (使用第1个索引的动画)
            playDefendAnimation(attackSprites[1][1], enemy, damage);
        }

        // 计算箭头(旗帜)指向敌人的角度
        angle = Math.atan2(enemy.y - originY, enemy.x - originX);

        // 设置旗帜位置(稍微向前移动一点)
        bannerSprite.setPosition(
                originX + idleSprites[0].getWidth() / 2,  // X向右偏移半个士兵宽度
                originY);

        // 设置旋转中心(0, 12.5)
        bannerSprite.setRotationCenter(0f, 12.5f);

        // 将弧度转换为角度并应用旋转
        bannerSprite.setRotation((float)(angle * 180 / Math.PI));

        // 显示并播放旗帜动画
        bannerSprite.setVisible(true);
        // Banner handling matches shootAtEnemy; the difference is the set-1 sprites and
        // FreezeStrikeListener via playDefendAnimation.
        bannerSprite.animate(200, false, animationListener);
    }

    /**
     * 播放后方射击动画
     * 播放后方打击动画并设置箭头发射监听器
     * @param sprite 动画精灵(行走动画精灵之一)
     * @param target 射击目标(未使用)
     * @param damage 伤害值
     */
    public void playBackShootAnimation(AnimatedSprite sprite, Enemy target,
                                       float damage) {
        sprite.setVisible(true); // 显示精灵
        // Timed like the other walk-sprite paths, so one pass lasts one attackInterval; the
        // listener is built from this view and damage alone.
        sprite.animate((long)(tower.attackInterval * 1000f/sprite.getTileCount()),
                false, new ArrowFireListener(this, damage));
    }

    /**
     * 旋转攻击
     * 根据攻击者位置和等级播放旋转攻击动画
     * @param enemy 攻击目标
     * @param damage 伤害值
     */
    public void attackWithRotation(Enemy enemy, float damage) {
        // 计算弓箭手到攻击目标的角度
        angle = Math.atan2(enemy.y - originY, enemy.x - originX);

        // 隐藏所有静止士兵
        for (int i = 0; i < 2; ++i) {
            // Both idle sprites are hidden here, whereas the other attack methods hide only
            // idleSprites[0]. The branch below depends on tower.state, not on the level last given
            // to showLevel.
            idleSprites[i].setVisible(false); // 隐藏
        }

        // 根据塔等级和角度播放相应动画
        if (tower.state == 5) { // 特殊为第5级
            // 根据角度选择方向动画
            if (angle <= Math.PI/2 && angle >= 0) {
                // 第一象限: 不翻转
                bannerSprite.setPosition(
                        originX + idleSprites[0].getWidth() / 2,
                        originY);
                walkSprites[0].setFlippedHorizontal(false); // 不翻转
                // Only the walk-sprite restart is guarded; the banner below is rotated and
                // restarted on every call in this state.
                if (!walkSprites[0].isAnimationRunning())
                    playBackShootAnimation(walkSprites[0], enemy, damage);
            }
            else if (angle <= Math.PI && angle > Math.PI/2) {
                // 第二象限: 水平翻转
                walkSprites[0].setFlippedHorizontal(true); // 水平翻转
                bannerSprite.setPosition(
                        originX + idleSprites[0].getWidth() / 2,
                        originY);
                if (!walkSprites[0].isAnimationRunning())
                    playBackShootAnimation(walkSprites[0], enemy, damage);
            }
            else if (angle > -Math.PI && angle <= -Math.PI/2) {
                // 第三象限: 水平翻转
                walkSprites[1].setFlippedHorizontal(true); // 水平翻转
                bannerSprite.setPosition(
                        originX + idleSprites[0].getWidth() / 2,
                        originY);
                if (!walkSprites[1].isAnimationRunning())
                    playBackShootAnimation(walkSprites[1], enemy, damage);
            }
            else if (angle > -Math.PI/2 && angle < 0) {
                // 第四象限: 不翻转
                walkSprites[1].setFlippedHorizontal(false); // 不翻转
                bannerSprite.setPosition(
                        originX + idleSprites[0].getWidth() / 2,
                        originY);
                if (!walkSprites[1].isAnimationRunning())
                    playBackShootAnimation(walkSprites[1], enemy, damage);
            }
            // 配置旗帜动画
            bannerSprite.setRotationCenter(0f, 12.5f); // 旋转中心
            // Degrees come from the same angle that picked the quadrant, e.g. -π/4 gives -45°.
            bannerSprite.setRotation((float) (angle * 180 / Math.PI)); // 转换角度
            bannerSprite.setVisible(true); // 显示
            bannerSprite.animate(200, false, animationListener); // 播放动画
        } else { // 其他等级
            // 根据角度选择方向动画
            if (angle <= Math.PI/2 && angle >= 0) {
                // 第一象限: 不翻转
                walkSprites[0].setFlippedHorizontal(false);
                // Other states never touch the banner, so this path works before showLevel(5) has
                // created it.
                if (!walkSprites[0].isAnimationRunning())
                    playShootAnimation(walkSprites[0], enemy, damage);
            }
            else if (angle <= Math.PI && angle > Math.PI/2) {
                // 第二象限: 水平翻转
                walkSprites[0].setFlippedHorizontal(true);
                if (!walkSprites[0].isAnimationRunning())
                    playShootAnimation(walkSprites[0], enemy, damage);
            }
            else if (angle > -Math.PI && angle <= -Math.PI/2) {
                // 第三象限: 水平翻转
                walkSprites[1].setFlippedHorizontal(true);
                if (!walkSprites[1].isAnimationRunning())
                    playShootAnimation(walkSprites[1], enemy, damage);
            }
            else if (angle > -Math.PI/2 && angle < 0) {
                // 第四象限: 不翻转
                walkSprites[1].setFlippedHorizontal(false);
                if (!walkSprites[1].isAnimationRunning())
                    playShootAnimation(walkSprites[1], enemy, damage);
            }
        }
    }

    /**
     * 播放飞行/攻击动画
     * 播放攻击动画并设置魔法施放监听器
     * @param sprite 动画精灵(攻击动画精灵之一)
     * @param target 攻击目标
     * @param damage 伤害值
     */
    public void playFlightAnimation(AnimatedSprite sprite, Enemy target,
                                    float damage) {
        sprite.setVisible(true); // 显示精灵
        // Frames are a fixed 200 ms, so length depends on tile count: 6 tiles take 1.2 s whatever
        // the attackInterval.
        sprite.animate(200, false, new MagicCastListener(this, damage, target));
    }

    /**
     * 播放防御动画
     * 播放防御动画并设置冰冻攻击监听器
     * @param sprite 动画精灵(攻击动画精灵之一)
     * @param target 攻击目标
     * @param damage 伤害值
     */
    public void playDefendAnimation(AnimatedSprite sprite, Enemy target,
                                    float damage) {
        sprite.setVisible(true); // 显示精灵
        // FreezeStrikeListener takes (view, target, damage), while MagicCastListener above takes
        // (view, damage, target).
        sprite.animate(200, false, new FreezeStrikeListener(this, target, damage));
    }
}
