/*
 * Game map screen built on AndEngine. onCreate loads saved progress into per-level star counts and
 * starts music. The engine then calls onCreateResources, which loads the textures and builds the
 * buttons and fonts, and after it onCreateScene, which needs them. onCreateScene places the
 * background, buttons and setting marks, and the star total. It attaches node 0 and each later
 * node that has stars or follows a node with stars. onSelect routes every tap by button id: a node
 * opens the selection panel, panel buttons pick a mode, launch the game or close the panel, and
 * ids 104/105 toggle music and sound.
 */
package com.melmevel.kingdomrush.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.melmevel.kingdomrush.data.GameDataManager;
import com.melmevel.kingdomrush.StageConfig;
import com.melmevel.kingdomrush.battle.AdBanner;
import com.melmevel.kingdomrush.battle.MapSelectionPanel;
import com.melmevel.kingdomrush.battle.SpriteButton;
import com.melmevel.kingdomrush.battle.TowerSprite;
import com.melmevel.kingdomrush.util.AudioSettings;
import com.melmevel.kingdomrush.util.FontLoader;
import com.melmevel.kingdomrush.util.GameActionListener;
import com.melmevel.kingdomrush.util.GameInfo;
import com.melmevel.kingdomrush.util.SoundPlayer;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.util.FPSLogger;
import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePack;
import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackLoader;
import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackTextureRegionLibrary;
import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.exception.TexturePackParseException;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class KingdomrushMapActivity extends SimpleBaseGameActivity
        implements StageConfig, GameActionListener {
    /**
     * 1024x512 atlas that holds only the background image, placed at its origin.
     */
    private BitmapTextureAtlas atlas;
    //地图场景背景
    private TextureRegion background;

    private TextureRegion decorTexture;
    /**
     * Each menu button gets three regions, read from consecutive texture-pack indices and handed
     * to SpriteButton together.
     */
    private TextureRegion[] buttonTextures1 = new TextureRegion[3];    //菜单按钮
    private TextureRegion[] buttonTextures2 = new TextureRegion[3];
    private TextureRegion[] buttonTextures3 = new TextureRegion[3];
    private TextureRegion[] nodeTextures = new TextureRegion[4];
    private TextureRegion[] markerTextures = new TextureRegion[2];
    private TextureRegion flagTexture; //旗子
    private TextureRegion soundIconTexture;
    private TextureRegion menuIconTexture;
    private TextureRegion extraTexture;
    private TextureRegion spareTexture;
    private TextureRegion[] unusedTextures = new TextureRegion[3];        // 预留图片

    private SpriteButton menuButton1;
    private SpriteButton menuButton2;
    private SpriteButton menuButton3;
    private SpriteButton musicButton;
    private SpriteButton soundButton;
    private Sprite musicToggle;
    private Sprite soundToggle;


    // 选关状态
    private MapSelectionPanel levelPanel;                    // 选关界面

    public TexturePackTextureRegionLibrary textureLibrary;
    // 字体
    public Font titleFont;                                    // 标题字体
    public Font headerFont;                                    // 大号标题字体
    public Font labelFont;                                    // 标签字体
    public Font textFont;                                    // 文字字体
    public Font smallFont;                                    // 小标签字体
    // 场景对象
    private Scene mapScene;                                    // 地图场景
    /**
     * Fourteen slots, but onCreateScene fills only indices 0 to 11, so slots 12 and 13 stay null.
     */
    private TowerSprite[] mapNodes = new TowerSprite[14];    // 地图节点
    // 玩家信息：游戏进度和关卡星级
    private GameDataManager progressStore;
    public GameInfo progress;                                    // 游戏进度
    /**
     * onCreate fills indices 0 to 11 from the saved progress; 12 and 13 stay 0.
     */
    public int[] levelStars = new int[14];            // 关卡星级
    // 音效对象
    private SoundPlayer soundManager;
    @Override
    public void onAction(int action, int cost) {

    }
    /**
     * Hides the nodes while the selection panel is open and shows them again when it closes. Nodes
     * whose active flag is false are left untouched either way.
     */
    public void updateNodes(boolean visible) {
        // Stops before 12 since only indices 0 to 11 are created, and a null slot here would throw.
        for (int i = 0; i < 12; i++)
            if (mapNodes[i].active)
                mapNodes[i].setVisible(mapScene, visible);
    }
    /**
     * The button sound plays first for every id. Ids 102 and 103 reach no branch, so they only
     * play that sound. Node ids are the node indices 0 to 11, caught by the buttonId < 20 test.
     */
    @Override
    public void onSelect(int buttonId) {
        // 播放按钮音效
        soundManager.playSound(4);
        // 技能点按钮：进入技能点界面
        if (buttonId == 101) {
            // Finishing the map after starting the next screen drops it from the back stack, so
            // Back there does not return here.
            startActivity(new Intent(this, SkillPointActivity.class));
            finish();
        }
        // 选关界面按钮：进入关卡
        else if (buttonId == 200) {
            // The panel exists only after a node has been tapped, so the panel ids are ignored
            // before that.
            if (levelPanel != null) {
                updateNodes(false);
                levelPanel.setPanelVisible(false);
                Intent intent = new Intent(this, MainGameActivity.class);
                // The panel's current stage index and mode travel as the extras "level" and
                // "state".
                intent.putExtra("level", levelPanel.stageIndex);
                intent.putExtra("state", levelPanel.selectedMode);
                startActivity(intent);
                finish();
            }
        }
        // 选关界面按钮：切换模式
        else if (buttonId == 201) {
            if (levelPanel != null)
                levelPanel.selectMode(0);
        } else if (buttonId == 202) {
            if (levelPanel != null)
                levelPanel.selectMode(1);
        } else if (buttonId == 203) {
            if (levelPanel != null)
                levelPanel.selectMode(2);
        }
        // 选关界面按钮：关闭选关面板
        else if (buttonId == 300) {
            if (levelPanel != null)
                levelPanel.setPanelVisible(false);
            updateNodes(true);
        }
        // 关卡按钮
        else if (buttonId < 20) {
            updateNodes(false);
            // The first node tap creates the panel at (100, 50) for that stage. Later taps reuse
            // it, switch its stage and reset it to mode 0.
            if (levelPanel == null)
                levelPanel = new MapSelectionPanel(100, 50, this, mapScene,
                        mEngine, buttonId);
            else {
                levelPanel.showStage(mapScene, buttonId);
                levelPanel.selectMode(0);
            }
        }
        // 音乐开关
        else if (buttonId == 104) {
            // The mark's visibility stands for the current music state. A tap flips the mark,
            // saves the new setting and stops music or starts track 1 looping.
            if (musicToggle.isVisible()) {
                musicToggle.setVisible(false);
                AudioSettings.disableMusic(getApplicationContext());
                soundManager.stopMusic();
            } else {
                musicToggle.setVisible(true);
                AudioSettings.enableMusic(getApplicationContext());
                soundManager.playMusic(1, true);
            }
        }
        // 音效开关
        else if (buttonId == 105) {
            // Only the mark and the saved setting change here; nothing is played or stopped.
            if (soundToggle.isVisible()) {
                soundToggle.setVisible(false);
                AudioSettings.disableSound(getApplicationContext());
            } else {
                soundToggle.setVisible(true);
                AudioSettings.enableSound(getApplicationContext());
            }
        }
}

    // 按返回键，关闭地图界面
    @Override
    public void onBackPressed() {
        // Closes the map without opening any other screen.
        finish();
    }

    // 创建函数：读取游戏进度和星级
    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        progressStore = GameDataManager.getInstance(getApplicationContext());
        // Created after super.onCreate, which is where the base game activity builds mEngine.
        soundManager = new SoundPlayer(mEngine, this);
        soundManager.playMusic(1, true);

        progress = progressStore.loadGameInfo();
        // Copies the twelve per-level star counts in order. The unlock rule and the star total in
        // onCreateScene both read these.
        levelStars[0] = progress.lv1Num;
        levelStars[1] = progress.lv2Num;
        levelStars[2] = progress.lv3Num;
        levelStars[3] = progress.lv4Num;
        levelStars[4] = progress.lv5Num;
        levelStars[5] = progress.lv6Num;
        levelStars[6] = progress.lv7Num;
        levelStars[7] = progress.lv8Num;
        levelStars[8] = progress.lv9Num;
        levelStars[9] = progress.lv10Num;
        levelStars[10] = progress.lv11Num;
        levelStars[11] = progress.lv12Num;
        new AdBanner(this);
    }


    @Override
    public EngineOptions onCreateEngineOptions() {
        // Fixed portrait camera of 480x854. RatioResolutionPolicy keeps that aspect ratio on any
        // screen by letterboxing.
        final EngineOptions engineOptions = new EngineOptions(true,
                ScreenOrientation.PORTRAIT_FIXED,
                new RatioResolutionPolicy(480.0F, 854.0F),
                new Camera(0, 0, 480.0F, 854.0F));
        // Both audio managers are requested; the engine's music and sound managers are not
        // available unless enabled here.
        engineOptions.getAudioOptions().setNeedsMusic(true);
        engineOptions.getAudioOptions().setNeedsSound(true);
        return engineOptions;
    }

    // 创建游戏资源（纹理、字体）
    @Override
    protected void onCreateResources() {
        String sliceTexturePath = "map/";
        // Later createFromAsset calls resolve under "map/", so the background is read from
        // map/image4060.jpg.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(sliceTexturePath);
        atlas = new BitmapTextureAtlas(mEngine.getTextureManager(), 1024,
                512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        background = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, "image4060.jpg", 0,0);
        getTextureManager().loadTexture(atlas);
        try {
            // Loads the mapmenu.xml texture pack. Every later textureLibrary.get call looks up a
            // region by its numeric id in this pack.
            final TexturePack mapTexturePack = new TexturePackLoader(this.getTextureManager()).loadFromAsset(this.getAssets(), "mapmenu.xml");
            mapTexturePack.loadTexture();
            this.textureLibrary = mapTexturePack.getTexturePackTextureRegionLibrary();
        } catch (final TexturePackParseException e) {
            e.printStackTrace();
        }
        decorTexture= textureLibrary.get(37);
        // 地图菜单按钮
        for (int i = 0; i < 3; i++) {
            buttonTextures1[i] = textureLibrary.get(i + 38);
            buttonTextures2[i] = textureLibrary.get(i + 43);
            buttonTextures3[i] = textureLibrary.get(i + 46);
        }
        // 地图关卡节点
        nodeTextures[0] = textureLibrary.get(52);
        // The four node regions go to every TowerSprite together with that level's star count.
        nodeTextures[1] = textureLibrary.get(34);
        nodeTextures[2] = textureLibrary.get(35);
        nodeTextures[3] = textureLibrary.get(36);
        // 节点旗帜和指向标记
        flagTexture = textureLibrary.get(1);
        markerTextures[0] = textureLibrary.get(59);
        markerTextures[1] = textureLibrary.get(60);

        soundIconTexture = textureLibrary.get(53);
        menuIconTexture = textureLibrary.get(51);
        extraTexture = textureLibrary.get(56);
        spareTexture = textureLibrary.get(54);
        // 菜单按钮、设置按钮
        menuButton1 = new SpriteButton(this, 101, 400, 390,
                mEngine, buttonTextures1);
        menuButton2 = new SpriteButton(this, 102, 530, 390,
                mEngine, buttonTextures2);
        menuButton3 = new SpriteButton(this, 103, 660, 390,
                mEngine, buttonTextures3);
        musicButton = new SpriteButton(this, 104, 5, 5,
                mEngine, menuIconTexture);
        soundButton = new SpriteButton(this, 105, 70, 5,
                mEngine, soundIconTexture);

        // 创建音乐与音效开关
        musicToggle = new Sprite(40, 40, textureLibrary.get(58), this.getVertexBufferObjectManager());
        soundToggle = new Sprite(110, 40, textureLibrary.get(58), this.getVertexBufferObjectManager());
        // 加载标题字体
        titleFont = FontLoader.createFont(mEngine, 22, Color.YELLOW);
        // 加载标题字体
        headerFont=FontLoader.createFont(mEngine, 44, Color.rgb(142, 142, 56));
        // 加载标签字体
        labelFont = FontLoader.createFont(mEngine, 16, Color.rgb(255, 255, 255));
        // 加载文本字体
        textFont = FontLoader.createFont(mEngine,18, Color.rgb(139, 121, 94));
        // 加载小文本字体
        smallFont = FontLoader.createFont(mEngine, 12, Color.rgb(255, 255, 255));

    }

    @Override
    protected Scene onCreateScene() {
        // Logs the frame rate through the engine's update loop.
        this.mEngine.registerUpdateHandler(new FPSLogger()); //帧率日志
        //场景
        mapScene = new Scene();
        // Three empty entities act as layers. Most sprites here go on child 0, while nodes are
        // attached through the scene itself.
        for (int i = 0; i < 3; i++)
            mapScene.attachChild(new Entity());
        // 背景图
        mapScene.setRotation(90);
        // Turning the scene 90 degrees lets the landscape layout fill the portrait camera, and
        // shifting by the camera width brings it back on screen. With rotation about the origin,
        // scene point (0, 0) lands at screen (480, 0).
        mapScene.setPosition(480.0F,0);
        mapScene.getChildByIndex(0).attachChild(new Sprite(0, 0, background, this.getVertexBufferObjectManager()));
        mapScene.getChildByIndex(0).attachChild(new Sprite(620, -80, decorTexture, this.getVertexBufferObjectManager()));
        mapScene.getChildByIndex(0).attachChild(new Sprite(710, 10, markerTextures[0], this.getVertexBufferObjectManager()));

        // 地图
        menuButton1.attachTo(mapScene.getChildByIndex(0), mapScene, this);
        menuButton2.attachTo(mapScene.getChildByIndex(0), mapScene, this);
        menuButton3.attachTo(mapScene.getChildByIndex(0), mapScene, this);
        musicButton.attachTo(mapScene.getChildByIndex(0), mapScene, this);
        soundButton.attachTo(mapScene.getChildByIndex(0), mapScene, this);
        // The marks show the stored settings.
        musicToggle.setVisible(AudioSettings.isMusicEnabled(this));
        soundToggle.setVisible(AudioSettings.isSoundEnabled(this));
        // The marks sit on the same layer as the buttons they belong to.
        mapScene.getChildByIndex(0).attachChild(musicToggle);
        mapScene.getChildByIndex(0).attachChild(soundToggle);

        // Only the first 12 of the 14 node slots are built, each placed from an (x, y) pair in
        // mapNodePositions offset by (-20, -40); node i reads mapNodePositions[2i] and
        // mapNodePositions[2i+1], so mapNodePositions needs at least 24 entries.
        for(int i = 0; i < 12; i++){
            mapNodes[i] = new TowerSprite(this, i, mapNodePositions[i*2]-20, mapNodePositions[i*2+1]-40,
                    mEngine, nodeTextures, levelStars[i]);
        // Sub-sprites are built for all twelve nodes, including those the unlock loop never
        // attaches.
        mapNodes[i].createSubSprites(markerTextures[1], flagTexture);
    }

        //第一个 挂载
        mapNodes[0].attachTo(mapScene, mapScene, this);
        // 已通关的关卡，以及紧接在已通关关卡之后的关卡
        for (int i = 1; i < 12; i++)
            if (levelStars[i] > 0)
                mapNodes[i].attachTo(mapScene, mapScene, this);
            else if (levelStars[i] == 0
                    && levelStars[i - 1] > 0)
                mapNodes[i].attachTo(mapScene, mapScene, this);
        // Sums the twelve star counts for the total shown top right. For example, stars 3, 3, 2
        // with the rest 0 give " 8 / 62".
        int sumNum =  progress.lv1Num + progress.lv2Num + progress.lv3Num + progress.lv4Num+ progress.lv5Num + progress.lv6Num + progress.lv7Num + progress.lv8Num + progress.lv9Num +progress.lv10Num + progress.lv11Num + progress.lv12Num ;
        // The text is built once, so the total only refreshes when the scene is created again.
        Text sumStars = new Text(630, 15, titleFont, " "+sumNum+" / 62", this.getVertexBufferObjectManager());
        mapScene.getChildByIndex(0).attachChild(sumStars);
        return mapScene;
    }


    // 再运行函数
    @Override
    protected void onRestart() {
        // Restarts looping track 1 when the user comes back to this screen, pairing with the stop
        // in onStop.
        soundManager.playMusic(1, true);
        super.onRestart();
    }

    // 停止函数：停止音乐
    @Override
    protected void onStop() {
        // Stops the music whenever the screen is no longer visible, including when another
        // activity starts from onSelect.
        soundManager.stopMusic();
        super.onStop();
    }


}
