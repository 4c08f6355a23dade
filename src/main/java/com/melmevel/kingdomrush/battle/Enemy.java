/*
 * Models one enemy unit that walks a waypoint path. The constructor takes stats from unitStats by
 * kind and a texture set by the kind's position in enemyKinds for the current level, then attaches
 * all sprites, hidden, to scene layer 2. Each update prunes expired effects, then either keeps the
 * death animation going or hides every state sprite and shows the one for the current state:
 * moving units step toward the next lane-offset waypoint, blocked units face it, and fighting
 * units play their attack. The damage methods lower health, pay game.gold and switch to STATE_DEAD
 * on the killing hit. The area methods scan the shared game.enemies list by distance.
 */
package com.melmevel.kingdomrush.battle;

import com.melmevel.kingdomrush.StageConfig;
import com.melmevel.kingdomrush.ui.MainGameActivity;

import java.util.ArrayList;

import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;

/*
 * 敌方单位
*/
public class Enemy implements StageConfig {
    /**
     * Centre of the unit in scene coordinates, already shifted sideways by the lane offset;
     * sprites are drawn at this point minus half their texture size.
     */
    public float x;
    public float y;
    /**
     * Pixels moved per update call; 0 or less makes update show the unit standing on its body
     * sprite.
     */
    public float speed;
    public float minDamage;
    public float maxDamage;
    /**
     * Starts at unitStats[type][3]; update shows and sizes the health bar only while health is
     * below that value and above 0.
     */
    public float health;
    public float attackRange;
    /**
     * Armored hits are scaled by (1 - armor/10); for example, armor 3 leaves 70% of each hit.
     */
    public float armor;
    public float slowDuration;
    public float freezeDuration;
    public float poisonDamage;
    /**
     * Paid once, on the hit that takes health to 0 or below, because every damage method ignores
     * units already in STATE_DEAD.
     */
    public int goldReward;
    /**
     * Row index into unitStats; kinds 9, 20 and 25 are made flying in the constructor.
     */
    public int type;
    /* 0=沿当前路径；1、2=向路径两侧垂直偏移16像素 */
    public int lane;
    /* 敌人的朝向 */
    public double heading;
    /**
     * These are plain static ints whose order matters: the damage methods act only while state <
     * STATE_DEAD (4), so a unit in STATE_STUNNED (5) takes no damage from them either.
     */
    public static int STATE_IDLE = 0;
    public static int STATE_MOVING = 1;
    public static int STATE_BLOCKED = 2;
    public static int STATE_FIGHTING = 3;
    public static int STATE_DEAD = 4;
    public static int STATE_STUNNED = 5;
    /**
     * Starts as STATE_MOVING. update draws a sprite only for MOVING, BLOCKED, FIGHTING and DEAD,
     * so in any other state the unit's sprites stay hidden.
     */
    public int state;
    /**
     * Waypoints stored as x0,y0,x1,y1 and so on; pathIndex is the waypoint being walked toward, so
     * it lives at path[2*pathIndex] and path[2*pathIndex+1].
     */
    public float[] path;
    public int pathIndex = 0;
    /**
     * Opponent while fighting; when its state becomes EnemyBase.STATE_DYING, update clears it and
     * puts this unit back into STATE_MOVING.
     */
    public EnemyBase target;
    /**
     * Flying units are skipped by areaDamage and turn away TYPE_SLOW_LARGE effects in applyEffect.
     */
    public boolean flying;
    public Scene scene;
    /**
     * Still pose shown when the unit cannot move (speed <= 0) or is blocked.
     */
    public Sprite bodySprite;
    /**
     * Walk animations by direction, as update picks them: index 0 for left and right (flipped for
     * left), 1 for up and 2 for down.
     */
    public AnimatedSprite[] walkSprites = new AnimatedSprite[3];
    /**
     * Non-null while a shadow is shown; update then only moves the shadow and skips all state
     * handling, so the unit stands still until hideShadow clears it.
     */
    public Sprite shadowSprite;
    public AnimatedSprite attackSprite;
    public AnimatedSprite deathSprite;
    /**
     * Plays for TYPE_SLOW_LARGE effects; setSpritesVisible does not touch it.
     */
    public AnimatedSprite hitSprite;
    /**
     * Built on first use by playSpecialEffect and reused after that.
     */
    public AnimatedSprite effectSprite;
    public GameTextures assets;
    /**
     * Position of type within enemyKinds[game.level], which picks the texture set in assets; it
     * stays 0 when type is not listed.
     */
    public int spriteIndex;
    /**
     * A green rectangle 15 by 2 px drawn above the unit; update sets its width to 15 * health /
     * starting health.
     */
    public Rectangle healthBar;
    /**
     * Holds EnemyEffect objects; removeExpiredEffects drops the inactive ones at the start of each
     * update.
     */
    public ArrayList effects = new ArrayList();
    public MainGameActivity game;
    public AnimatedSprite.IAnimationListener animationListener;
    {
       // One shared one-shot listener for splash and damage-over-time sprites, built in an
       // initializer so it exists before the constructor body runs.
       this.animationListener = new AnimationEndHideListener(this);
    }

