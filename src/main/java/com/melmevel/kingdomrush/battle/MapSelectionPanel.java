/*
 * Builds and drives the stage-selection dialog on the map scene: the constructor creates every
 * sprite, button and text at fixed offsets from originX and originY, attaches them to the scene,
 * then calls showStage and selectMode(0). showStage swaps in the stage icon and sets the mode
 * locks from levelStars, selectMode shows the chosen mode's highlight, icon and texts from
 * stageTexts, and setPanelVisible toggles the whole dialog. selectMode has to follow showStage or
 * setPanelVisible(true), since those make all optional parts visible.
 */
package com.melmevel.kingdomrush.battle;

import com.melmevel.kingdomrush.StageConfig;
import com.melmevel.kingdomrush.ui.KingdomrushMapActivity;
import com.melmevel.kingdomrush.util.GameActionListener;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;

public class MapSelectionPanel implements StageConfig {
    /**
     * One per mode, all drawn at the start button's spot; only the selected mode's one is shown.
     */
    private Sprite[] selectionHighlights;
    /**
     * Cover mode buttons 1 and 2 while those modes are locked.
     */
    private Sprite[] lockSprites;
    private SpriteButton[] modeButtons;
    private Sprite[] modeIcons;
    /**
     * Indexes 0 to 2 sit at x offsets 230, 290 and 350, index 3 at 445, all at y offset 230.
     */
    private Text[] optionTexts;

    private KingdomrushMapActivity mapActivity;
    public Scene scene;
    protected GameActionListener listener;
    private Sprite backgroundSprite;
    private Sprite decorSprite;
    private Sprite stageIcon;
    private SpriteButton startButton;
    private SpriteButton closeButton;
    private Sprite closeIcon;
    private Sprite modeIcon;
    private Sprite modeIconSmall;
    private Text titleText;
    private Text modeLabel;
    private Text modeTitle;
    private Text ruleLabel;
    private Text descriptionText;

    // 关卡序号
    public int stageIndex;
    public float originX;
    public float originY;
    // 关卡模式
    public int selectedMode;

