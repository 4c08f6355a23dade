/*
 * Lets the player spend skill points across six trees of five tiers and store the result. onCreate
 * loads the saved tree totals into spentPoints and derives the free balance from twelve level
 * fields; onCreateResources loads the texture pack and fonts; onCreateScene builds one
 * SpriteButton per node. Every change made in onSelect is followed by hideSkillNodes,
 * refreshSkills and updateSkillColors in that order, because refreshSkills only unlocks what
 * hideSkillNodes locked, and the colours follow the locks. Confirm writes the totals to GameInfo
 * and saves them; cancel and reset rebuild the page from the saved data.
 */
package com.melmevel.kingdomrush.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.melmevel.kingdomrush.StageConfig;
import com.melmevel.kingdomrush.data.GameDataManager;
import com.melmevel.kingdomrush.battle.AdBanner;
import com.melmevel.kingdomrush.battle.SpriteButton;
import com.melmevel.kingdomrush.util.FontLoader;
import com.melmevel.kingdomrush.util.GameActionListener;
import com.melmevel.kingdomrush.util.GameInfo;
import com.melmevel.kingdomrush.util.SoundPlayer;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.util.FPSLogger;
import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePack;
import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackLoader;
import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackTextureRegionLibrary;
import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.exception.TexturePackParseException;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;

/**
 * 技能点页。
 * 花费技能点学习技能，可重置、取消或保存。
 */
public class SkillPointActivity extends SimpleBaseGameActivity implements StageConfig, GameActionListener {
    /**
     * Button tags start above 100 so they never collide with node tags, which run from 0 to 29.
     */
    private static final int SKILL_RESET = 103;
    private static final int SKILL_CANCEL = 102;
    private static final int SKILL_CONFIRM = 101;
    /**
     * Unspent balance shown in pointsText; cancel and reset recompute it from the twelve level
     * fields.
     */
    private int skillPoints;
    private Text pointsText;
    /**
     * Holds a cumulative cost per tree, not a tier index. A tier counts as learned once the tree's
     * value reaches that tier's upgradeLevels threshold.
     */
    private int spentPoints[] = new int[6];
    /**
     * All node arrays are indexed [tree][tier]; the last dimension of skillTextures holds the
     * three textures given to each SpriteButton.
     */
    private Sprite[][] skillIcons = new Sprite[6][5];
    private Text[][] skillLabels = new Text[6][5];
    private SpriteButton[][] skillNodes = new SpriteButton[6][5];
    private TextureRegion[][][] skillTextures = new TextureRegion[6][5][3];
    private GameDataManager gameDataManager;
    private GameInfo saveData;//保存文件
    private TexturePackTextureRegionLibrary textureLibrary;
    private Font smallFont;
    private Font basicFont;
    private Font buttonFont;

    private TextureRegion confirmTextures[] = new TextureRegion[3];
    private TextureRegion cancelTextures[] = new TextureRegion[3];
    private TextureRegion resetTextures[] = new TextureRegion[3];
    private TextureRegion buttonTextures[] = new TextureRegion[2];
    private TextureRegion backgroundTexture;//背景
    private TextureRegion pointerTexture;
    private TextureRegion frameTexture;
    private TextureRegion skillIconTexture;
    private TextureRegion decorTexture;

    private Text confirmText;
    private Text cancelText;
    private Text resetText;
    private SpriteButton confirmButton;
    private SpriteButton cancelButton;
    private SpriteButton resetButton;
    private SoundPlayer soundPlayer;
    private Scene scene;