    /*
     * 构造方法注解
     * Enemy(float px, float py, GameTextures textures, float[] waypoints, int kind, Scene scene, MainGameActivity game, int lane)
     * px 敌人中心点X坐标
     * py 敌人中心点Y坐标
     * textures 敌方单位使用的纹理数据
     * waypoints 敌人的寻路路径点，x、y坐标交替存放
     * kind 敌方单位类型ID
     * scene 游戏使用的场景
     * game 游戏活动实例
     * lane 所在车道，见lane
     * */
    public Enemy(float px, float py, GameTextures textures, float[] waypoints, int kind, Scene scene, MainGameActivity game, int lane) {
        // The array is kept as given; pathIndex starts at 0, so the unit first walks from (px, py)
        // to waypoint 0.
        this.path = waypoints;
        this.assets = textures;

        // 对照需要使用的敌方单位纹理
        for (int i=0; i<enemyKinds[game.level].length; i++){
            // If a kind appears twice in the level's list, the scan keeps the last match.
            if (kind == enemyKinds[game.level][i])
                spriteIndex = i;
        }
        this.type = kind;
        this.lane = lane;
        // The heading is taken from the first path segment, so waypoints needs at least two points
        // (four floats), stored as x0,y0,x1,y1 and so on.
        heading = Math.atan2(waypoints[pathIndex * 2 + 3] - waypoints[pathIndex * 2 + 1], waypoints[pathIndex * 2 + 2] - waypoints[pathIndex * 2]);

        // Lane 1 shifts the start 16 px along heading - 90° and lane 2 along heading + 90°. For
        // example, heading 0 (moving toward +x) puts lane 1 at y - 16 and lane 2 at y + 16. Any
        // other lane value leaves x and y at 0.
        if (this.lane == 0){
            x = px; // 初始原点X
            y = py; // 初始原点Y
        } else if (this.lane == 1){
            x = (float)(px + 16 * Math.cos(heading - Math.PI / 2)); // 初始原点X
            y = (float)(py + 16 * Math.sin(heading - Math.PI / 2)); // 初始原点Y
        } else if (this.lane == 2){
            x = (float)(px + 16 * Math.cos(heading + Math.PI / 2)); // 初始原点X
            y = (float)(py + 16 * Math.sin(heading + Math.PI / 2)); // 初始原点Y
        }
        // 移动速度（每次更新移动的像素数）
        speed = unitStats[kind][0];
        // 最小伤害（数据表的攻击间隔列）
        minDamage = unitStats[kind][1];
        // 最大伤害（数据表的攻击力列）
        maxDamage = unitStats[kind][2];
        // 生命值
        health = unitStats[kind][3];
        // 攻击范围
        attackRange = unitStats[kind][4];
        // 护甲强度
        armor = unitStats[kind][5];
        // 冰冻持续时间
        slowDuration = unitStats[kind][6];
        // 眩晕持续时间
        freezeDuration = unitStats[kind][7];
        // 中毒伤害
        poisonDamage = unitStats[kind][8];
        // 消灭后奖励的金币数量
        goldReward = (int)unitStats[kind][9];
        this.scene = scene;

        // The sprites are placed at (px, py) centred on the monster region, not at the
        // lane-shifted x, y; update moves each shown sprite to x, y.
        bodySprite = new Sprite(px - (assets.monsterRegions[spriteIndex].getWidth()/2), py - (assets.monsterRegions[spriteIndex].getHeight()/2), assets.monsterRegions[spriteIndex], game.getVertexBufferObjectManager());
        walkSprites[0] = new AnimatedSprite(px - (assets.monsterRegions[spriteIndex].getWidth()/2), py - (assets.monsterRegions[spriteIndex].getHeight()/2), assets.monsterWalkAnimations[spriteIndex][0], game.getVertexBufferObjectManager());
        walkSprites[1] = new AnimatedSprite(px - (assets.monsterRegions[spriteIndex].getWidth()/2), py - (assets.monsterRegions[spriteIndex].getHeight()/2), assets.monsterWalkAnimations[spriteIndex][1], game.getVertexBufferObjectManager());
        walkSprites[2] = new AnimatedSprite(px - (assets.monsterRegions[spriteIndex].getWidth()/2), py - (assets.monsterRegions[spriteIndex].getHeight()/2), assets.monsterWalkAnimations[spriteIndex][2], game.getVertexBufferObjectManager());
        attackSprite = new AnimatedSprite(px - (assets.monsterRegions[spriteIndex].getWidth()/2), py - (assets.monsterRegions[spriteIndex].getHeight()/2), assets.monsterAttackAnimations[spriteIndex], game.getVertexBufferObjectManager());
        deathSprite = new AnimatedSprite(px - (assets.monsterRegions[spriteIndex].getWidth()/2), py - (assets.monsterRegions[spriteIndex].getHeight()/2), assets.monsterDeathAnimations[spriteIndex], game.getVertexBufferObjectManager());
        this.hitSprite = new AnimatedSprite(px - (assets.monsterRegions[spriteIndex].getWidth()/2), py - (assets.monsterRegions[spriteIndex].getHeight()/2), assets.monsterSlowAnimations[spriteIndex], game.getVertexBufferObjectManager());

        // Layer 2 holds unit sprites, while beams go to layer 3 and splash effects to layer 5, so
        // the scene needs at least six children.
        this.scene.getChildByIndex(2).attachChild(this.bodySprite);
        this.scene.getChildByIndex(2).attachChild(this.walkSprites[0]);
        this.scene.getChildByIndex(2).attachChild(this.walkSprites[1]);
        this.scene.getChildByIndex(2).attachChild(this.walkSprites[2]);
        this.scene.getChildByIndex(2).attachChild(this.attackSprite);
        this.scene.getChildByIndex(2).attachChild(this.deathSprite);
        this.scene.getChildByIndex(2).attachChild(this.hitSprite);

        // Every sprite starts hidden; update shows the one that fits the current state.
        walkSprites[0].setVisible(false);
        walkSprites[1].setVisible(false);
        walkSprites[2].setVisible(false);
        attackSprite.setVisible(false);
        deathSprite.setVisible(false);
        bodySprite.setVisible(false);
        hitSprite.setVisible(false);
        this.state = STATE_MOVING;
        // this.game is first needed by createHealthBar on the next line; the sprite creation above
        // used the parameter directly.
        this.game = game;
        // Full-width bar: 15 px wide, starting 7 px left of centre, at the top edge of the monster
        // region.
        healthBar = createHealthBar(px - 7, py - (assets.monsterRegions[spriteIndex].getHeight()/2), 15, 2);
        this.scene.getChildByIndex(2).attachChild(healthBar);
        healthBar.setVisible(false);

        if (this.type == 9 || this.type == 20 || type == 25){
            // 飞行单位
            this.flying = true;
        } else {
            this.flying = false;
        }
    }

