/*
 * Runs one tower-defence stage as an AndEngine activity. onCreate reads the level and mode from
 * the launching Intent and loads sound, fonts and saved progress. It then calls initLevel, which
 * resets the shared lists, counters, tower arrays and route walker from the stage tables. The
 * engine next calls onCreateResources and onCreateScene; onCreateScene builds an eight-layer scene
 * that buildScene fills with the map, build sites, buttons and HUD. During play, the spawn and
 * placement methods add units to the shared lists and layers, updateHud redraws the counters and
 * cooldown masks, and onLevelEnd scores stars and saves the best result; restartLevel clears the
 * layers and repeats initLevel then buildScene, in that order.
 */
package com.melmevel.kingdomrush.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.melmevel.kingdomrush.StageConfig;
import com.melmevel.kingdomrush.data.GameDataManager;
import com.melmevel.kingdomrush.barracks.BuildMarker;
import com.melmevel.kingdomrush.barracks.MeteorStrike;
import com.melmevel.kingdomrush.barracks.Soldier;
import com.melmevel.kingdomrush.battle.SoldierUnit;
import com.melmevel.kingdomrush.battle.AdBanner;
import com.melmevel.kingdomrush.battle.ArrowTower;
import com.melmevel.kingdomrush.battle.BuildButton;
import com.melmevel.kingdomrush.battle.BuildSite;
import com.melmevel.kingdomrush.battle.Enemy;
import com.melmevel.kingdomrush.battle.GameTextures;
import com.melmevel.kingdomrush.battle.ResultDialog;
import com.melmevel.kingdomrush.battle.RouteWalker;
import com.melmevel.kingdomrush.battle.TowerBase;
import com.melmevel.kingdomrush.battle.TowerBuildMenu;
import com.melmevel.kingdomrush.battle.TowerSite;
import com.melmevel.kingdomrush.util.FontLoader;
import com.melmevel.kingdomrush.util.GameActionListener;
import com.melmevel.kingdomrush.util.GameInfo;
import com.melmevel.kingdomrush.util.SoundPlayer;

import java.util.ArrayList;

import org.andengine.engine.Engine;
import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.util.FPSLogger;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;

/**
 * The stage tables used without qualification (TOWER_POSITIONS, PATHS, waveTimes, levelSettings)
 * come through the implemented interfaces, and GameActionListener delivers the onSelect and
 * onAction callbacks.
 */
