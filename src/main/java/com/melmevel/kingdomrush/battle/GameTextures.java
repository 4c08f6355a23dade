/*
 * Loads the sprites and animation frames a battle stage draws, and keeps them in public fields for
 * other code to read. The constructor runs a fixed sequence. It creates one TexturePackLoader and
 * calls each loader method, which parses a TexturePacker XML sheet from the assets, loads its
 * texture and keeps its region library. It then loads the stage's map image into a bitmap atlas.
 * Each loader takes single stills by index from its library and builds multi-frame animations with
 * createTiledRegion, which copies a run of consecutive indices. The monster sheets depend on the
 * level, through the enemyKinds and unitStats tables that are resolved via the StageConfig
 * interface.
 */
package com.melmevel.kingdomrush.battle;

import com.melmevel.kingdomrush.StageConfig;
import com.melmevel.kingdomrush.ui.MainGameActivity;

import org.andengine.engine.Engine;
import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePack;
import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackLoader;
import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackTextureRegionLibrary;
import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.exception.TexturePackParseException;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Loading happens inside the constructor, so the fields below are meant to be read only after it
 * returns; the map atlas is the last thing filled.
 */
public class GameTextures implements StageConfig {
	public MainGameActivity activity;
	public Engine engine;
	/**
	 * Zero-based stage index; it selects the map file as level + 1 and the row of enemyKinds that
	 * decides which monster sheets are loaded.
	 */
	public int level;
	/**
	 * Built from the activity's texture manager before any loader runs; every loader method parses
	 * its XML sheet through this one instance.
	 */
	public TexturePackLoader texturePackLoader;
	// 地图背景图集
	public BitmapTextureAtlas atlas;
	// 地图背景
	public TextureRegion mapRegion;
	// 通用按钮和动画
	public TextureRegion[] buildSiteRegions = new TextureRegion[3];
	public TextureRegion[] buildMarkerRegions = new TextureRegion[4];
	public TextureRegion menuBackground, upgradeButtonRegion, unusedButtonRegion, rallyButtonRegion, sellButtonRegion, specialButtonRegion;
	public TiledTextureRegion hitAnimation;
	// 建造图集和贴图
	private TexturePackTextureRegionLibrary buildLibrary;
	/**
	 * Indexed by tower row, then slot; the loader fills rows 0 to 3 from the build sheet.
	 */
	public TextureRegion[][] towerRegions = new TextureRegion[4][5];
	public TextureRegion[] barracksSoldierRegions = new TextureRegion[6];
	public TextureRegion[][] archerRegions = new TextureRegion[5][2];
	public TextureRegion[] mageRegions = new TextureRegion[5];
	public TiledTextureRegion[][] towerAnimations = new TiledTextureRegion[4][5];
	public TiledTextureRegion[][] barracksSoldierAnimations = new TiledTextureRegion[5][3];
	public TiledTextureRegion[][] archerAnimations = new TiledTextureRegion[5][2];
	public TiledTextureRegion[][] archerAttackAnimations = new TiledTextureRegion[2][4];
	public TiledTextureRegion[][] mageAnimations = new TiledTextureRegion[3][2];
	public TiledTextureRegion[] upgradedSoldierAnimations = new TiledTextureRegion[3];
	public TiledTextureRegion soldierArrowAnimation, soldierBurstAnimation, soldierChainAnimation, soldierStrikeAnimation, flameAnimation;
	public TextureRegion buildIconZ, priceTagRegion, rangeRegion;
	// 战斗动画和贴图
	public TextureRegion[] fighterRegions = new TextureRegion[6];
	public TiledTextureRegion[][] fighterAnimations = new TiledTextureRegion[6][4];
	public TexturePackTextureRegionLibrary fighterLibrary;
	/**
	 * Sized at load time to the number of monster kinds in the level; index i is the position in
	 * enemyKinds[level], not the kind number itself.
	 */
	public TextureRegion[] monsterRegions;
	public TiledTextureRegion[][] monsterWalkAnimations;
	public TiledTextureRegion[] monsterAttackAnimations, monsterDeathAnimations, monsterSlowAnimations;
	/**
	 * One region library per monster kind of the level, parallel to monsterRegions and the monster
	 * animation arrays.
	 */
	private TexturePackTextureRegionLibrary[] monsterLibraries;
	// 菜单图集和贴图
	public TextureRegion[] victoryPanelRegions = new TextureRegion[3];
	public TextureRegion[] resultButtonRegions = new TextureRegion[3];
	public TextureRegion[] skillStarRegions = new TextureRegion[2];
	public TextureRegion[][] towerButtonRegions = new TextureRegion[4][3];
	public TextureRegion[][] skillIconRegions = new TextureRegion[4][6];
	public TextureRegion specialBuildingRegion, summonRegion, menuSpriteW, effectSpriteY, resultStarRegion, defeatPanelRegion;
	public TextureRegion lockedIconRegion;
	public TiledTextureRegion[] summonAnimations = new TiledTextureRegion[4];
	public TiledTextureRegion[] menuAnimationsX = new TiledTextureRegion[3];
	public TexturePackTextureRegionLibrary menuLibrary;
	// 特效图集和贴图
	public TextureRegion[] shellRegions = new TextureRegion[4];
	public TextureRegion arrowRegion, effectSpriteE, effectSpriteF, effectSpriteG, effectSpriteH, trailRegion, shadowRegion;
	public TiledTextureRegion effectAnimationA, effectAnimationB, effectAnimationC, chainAnimation, damageOverTimeAnimation, blastDeathAnimation, effectAnimationM, effectAnimationO;
	public TiledTextureRegion effectAnimationP, soldierHitAnimation, armorReduceAnimation, retreatAnimation, splashAnimation, mageBeamAnimation, beamAnimation, effectAnimationY;
	public TiledTextureRegion[] explosionAnimations = new TiledTextureRegion[4];
	private TexturePackTextureRegionLibrary effectLibrary;
	// 技能图集
	public TexturePackTextureRegionLibrary skillLibrary;
	public TiledTextureRegion meteorAnimation, meteorBlastAnimation, skillAnimationF;
	// 最后一种怪物图集中的额外贴图和动画
	public TextureRegion fireSprite;
	public TiledTextureRegion[] fireAnimations = new TiledTextureRegion[2];
	public TiledTextureRegion fireAnimationI, fireAnimationJ, fireAnimationK;
	// 羊群图集和贴图
	public TextureRegion[] sheepRegions = new TextureRegion[2];
	public TiledTextureRegion[][] sheepAnimations = new TiledTextureRegion[2][3];
	public TiledTextureRegion sheepDeathAnimation, sheepAnimationO;
	private TexturePackTextureRegionLibrary sheepLibrary;
	// 工兵图集和贴图
	public TextureRegion firemanRegion;
	public TiledTextureRegion[] firemanAnimations = new TiledTextureRegion[3];
	public TiledTextureRegion firemanAttackAnimation, firemanDeathAnimation;
	private TexturePackTextureRegionLibrary firemanLibrary;
	