    /**
     * Reads this.game, so it must run only after the constructor has assigned the field.
     */
    private Rectangle createHealthBar(float x, float y, float width, float height){
        Rectangle healthBar = new Rectangle(x, y, width, height, this.game.getVertexBufferObjectManager());
        healthBar.setColor(0.2f,0.8f,0.2f);
        return healthBar;
    }

    /* 显示阴影精灵 */
    public void showShadow(){
        // Builds the shadow at the current centre on layer 2; until hideShadow runs, update keeps
        // the shadow at x, y and freezes all other handling.
        this.shadowSprite = new Sprite(this.x - (this.assets.shadowRegion.getWidth()/2), this.y - (this.assets.shadowRegion.getHeight()/2), this.assets.shadowRegion, this.game.getVertexBufferObjectManager());
        this.scene.getChildByIndex(2).attachChild(this.shadowSprite);

    }
    /* 溅射伤害：对45像素内的所有敌人造成带护甲检定的伤害 */
    public void splashDamage(float damage){
        // The splash animation plays once on layer 5 at 200 ms per frame, and the shared listener
        // hides it at the end.
        AnimatedSprite splash = new AnimatedSprite(this.x - (this.assets.splashAnimation.getWidth()/2), this.y - (this.assets.splashAnimation.getHeight()/2), this.assets.splashAnimation, this.game.getVertexBufferObjectManager());
        this.scene.getChildByIndex(5).attachChild(splash);
        splash.setVisible(true);
        splash.animate(200, false, this.animationListener);
        // 计算距离
        for (int k=0; k<this.game.enemies.size(); k++){
            double distance = Math.sqrt(Math.pow(game.enemies.get(k).x - this.x, 2D) + Math.pow(game.enemies.get(k).y - this.y, 2D));
            if (distance <45){
                game.enemies.get(k).takeArmoredDamage(damage);
            }
        }
    }

    /* 范围爆炸伤害，不影响飞行单位
    * radius 爆炸半径参数，半径为35+2*radius像素
    * */
    public void areaDamage(float damage, int radius){
        // The radius is 35 + 2*radius px, so radius 5 gives 45 px. Ground units inside it, this
        // one included unless it flies, take unarmored blast damage.
        for (int k=0; k<this.game.enemies.size(); k++){
            if (!game.enemies.get(k).flying && Math.sqrt(Math.pow(game.enemies.get(k).x - this.x, 2D) + Math.pow(game.enemies.get(k).y - this.y, 2D)) < 35 + (2 * radius)){
                // 给予伤害
                game.enemies.get(k).takeBlastDamage(damage);
            }
        }
    }

    /* 射击目标单位 */

    public void shootAtEnemy(float damage, Enemy target){
        // 创建射击特效动画
        AnimatedSprite shootEffect = new AnimatedSprite(this.x, this.y, this.game.textures.beamAnimation, this.game.getVertexBufferObjectManager());
        // The beam starts at this unit, then is turned toward target and stretched to their
        // distance, so one texture covers any range.
        this.game.scene.getChildByIndex(3).attachChild(shootEffect);
        // The rotation pivot is the sprite point (0, 15), on its left edge, so the beam swings
        // around its start point.
        shootEffect.setRotationCenter(0, 15);
        double angle = Math.atan2(target.y - this.y, target.x - this.x);
        double dist = Math.sqrt(Math.pow(target.y - this.y, 2D)+ Math.pow(target.x-this.x, 2D));

        // Converts atan2 radians to degrees for setRotation; a target straight below (angle π/2)
        // gives 90.
        shootEffect.setRotation((float)(angle * 180 / Math.PI));
        shootEffect.setWidth((float)dist);
        shootEffect.setVisible(true);
        shootEffect.animate(50, false, new ArrowAnimationEndListener(this));

        // Damage lands on this unit; target only sets where the beam points and how long it is.
        this.takeArmoredDamage(damage);
    }


