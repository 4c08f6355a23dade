/*
 * Builds and shows the end-of-level panel. The constructor picks a victory or defeat layout from
 * the won flag, plays a sound, creates the panel sprite, two buttons and their labels, and then
 * attaches everything to the scene. On victory it adds three star sprites, and on defeat a title
 * bar and title text instead, so the fields a layout does not use stay null. Everything goes onto
 * the scene's child layer at index 7, the two buttons are registered as touch areas, and
 * setPanelVisible later hides or shows the panel and toggles that registration.
 */
package com.melmevel.kingdomrush.battle;

import com.melmevel.kingdomrush.StageConfig;
import com.melmevel.kingdomrush.ui.MainGameActivity;
import com.melmevel.kingdomrush.util.GameActionListener;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;

public class ResultDialog implements StageConfig, GameActionListener {

    /**
     * starCount is stored before attachToScene runs at the end, because that method reads it to
     * decide how many stars to show.
     */
    public ResultDialog(boolean won, MainGameActivity activity, Scene scene, Engine engine, int starCount) {
        this.won = won;
        this.activity = activity;
        this.starCount = starCount;

        if(this.won){
            activity.soundPlayer.playSound(30);
            panelSprite = new Sprite(
                    235, 20,
                    activity.textures.victoryPanelRegions[activity.mode],
                    activity.getVertexBufferObjectManager()
            );

            // Both victory buttons reuse resultButtonRegions[0]; each button's own touch handler
            // decides what happens, with continue returning to the map and replay restarting the
            // level.
            buttons[0] = new ContinueButton(
                    this,
                    320,270,
                    activity.textures.resultButtonRegions[0],
                    activity.getVertexBufferObjectManager(),
                    activity
            );

            buttons[1] = new ReplayButton(this,
                    325, 330,
                    activity.textures.resultButtonRegions[0],
                    activity.getVertexBufferObjectManager(),
                    activity
            );

            // Stars sit 40 pixels apart on one row: s = 0, 1, 2 gives x = 350, 390, 430, all at y
            // = 210.
            for(int s = 0; s < 3; s++){
                starSprites[s] = new Sprite(
                        60 + 40*s + 290,
                        190+20,
                        activity.textures.resultStarRegion,
                        activity.getVertexBufferObjectManager()
                );
            }

            // The fifth argument reserves room for four characters, matching each four-character
            // label; a longer label would need a larger count.
            primaryText = new Text(
                    345,
                    280,
                    activity.headerFont,
                    "继续游戏",
                    "xxxx".length(),
                    activity.getVertexBufferObjectManager()
            );
            secondaryText = new Text(
                    345,
                    340,
                    activity.headerFont,
                    "重玩本关",
                    "xxxx".length(),
                    activity.getVertexBufferObjectManager()
            );

        }else{
            activity.soundPlayer.playSound(32);
            panelSprite = new Sprite(
                    150, 130,
                    activity.textures.defeatPanelRegion,
                    activity.getVertexBufferObjectManager()
            );
            // The defeat layout puts retry on the left and leave on the right, with each label
            // placed 20 pixels right of and 10 pixels below its button (205,245 to 225,255 and
            // 405,245 to 425,255).
            buttons[0] = new RetryButton(this ,205, 245,
                    activity.textures.resultButtonRegions[0],
                    activity.getVertexBufferObjectManager(),
                    activity
            );

            buttons[1] = new LeaveButton(this, 405, 245,
                    activity.textures.resultButtonRegions[0],
                    activity.getVertexBufferObjectManager(),
                    activity
            );

            titleBar = new Sprite(
                    230, 110,
                    activity.textures.menuLibrary.get(141),
                    activity.getVertexBufferObjectManager()
            );
            titleText = new Text(
                    320, 130,
                    activity.titleFont,
                    "战斗失败",
                    "xxxx".length(),
                    activity.getVertexBufferObjectManager()
            );

            primaryText =  new Text(
                    225,
                    255,
                    activity.headerFont,
                    "重新开始",
                    "xxxx".length(),
                    activity.getVertexBufferObjectManager()
            );
            secondaryText = new Text(
                    425,
                    255,
                    activity.headerFont,
                    "离开本关",
                    "xxxx".length(),
                    activity.getVertexBufferObjectManager()
            );
        }

        // Attaching in the constructor makes a new dialog appear as soon as it is built.
        attachToScene(scene);
    }