	// 构造函数，初始化所有资源
	public GameTextures(MainGameActivity a, Engine e, int l) {
		activity = a;
		engine = e;
		level = l;
		// The loader must exist before the calls below, since each of them parses its sheet
		// through it.
		texturePackLoader = new TexturePackLoader(activity.getTextureManager());
		loadBuildTextures();
		// Monster loading reads both level and activity.level, so the assignments above have to
		// come first.
		loadMonsterTextures();
		loadEffectTextures();
		loadSheepTextures();
		loadFiremanTextures();
		loadMenuTextures();
		loadSkillTextures();
		loadFighterTextures();
		// The asset base path is a static setting of the factory, so it applies to the
		// createFromAsset call below and to any later one made through that factory.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("map/");
		// The map image is placed at 0,0 in a 1024 by 512 atlas, so the image has to fit inside
		// those bounds.
		atlas = new BitmapTextureAtlas(activity.getTextureManager(), 1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The file number is level + 1: level 0 loads map/map1.jpg and level 3 loads map/map4.jpg.
		mapRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(atlas, activity, String.format("map%d.jpg", level + 1), 0, 0);
		// The atlas is only loaded for drawing after this call; the texture packs load themselves
		// earlier in their own loaders through loadTexture.
		engine.getTextureManager().loadTexture(atlas);
	}

	// 创建动画，首帧和帧数量
	public TiledTextureRegion createTiledRegion(ITexture texture, TexturePackTextureRegionLibrary library, int start, int count) {
		// The frames run from start to start + count - 1, so start 130 and count 6 take frames 130
		// to 135; a count of 0 gives an empty frame array.
		ITextureRegion[] frames = new ITextureRegion[count];
		for (int i = 0; i < count; i++)
			frames[i] = library.get(start + i);
		// All frames must come from the given texture, the same pack the library came from.
		return new TiledTextureRegion(texture, frames);
	}

	// 加载战斗贴图和动画
	public void loadFighterTextures() {
		// The catch below only prints a parse error, so on failure this stays null and
		// fighterLibrary keeps its earlier value; the lookups that follow then throw a
		// NullPointerException, which ends the constructor.
		TexturePack fighter = null;
		try {
			fighter = texturePackLoader.loadFromAsset(activity.getAssets(), "fighter.xml");
			fighter.loadTexture();
			fighterLibrary = fighter.getTexturePackTextureRegionLibrary();
		} catch (TexturePackParseException e) {
			e.printStackTrace();
		}
		// Each still is the first frame of its row's slot-0 animation: fighterRegions[k] uses the
		// same index as the start of fighterAnimations[k][0], for example 130 for row 0 and 0 for
		// row 5.
		fighterRegions[0] = fighterLibrary.get(130);
		fighterRegions[1] = fighterLibrary.get(107);
		fighterRegions[2] = fighterLibrary.get(84);
		fighterRegions[3] = fighterLibrary.get(56);
		fighterRegions[4] = fighterLibrary.get(28);
		fighterRegions[5] = fighterLibrary.get(0);
		// Row 0 takes frames 130 to 135, then 136 to 139 twice, then 145 to 152.
		fighterAnimations[0][0] = createTiledRegion(fighter.getTexture(), fighterLibrary, 130, 6);
		fighterAnimations[0][1] = createTiledRegion(fighter.getTexture(), fighterLibrary, 136, 4);
		// Slot 2 of rows 0 to 4 reuses frames 136 to 139, the same run as fighterAnimations[0][1];
		// only row 5 has its own slot-2 run, frames 14 to 19.
		fighterAnimations[0][2] = createTiledRegion(fighter.getTexture(), fighterLibrary, 136, 4);
		fighterAnimations[0][3] = createTiledRegion(fighter.getTexture(), fighterLibrary, 145, 8);
		fighterAnimations[1][0] = createTiledRegion(fighter.getTexture(), fighterLibrary, 107, 6);
		fighterAnimations[1][1] = createTiledRegion(fighter.getTexture(), fighterLibrary, 113, 4);
		fighterAnimations[1][2] = createTiledRegion(fighter.getTexture(), fighterLibrary, 136, 4);
		fighterAnimations[1][3] = createTiledRegion(fighter.getTexture(), fighterLibrary, 122, 8);
		fighterAnimations[2][0] = createTiledRegion(fighter.getTexture(), fighterLibrary, 84, 6);
		fighterAnimations[2][1] = createTiledRegion(fighter.getTexture(), fighterLibrary, 90, 4);
		fighterAnimations[2][2] = createTiledRegion(fighter.getTexture(), fighterLibrary, 136, 4);
		fighterAnimations[2][3] = createTiledRegion(fighter.getTexture(), fighterLibrary, 99, 8);
		fighterAnimations[3][0] = createTiledRegion(fighter.getTexture(), fighterLibrary, 56, 6);
		// Rows 3 to 5 have 3 frames in slot 1, where rows 0 to 2 have 4.
		fighterAnimations[3][1] = createTiledRegion(fighter.getTexture(), fighterLibrary, 62, 3);
		fighterAnimations[3][2] = createTiledRegion(fighter.getTexture(), fighterLibrary, 136, 4);
		fighterAnimations[3][3] = createTiledRegion(fighter.getTexture(), fighterLibrary, 76, 8);
		fighterAnimations[4][0] = createTiledRegion(fighter.getTexture(), fighterLibrary, 28, 6);
		fighterAnimations[4][1] = createTiledRegion(fighter.getTexture(), fighterLibrary, 34, 3);
		fighterAnimations[4][2] = createTiledRegion(fighter.getTexture(), fighterLibrary, 136, 4);
		fighterAnimations[4][3] = createTiledRegion(fighter.getTexture(), fighterLibrary, 48, 8);
		fighterAnimations[5][0] = createTiledRegion(fighter.getTexture(), fighterLibrary, 0, 6);
		fighterAnimations[5][1] = createTiledRegion(fighter.getTexture(), fighterLibrary, 6, 3);
		fighterAnimations[5][2] = createTiledRegion(fighter.getTexture(), fighterLibrary, 14, 6);
		fighterAnimations[5][3] = createTiledRegion(fighter.getTexture(), fighterLibrary, 20, 8);
	}

	// 加载技能贴图和动画
	public void loadSkillTextures() {
		TexturePack skill = null;
		try {
			skill = texturePackLoader.loadFromAsset(activity.getAssets(), "skill.xml");
			skill.loadTexture();
			skillLibrary = skill.getTexturePackTextureRegionLibrary();
		} catch (TexturePackParseException e) {
			e.printStackTrace();
		}
		// The three skill runs sit back to back: 18 to 23, 24 to 42 and 43 to 62.
		meteorAnimation = createTiledRegion(skill.getTexture(), skillLibrary, 18, 6);
		meteorBlastAnimation = createTiledRegion(skill.getTexture(), skillLibrary, 24, 19);
		skillAnimationF = createTiledRegion(skill.getTexture(), skillLibrary, 43, 20);
	}

	// 加载菜单贴图和动画
	public void loadMenuTextures() {
		TexturePack menu = null;
		try {
			menu = texturePackLoader.loadFromAsset(activity.getAssets(), "maingamemenu.xml");
			menu.loadTexture();
			menuLibrary = menu.getTexturePackTextureRegionLibrary();
		} catch (TexturePackParseException e) {
			e.printStackTrace();
		}
		// Panel i takes frame 106 - i, so the array holds 106, 105 and 104 in that order, just
		// after the last menuAnimationsX frame, 103.
		for (int i = 0; i < 3; i++)
			victoryPanelRegions[i] = menuLibrary.get(106 - i);
		resultButtonRegions[0] = menuLibrary.get(41);
		resultButtonRegions[1] = menuLibrary.get(41);
		resultButtonRegions[2] = menuLibrary.get(42);
		resultStarRegion = menuLibrary.get(108);
		defeatPanelRegion = menuLibrary.get(146);
		specialButtonRegion = menuLibrary.get(45);
		lockedIconRegion = menuLibrary.get(43);
		menuBackground = menuLibrary.get(0);
		upgradeButtonRegion = menuLibrary.get(14);
		unusedButtonRegion = menuLibrary.get(13);
		rallyButtonRegion = menuLibrary.get(15);
		sellButtonRegion = menuLibrary.get(16);
		skillStarRegions[0] = menuLibrary.get(139);
		skillStarRegions[1] = menuLibrary.get(140);
		// Row i, column j maps to frame i * 3 + j + 1, so the 12 tower buttons take frames 1 to
		// 12; row 2, column 1 is frame 8.
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 3; j++)
				towerButtonRegions[i][j] = menuLibrary.get(i * 3 + j + 1);
		// Frame i * 6 + j + 17 gives 24 icons over frames 17 to 40, starting just after the sell
		// button at 16; row 1, column 2 is frame 25.
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 6; j++)
				skillIconRegions[i][j] = menuLibrary.get(i * 6 + j + 17);
		specialBuildingRegion = menuLibrary.get(48);
		summonRegion = menuLibrary.get(49);
		// Animation 0 starts at frame 49, the same frame as summonRegion.
		summonAnimations[0] = createTiledRegion(menu.getTexture(), menuLibrary, 49, 6);
		// The four summon runs cover 49 to 54, 55 to 63, 65 to 72 and 74 to 79, so frames 64 and
		// 73 fall between them.
		summonAnimations[1] = createTiledRegion(menu.getTexture(), menuLibrary, 55, 9);
		summonAnimations[2] = createTiledRegion(menu.getTexture(), menuLibrary, 65, 8);
		summonAnimations[3] = createTiledRegion(menu.getTexture(), menuLibrary, 74, 6);
		// menuSpriteW is frame 80, the first frame of menuAnimationsX[0]; the three runs cover 80
		// to 85, 86 to 96 and 97 to 103.
		menuSpriteW = menuLibrary.get(80);
		menuAnimationsX[0] = createTiledRegion(menu.getTexture(), menuLibrary, 80, 6);
		menuAnimationsX[1] = createTiledRegion(menu.getTexture(), menuLibrary, 86, 11);
		menuAnimationsX[2] = createTiledRegion(menu.getTexture(), menuLibrary, 97, 7);
	}

	// 加载建造贴图和动画
	public void loadBuildTextures() {
		TexturePack build = null;
		try {
			build = texturePackLoader.loadFromAsset(activity.getAssets(), "build.xml");
			build.loadTexture();
			buildLibrary = build.getTexturePackTextureRegionLibrary();
		} catch (TexturePackParseException e) {
			e.printStackTrace();
		}
		// If build.xml failed to parse, buildLibrary is still null here, because this loader runs
		// first, and this first lookup throws.
		rangeRegion = buildLibrary.get(2);
		priceTagRegion = buildLibrary.get(8);
		buildSiteRegions[0] = buildLibrary.get(6);
		buildSiteRegions[1] = buildLibrary.get(4);
		buildSiteRegions[2] = buildLibrary.get(7);
		// The four markers take frames 374 to 377.
		for (int i = 0; i < 4; i++)
			buildMarkerRegions[i] = buildLibrary.get(i + 374);
		for (int i = 0; i < 5; i++) {
			// Row 0 steps down by 4: 50, 46, 42, 38, 34. This matches the start frames of
			// towerAnimations[0].
			towerRegions[0][i] = buildLibrary.get(50 - i * 4);
			// Rows 1 to 3 each take five consecutive frames: 24 to 28, 29 to 33 and 9 to 13.
			towerRegions[1][i] = buildLibrary.get(i + 24);
			towerRegions[2][i] = buildLibrary.get(i + 29);
			towerRegions[3][i] = buildLibrary.get(i + 9);
		}
		// These two lines overwrite slots 3 and 4 after the loop, so row 0 ends as 50, 46, 42, 34,
		// 38. Slot 3 now matches the start of towerAnimations[0][4] and slot 4 matches the start
		// of towerAnimations[0][3].
		towerRegions[0][3] = buildLibrary.get(34);
		towerRegions[0][4] = buildLibrary.get(38);
		// Soldier i uses frame 532 - i * 15, giving 532, 517 and 502; each is the first frame of
		// barracksSoldierAnimations[i][0].
		for (int i = 0; i < 3; i++)
			barracksSoldierRegions[i] = buildLibrary.get(532 - i * 15);
		barracksSoldierRegions[3] = buildLibrary.get(433);
		barracksSoldierRegions[4] = buildLibrary.get(547);
		barracksSoldierRegions[5] = buildLibrary.get(548);
		archerRegions[0][0] = buildLibrary.get(14);
		archerRegions[0][1] = buildLibrary.get(15);
		archerRegions[1][0] = buildLibrary.get(279);
		archerRegions[1][1] = buildLibrary.get(280);
		for (int i = 0; i < 3; i++) {
			archerRegions[i + 2][0] = buildLibrary.get(i * 10 + 289);
			archerRegions[i + 2][1] = buildLibrary.get(i * 10 + 290);
		}
		mageRegions[0] = buildLibrary.get(54);
		mageRegions[1] = buildLibrary.get(54);
		mageRegions[2] = buildLibrary.get(54);
		// mageRegions[3] is frame 132, the first frame of mageAnimations[1][0].
		mageRegions[3] = buildLibrary.get(132);
		mageRegions[4] = buildLibrary.get(90);
		for (int i = 0; i < 5; i++)
			towerAnimations[0][i] = createTiledRegion(build.getTexture(), buildLibrary, 50 - i * 4, 4);
		for (int i = 0; i < 3; i++)
			towerAnimations[1][i] = createTiledRegion(build.getTexture(), buildLibrary, 85 - i * 5, 5);
		towerAnimations[1][3] = createTiledRegion(build.getTexture(), buildLibrary, 138, 20);
		towerAnimations[1][4] = createTiledRegion(build.getTexture(), buildLibrary, 124, 8);
		towerAnimations[2][0] = createTiledRegion(build.getTexture(), buildLibrary, 225, 18);
		towerAnimations[2][1] = createTiledRegion(build.getTexture(), buildLibrary, 206, 18);
		towerAnimations[2][2] = createTiledRegion(build.getTexture(), buildLibrary, 190, 16);
		towerAnimations[2][3] = createTiledRegion(build.getTexture(), buildLibrary, 243, 18);
		towerAnimations[2][4] = createTiledRegion(build.getTexture(), buildLibrary, 158, 32);
		// Each soldier row spans 15 frames in runs of 6, 3 and 6. For i = 1 that is 517 to 522,
		// 523 to 525 and 526 to 531, and the step of 15 keeps the rows from overlapping.
		for (int i = 0; i < 3; i++) {
			barracksSoldierAnimations[i][0] = createTiledRegion(build.getTexture(), buildLibrary, 532 - i * 15, 6);
			barracksSoldierAnimations[i][1] = createTiledRegion(build.getTexture(), buildLibrary, 538 - i * 15, 3);
			barracksSoldierAnimations[i][2] = createTiledRegion(build.getTexture(), buildLibrary, 541 - i * 15, 6);
		}
		// Row 3 begins at 433, the same frame as barracksSoldierRegions[3], and its third run
		// jumps to 495 to 500.
		barracksSoldierAnimations[3][0] = createTiledRegion(build.getTexture(), buildLibrary, 433, 6);
		barracksSoldierAnimations[3][1] = createTiledRegion(build.getTexture(), buildLibrary, 439, 9);
		barracksSoldierAnimations[3][2] = createTiledRegion(build.getTexture(), buildLibrary, 495, 6);
		barracksSoldierAnimations[4][0] = createTiledRegion(build.getTexture(), buildLibrary, 549, 5);
		barracksSoldierAnimations[4][1] = createTiledRegion(build.getTexture(), buildLibrary, 559, 5);
		// This uses the same frames 604 to 610 as upgradedSoldierAnimations[2].
		barracksSoldierAnimations[4][2] = createTiledRegion(build.getTexture(), buildLibrary, 604, 7);
		// The arrow run covers 469 to 488 and the burst run covers 448 to 465.
		soldierArrowAnimation = createTiledRegion(build.getTexture(), buildLibrary, 469, 20);
		soldierBurstAnimation = createTiledRegion(build.getTexture(), buildLibrary, 448, 18);
		archerAnimations[0][0] = createTiledRegion(build.getTexture(), buildLibrary, 16, 4);
		archerAnimations[0][1] = createTiledRegion(build.getTexture(), buildLibrary, 20, 4);
		archerAnimations[1][0] = createTiledRegion(build.getTexture(), buildLibrary, 281, 4);
		archerAnimations[1][1] = createTiledRegion(build.getTexture(), buildLibrary, 285, 4);
		// Archer rows 2 to 4 advance by 10 frames per row: two stills at 289 + 10i and 290 + 10i,
		// then two four-frame runs. For i = 0 the runs are 291 to 294 and 295 to 298.
		for (int i = 0; i < 3; i++) {
			archerAnimations[i + 2][0] = createTiledRegion(build.getTexture(), buildLibrary, i * 10 + 291, 4);
			archerAnimations[i + 2][1] = createTiledRegion(build.getTexture(), buildLibrary, i * 10 + 295, 4);
		}
		// Attack row 0 is four back-to-back runs covering 319 to 334.
		archerAttackAnimations[0][0] = createTiledRegion(build.getTexture(), buildLibrary, 319, 4);
		archerAttackAnimations[0][1] = createTiledRegion(build.getTexture(), buildLibrary, 323, 4);
		archerAttackAnimations[0][2] = createTiledRegion(build.getTexture(), buildLibrary, 327, 4);
		archerAttackAnimations[0][3] = createTiledRegion(build.getTexture(), buildLibrary, 331, 4);
		// In row 1 the frame order differs from the slot order: slots 2 and 3 take 339 to 348 and
		// 349 to 356, which come before slots 0 and 1 at 357 to 364 and 365 to 372.
		archerAttackAnimations[1][0] = createTiledRegion(build.getTexture(), buildLibrary, 357, 8);
		archerAttackAnimations[1][1] = createTiledRegion(build.getTexture(), buildLibrary, 365, 8);
		archerAttackAnimations[1][2] = createTiledRegion(build.getTexture(), buildLibrary, 339, 10);
		archerAttackAnimations[1][3] = createTiledRegion(build.getTexture(), buildLibrary, 349, 8);
		// Mage rows take pairs of equal runs: 56 to 64 and 65 to 73, 132 to 134 and 135 to 137,
		// and 92 to 104 and 105 to 117.
		mageAnimations[0][0] = createTiledRegion(build.getTexture(), buildLibrary, 56, 9);
		mageAnimations[0][1] = createTiledRegion(build.getTexture(), buildLibrary, 65, 9);
		mageAnimations[1][0] = createTiledRegion(build.getTexture(), buildLibrary, 132, 3);
		mageAnimations[1][1] = createTiledRegion(build.getTexture(), buildLibrary, 135, 3);
		mageAnimations[2][0] = createTiledRegion(build.getTexture(), buildLibrary, 92, 13);
		mageAnimations[2][1] = createTiledRegion(build.getTexture(), buildLibrary, 105, 13);
		soldierChainAnimation = createTiledRegion(build.getTexture(), buildLibrary, 583, 6);
		soldierStrikeAnimation = createTiledRegion(build.getTexture(), buildLibrary, 597, 6);
		// The upgraded runs cover 554 to 558, 570 to 574 and 604 to 610.
		upgradedSoldierAnimations[0] = createTiledRegion(build.getTexture(), buildLibrary, 554, 5);
		upgradedSoldierAnimations[1] = createTiledRegion(build.getTexture(), buildLibrary, 570, 5);
		upgradedSoldierAnimations[2] = createTiledRegion(build.getTexture(), buildLibrary, 604, 7);
		// buildIconZ is frame 611, just past the last upgraded run, and the flame run follows at
		// 612 to 616.
		buildIconZ = buildLibrary.get(611);
		flameAnimation = createTiledRegion(build.getTexture(), buildLibrary, 612, 5);
	}
	
	// 加载怪物贴图和动画
	public void loadMonsterTextures() {
		// The number of monster kinds in this level is the length of the level's enemyKinds
		// row. Every monster array below is sized by it, so each index i refers to the same kind
		// across all of them.
		int n = enemyKinds[level].length;
		monsterRegions = new TextureRegion[n];
		monsterWalkAnimations = new TiledTextureRegion[n][3];
		monsterAttackAnimations = new TiledTextureRegion[n];
		monsterDeathAnimations = new TiledTextureRegion[n];
		monsterSlowAnimations = new TiledTextureRegion[n];
		// Local sheets, kept only so the region loop and the level 11 block below can call
		// getTexture on them.
		TexturePack monster[] = new TexturePack[n];
		monsterLibraries = new TexturePackTextureRegionLibrary[n];
		// A parse error on kind i ends this loop, so later kinds get no sheet or library, and the
		// region loop below then throws when it reaches them.
		try {
			for (int i = 0; i < n; i++) {
				// The file number is the kind number plus one: kind 0 loads monster1.xml and kind
				// 4 loads monster5.xml.
				monster[i] = texturePackLoader.loadFromAsset(activity.getAssets(), String.format("monster%d.xml", enemyKinds[level][i] + 1));
				monster[i].loadTexture();
				monsterLibraries[i] = monster[i].getTexturePackTextureRegionLibrary();
			}
		} catch (TexturePackParseException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < n; i++) {
			// m is the kind number that indexes unitStats, while i is only the position within
			// this level's list; the same kind gets the same frame runs on every level.
			int m = enemyKinds[level][i];
			// The still image is always frame 0 of the monster's sheet, whatever runs unitStats
			// gives for the animations.
			monsterRegions[i] = monsterLibraries[i].get(0);
			// Columns 10 to 21 of unitStats hold six pairs of first frame and frame count, read as
			// ints. Columns 10/11, 12/13 and 14/15 fill the three monsterWalkAnimations slots.
			// Columns 16/17, 18/19 and 20/21 fill the attack, death and slow animations.
			monsterWalkAnimations[i][0] = createTiledRegion(monster[i].getTexture(), monsterLibraries[i], (int) unitStats[m][10], (int) unitStats[m][11]);
			monsterWalkAnimations[i][1] = createTiledRegion(monster[i].getTexture(), monsterLibraries[i], (int) unitStats[m][12], (int) unitStats[m][13]);
			monsterWalkAnimations[i][2] = createTiledRegion(monster[i].getTexture(), monsterLibraries[i], (int) unitStats[m][14], (int) unitStats[m][15]);
			monsterAttackAnimations[i] = createTiledRegion(monster[i].getTexture(), monsterLibraries[i], (int) unitStats[m][16], (int) unitStats[m][17]);
			monsterDeathAnimations[i] = createTiledRegion(monster[i].getTexture(), monsterLibraries[i], (int) unitStats[m][18], (int) unitStats[m][19]);
			monsterSlowAnimations[i] = createTiledRegion(monster[i].getTexture(), monsterLibraries[i], (int) unitStats[m][20], (int) unitStats[m][21]);
		}
		// 该关卡从最后一种怪物的图集中额外加载贴图和动画
		if (activity.level == 11) {
			// The condition reads the activity's level field, not this object's level. j points to
			// the last kind listed for the stage, so the extra frames come from that kind's sheet.
			int j = n - 1;
			fireSprite = monsterLibraries[j].get(108);
			// fireAnimations take 108 to 119 and 120 to 131, and fireAnimationI takes 132 to 156.
			// fireAnimationJ and fireAnimationK are the first 8 and the first 2 frames of the run
			// that starts at 108.
			fireAnimations[0] = createTiledRegion(monster[j].getTexture(), monsterLibraries[j], 108, 12);
			fireAnimations[1] = createTiledRegion(monster[j].getTexture(), monsterLibraries[j], 120, 12);
			fireAnimationI = createTiledRegion(monster[j].getTexture(), monsterLibraries[j], 132, 25);
			fireAnimationJ = createTiledRegion(monster[j].getTexture(), monsterLibraries[j], 108, 8);
			fireAnimationK = createTiledRegion(monster[j].getTexture(), monsterLibraries[j], 108, 2);
		}
	}

	// 加载特效贴图和动画
	public void loadEffectTextures() {
		TexturePack effect = null;
		try {
			effect = texturePackLoader.loadFromAsset(activity.getAssets(), "effect.xml");
			effect.loadTexture();
			effectLibrary = effect.getTexturePackTextureRegionLibrary();
		} catch (TexturePackParseException e) {
			e.printStackTrace();
		}
		// Frame 0 becomes effectSpriteY, a region the class lists with the menu ones, even though
		// it is taken from the effect sheet.
		effectSpriteH = effectLibrary.get(255);
		effectSpriteY = effectLibrary.get(0);
		shellRegions[0] = effectLibrary.get(212);
		shellRegions[1] = effectLibrary.get(214);
		shellRegions[2] = effectLibrary.get(226);
		shellRegions[3] = effectLibrary.get(239);
		effectSpriteE = effectLibrary.get(542);
		effectSpriteF = effectLibrary.get(544);
		effectSpriteG = effectLibrary.get(550);
		arrowRegion = effectLibrary.get(559);
		// hitAnimation takes frames 1 to 5, right after effectSpriteY at frame 0;
		// soldierHitAnimation and armorReduceAnimation follow at 6 to 8 and 10 to 14.
		hitAnimation = createTiledRegion(effect.getTexture(), effectLibrary, 1, 5);
		effectAnimationA = createTiledRegion(effect.getTexture(), effectLibrary, 324, 8);
		effectAnimationB = createTiledRegion(effect.getTexture(), effectLibrary, 15, 3);
		effectAnimationC = createTiledRegion(effect.getTexture(), effectLibrary, 538, 4);
		// The explosion runs cover 168 to 177, 190 to 199, 215 to 225 and 240 to 250.
		explosionAnimations[0] = createTiledRegion(effect.getTexture(), effectLibrary, 168, 10);
		explosionAnimations[1] = createTiledRegion(effect.getTexture(), effectLibrary, 190, 10);
		explosionAnimations[2] = createTiledRegion(effect.getTexture(), effectLibrary, 215, 11);
		explosionAnimations[3] = createTiledRegion(effect.getTexture(), effectLibrary, 240, 11);
		soldierHitAnimation = createTiledRegion(effect.getTexture(), effectLibrary, 6, 3);
		armorReduceAnimation = createTiledRegion(effect.getTexture(), effectLibrary, 10, 5);
		retreatAnimation = createTiledRegion(effect.getTexture(), effectLibrary, 551, 7);
		retreatAnimation = createTiledRegion(effect.getTexture(), effectLibrary, 468, 14);
		splashAnimation = createTiledRegion(effect.getTexture(), effectLibrary, 526, 6);
		// The chain run covers frames 35 to 50.
		chainAnimation = createTiledRegion(effect.getTexture(), effectLibrary, 35, 16);
		damageOverTimeAnimation = createTiledRegion(effect.getTexture(), effectLibrary, 398, 5);
		mageBeamAnimation = createTiledRegion(effect.getTexture(), effectLibrary, 139, 10);
		effectAnimationM = createTiledRegion(effect.getTexture(), effectLibrary, 545, 5);
		blastDeathAnimation = createTiledRegion(effect.getTexture(), effectLibrary, 421, 7);
		beamAnimation = createTiledRegion(effect.getTexture(), effectLibrary, 129, 10);
		effectAnimationY = createTiledRegion(effect.getTexture(), effectLibrary, 126, 3);
		// This run is the longest in the sheet, frames 373 to 397; damageOverTimeAnimation
		// continues right after it at 398 to 402.
		effectAnimationO = createTiledRegion(effect.getTexture(), effectLibrary, 373, 25);
		effectAnimationP = createTiledRegion(effect.getTexture(), effectLibrary, 338, 7);
		// Trail and shadow are frames 165 and 164, both just before the first explosion run at
		// 168.
		trailRegion = effectLibrary.get(165);
		shadowRegion = effectLibrary.get(164);
	}

	// 加载羊群贴图和动画
	public void loadSheepTextures() {
		TexturePack sheep = null;
		try {
			sheep = texturePackLoader.loadFromAsset(activity.getAssets(), "sheep.xml");
			sheep.loadTexture();
			sheepLibrary = sheep.getTexturePackTextureRegionLibrary();
		} catch (TexturePackParseException e) {
			e.printStackTrace();
		}
		// Each still is the first frame of its row's slot-0 animation: frame 0 starts
		// sheepAnimations[0][0] and frame 32 starts sheepAnimations[1][0].
		sheepRegions[0] = sheepLibrary.get(0);
		sheepRegions[1] = sheepLibrary.get(32);
		// Row 0 covers 0 to 12 in runs of 5, 4 and 4; sheepAnimationO and the death run continue
		// at 13 to 22 and 23 to 29.
		sheepAnimations[0][0] = createTiledRegion(sheep.getTexture(), sheepLibrary, 0, 5);
		sheepAnimations[0][1] = createTiledRegion(sheep.getTexture(), sheepLibrary, 5, 4);
		sheepAnimations[0][2] = createTiledRegion(sheep.getTexture(), sheepLibrary, 9, 4);
		// Row 1 runs 32 to 37, 38 to 44 and 45 to 51.
		sheepAnimations[1][0] = createTiledRegion(sheep.getTexture(), sheepLibrary, 32, 6);
		sheepAnimations[1][1] = createTiledRegion(sheep.getTexture(), sheepLibrary, 38, 7);
		sheepAnimations[1][2] = createTiledRegion(sheep.getTexture(), sheepLibrary, 45, 7);
		sheepDeathAnimation = createTiledRegion(sheep.getTexture(), sheepLibrary, 23, 7);
		sheepAnimationO = createTiledRegion(sheep.getTexture(), sheepLibrary, 13, 10);
	}

	// 加载工兵贴图和动画
	public void loadFiremanTextures() {
		TexturePack fireman = null;
		try {
			fireman = texturePackLoader.loadFromAsset(activity.getAssets(), "fireman.xml");
			fireman.loadTexture();
			firemanLibrary = fireman.getTexturePackTextureRegionLibrary();
		} catch (TexturePackParseException e) {
			e.printStackTrace();
		}
		firemanRegion = firemanLibrary.get(0);
		// The first animation starts at frame 0, the same frame as firemanRegion. It covers frames
		// 0 to 14.
		firemanAnimations[0] = createTiledRegion(fireman.getTexture(), firemanLibrary, 0, 15);
		// The death run covers 30 to 37 and the attack run covers 19 to 29, so the two do not
		// overlap; frames 15 to 18 lie between the first run and the attack run.
		firemanDeathAnimation = createTiledRegion(fireman.getTexture(), firemanLibrary, 30, 8);
		firemanAttackAnimation = createTiledRegion(fireman.getTexture(), firemanLibrary, 19, 11);
	}
}