    /* 沿路径后退，level越大后退越远 */
    public void retreatAlongPath(int level){
        // Hides the unit's sprites; on its next call, update shows them again at the new position.
        this.setSpritesVisible(false);
        // 创建后退效果动画
        AnimatedSprite retreatEffect = new AnimatedSprite(this.x - (this.assets.retreatAnimation.getWidth()/2), this.y - (this.assets.retreatAnimation.getHeight()/2), this.assets.retreatAnimation, this.game.getVertexBufferObjectManager());
        this.scene.getChildByIndex(2).attachChild(retreatEffect);
        // 退回上一路径点与当前路径点之间
        if (this.pathIndex >= 2){
            this.pathIndex --;
            this.x = this.path[this.pathIndex * 2] - (level * (this.path[this.pathIndex * 2] - this.path[this.pathIndex * 2 -2])/8);
            this.y = this.path[this.pathIndex * 2 + 1] - (level * (this.path[this.pathIndex * 2 + 1] - this.path[this.pathIndex * 2 -1])/8);
        }
        // 创建监听器
        retreatEffect.animate(80, false, new SpriteHideListener(this));

        // The effect is moved after the jump, so it plays where the unit lands.
        retreatEffect.setPosition(this.x - (this.assets.retreatAnimation.getWidth()/2), this.y - (this.assets.retreatAnimation.getHeight()/2));
    }

    /**
     * Flying units turn away TYPE_SLOW_LARGE before it is stored or applied. Every other effect is
     * added to the list, its visual is started, and then apply changes the unit.
     */
    public void applyEffect(EnemyEffect effect){
        // 飞行单位不受类型2效果影响
        if (effect.type == EnemyEffect.TYPE_SLOW_LARGE && this.flying)
            return;

        this.effects.add(effect);
        if (effect.type == EnemyEffect.TYPE_DAMAGE_OVER_TIME){

            // The damage-over-time visual plays once at 100 ms per frame on layer 2 and uses the
            // shared hide listener.
            AnimatedSprite dotEffect = new AnimatedSprite(this.x - (this.assets.damageOverTimeAnimation.getWidth()/2), this.y - (this.assets.damageOverTimeAnimation.getHeight()/2), this.assets.damageOverTimeAnimation, this.game.getVertexBufferObjectManager());
            this.scene.getChildByIndex(2).attachChild(dotEffect);
            dotEffect.animate(100, false, this.animationListener);
        } else if (effect.type == EnemyEffect.TYPE_ARMOR_REDUCE){
            playSpecialEffect();
        } else if (effect.type == EnemyEffect.TYPE_SLOW_LARGE){
            // hitSprite is flipped to face left when |heading| > 90°. Its frame time is
            // level*1000/tileCount ms, so the whole animation lasts about level seconds; for
            // example, level 3 with 12 tiles gives 250 ms per frame.
            this.hitSprite.setPosition(this.x - (this.assets.monsterRegions[spriteIndex].getWidth()/2), this.y - (this.assets.monsterRegions[spriteIndex].getHeight()/2));
            if (Math.abs(this.heading) > Math.PI/2){
                // 翻转纹理
                this.hitSprite.setFlippedHorizontal(true);
            } else {
                this.hitSprite.setFlippedHorizontal(false);
            }
            this.hitSprite.setVisible(true);
            this.hitSprite.animate(effect.level * 1000/this.hitSprite.getTileCount(), false, new SpriteHideOnlyListener(this));
        }
        // 应用效果
        effect.apply(this);
    }

    /**
     * Plays at 50 ms per frame and loops until stopAnimation; update calls this only when the
     * sprite is not already animating, so the loop is not restarted each frame.
     */
    public void playLooped(AnimatedSprite sprite){
        sprite.setVisible(true);
        sprite.animate(50, true);
    }

    /**
     * Covers the body, all three walk sprites, attack, death and the health bar, but not
     * hitSprite, shadowSprite or effectSprite. For every unit not in STATE_DEAD, update calls it
     * with false and then shows at most one sprite again.
     */
    public void setSpritesVisible(boolean visible){
        this.bodySprite.setVisible(visible);
        this.walkSprites[0].setVisible(visible);
        this.walkSprites[1].setVisible(visible);
        this.walkSprites[2].setVisible(visible);
        this.attackSprite.setVisible(visible);
        this.deathSprite.setVisible(visible);
        this.healthBar.setVisible(visible);
    }
    public void hideShadow(){
        // Clearing the field lets update resume state handling on its next call; does nothing when
        // no shadow is shown.
        if (this.shadowSprite != null){
            this.shadowSprite.setVisible(false);
            // The "del" user data marks the shadow as finished once it is hidden, and the unit
            // walks on.
            this.shadowSprite.setUserData("del");
            this.shadowSprite = null;
        }
    }
    /**
     * Subtracts amount with no armor reduction, so a negative amount raises health. The first hit
     * that reaches 0 or below pays goldReward and starts the death animation; later hits are
     * ignored because the state is then STATE_DEAD.
     */
    public void takeRawDamage(float amount){
        if (this.state < Enemy.STATE_DEAD){
            this.health = this.health - amount;
            if (this.health <= 0){
                // 给予玩家金币
                this.game.gold = this.game.gold + this.goldReward;
                this.state = Enemy.STATE_DEAD;
                this.startDeathAnimation();
            }
        }
    }
    /* 使自身及周围50像素内最多maxCount个单位中行进中的单位后退 */
    public void pushBackNearby(int maxCount){
        // 寻找周围单位
        Enemy[] nearby = new Enemy[maxCount];
        // Slot 0 always holds this unit, so maxCount must be at least 1. Units past the array size
        // are ignored.
        nearby[0] = this;
        int count = 1;
        // Takes up to maxCount - 1 other units within 50 px, in game.enemies order; nearer units
        // get no priority.
        for (int k=0; k<this.game.enemies.size(); k++){
            if (Math.sqrt(Math.pow(game.enemies.get(k).y - this.y, 2D) + Math.pow(game.enemies.get(k).x - this.x, 2D)) < 50){
                if (count < maxCount && game.enemies.get(k) != this) {
                    nearby[count] = game.enemies.get(k);
                    count ++;
                }
            }
        }
        // 令这些单位后退
        for (int k=0; k<maxCount; k++){
            // Only units still in STATE_MOVING are pushed, and the slot index sets how far: slot 0
            // (this unit) lands on the waypoint it last passed, while slot 3 is placed 3/8 of the
            // way back toward the waypoint before that.
            if (nearby[k] != null && nearby[k].state == Enemy.STATE_MOVING){
                nearby[k].retreatAlongPath(k);
            }
        }
    }