    public MapSelectionPanel(float originX, float originY, KingdomrushMapActivity activity,
                            Scene scene, Engine engine, int stageIndex) {
        selectionHighlights = new Sprite[3];
        lockSprites = new Sprite[2];
        modeButtons = new SpriteButton[3];
        modeIcons = new Sprite[3];
        optionTexts = new Text[4];
        mapActivity = activity;
        listener = activity;
        this.stageIndex = stageIndex;
        this.originX = originX;
        this.originY = originY;
        selectedMode = 0;
        this.scene = scene;
        // Texture indices into activity.textureLibrary are fixed positions; the stage icon uses 3
        // + stageIndex, so stage 0 takes region 3, stage 1 region 4 and so on.
        this.backgroundSprite = new Sprite(originX, originY, activity.textureLibrary.get(0),
                activity.getVertexBufferObjectManager());
        this.decorSprite = new Sprite(originX + 120,
                originY - 20, activity.textureLibrary.get(55), activity.getVertexBufferObjectManager());
        this.stageIcon = new Sprite(originX + 35,
                originY + 82, activity.textureLibrary.get(3 + stageIndex), activity.getVertexBufferObjectManager());

        // Buttons get distinct numbers: 200 start, 300 close and 201 to 203 for the three modes in
        // order.
        startButton = new SpriteButton(activity, 200,
                originX + 400, originY + 280, engine, activity.textureLibrary.get(17));


        closeButton = new SpriteButton(activity, 300,
                originX + 465, originY + 15, engine, activity.textureLibrary.get(56));

        closeIcon = new Sprite(originX + 465 + 20,
                originY + 15 + 20, activity.textureLibrary.get(58),
                activity.getVertexBufferObjectManager());
        // Attach order sets draw order: the close button goes under the background, while the
        // start button and close icon are drawn over it.
        closeButton.attachTo(scene, scene, listener);
        scene.attachChild(backgroundSprite);
        scene.attachChild(decorSprite);
        scene.attachChild(stageIcon);
        startButton.attachTo(scene, scene, listener);
        scene.attachChild(closeIcon);
        // Mode icons share positions with the mode buttons below (x offsets 40, 100, 160) so each
        // icon overlays its button when visible.
        modeIcons[0] = new Sprite(originX + 40, originY + 280,
                activity.textureLibrary.get(33), activity.getVertexBufferObjectManager());
        modeIcons[1] = new Sprite(originX + 100, originY + 280,
                activity.textureLibrary.get(31), activity.getVertexBufferObjectManager());
        modeIcons[2] = new Sprite(originX + 160, originY + 280,
                activity.textureLibrary.get(27), activity.getVertexBufferObjectManager());
        // Each mode button lies under its icon, because the loop below attaches the icon after the
        // button.
        modeButtons[0] = new SpriteButton(activity, 201, originX + 40, originY + 280, engine, activity.textureLibrary.get(32));
        modeButtons[1] = new SpriteButton(activity, 202, originX + 100, originY + 280, engine, activity.textureLibrary.get(30));
        modeButtons[2] = new SpriteButton(activity, 203, originX + 160, originY + 280, engine, activity.textureLibrary.get(26));
        for (int i = 0; i < 3; i++) {
            modeButtons[i].attachTo(scene, scene, listener);
            // All three highlights sit at the start button's position, using regions 17, 19 and 21
            // (17 + i * 2).
            selectionHighlights[i] = new Sprite(originX + 400, originY + 280,
                    activity.textureLibrary.get(17 + i * 2), activity.getVertexBufferObjectManager());
            scene.attachChild(selectionHighlights[i]);
            scene.attachChild(modeIcons[i]);

        }
        // Both locks share region 28 and sit on mode buttons 1 and 2 (x offsets 100 and 160).
        lockSprites[0] = new Sprite(originX + 100, originY + 280,
                activity.textureLibrary.get(28), activity.getVertexBufferObjectManager());
        lockSprites[1] = new Sprite(originX + 160, originY + 280,
                activity.textureLibrary.get(28), activity.getVertexBufferObjectManager());
        scene.attachChild(lockSprites[0]);
        scene.attachChild(lockSprites[1]);

        // Shown only for modes 1 and 2; selectMode(0) at the end of the constructor hides them
        // again after showStage turns them on.
        modeIcon = new Sprite(originX + 210, originY + 150,
                activity.textureLibrary.get(50), activity.getVertexBufferObjectManager());
        modeIconSmall = new Sprite(originX + 230, originY + 185,
                activity.textureLibrary.get(2), activity.getVertexBufferObjectManager());
        scene.attachChild(modeIcon);
        scene.attachChild(modeIconSmall);
        modeIcon.setVisible(false);
        modeIconSmall.setVisible(false);

        // The fourth argument caps the text at 4 characters, so any later setText on titleText,
        // modeLabel, modeTitle or ruleLabel has to fit in 4.
        titleText = new Text(originX + 210, originY, activity.headerFont,
                stageTexts[stageIndex][0], "xxxx".length(),
                activity.getVertexBufferObjectManager());
        modeLabel = new Text(originX + 50, originY + 250, activity.labelFont, "关卡模式",
                "xxxx".length(),
                activity.getVertexBufferObjectManager());
        modeTitle = new Text(originX + 230, originY + 80, activity.textFont, "战役模式",
                "xxxx".length(),
                activity.getVertexBufferObjectManager());
        ruleLabel = new Text(originX + 230, originY + 160, activity.labelFont, "特殊规则",
                "xxxx".length(),
                activity.getVertexBufferObjectManager());
        ruleLabel.setVisible(false);
        // Capacity is 200 characters, and AutoWrap.NONE means lines break only where the text
        // holds \n, as the mode descriptions in selectMode do.
        descriptionText = new Text(originX + 230, originY + 105, activity.smallFont,
                stageTexts[stageIndex][1], 200,
                new TextOptions(AutoWrap.NONE, 20, HorizontalAlign.LEFT, 0),
                activity.getVertexBufferObjectManager());

        // Column 0 of a stageTexts row feeds the title, column 1 the mode 0 description and
        // columns 2 to 9 the option texts, so each row needs at least 10 entries for
        // selectMode(2).
        for (int i = 0; i < 3; i++) {
            optionTexts[i] = new Text(originX + 230 + i * 60, originY + 230,
                    activity.smallFont, stageTexts[stageIndex][i + 2], 20,
                    activity.getVertexBufferObjectManager());
            optionTexts[i].setVisible(false);
        }
        optionTexts[3] = new Text(originX + 445, originY + 230,
                activity.smallFont, stageTexts[stageIndex][5], 20,
                activity.getVertexBufferObjectManager());
        optionTexts[3].setVisible(false);
        scene.attachChild(titleText);
        scene.attachChild(modeLabel);
        scene.attachChild(modeTitle);
        scene.attachChild(descriptionText);
        scene.attachChild(ruleLabel);
        for (int i = 0; i < 4; i++) {
            scene.attachChild(optionTexts[i]);
        }
        // showStage runs setPanelVisible(true), which shows option texts, rule label and mode
        // icons; selectMode(0) then hides them again for mode 0.
        showStage(scene, stageIndex);
        selectMode(0);
    }

    /**
     * Hides all three highlights and mode icons; selectMode and setPanelVisible both start with
     * it.
     */
    public void hideHighlights() {
        for (int i = 0; i < 3; i++) {
            selectionHighlights[i].setVisible(false);
            modeIcons[i].setVisible(false);
        }
    }