public class MainGameActivity extends SimpleBaseGameActivity implements StageConfig,
		GameActionListener {
	private Camera camera;

	/**
	 * Holds eight plain Entity layers addressed by index: this class puts the map on 0, soldiers
	 * on 1, build buttons on 2, and the HUD, meteors and level 5 units on 7.
	 */
	public Scene scene;
	public GameTextures textures;
	/**
	 * towers and buildButtons are parallel arrays, and index i belongs to the site whose id is i +
	 * 100, which showTowerMarker reverses by subtracting 100.
	 */
	public TowerBase[] towers;
	public BuildButton[] buildButtons;
	/**
	 * Saved progress from GameDataManager, read for the best star count of each level and for
	 * fighterNum.
	 */
	public GameInfo gameInfo;

	/** 敌人路径上的拐点 */
	public float[][] waypoints;

	/** 是否初始化 */
	public boolean loaded = false;

	/** 即时模式标识 */
	public int mode;

	/** 即时关卡标识 */
	public int level;

	/** 游戏是否已暂停 */
	public boolean paused = false;

	/** 屏幕中的敌人列表 */
	public ArrayList<Enemy> enemies = new ArrayList<Enemy>();
	/** 屏幕中的抛射体列表 */
	public ArrayList projectiles = new ArrayList();
	/** 屏幕中的特效动画列表 */
	public ArrayList effects = new ArrayList();
	/** 等待出场的敌人队列 */
	public ArrayList spawnQueue = new ArrayList();
	/**
	 * Emptied together with spawnQueue on every initLevel.
	 */
	public ArrayList pendingSpawns = new ArrayList();
	/** 屏幕中的士兵列表 */
	public ArrayList soldiers = new ArrayList();
	/** 游戏是否已结束 */
	public boolean ended = false;
	/** 天外陨石数组 */
	public MeteorStrike[] meteors = new MeteorStrike[5];
	/**
	 * Three extra meteors rebuilt by scheduleMeteors only when fighterNum is 9.
	 */
	public MeteorStrike[] meteorSpares = new MeteorStrike[3];

	/** 兵营小队列表 */
	public ArrayList squads = new ArrayList();
	/** 召唤小怪数组 */
	public ArrayList summonedUnits = new ArrayList();
	/** 技能冷却计数 */
	int[] cooldowns = new int[2];
	/** 技能按钮图标 */
	Sprite[] buttonIcons = new Sprite[2];
	/**
	 * Dark translucent masks over the two skill icons whose height follows the remaining cooldown;
	 * they stay hidden until a cooldown is nonzero.
	 */
	private Rectangle[] cooldownBars = new Rectangle[2];
	public Sprite nextWaveIcon;
	public AnimatedSprite flameAnimation;
	public Sprite rallySprite;

	/**
	 * lives and gold are reset from levelSettings on each initLevel, and lives at the end also
	 * decides the mode 0 star count.
	 */
	int lives;
	public int gold;
	public Text livesText;
	public Text goldText;
	public Text waveText;
	/** 是否已经展现高手提示 */
	public boolean hintShown = false;

	public TowerBuildMenu buildMenu;

	/**
	 * restartLevel sets running to false and needsRebuild to true before rebuilding the stage.
	 */
	boolean running = false;
	public boolean needsRebuild = false;

	private FrameTimer frameTimer;

	/** 建造放置用临时小旗帜 */
	public BuildMarker buildMarker;
	public boolean dragging;
	/**
	 * A fresh lock object is created on every initLevel, so one stage run never shares it with the
	 * next.
	 */
	private Object stateLock;
	/** 路径管理器 */
	RouteWalker routeWalker;
	/**
	 * Reset to 0 by initLevel and by onDestroy.
	 */
	int clock;

	public SoundPlayer soundPlayer;
	/** 基本字体 */
	public Font smallFont;
	/** 标题字体 */
	public Font titleFont;
	/** 首页文字字体 */
	public Font headerFont;

	/** 数据管理器 */
	private GameDataManager dataManager;
	/** Result界面对象 */
	private ResultDialog resultDialog;

	/** 返回键的操作函数 */
	@Override
	public void onBackPressed() {
		// Leaves the stage for the map screen and finishes this activity, so back never returns to
		// a paused stage.
		returnToMap();
	}

	/** 创造画面方法 */
	@Override
	public void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);

		/** 根据传回的标识参数初始化地图场景 */
		this.level = getIntent().getIntExtra("level", -1);
		// The mode comes from the "state" extra, and -1 is the default when it is absent.
		this.mode = getIntent().getIntExtra("state", -1);
		// Valid levels are 0 to 11 and valid modes 0 to 2; anything else, including a missing
		// extra (-1), stops the activity before any engine or sound setup runs.
		if (level == -1 || level >= 12) {
			throw new IllegalArgumentException("level must >= 0!");
		}
		if (mode == -1 || mode >= 3) {
			throw new IllegalArgumentException("level must >= 0!");
		}

		// 准备音效播放器
		this.soundPlayer = new SoundPlayer(this.mEngine, this);
		// 播放背景音乐
		soundPlayer.playMusic(3, true);

		// 载入标准字体
		this.smallFont = FontLoader.createFont(this.mEngine, 14, Color.YELLOW);
		this.titleFont = FontLoader.createFont(this.mEngine, 32, Color.YELLOW);
		this.headerFont = FontLoader.createFont(this.mEngine, 40,
				Color.rgb(142, 142, 56));

		// Uses the application context for the singleton data manager; gameInfo is read only here,
		// so restartLevel keeps the same object.
		this.dataManager = GameDataManager.getInstance(getApplicationContext());
		this.gameInfo = dataManager.getGameInfo();
		// The frame timer is created here but is registered with the engine only in onCreateScene.
		frameTimer = new FrameTimer(this);

		new AdBanner(this);

		// 初始化一部分游戏数据
		initLevel();
	}

	/** 绑定引擎 */
	@Override
	public Engine onCreateEngine(final EngineOptions pEngineOptions) {
		// Caps engine updates at 35 frames per second.
		return new LimitedFPSEngine(pEngineOptions, 35);
	}

	/** 设置显示方式等选项 */
	@Override
	public EngineOptions onCreateEngineOptions() {

		// Fullscreen, fixed portrait, with a 480 x 854 camera and a resolution policy that keeps
		// that aspect ratio; the landscape layout is produced by rotating the scene in
		// onCreateScene.
		final EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.PORTRAIT_FIXED, new RatioResolutionPolicy(
						480, 854), new Camera(
						0, 0, 480, 854));
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);

		return engineOptions;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 清空组件引用
		camera = null;
		scene = null;
		towers = null;
		buildButtons = null;
		enemies = null;
		projectiles = null;
		effects = null;
		spawnQueue = null;
		pendingSpawns = null;
		soldiers = null;
		meteors = null;
		meteorSpares = null;
		squads = new ArrayList();
		summonedUnits = new ArrayList();
		routeWalker = null;
		cooldowns = null;
		buttonIcons = null;
		cooldownBars = null;
		nextWaveIcon = null;
		flameAnimation = null;
		rallySprite = null;
		waypoints = null;
		livesText = null;
		goldText = null;
		waveText = null;
		buildMenu = null;
		textures = null;
		clock = 0;
		smallFont = null;
		titleFont = null;
		headerFont = null;
		soundPlayer = null;
		dataManager = null;
		gameInfo = null;
		resultDialog = null;

	}

	/** 基本资源初始化 */
	@Override
	protected void onCreateResources() {
		// 提供各命名组的资源集
		textures = new GameTextures(this, this.mEngine, this.level);
	}

	/** 引入地图方法 */
	@Override
	protected Scene onCreateScene() {
		// Logs the frame rate through the engine's update loop.
		this.mEngine.registerUpdateHandler(new FPSLogger());

		scene = new GameTouchScene(this);

		// Rotating by 90 degrees and shifting right by the 480-pixel camera width makes a
		// landscape layout up to 854 wide and 480 high fill the portrait camera, which is why HUD
		// items sit at x values such as 667.
		scene.setRotation(90);// 旋转
		scene.setPosition(480, 0);
		// 注册帧更新计时器

		mEngine.registerUpdateHandler(frameTimer);

		// The eight layers must exist before buildScene indexes them; restartLevel only empties
		// them, so they are created once per scene.
		for (int i = 0; i < 8; i++) {// 有8层
			scene.attachChild(new Entity());
		}
		buildScene();

		return scene;
	}

	/** 关卡创造模块 */
	public void buildScene() {
		// 先在最底层添加地图背景
		scene.getChildByIndex(0).attachChild(
				new Sprite(0, 0, textures.mapRegion, this
						.getVertexBufferObjectManager()));
		scene.getChildByIndex(0).clearUpdateHandlers();
		// 生成塔位
		for (int i = 0; i < towers.length; i++) {
			// Each site uses three table values, x, y and a third value passed to BuildSite; site
			// i reads entries 3i to 3i + 2 and gets id i + 100.
			towers[i] = new BuildSite(this, scene, TOWER_POSITIONS[level][i * 3],
					TOWER_POSITIONS[level][i * 3 + 1], TOWER_POSITIONS[level][i * 3 + 2],
					i + 100, 2);
		}
		// 创建基于塔位的建造接口
		TextureRegion buildTexture = null;
		// Levels 0-5 use icon 0, 6-8 icon 1, and 9 and above icon 2; because onCreate limits level
		// to 0-11, buildTexture is never left null.
		if (level <= 5) {
			buildTexture = textures.buildSiteRegions[0];
		} else if (level > 5 && level <= 8) {
			buildTexture = textures.buildSiteRegions[1];
		} else if (level >= 9) {
			buildTexture = textures.buildSiteRegions[2];
		}
		for (int i = 0; i < towers.length; i++) {
			// Each button is centred on its site, so a 60 x 50 icon at site (200, 150) is placed
			// with its corner at (170, 125).
			buildButtons[i] = new BuildButton(i + 100,
					TOWER_POSITIONS[level][i * 3]
							- (buildTexture.getWidth() / 2.0f),
					TOWER_POSITIONS[level][i * 3 + 1]
							- (buildTexture.getHeight() / 2.0f), buildTexture,
					this.getVertexBufferObjectManager());
			// Buttons go on layer 2 and are bound to tower i, the same index that
			// spawnSpecialUnits may later replace.
			buildButtons[i].attachTo(scene.getChildByIndex(2),
					scene, towers[i]);
		}

		// 创建游戏UI
		scene.getChildByIndex(7)
				.attachChild(
						new Sprite(0, 0, this.textures.menuLibrary.get(138),
								getVertexBufferObjectManager()));
		scene.getChildByIndex(7)
				.attachChild(
						new Sprite(18, 8, this.textures.menuLibrary.get(137),
								getVertexBufferObjectManager()));
		scene.getChildByIndex(7).attachChild(
				new Sprite(0, 430, this.textures.menuLibrary.get(127),
						getVertexBufferObjectManager()));
		scene.getChildByIndex(7).attachChild(
				new Sprite(667, 430, this.textures.menuLibrary.get(126),
						getVertexBufferObjectManager()));

		scene.getChildByIndex(7).attachChild(
				new Sprite(40, 420, this.textures.menuLibrary.get(114),
						getVertexBufferObjectManager()));
		scene.getChildByIndex(7).attachChild(
				new Sprite(110, 420, this.textures.menuLibrary.get(115),
						getVertexBufferObjectManager()));

		// The Text buffer holds six characters, so the lives count must fit in six digits.
		livesText = new Text(45, 7,
				this.smallFont,
				""
						+ lives,
				new String("xxxxxx")
						.length(), this
						.getVertexBufferObjectManager());
		// Gold text can hold only four characters, enough for values up to 9999.
		goldText = new Text(95, 7, this.smallFont, "" + gold,
				new String("xxxx").length(),
				this.getVertexBufferObjectManager());
		// waveTimes[level][mode] stores two entries per wave, so its length halved is the wave total;
		// the shown wave number is previousStep + 1 because previousStep counts from 0.
		waveText = new Text(68, 30,
				this.smallFont, "" + (routeWalker.previousStep + 1) + " / "
						+ waveTimes[level][mode].length / 2, new String(
						"xxxxxx").length(), this.getVertexBufferObjectManager());

		scene.getChildByIndex(7).attachChild(livesText);
		scene.getChildByIndex(7).attachChild(goldText);
		scene.getChildByIndex(7).attachChild(waveText);

		// The skill icons sit at x 52 and 122, the same x values updateHud uses for the cooldown
		// masks; showBuildMarker dims them by index kind - 1.
		buttonIcons[0] = new Sprite(52, 428, this.textures.menuLibrary.get(119),
				getVertexBufferObjectManager());
		buttonIcons[1] = new Sprite(122, 428, this.textures.menuLibrary
				.get(113), getVertexBufferObjectManager());
		nextWaveIcon = new Sprite(685, 435, this.textures.menuLibrary.get(109),
				getVertexBufferObjectManager());
		nextWaveIcon.setVisible(false);
		scene.getChildByIndex(7).attachChild(buttonIcons[0]);
		scene.getChildByIndex(7).attachChild(buttonIcons[1]);
		scene.getChildByIndex(7).attachChild(nextWaveIcon);

		// The masks are created at x 102 and 172, and updateHud moves each one over its icon the
		// first time its cooldown is nonzero.
		cooldownBars[0] = createPanel(102, 428, 31, 37);
		cooldownBars[1] = createPanel(172, 428, 31, 37);
		scene.getChildByIndex(7).attachChild(cooldownBars[0]);
		scene.getChildByIndex(7).attachChild(cooldownBars[1]);
		cooldownBars[0].setVisible(false);
		cooldownBars[1].setVisible(false);

		// Both sprites start at the origin and hidden, and are positioned and shown only when
		// needed.
		rallySprite = new Sprite(0, 0, this.textures.buildIconZ,
				getVertexBufferObjectManager());
		flameAnimation = new AnimatedSprite(0, 0,
				this.textures.flameAnimation, getVertexBufferObjectManager());
		scene.getChildByIndex(7).attachChild(flameAnimation);
		scene.getChildByIndex(7).attachChild(rallySprite);
		rallySprite.setVisible(false);
		flameAnimation.setVisible(false);
		// 增加关卡特有单位
		spawnSpecialUnits();
	}

	/** 放置天外陨石 */
	public void placeMeteor(float x, float y, int slot) {
		// A slot's meteor is created once and reused; odd slots land 5 pixels right of x and every
		// meteor starts 250 pixels above its target, so slot 3 aimed at (300, 200) starts at (305,
		// -50).
		if (meteors[slot] == null) {
			meteors[slot] = new MeteorStrike(x + (slot % 2) * 5, y - 250,
					x, y, this);
			meteors[slot].attachTo(scene, 7);
		} else {
			meteors[slot].setPosition(x + (slot % 2) * 5, y - 250, x, y);
		}
	}

	/** 清理舞台并重新生成游戏 */
	public void restartLevel() {
		// Requires resultDialog, which only onLevelEnd creates, so a restart is possible only
		// after a stage has ended.
		resultDialog.setPanelVisible(scene, false);

		// 清除全部层的子节点
		for (int i = 0; i < 8; i++) {
			// Only the children are detached; the eight layers stay, so buildScene can index them
			// again.
			scene.getChildByIndex(i).detachChildren();
		}
		needsRebuild = true;
		running = false;

		// initLevel must run before buildScene, because buildScene reads the new towers array,
		// routeWalker, lives and gold.
		initLevel();
		buildScene();
	}

	/** 返回选择地图关卡方法 */
	public void returnToMap() {
		Intent intent = new Intent(this, KingdomrushMapActivity.class);
		startActivity(intent);
		finish();
	}

	/** 初始化主要成员变量的方法 */
	public void initLevel() {

		// 清空冷却计数、陨石和各列表
		for (int i = 0; i < 2; i++) {
			cooldowns[i] = 0;
		}
		// Nulling the slots makes placeMeteor build new meteors, since the old ones were detached
		// from the scene.
		for (int i = 0; i < meteors.length; i++) {
			meteors[i] = null;
		}
		enemies.clear();
		projectiles.clear();
		effects.clear();
		soldiers.clear();
		squads.clear();
		summonedUnits.clear();
		spawnQueue.clear();
		pendingSpawns.clear();
		clock = 0;

		// 初始化游戏对象
		this.towers = new TowerBase[TOWER_POSITIONS[level].length / 3];
		this.buildButtons = new BuildButton[TOWER_POSITIONS[level].length / 3];
		// levelSettings[level][mode] holds starting gold at index 0 and lives at index 1.
		gold = levelSettings[level][mode][0];
		lives = levelSettings[level][mode][1];

		stateLock = new Object();
		// waypoints holds one flat x,y array per route, with even indices for x and odd ones for
		// y.
		waypoints = PATHS[level];
		// The walker starts with the first value of this level and mode's waveTimes row.
		routeWalker = new RouteWalker(this.level, 0,
				waveTimes[this.level][mode][0], this, mode);

		// Clearing the menu reference lets onLevelEnd skip hiding a menu that belonged to the
		// previous run.
		buildMenu = null;
	}

	/**
	 * Builds a dark grey rectangle at 75% opacity, used for the cooldown masks.
	 */
	private Rectangle createPanel(float x, float y, float w, float h) {
		final Rectangle panel = new Rectangle(x, y, w, h, this
				.getVertexBufferObjectManager());
		panel.setColor(0.1f, 0.1f, 0.1f);
		panel.setAlpha(0.75f);
		return panel;
	}

	public void scheduleMeteors(float x, float y, int count) {
		// Each meteor gets its own one-shot timer, which passes index i to DelayedPlacementTimer.
		for (int i = 0; i < count; i++) {
			// Meteors come in 0.5 s apart with a 0.05 s first delay, so three meteors fall at 0.05,
			// 0.55 and 1.05 s.
			scene.registerUpdateHandler(new TimerHandler(i * 0.5f + 0.05f,
					false, new DelayedPlacementTimer(this, x, y, i)));// 延时唤醒
		}
		// 重置备用天外陨石，落点随机取自第一条路径
		if (this.gameInfo.fighterNum == 9)
			for (int i = 0; i < 3; i++) {
				// Picks a random point of route 0: with 20 values there are 10 points, destination
				// is 0 to 9, and x and y are read at 2d and 2d + 1.
				int destination = (int) (Math.random() * (waypoints[0].length / 2));
				meteorSpares[i] = new MeteorStrike(
						waypoints[0][destination * 2],
						waypoints[0][destination * 2 + 1] - 250,
						waypoints[0][destination * 2],
						waypoints[0][destination * 2 + 1], this);
			}
	}

	public void spawnSoldiers(float x, float y, int type) {
		// Places two soldiers of the given type 16 pixels apart, at x - 8 and x + 8, each starting
		// on its own position.
		Soldier lSold = new Soldier(x - 8, y - 0, x - 8, y - 0, type,
				this, this.gameInfo.fighterNum), rSold = new Soldier(
				x + 8, y + 0, x + 8, y + 0, type, this,
				this.gameInfo.fighterNum);
		lSold.attachToScene(scene, 1);
		rSold.attachToScene(scene, 1);
		soldiers.add(lSold);
		soldiers.add(rSold);
		// After 10 seconds a one-shot timer hands both soldiers to ReleaseSelectionTimer.
		scene.registerUpdateHandler(new TimerHandler(10.0f, false,
				new ReleaseSelectionTimer(this, lSold, rSold)));
	}

	/** 在指定路线起点生成敌人并加入敌人列表 */
	public void spawnEnemy(int enemyType, int routeIndex, int lane) {
		// The enemy starts at the first point of the chosen route, indices 0 and 1, and follows
		// that route from pathIndex 0.
		Enemy enemy = new Enemy(waypoints[routeIndex][0],
				waypoints[routeIndex][1], textures, waypoints[routeIndex],
				enemyType, scene, this, lane);
		enemy.pathIndex = 0;
		enemies.add(enemy);
	}

	/** 为特定关卡添加特殊单位 */
	public void spawnSpecialUnits() {
		if (level == 4) {// 第5关
			// Level 4 replaces site 2 with an arrow tower and site 9 with a level 3 site, so its
			// table must define at least ten sites.
			towers[2] = new ArrowTower(this, scene, 185, 90, 102,
					6, 0);
			buildButtons[2].listener = towers[2];

			towers[9] = new TowerSite(this, scene, 420, 160, 109,
					6);
			towers[9].setLevel(3);
			buildButtons[9].listener = towers[9];
		} else if (level == 5) {// 第6关
			// Level 5 adds seven fixed units on layer 7 and lists them with soldiers, so they take
			// part in play like spawned soldiers.
			SoldierUnit upperLeft1 = new SoldierUnit(390, 130, 390, 130, 0,
					this), upperLeft2 = new SoldierUnit(350, 130, 350, 130, 0,
					this), upperRight1 = new SoldierUnit(430, 130, 430, 130, 0,
					this), bottomLeft1 = new SoldierUnit(190, 240, 190, 240, 0,
					this), bottomLeft2 = new SoldierUnit(230, 240, 230, 240, 0,
					this), bottomRight1 = new SoldierUnit(500, 240, 500, 240, 0,
					this), bottomRight2 = new SoldierUnit(540, 240, 540, 240, 0,
					this);
			upperLeft1.attachToScene(scene, 7);
			upperLeft2.attachToScene(scene, 7);
			upperRight1.attachToScene(scene, 7);
			bottomLeft1.attachToScene(scene, 7);
			bottomLeft2.attachToScene(scene, 7);
			bottomRight1.attachToScene(scene, 7);
			bottomRight2.attachToScene(scene, 7);
			soldiers.add(upperLeft1);
			soldiers.add(upperLeft2);
			soldiers.add(upperRight1);
			soldiers.add(bottomLeft1);
			soldiers.add(bottomLeft2);
			soldiers.add(bottomRight1);
			soldiers.add(bottomRight2);
		}
	}

	/** 调用展现建造标识 */
	public void showBuildMarker(int kind, float x, float y) {
		// kind must be 1 or 2, selecting skill icon 0 or 1, which is dimmed to 70% grey while its
		// marker is out.
		buttonIcons[kind - 1].setColor(0.7f, 0.7f, 0.7f);
		buildMarker = new BuildMarker(x, y, this, kind);
		buildMarker.attachTo(scene);
	}

	/** 建塔对象 */
	public void showTowerMarker(float x, float y, int siteId) {
		// Markers of kind 3 carry the tower for the site id; ids start at 100, so id 104 refers to
		// towers[4].
		buildMarker = new BuildMarker(x, y, this, 3, towers[siteId - 100]);
		buildMarker.attachTo(scene);
	}

	/** 检测游戏结束以及星数判断 */
	public void onLevelEnd(boolean won) {
		// Star rules: a loss gives 0. In mode 0 a win gives 3 stars with all 20 lives, 2 with at
		// least 10, and 1 otherwise. Modes 1 and 2 store fixed values 4 and 5, and mode 3 stores
		// 0.
		int numStar = 1;
		// Removes every build button's touch area so no site can be used after the stage ends.
		for (int i = 0; i < towers.length; i++) {
			scene.unregisterTouchArea(buildButtons[i]);
		}
		if (buildMenu != null) {
			buildMenu.setMenuVisible(false);
			buildMenu.clearTouchAreas();
		}

		// Example: a mode 0 win with 15 lives fails the 20 check, passes the 10 check and scores 2
		// stars; with 9 lives it keeps the initial 1.
		if (!won)
			numStar = 0;
		else {
			// 星级规则
			if (mode == 0) {
				if (this.lives == 20) {
					numStar = 3;
				} else if (this.lives >= 10) {
					numStar = 2;
				}
			} else if (mode == 1) {
				numStar = 4;
			} else if (mode == 2) {
				numStar = 5;
			} else {
				numStar = 0;
			}
		}

		// 把最高星级储存
		switch (this.level) {
		case 0:
			// Each case compares the new stars with this level's best record and writes and saves
			// only when higher, so a weaker replay never lowers the record or triggers a save.
			if (this.gameInfo.lv1Num < numStar) {
				dataManager.getGameInfo().lv1Num = numStar;
				dataManager.save();
			}
			break;
		case 1:
			if (this.gameInfo.lv2Num < numStar) {
				dataManager.getGameInfo().lv2Num = numStar;
				dataManager.save();
			}
			break;
		case 2:
			if (this.gameInfo.lv3Num < numStar) {
				dataManager.getGameInfo().lv3Num = numStar;
				dataManager.save();
			}
			break;
		case 3:
			if (this.gameInfo.lv4Num < numStar) {
				dataManager.getGameInfo().lv4Num = numStar;
				dataManager.save();
			}
			break;
		case 4:
			if (this.gameInfo.lv5Num < numStar) {
				dataManager.getGameInfo().lv5Num = numStar;
				dataManager.save();
			}
			break;
		case 5:
			if (this.gameInfo.lv6Num < numStar) {
				dataManager.getGameInfo().lv6Num = numStar;
				dataManager.save();
			}
			break;
		case 6:
			if (this.gameInfo.lv7Num < numStar) {
				dataManager.getGameInfo().lv7Num = numStar;
				dataManager.save();
			}
			break;
		case 7:
			if (this.gameInfo.lv8Num < numStar) {
				dataManager.getGameInfo().lv8Num = numStar;
				dataManager.save();
			}
			break;
		case 8:
			if (this.gameInfo.lv9Num < numStar) {
				dataManager.getGameInfo().lv9Num = numStar;
				dataManager.save();
			}
			break;
		case 9:
			if (this.gameInfo.lv10Num < numStar) {
				dataManager.getGameInfo().lv10Num = numStar;
				dataManager.save();
			}
			break;
		case 10:
			if (this.gameInfo.lv11Num < numStar) {
				dataManager.getGameInfo().lv11Num = numStar;
				dataManager.save();
			}
			break;
		case 11:
			if (this.gameInfo.lv12Num < numStar) {
				dataManager.getGameInfo().lv12Num = numStar;
				dataManager.save();
			}
			break;
		}

		// 显示结果界面
		resultDialog = new ResultDialog(won, this, scene, this.mEngine,
				numStar);
	}

	public void updateHud() {
		// Redraws lives, gold and wave text from the current fields each time it is called.
		livesText.setText(new String(lives + ""));
		goldText.setText(new String(gold + ""));
		// 更新波数
		waveText.setText("" + (routeWalker.previousStep + 1) + " / "
				+ waveTimes[level][mode].length / 2);
		// 技能冷却遮罩
		if (cooldowns[0] != 0) {
			// The mask grows up from the icon's bottom edge at 465 using integer math: a cooldown
			// of 40 gives height 40 * 37 / 80 = 18 and top y 37 - 18 + 428 = 447.
			cooldownBars[0].setVisible(true);
			cooldownBars[0].setHeight(cooldowns[0] * 37 / 80);
			cooldownBars[0].setPosition(52,
					37 - (cooldowns[0] * 37 / 80) + 428);
		}

		if (cooldowns[1] != 0) {
			cooldownBars[1].setVisible(true);
			// The second mask uses a divisor of 10: a cooldown of 5 gives height 18 and top y 447.
			cooldownBars[1].setHeight(cooldowns[1] * 37 / 10);
			cooldownBars[1].setPosition(122,
					37 - (cooldowns[1] * 37 / 10) + 428);
		}
	}

	/** 点击事件耦合 */
	@Override
	public void onSelect(int id) {
		// Id 200 starts the first skill's cooldown at 5 and registers a repeating one-second
		// timer; id 201 does the same for the second skill.
		if (id == 200) {
			cooldowns[0] = 5;
			scene.registerUpdateHandler(new TimerHandler(1f, true,
					new ActivityCooldownTimerOne(this)));
			buildMarker = new BuildMarker(id, id, null, id);
		} else if (id == 201) {
			cooldowns[1] = 5;
			scene.registerUpdateHandler(new TimerHandler(1f, true,
					new ActivityCooldownTimerTwo(this)));
		}
	}

	/** 点击后耦合 */
	@Override
	public void onAction(int action, int cost) {
	}
}