    /**
     * Removes any shadow, then plays the sprite once at 100 ms per frame, with
     * SpriteRemoveListener handling its end.
     */
    public void playDeath(AnimatedSprite sprite){
        this.hideShadow();
        sprite.setVisible(true);
        sprite.animate(100, false, new SpriteRemoveListener(this));
    }

    public void removeExpiredEffects(){
        // After a removal, k-- checks again the index the next element moved into, so runs of
        // inactive effects are all dropped.
        for (int k=0; k<this.effects.size(); k++){
            if (!((EnemyEffect) this.effects.get(k)).active){
                this.effects.remove(this.effects.get(k));
                k--;
            }
        }
    }
    /* 造成带护甲检定的伤害 */
    public void takeArmoredDamage(float amount){
        // Health drops by (1 - armor/10) * amount; for example, armor 4 and amount 20 remove 12,
        // and armor 10 blocks the whole hit. Death and gold work as in takeRawDamage.
        if (this.state < Enemy.STATE_DEAD){
            // 伤害按护甲值/10的比例减免
            this.health = this.health - (1f - (this.armor/10f)) * amount;
            if (this.health <= 0){
                // 给予玩家金币
                this.game.gold = this.game.gold + this.goldReward;
                this.state = Enemy.STATE_DEAD;
                this.startDeathAnimation();
            }
        }
    }

    /* 替换为复活形态的精灵，并在delay秒后触发计时器 */
    public void respawn(int delay){
        // Hides the current sprites, then swaps the body, walkSprites[0], attack and death sprites
        // for sheep textures, with attack reusing the walk animation. walkSprites[1] and [2] are
        // left as they were.
        this.setSpritesVisible(false);
        this.bodySprite = new Sprite(this.x - (this.assets.sheepRegions[0].getWidth()/2), this.y - (this.assets.sheepRegions[0].getHeight()/2), this.assets.sheepRegions[0], this.game.getVertexBufferObjectManager());
        this.walkSprites[0] = new AnimatedSprite(this.x - (this.assets.sheepAnimations[0][0].getWidth()/2), this.y - (this.assets.sheepAnimations[0][0].getHeight()/2), this.assets.sheepAnimations[0][0], this.game.getVertexBufferObjectManager());
        this.attackSprite = new AnimatedSprite(this.x - (this.assets.sheepAnimations[0][0].getWidth()/2), this.y - (this.assets.sheepAnimations[0][0].getHeight()/2), this.assets.sheepAnimations[0][0], this.game.getVertexBufferObjectManager());
        this.deathSprite = new AnimatedSprite(this.x - (this.assets.sheepDeathAnimation.getWidth()/2), this.y - (this.assets.sheepDeathAnimation.getHeight()/2), this.assets.sheepDeathAnimation, this.game.getVertexBufferObjectManager());

        this.scene.getChildByIndex(2).attachChild(this.bodySprite);
        this.scene.getChildByIndex(2).attachChild(this.walkSprites[0]);
        this.scene.getChildByIndex(2).attachChild(this.attackSprite);
        this.scene.getChildByIndex(2).attachChild(this.deathSprite);
        // Called again so the newly attached sprites start hidden; update shows the one for the
        // current state.
        this.setSpritesVisible(false);

        // 创建复活计时器
        this.scene.registerUpdateHandler(new TimerHandler(delay, false, new SpriteRespawnTimer(this)));
    }