    /**
     * The scene must have a child at index 7. The panel is attached before the buttons, stars and
     * labels so that those draw on top of it.
     */
    public void attachToScene(Scene scene){
        scene.getChildByIndex(7).attachChild(panelSprite);
        scene.getChildByIndex(7).attachChild(buttons[0]);
        scene.getChildByIndex(7).attachChild(buttons[1]);

        // stars only exist on the victory panel
        if(starSprites[0] != null){
            scene.getChildByIndex(7).attachChild(starSprites[0]);
            scene.getChildByIndex(7).attachChild(starSprites[1]);
            scene.getChildByIndex(7).attachChild(starSprites[2]);
            // Star visibility follows starCount: 1, 2 or 3 show that many stars, a count above 3
            // shows only the first, and 0 or a negative count leaves the sprites as they were
            // created.
            if(starCount == 1){
                starSprites[0].setVisible(true);
                starSprites[1].setVisible(false);
                starSprites[2].setVisible(false);
            }else if(starCount == 2){
                starSprites[0].setVisible(true);
                starSprites[1].setVisible(true);
                starSprites[2].setVisible(false);
            }else if(starCount == 3){
                starSprites[0].setVisible(true);
                starSprites[1].setVisible(true);
                starSprites[2].setVisible(true);
            }else if(starCount > 3 ){
                starSprites[0].setVisible(true);
                starSprites[1].setVisible(false);
                starSprites[2].setVisible(false);
            }

        }
        if(titleBar != null) scene.getChildByIndex(7).attachChild(titleBar);
        if(titleText != null) scene.getChildByIndex(7).attachChild(titleText);
        scene.getChildByIndex(7).attachChild(primaryText);
        scene.getChildByIndex(7).attachChild(secondaryText);

        // Only the two buttons receive touches; the panel, stars and labels are not registered.
        scene.registerTouchArea(buttons[0]);
        scene.registerTouchArea(buttons[1]);
    }

    /**
     * Only the panel, buttons and stars are toggled; the labels and the defeat title keep their
     * current visibility. The star cases mirror attachToScene, so a star hidden there stays hidden
     * when vis is true.
     */
    public void setPanelVisible(Scene scene ,boolean vis){
        panelSprite.setVisible(vis);

        // Unregistering first and registering again only when visible keeps each button registered
        // at most once, however many times this is called with true.
        scene.unregisterTouchArea(buttons[0]);
        scene.unregisterTouchArea(buttons[1]);
        if(vis){
            scene.registerTouchArea(buttons[0]);
            scene.registerTouchArea(buttons[1]);
        }

        buttons[0].setVisible(vis);
        buttons[1].setVisible(vis);

        if(starCount == 1 || starCount > 3){
            starSprites[0].setVisible(vis);
        }else if(starCount == 2){
            starSprites[0].setVisible(vis);
            starSprites[1].setVisible(vis);
        }else if(starCount == 3){
            starSprites[0].setVisible(vis);
            starSprites[1].setVisible(vis);
            starSprites[2].setVisible(vis);
        }
    }

    @Override
    public void onAction(int type, int index){}

    /**
     * Selections 2 and 3 both restart the level, 1 is accepted with no effect, and any other value
     * is ignored.
     */
    @Override
    public void onSelect(int subj){
        switch(subj){
            case 1:
                break;
            case 2:
                activity.restartLevel();
                break;
            case 3:
                activity.restartLevel();
                break;
        }
    }

    private MainGameActivity activity;
    /**
     * Set once in the constructor; it records which layout was built.
     */
    public boolean won;
    private Sprite panelSprite;
    /**
     * buttons[0] is continue or retry and buttons[1] is replay or leave, depending on won.
     */
    private Sprite[] buttons = new Sprite[2];
    private Sprite titleBar;
    /**
     * Stays null on a defeat dialog, and attachToScene relies on this to tell the two layouts
     * apart.
     */
    private Sprite[] starSprites = new Sprite[3];
    private Text titleText;
    private Text primaryText;
    private Text secondaryText;
    public int starCount;
}