    /**
     * 刷新剩余点数、未学技能的消耗标签和可点状态。
     */
    public void refreshSkills() {
        pointsText.setText("" + skillPoints);
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 5; j++) {
                // An unlearned tier shows its cost and icon. It unlocks only if the player can
                // afford it and, above tier 0, only if the tier below is learned.
                if (spentPoints[i] < upgradeLevels[i][j]) {
                    skillLabels[i][j].setVisible(true);
                    skillIcons[i][j].setVisible(true);
                    if (j == 0) {
                        // The cost of tier 0 is its whole threshold.
                        if (skillPoints >= upgradeLevels[i][j]) {
                            skillNodes[i][j].setLockedHighlight(scene, false);
                        }
                        continue;
                    }
                    // A higher tier costs the gap between thresholds. With thresholds 2 and 5,
                    // tier 1 needs 2 already spent and 3 points free.
                    if (spentPoints[i] >= upgradeLevels[i][j - 1] && skillPoints >= upgradeLevels[i][j] - upgradeLevels[i][j - 1]) {
                        skillNodes[i][j].setLockedHighlight(scene, false);
                    }
                    continue;
                }
                // Learned tiers are unlocked too, but their labels stay hidden from
                // hideSkillNodes.
                skillNodes[i][j].setLockedHighlight(scene, false);
            }
        }

    }

    /**
     * 分发技能树节点、确认、重置等点击。
     */
    @Override
    public void onSelect(int tag) {
        // The click sound plays for every tag, including clicks that change nothing.
        soundPlayer.playSound(4);
        // Node tags decode back to a position, so tag 13 is tree 2, tier 3.
        if (tag < 100) {
            int tree = tag / 5;
            int tier = tag % 5;
            // Locked or already learned nodes are ignored, so no tier is paid for twice.
            if (!skillNodes[tree][tier].locked &&
                    spentPoints[tree] < upgradeLevels[tree][tier]) {
                // Setting the tree total to this tier's threshold marks the tier learned.
                spentPoints[tree] = upgradeLevels[tree][tier];
                if (tier == 0) {
                    if (skillPoints >= upgradeLevels[tree][tier])
                        skillPoints -= upgradeLevels[tree][tier];
                } else if (skillPoints >= upgradeLevels[tree][tier] - upgradeLevels[tree][tier - 1]) {
                        // Only the gap is charged: thresholds 2 and 5 take 3 points.
                        skillPoints = skillPoints - upgradeLevels[tree][tier] + upgradeLevels[tree][tier - 1];
                }
                hideSkillNodes();
                refreshSkills();
                updateSkillColors();
            }
            return;
        }
        // SKILL_CONFIRM belongs to the "完成" button. It persists the six tree totals and returns
        // to the map.
        if (tag == SKILL_CONFIRM) {
            saveData.arrowNum = spentPoints[0];
            saveData.soilderNum = spentPoints[1];
            saveData.magicNum = spentPoints[2];
            saveData.stoneNum = spentPoints[3];
            saveData.fireNum = spentPoints[4];
            saveData.fighterNum = spentPoints[5];
            gameDataManager.saveSkillData();
            // The map is started before finish(), so this page closes behind it.
            startActivity(new Intent(this, KingdomrushMapActivity.class));
            finish();
            return;
        } else if (tag == SKILL_CANCEL) {
            spentPoints[0] = saveData.arrowNum;
            spentPoints[1] = saveData.soilderNum;
            spentPoints[2] = saveData.magicNum;
            spentPoints[3] = saveData.stoneNum;
            spentPoints[4] = saveData.fireNum;
            spentPoints[5] = saveData.fighterNum;
            skillPoints = saveData.lv1Num + saveData.lv2Num
                    + saveData.lv3Num + saveData.lv4Num
                    + saveData.lv5Num + saveData.lv6Num
                    + saveData.lv7Num + saveData.lv8Num
                    + saveData.lv9Num + saveData.lv10Num
                    + saveData.lv11Num + saveData.lv12Num
                    - spentPoints[0] - spentPoints[1] - spentPoints[2] - spentPoints[3] - spentPoints[4] - spentPoints[5];
            hideSkillNodes();
            refreshSkills();
            updateSkillColors();
            return;
        }
        else if (tag == SKILL_RESET) {
            // Reset refunds everything by zeroing the totals and restoring the full sum, but
            // nothing is stored until confirm.
            spentPoints[0] = 0;
            spentPoints[1] = 0;
            spentPoints[2] = 0;
            spentPoints[3] = 0;
            spentPoints[4] = 0;
            spentPoints[5] = 0;
            skillPoints = saveData.lv1Num + saveData.lv2Num
                    + saveData.lv3Num + saveData.lv4Num
                    + saveData.lv5Num + saveData.lv6Num
                    + saveData.lv7Num + saveData.lv8Num
                    + saveData.lv9Num + saveData.lv10Num
                    + saveData.lv11Num + saveData.lv12Num;
            hideSkillNodes();
            refreshSkills();
            updateSkillColors();
            return;
        }
    }

    public SkillPointActivity(){
        super();
    }

    /**
     * 锁定的节点显示为灰色，其余为白色。
     */
    public void updateSkillColors() {
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 5; j++) {
                // This reads the lock flags that refreshSkills has just set, so it must run after
                // refreshSkills.
                if (skillNodes[i][j].locked) {
                    skillIcons[i][j].setColor(0.6F, 0.6F, 0.6F);
                    skillLabels[i][j].setColor(0.6F, 0.6F, 0.6F);
                } else {
                    skillIcons[i][j].setColor(1, 1, 1);
                    skillLabels[i][j].setColor(1, 1, 1);
                }
            }
        }
    }

    /**
     * 锁定全部节点并隐藏消耗标签，之后由 refreshSkills 重新解锁。
     */
    public void hideSkillNodes() {
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 5; j++) {
                skillNodes[i][j].setLockedHighlight(scene,true);
                skillLabels[i][j].setVisible(false);
                skillIcons[i][j].setVisible(false);
            }
        }
    }

    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        // super.onCreate must come first because AndEngine's base activity creates mEngine there,
        // and the SoundPlayer below needs it.
        super.onCreate(pSavedInstanceState);
        gameDataManager = GameDataManager.getInstance(getApplicationContext());
        saveData = gameDataManager.loadSkillData();
        new AdBanner(this);
        spentPoints[0] = saveData.arrowNum;
        spentPoints[1] = saveData.soilderNum;
        spentPoints[2] = saveData.magicNum;
        spentPoints[3] = saveData.stoneNum;
        spentPoints[4] = saveData.fireNum;
        spentPoints[5] = saveData.fighterNum;
        // Uses the same point formula as SKILL_CANCEL, so the starting balance matches a cancel.
        skillPoints = saveData.lv1Num + saveData.lv2Num
                + saveData.lv3Num + saveData.lv4Num
                + saveData.lv5Num + saveData.lv6Num
                + saveData.lv7Num + saveData.lv8Num
                + saveData.lv9Num + saveData.lv10Num
                + saveData.lv11Num + saveData.lv12Num
                - spentPoints[0] - spentPoints[1] - spentPoints[2] - spentPoints[3] - spentPoints[4] - spentPoints[5];


         // onSelect uses this player on every click.
         soundPlayer = new SoundPlayer(mEngine, this);


    }

    @Override
    public EngineOptions onCreateEngineOptions() {
        // Portrait 480 by 854 with a fixed ratio; onCreateScene rotates the scene to lay content
        // out sideways.
        EngineOptions options = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new RatioResolutionPolicy(480, 854), new Camera(0, 0, 480, 854));
        options.getAudioOptions().setNeedsMusic(true);
        options.getAudioOptions().setNeedsSound(true);
        return options;
    }

    @Override
    protected void onCreateResources() {
        try {
            TexturePackLoader textureLoader = new TexturePackLoader(getTextureManager());
            TexturePack texturePacker = textureLoader.loadFromAsset(getAssets(), "skillpoint.xml");
            texturePacker.loadTexture();
            textureLibrary = texturePacker.getTexturePackTextureRegionLibrary();
        } catch (TexturePackParseException e) {
            e.printStackTrace();
        }
        backgroundTexture = textureLibrary.get(5);
        decorTexture = textureLibrary.get(36);
        buttonTextures[0] = textureLibrary.get(50);
        buttonTextures[1] = textureLibrary.get(51);
        pointerTexture = textureLibrary.get(40);
        frameTexture = textureLibrary.get(46);
        skillIconTexture = textureLibrary.get(1);
        // All three textures of each command button share one region, so the button looks the same
        // in every state.
        for (int i = 0; i < 3; i++) {
            confirmTextures[i] = textureLibrary.get(45);
            cancelTextures[i] = textureLibrary.get(45);
            resetTextures[i] = textureLibrary.get(45);
        }
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 3; j++) {
                // Tree 0 takes regions 10 to 14, one per tier.
                skillTextures[0][i][j] = textureLibrary.get(i + 10);
            }
        }

        for (int i = 0; i < 3; i++) {
            // Tree 1 reuses one region for tiers 0 and 2.
            skillTextures[1][0][i] = textureLibrary.get(6);
            skillTextures[1][1][i] = textureLibrary.get(7);
            skillTextures[1][2][i] = textureLibrary.get(6);
            skillTextures[1][3][i] = textureLibrary.get(8);
            skillTextures[1][4][i] = textureLibrary.get(9);
        }

        for (int i = 2; i < 6; i++) {
            for (int j = 0; j < 5; j++) {
                for (int k = 0; k < 3; k++) {
                    // Trees 2 to 5 take blocks of five from region 15, so tree 3, tier 2 is
                    // (3-2)*5+15+2 = 22.
                    skillTextures[i][j][k] = textureLibrary.get((i - 2) * 5 + 15 + j);
                }
            }
        }
        smallFont = FontLoader.createFont(mEngine,12,Color.YELLOW);
        basicFont = FontLoader.createFont(mEngine,28,Color.YELLOW);
        buttonFont = FontLoader.createFont(mEngine,32,Color.YELLOW);
    }

    @Override
    protected Scene onCreateScene() {
        mEngine.registerUpdateHandler(new FPSLogger());
        scene = new Scene();
        // With the 90-degree rotation and the shift to x 480, content is laid out sideways, so x
        // positions below run past the 480-wide camera.
        scene.setRotation(90);
        scene.setPosition(480, 0);

        Sprite background = new Sprite(40, 0, backgroundTexture, getVertexBufferObjectManager());
        scene.attachChild(background);

        Sprite pointer = new Sprite(220, -10, pointerTexture, getVertexBufferObjectManager());
        scene.attachChild(pointer);
        Sprite frame = new Sprite(300, 10, frameTexture, getVertexBufferObjectManager());
        scene.attachChild(frame);
        // The local variable is reused here; the first background sprite stays attached.
        background = new Sprite(120, 420, buttonTextures[0], getVertexBufferObjectManager());
        scene.attachChild(background);
        confirmButton = new SpriteButton(this, SKILL_CONFIRM, 570, 420, mEngine, confirmTextures);
        cancelButton = new SpriteButton(this, SKILL_CANCEL, 470, 420, mEngine, cancelTextures);
        resetButton = new SpriteButton(this, SKILL_RESET, 250, 420, mEngine, resetTextures);
        confirmButton.attachTo(scene,scene,this);
        cancelButton.attachTo(scene,scene,this);
        resetButton.attachTo(scene,scene,this);
        // The length of "xxxx" reserves room for four characters in each label.
        confirmText = new Text(580, 425, buttonFont, "完成","xxxx".length(), getVertexBufferObjectManager());
        cancelText = new Text(480, 425, buttonFont, "取消","xxxx".length(), getVertexBufferObjectManager());
        resetText = new Text(260, 425, buttonFont, "重置","xxxx".length(), getVertexBufferObjectManager());
        scene.attachChild(confirmText);
        scene.attachChild(cancelText);
        scene.attachChild(resetText);

        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 5; j++) {
                // Tag i*5+j lets onSelect recover tree and tier. Trees sit 95 apart, and y falls
                // by 60 per tier.
                skillNodes[i][j] = new SpriteButton(this,i * 5 + j, i * 95 + 125, 290 - j * 60, mEngine, skillTextures[i][j]);
                skillNodes[i][j].attachTo(scene,scene, this);

                skillIcons[i][j] = new Sprite(i * 95 + 155, 325 - j * 60, skillIconTexture, getVertexBufferObjectManager());
                scene.attachChild(skillIcons[i][j]);
                if (j == 0) {
                    // Each label shows what onSelect charges: the threshold for tier 0 and the gap
                    // between thresholds above it.
                    skillLabels[i][j] = new Text(i * 95 + 130 + 40, 297 - j * 60 + 30, smallFont, "" + upgradeLevels[i][0], getVertexBufferObjectManager());
                } else {
                    skillLabels[i][j] = new Text(i * 95 + 130 + 40, 297 - j * 60 + 30, smallFont, "" + (upgradeLevels[i][j] - upgradeLevels[i][j - 1]), getVertexBufferObjectManager());
                }
                scene.attachChild(skillLabels[i][j]);
            }
        }
        // Room for three digits is reserved, so the balance can grow up to 999 without overflowing
        // the text.
        pointsText = new Text(160, 420, basicFont, "" + skillPoints,"xxx".length(), getVertexBufferObjectManager());
        scene.attachChild(pointsText);
        // This is the same sequence onSelect runs, and it sets the starting locks, labels and
        // colours.
        hideSkillNodes();
        refreshSkills();
        updateSkillColors();
        return scene;
    }


    @Override
    public void onBackPressed() {
        // Going back returns to the map without calling saveSkillData, so unconfirmed changes are
        // lost.
        startActivity(new Intent(this, KingdomrushMapActivity.class));
        finish();
        super.onBackPressed();
    }

    /**
     * Nothing is handled here; all input on this page arrives through onSelect.
     */
    @Override
    public void onAction(int action, int cost) {

    }
}