    /* 播放动画并在结束后删除精灵 */
    public void playEffect(AnimatedSprite sprite){
        // The caller builds the sprite; this method attaches it to layer 5 and plays it once at 80
        // ms per frame, with SpriteDeleteListener handling its end.
        this.scene.getChildByIndex(5).attachChild(sprite);
        sprite.setVisible(true);
        sprite.animate(80, false, new SpriteDeleteListener(this));
    }
    /* 状态更新。寻路代码也写在这…… */
    public void update(){
        this.removeExpiredEffects();
        if (this.state == Enemy.STATE_DEAD){
            // A dead unit only restarts its death animation when it is not playing;
            // startDeathAnimation also repositions and shows the death sprite.
            if (!this.deathSprite.isAnimationRunning()){
                this.startDeathAnimation();
            }
        } else {
            // Every state sprite is hidden here and the branch below shows at most one again, so a
            // state change never leaves an old pose on screen.
            this.setSpritesVisible(false);
            if (this.shadowSprite == null){
                if (this.state == STATE_MOVING) {
                    // 朝向角度
                    if (this.pathIndex == this.path.length/2 - 1){
                        // 保持最后的朝向
                        this.heading = Math.atan2(this.path[this.pathIndex * 2 + 1] - this.path[this.pathIndex * 2 - 1], this.path[this.pathIndex * 2] - this.path[this.pathIndex * 2 - 2]);
                    } else {
                        // On the last waypoint the heading comes from the incoming segment.
                        // Otherwise it is the direction of the segment leaving waypoint pathIndex,
                        // which also sets the lane offset of the target point below.
                        this.heading = Math.atan2(this.path[this.pathIndex * 2 + 3] - this.path[this.pathIndex * 2 + 1], this.path[this.pathIndex * 2 + 2] - this.path[this.pathIndex * 2]);
                    }
                    // 固定单位
                    if (this.speed <=0) {
                        // A unit that cannot move shows only its body sprite, facing left when
                        // |heading| > 90°; the early return also skips the health bar update at
                        // the end.
                        if (Math.abs(this.heading) > Math.PI / 2) {
                            this.bodySprite.setFlippedHorizontal(true);
                        } else {
                            this.bodySprite.setFlippedHorizontal(false);
                        }
                        this.bodySprite.setPosition(this.x - (this.assets.monsterRegions[spriteIndex].getWidth() / 2), this.y - (this.assets.monsterRegions[spriteIndex].getHeight() / 2));
                        this.bodySprite.setVisible(true);
                        return;
                    }
                    // 计算当前目标路径点（含车道偏移）
                    float refX = 0;float refY = 0;
                    // The target is waypoint pathIndex shifted 16 px along the heading's normal,
                    // the same rule as the constructor, so each lane keeps a parallel track. For
                    // example, waypoint (200,100) with heading π/2 (moving down) gives lane 1 the
                    // point (216,100) and lane 2 the point (184,100).
                    if (this.lane == 0){
                        refX = this.path[this.pathIndex * 2];
                        refY = this.path[this.pathIndex * 2 + 1];
                    } else if (this.lane == 1){
                        refX = (float)(this.path[this.pathIndex * 2] + 16 * Math.cos(heading - Math.PI / 2));
                        refY = (float)(this.path[this.pathIndex * 2 + 1] + 16 * Math.sin(heading - Math.PI / 2));
                    } else if (this.lane == 2){
                        refX = (float)(this.path[this.pathIndex * 2] + 16 * Math.cos(heading + Math.PI / 2));
                        refY = (float)(this.path[this.pathIndex * 2 + 1] + 16 * Math.sin(heading + Math.PI / 2));
                    }
                    double dist = Math.sqrt(Math.pow(this.x - refX, 2) + Math.pow(this.y - refY, 2));
                    // Within one step the unit snaps onto the point instead of overshooting; for
                    // example, speed 1.5 with 1.2 px left lands exactly on it.
                    if (dist <= this.speed){
                        // 已抵达目标路径点，转向下一个
                        if (this.pathIndex < this.path.length / 2 -1) {
                            // The heading comes from the last approach and pathIndex advances; on
                            // the last waypoint neither branch runs, so the unit stays on it.
                            this.heading = Math.atan2(refY - this.y, refX - this.x);
                            this.x = refX;
                            this.y = refY;
                            this.pathIndex++;
                            // Checked after every advance, so the jump for a given level and path
                            // happens as soon as the waypoint before the skipped one is reached.
                            skipWaypoint();
                        } else if (this.pathIndex == this.path.length / 2){
                            return;
                        }
                    } else {
                        // 调整X与Y
                        this.x = (float)(this.x + (refX - this.x) * this.speed / dist);
                        this.y = (float)(this.y + (refY - this.y) * this.speed / dist);
                    }
                    // 更新移动精灵位置
                    this.walkSprites[0].setPosition(this.x - (this.assets.monsterRegions[spriteIndex].getWidth()/2), this.y - (this.assets.monsterRegions[spriteIndex].getHeight()/2));
                    this.walkSprites[1].setPosition(this.x - (this.assets.monsterRegions[spriteIndex].getWidth()/2), this.y - (this.assets.monsterRegions[spriteIndex].getHeight()/2));
                    this.walkSprites[2].setPosition(this.x - (this.assets.monsterRegions[spriteIndex].getWidth()/2), this.y - (this.assets.monsterRegions[spriteIndex].getHeight()/2));
                    // 播放移动动画
                    if (Math.abs(this.heading) >= 0.75f*Math.PI){
                        // 向左
                        this.walkSprites[0].setFlippedHorizontal(true);
                        // Directions by heading in radians, with y pointing down: |h| >= 135° is
                        // left, |h| <= 45° is right, 45° to 135° is down on walkSprites[2], and
                        // -135° to -45° is up on walkSprites[1]. For example, heading 1.0 rad
                        // (57°) picks the down sprite.
                        this.walkSprites[0].setVisible(true);
                        // Started only when idle, so the loop keeps its current frame instead of
                        // restarting on every update.
                        if (!this.walkSprites[0].isAnimationRunning()){
                            playLooped(this.walkSprites[0]);
                        }
                    } else if (Math.abs(this.heading) <= 0.25f*Math.PI){
                        // 向右
                        this.walkSprites[0].setFlippedHorizontal(false);
                        this.walkSprites[0].setVisible(true);
                        if (!this.walkSprites[0].isAnimationRunning()){
                            playLooped(this.walkSprites[0]);
                        }
                    } else if (this.heading > 0.25f*Math.PI && this.heading < 0.75f*Math.PI){
                        // 向下
                        this.walkSprites[2].setFlippedHorizontal(false);
                        this.walkSprites[2].setVisible(true);
                        if (!this.walkSprites[2].isAnimationRunning()){
                            playLooped(this.walkSprites[2]);
                        }
                    } else if (this.heading > -0.75f*Math.PI && this.heading < -0.25f*Math.PI){
                        // 向上
                        this.walkSprites[1].setFlippedHorizontal(false);
                        this.walkSprites[1].setVisible(true);
                        if (!this.walkSprites[1].isAnimationRunning()){
                            playLooped(this.walkSprites[1]);
                        }
                    }
                } else if (this.state == STATE_BLOCKED) {
                    // A blocked unit faces the plain waypoint (with no lane offset) from where it
                    // stands; this heading is also what the fighting branch and
                    // startDeathAnimation use for flipping.
                    this.heading = Math.atan2(this.path[this.pathIndex * 2 + 1] - this.y, this.path[this.pathIndex * 2] - this.x);
                    if (Math.abs(this.heading) > Math.PI / 2) {
                        this.bodySprite.setFlippedHorizontal(true);
                    } else {
                        this.bodySprite.setFlippedHorizontal(false);
                    }
                    this.bodySprite.setPosition(this.x - (this.assets.monsterRegions[spriteIndex].getWidth() / 2), this.y - (this.assets.monsterRegions[spriteIndex].getHeight() / 2));
                    this.bodySprite.setVisible(true);
                } else if (this.state == STATE_FIGHTING) {
                    // The attack plays once at 100 ms per frame and update restarts it whenever it
                    // stops; left-facing and right-facing attacks use different end listeners.
                    this.attackSprite.setPosition(this.x - (this.assets.monsterRegions[spriteIndex].getWidth() / 2), this.y - (this.assets.monsterRegions[spriteIndex].getHeight() / 2));

                    if (Math.abs(this.heading) > Math.PI / 2) {

                        // Since setSpritesVisible hid the attack sprite earlier in this call, this
                        // guard passes on every call and the flip is set each time.
                        if (!this.attackSprite.isVisible()) {
                            this.attackSprite.setVisible(true);
                            this.attackSprite.setFlippedHorizontal(true);
                        }
                        if (!this.attackSprite.isAnimationRunning()) {
                            this.attackSprite.animate(100, false, new RandomSpeedListener(this));
                        }
                    } else {

                        if (!this.attackSprite.isVisible()) {
                            this.attackSprite.setVisible(true);
                            this.attackSprite.setFlippedHorizontal(false);
                        }
                        if (!this.attackSprite.isAnimationRunning()) {
                            this.attackSprite.animate(100, false, new RandomDelayListener(this));
                        }
                    }

                    // With target null, nothing here changes the state.
                    if (this.target != null) {
                        if (this.target.state == EnemyBase.STATE_DYING) {
                            // 目标已经死亡，恢复行进
                            this.target = null;
                            this.state = Enemy.STATE_MOVING;
                        }
                    }
                }
            } else {
                // While a shadow is shown, only the shadow follows x, y and no state sprite is
                // shown again.
                this.shadowSprite.setPosition(this.x - (this.assets.shadowRegion.getWidth()/2), this.y - (this.assets.shadowRegion.getHeight()/2));
            }

            // The bar appears once health drops below the kind's starting value; for example, a
            // start of 200 and health of 50 give a width of 15*50/200 = 3.75 px.
            if (this.health < unitStats[type][3]){
                if (this.health > 0){
                    if (!this.healthBar.isVisible()){
                        this.healthBar.setVisible(true);
                    }
                    this.healthBar.setPosition(this.x - 7, this.y - (this.assets.monsterRegions[spriteIndex].getHeight()/2));
                    this.healthBar.setWidth(15 * this.health / unitStats[type][3]);
                }
            }
        }
    }