    /**
     * mode indexes the three-element arrays, so only 0, 1 and 2 are valid; any other value throws
     * an ArrayIndexOutOfBoundsException at the first highlight lookup.
     */
    public void selectMode(int mode) {
        hideHighlights();
        if (!selectionHighlights[mode].isVisible()) {
            selectionHighlights[mode].setVisible(true);
        }
        if (!modeIcons[mode].isVisible()) {
            modeIcons[mode].setVisible(true);
        }
        selectedMode = mode;
        titleText.setText(stageTexts[stageIndex][0]);
        if (mode == 0) {
            modeTitle.setText("战役模式");
            // Mode 0 restores the stage's own description from column 1.
            descriptionText.setText(stageTexts[stageIndex][1]);
            descriptionText.setVisible(true);
            modeIcon.setVisible(false);
            modeIconSmall.setVisible(false);
            for (int i = 0; i < 4; i++) {
                optionTexts[i].setVisible(false);
            }
            ruleLabel.setVisible(false);
        } else if (mode == 1) {
            modeTitle.setText("英雄模式");
            descriptionText.setText("    敌人的精英部队将考验你的战术技巧！朝成为最英\n勇的防御者前进吧！");
            modeIcon.setVisible(true);
            modeIconSmall.setVisible(true);
            for (int i = 0; i < 4; i++) {
                // Mode 1 reads columns 2 to 5 and mode 2 columns 6 to 9 of the stage row; for
                // example, mode 2 fills optionTexts[3] from column 9.
                optionTexts[i].setText(stageTexts[stageIndex][i + 2]);
                optionTexts[i].setVisible(true);
            }
            ruleLabel.setVisible(true);
            descriptionText.setVisible(true);
        } else if (mode == 2) {
            modeTitle.setText("铁血模式");
            descriptionText.setText("    铁血模式是对防御者的最终考验！挑战你的策略\n与技巧极限！");
            modeIcon.setVisible(true);
            modeIconSmall.setVisible(true);
            for (int i = 0; i < 4; i++) {
                optionTexts[i].setText(stageTexts[stageIndex][i + 6]);
                optionTexts[i].setVisible(true);
            }
            ruleLabel.setVisible(true);
            descriptionText.setVisible(true);
        }
    }

    /**
     * Replaces the stage icon rather than retexturing it: the old sprite is hidden and the new one
     * attached last, so it draws above the rest of the dialog.
     */
    public void showStage(Scene scene, int stageIndex) {
        setPanelVisible(true);
        stageIcon.setVisible(false);
        this.stageIndex = stageIndex;
        stageIcon = null;
        stageIcon = new Sprite(originX + 35, originY + 82,
                mapActivity.textureLibrary.get(3 + this.stageIndex),
                mapActivity.getVertexBufferObjectManager());
        scene.attachChild(stageIcon);
        // the stars earned on this stage decide which extra modes are unlocked
        if (mapActivity.levelStars[stageIndex] < 3) {
            lockSprites[0].setVisible(true);
            lockSprites[1].setVisible(true);
            modeButtons[1].setLocked(scene,true);
            modeButtons[2].setLocked(scene,true);
        } else if (mapActivity.levelStars[stageIndex] == 3) {
            lockSprites[0].setVisible(false);
            lockSprites[1].setVisible(true);
            modeButtons[1].setLocked(scene,false);
            modeButtons[2].setLocked(scene,true);
        } else if (mapActivity.levelStars[stageIndex] == 4) {
            lockSprites[0].setVisible(false);
            lockSprites[1].setVisible(false);
            modeButtons[1].setLocked(scene,false);
            modeButtons[2].setLocked(scene,false);
        } else if (mapActivity.levelStars[stageIndex] == 5) {
            lockSprites[0].setVisible(false);
            lockSprites[1].setVisible(false);
            modeButtons[1].setLocked(scene,false);
            modeButtons[2].setLocked(scene,false);
        }
    }

    /**
     * Hides the highlights even when visible is true, and turning the dialog on also shows both
     * locks and all mode-specific parts, so showStage and selectMode have to be applied afterwards
     * to restore the right state.
     */
    public void setPanelVisible(boolean visible) {
        hideHighlights();
        backgroundSprite.setVisible(visible);
        decorSprite.setVisible(visible);
        stageIcon.setVisible(visible);
        modeIcon.setVisible(visible);
        modeIconSmall.setVisible(visible);
        for (int i = 0; i < 3; i++) {
            // Buttons take the scene in setVisible and setLocked, unlike plain sprites.
            modeButtons[i].setVisible(scene, visible);
        }
        startButton.setVisible(scene, visible);
        closeButton.setVisible(scene, visible);
        closeIcon.setVisible(visible);
        modeIcon.setVisible(visible);
        modeIconSmall.setVisible(visible);
        for (int i = 0; i < 4; i++) {
            optionTexts[i].setVisible(visible);
        }
        titleText.setVisible(visible);
        modeLabel.setVisible(visible);
        modeTitle.setVisible(visible);
        ruleLabel.setVisible(visible);
        descriptionText.setVisible(visible);
        lockSprites[0].setVisible(visible);
        lockSprites[1].setVisible(visible);
    }
}