    /* 造成不带护甲检定的伤害 */
    public void takeBlastDamage(float amount){
        // Unarmored damage. On the killing hit the unit pays gold, hides its sprites and plays the
        // blast death animation once on layer 2 at 100 ms per frame, ending with
        // HideAllStateListener.
        if (this.state < Enemy.STATE_DEAD){
            this.health = this.health - amount;
            if (this.health <= 0){
                // 给予玩家金币
                this.game.gold = this.game.gold + this.goldReward;
                this.state = Enemy.STATE_DEAD;
                this.setSpritesVisible(false);
                AnimatedSprite bomb = new AnimatedSprite(this.x - (this.assets.blastDeathAnimation.getWidth()/2), this.y - (this.assets.blastDeathAnimation.getHeight()/2), this.assets.blastDeathAnimation, this.game.getVertexBufferObjectManager());
                this.scene.getChildByIndex(2).attachChild(bomb);
                bomb.setVisible(true);
                bomb.animate(100, false, new HideAllStateListener(this));
            }
        }
    }
    /* 停止动画并隐藏精灵 */
    public void stopAnimations(){
        // Stops any running walk, attack or death animation and hides those sprites, then detaches
        // the body, walkSprites[0], attack and death sprites from layer 2; the health bar,
        // hitSprite and shadow are left as they are.
        if (this.walkSprites[0].isAnimationRunning()){
            this.walkSprites[0].stopAnimation();
        }
        if (this.walkSprites[1].isAnimationRunning()){
            this.walkSprites[1].stopAnimation();
        }
        if (this.walkSprites[2].isAnimationRunning()){
            this.walkSprites[2].stopAnimation();
        }
        if (this.attackSprite.isAnimationRunning()){
            this.attackSprite.stopAnimation();
        }
        if (this.deathSprite.isAnimationRunning()){
            this.deathSprite.stopAnimation();
        }
        this.walkSprites[0].setVisible(false);
        this.walkSprites[1].setVisible(false);
        this.walkSprites[2].setVisible(false);
        this.attackSprite.setVisible(false);
        this.deathSprite.setVisible(false);
        this.scene.getChildByIndex(2).detachChild(this.bodySprite);
        this.scene.getChildByIndex(2).detachChild(this.walkSprites[0]);
        this.scene.getChildByIndex(2).detachChild(this.attackSprite);
        this.scene.getChildByIndex(2).detachChild(this.deathSprite);
    }

    /* 播放死亡动画并在结束后删除精灵 */
    public void startDeathAnimation(){
        // Does nothing unless the state is STATE_DEAD. update may call it on every frame, so each
        // call repositions and shows the death sprite, but playDeath starts only when the
        // animation is idle.
        if (this.state == Enemy.STATE_DEAD){
            this.setSpritesVisible(false);
            if (Math.abs(this.heading) > Math.PI/2){
                this.deathSprite.setFlippedHorizontal(true);
            } else {
                this.deathSprite.setFlippedHorizontal(false);
            }
            this.deathSprite.setPosition(this.x - (this.assets.monsterRegions[spriteIndex].getWidth()/2), this.y - (this.assets.monsterRegions[spriteIndex].getHeight()/2));
            this.deathSprite.setVisible(true);
            if (!this.deathSprite.isAnimationRunning()){
                playDeath(this.deathSprite);
            }
        }
    }

    /* 处理单纯用于动画显示的特效渲染 */
    public void playSpecialEffect(){
        // Built once, then each call moves it onto the unit and plays it once at 100 ms per frame,
        // with FrameHideListener handling the end.
        if (this.effectSprite == null) {
            this.effectSprite = new AnimatedSprite(this.x - (this.assets.armorReduceAnimation.getWidth() / 2), this.y - (this.assets.armorReduceAnimation.getHeight() / 2), this.assets.armorReduceAnimation, this.game.getVertexBufferObjectManager());
            this.scene.getChildByIndex(2).attachChild(this.effectSprite);
        }
        this.effectSprite.setVisible(true);
        this.effectSprite.setPosition(this.x - (this.assets.armorReduceAnimation.getWidth()/2), this.y - (this.assets.armorReduceAnimation.getHeight()/2));
        this.effectSprite.animate(100, false, new FrameHideListener(this));
    }

    /* 特定关卡的特定路径上跳过一个路径点 */
    public void skipWaypoint(){
        // Called right after pathIndex advances. On level 6, paths of 60 or 40 floats (30 or 20
        // waypoints) jump from index 9 to 10; on level 7, paths of 44 floats (22 waypoints) jump
        // from 7 to 8. The unit is placed on the new waypoint by the same lane offset rule, using
        // the heading of the step just finished.
        if (this.game.level == 6){
            if (this.path.length == 60){
                if (this.pathIndex == 9){
                    this.pathIndex = 10;
                    if (this.lane == 0){
                        this.x = path[this.pathIndex * 2];
                        this.y = path[this.pathIndex * 2 + 1];
                    } else if (this.lane == 1){
                        this.x = (float)(this.path[this.pathIndex * 2] + Math.cos(this.heading - Math.PI / 2) * 16);
                        this.y = (float)(this.path[this.pathIndex * 2 + 1] + Math.sin(this.heading - Math.PI / 2) * 16);
                    } else if (this.lane == 2){
                        this.x = (float)(this.path[this.pathIndex * 2] + Math.cos(this.heading + Math.PI / 2) * 16);
                        this.y = (float)(this.path[this.pathIndex * 2 + 1] + Math.sin(this.heading + Math.PI / 2) * 16);
                    }
                }
            } else if (this.path.length == 40){
                if (this.pathIndex == 9){
                    this.pathIndex = 10;
                    if (this.lane == 0){
                        this.x = path[this.pathIndex * 2];
                        this.y = path[this.pathIndex * 2 + 1];
                    } else if (this.lane == 1){
                        this.x = (float)(this.path[this.pathIndex * 2] + Math.cos(this.heading - Math.PI / 2) * 16);
                        this.y = (float)(this.path[this.pathIndex * 2 + 1] + Math.sin(this.heading - Math.PI / 2) * 16);
                    } else if (this.lane == 2){
                        this.x = (float)(this.path[this.pathIndex * 2] + Math.cos(this.heading + Math.PI / 2) * 16);
                        this.y = (float)(this.path[this.pathIndex * 2 + 1] + Math.sin(this.heading + Math.PI / 2) * 16);
                    }
                }
            }
        } else if (this.game.level == 7){
            if (this.path.length == 44){
                if (this.pathIndex == 7){
                    this.pathIndex = 8;
                    if (this.lane == 0){
                        this.x = path[this.pathIndex * 2];
                        this.y = path[this.pathIndex * 2 + 1];
                    } else if (this.lane == 1){
                        this.x = (float)(this.path[this.pathIndex * 2] + Math.cos(this.heading - Math.PI / 2) * 16);
                        this.y = (float)(this.path[this.pathIndex * 2 + 1] + Math.sin(this.heading - Math.PI / 2) * 16);
                    } else if (this.lane == 2){
                        this.x = (float)(this.path[this.pathIndex * 2] + Math.cos(this.heading + Math.PI / 2) * 16);
                        this.y = (float)(this.path[this.pathIndex * 2 + 1] + Math.sin(this.heading + Math.PI / 2) * 16);
                    }
                }
            }
        }
    }
}
