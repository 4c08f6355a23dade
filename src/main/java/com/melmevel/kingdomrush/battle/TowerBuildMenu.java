/*
 * Creates one fixed set of menu sprites around a tower site and attaches them all to a single
 * scene layer. The set holds a background, an elliptical range marker, build, upgrade, sell, rally
 * and special buttons, and a 4 by 6 grid of star-slot icons. updateSite retargets the menu at a
 * site: it binds every icon to that site and unregisters all touch areas. It then hides
 * everything, and shows and registers only the buttons that fit the site's type and state. Each
 * icon is built with an id, taken from a StageConfig table or a fixed number, plus the site it is
 * bound to.
 */
package com.melmevel.kingdomrush.battle;

import com.melmevel.kingdomrush.StageConfig;
import com.melmevel.kingdomrush.ui.MainGameActivity;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;

public class TowerBuildMenu implements StageConfig{

    private Scene scene;
    private GameTextures textures;
    /**
     * Index of the scene child that the constructor attaches every menu sprite to.
     */
    private int layerIndex;
    protected MainGameActivity activity;

    /**
     * The site the menu currently serves, replaced by updateSite. showRangeIndicator and
     * showRallyButton read it, so they must run after it is set.
     */
    private TowerBase site;
    private Sprite baseSprite;
    /**
     * Elliptical range marker, resized from site.range in showRangeIndicator. It is public, so
     * code outside this class can reach it.
     */
    public Sprite rangeIndicator;

    /**
     * In each of these four arrays, slot 0 builds that tower type on a type-0 site, and slots 1
     * and 2 are the two branch choices shown at state 3.
     */
    private TowerIcon[] barracksButtons;                    /*兵营按钮*/
    private TowerIcon[] mageButtons;                        /*法师塔按钮*/
    private TowerIcon[] archerButtons;                      /*箭塔按钮*/
    private TowerIcon[] artilleryButtons;                   /*炮塔按钮*/
    /**
     * The constructor gives these the fixed ids 50 (upgrade), 51 (sell), 52 (unused) and 53
     * (rally); these ids sit apart from the StageConfig tables.
     */
    private TowerIcon upgradeButton,sellButton;             /*升级按钮、出售按钮*/
    private TowerIcon unusedButton,rallyButton;             /*未用按钮，集合按钮*/
    /**
     * Built with id 60, and shown only for type-5 sites.
     */
    private TowerIcon specialButton;

    /**
     * Indexed [tower type - 1][slot]; rows 0 to 3 match site types 1 to 4, and each slot carries a
     * 2 by 3 grid of star sprites in starSprites.
     */
    private UpgradeIcon[][] towerSlots = new UpgradeIcon[4][6];              /*各塔升级星级图标*/

    /**
     * Set true at the end of every updateSite, even when the site's type or state shows nothing
     * but the background. setMenuVisible(false) sets it false.
     */
    public boolean menuVisible;
    {
        barracksButtons = new TowerIcon[3];
        mageButtons = new TowerIcon[3];
        archerButtons = new TowerIcon[3];
        artilleryButtons = new TowerIcon[3];
    }

    /**
     * Creates every sprite once for the first site, and ends by calling updateSite, so the menu is
     * left showing for that site. idx must be a valid child index of scene.
     */
    public TowerBuildMenu(MainGameActivity activity,Scene scene, GameTextures textures,TowerBase site,int idx){

        this.activity=activity;
        this.scene = scene;
        this.textures = textures;
        this.layerIndex = idx;
        this.site=site;

        // Centres the background on the site by subtracting half of the texture size; updateSite
        // repeats this for each new site.
        baseSprite = new Sprite(site.x-textures.menuBackground.getWidth()/2, site.y-textures.menuBackground.getHeight()/2,textures.menuBackground,activity.getVertexBufferObjectManager());

        rangeIndicator = new Sprite(
                site.x-(textures.rangeRegion.getWidth())/2,
                site.y-(textures.rangeRegion.getHeight())/2,
                textures.rangeRegion,
                activity.getVertexBufferObjectManager());//范围框对象
        // Attached before the background and every button, so by the layer's default drawing order
        // those later sprites draw over the range marker.
        this.scene.getChildByIndex(idx).attachChild(rangeIndicator);

        // The positions passed here are only starting values. updateSite re-centres each icon it
        // shows on a point around the site before making it visible.
        barracksButtons[0] = new TowerIcon(textures.towerButtonRegions[0][0],site.x-50,site.y,StageConfig.towerIds[0][0],site,activity);
        mageButtons[0] = new TowerIcon(textures.towerButtonRegions[1][0],site.x,site.y-50,StageConfig.towerIds[1][0],site,activity);
        archerButtons[0] = new TowerIcon(textures.towerButtonRegions[2][0],site.x+50,site.y,StageConfig.towerIds[2][0],site,activity);
        artilleryButtons[0] = new TowerIcon(textures.towerButtonRegions[3][0],site.x,site.y+50,StageConfig.towerIds[3][0],site,activity);

        // The slot-1 and slot-2 icons of all four types share the points (x−35, y−35) and (x+35,
        // y−35). Only one type branch runs in updateSite, so only one row's pair is ever shown.
        barracksButtons[1] = new TowerIcon(textures.towerButtonRegions[0][1],site.x-35,site.y-35,StageConfig.towerIds[0][1], site,activity);
        mageButtons[1] = new TowerIcon(textures.towerButtonRegions[1][1],site.x-35,site.y-35,StageConfig.towerIds[1][1], site,activity);
        archerButtons[1] = new TowerIcon(textures.towerButtonRegions[2][1],site.x-35,site.y-35,StageConfig.towerIds[2][1], site,activity);
        artilleryButtons[1] = new TowerIcon(textures.towerButtonRegions[3][1],site.x-35,site.y-35,StageConfig.towerIds[3][1], site,activity);

        barracksButtons[2] = new TowerIcon(textures.towerButtonRegions[0][2],site.x+35,site.y-35,StageConfig.towerIds[0][2], site,activity);
        mageButtons[2] = new TowerIcon(textures.towerButtonRegions[1][2],site.x+35,site.y-35,StageConfig.towerIds[1][2], site,activity);
        archerButtons[2] = new TowerIcon(textures.towerButtonRegions[2][2],site.x+35,site.y-35,StageConfig.towerIds[2][2], site,activity);
        artilleryButtons[2] = new TowerIcon(textures.towerButtonRegions[3][2],site.x+35,site.y-35,StageConfig.towerIds[3][2], site,activity);

        // Upgrade and unused share the point (x, y−50), while sell and special share (x, y+50).
        upgradeButton = new TowerIcon(textures.upgradeButtonRegion,site.x,site.y-50,50, site,activity);
        sellButton = new TowerIcon(textures.sellButtonRegion,site.x,site.y+50,51, site,activity);
        unusedButton = new TowerIcon(textures.unusedButtonRegion,site.x,site.y-50,52, site,activity);
        rallyButton = new TowerIcon(textures.rallyButtonRegion,site.x+35,site.y+35,53, site,activity);

        specialButton = new TowerIcon(textures.specialButtonRegion, site.x,site.y+50,60,site,activity);

        // All 24 star-slot icons start at (x+35, y+35) with the same star regions; updateSite
        // moves only the ones it shows.
        for(int i=0;i<4;i++) {
            for (int j = 0; j < 6; j++) {
                // Each star icon takes its id from StageConfig.skillIds at the same [i][j], so
                // that table must be at least 4 by 6.
                towerSlots[i][j] = new UpgradeIcon(textures.skillIconRegions[i][j], site.x+35, site.y+35, StageConfig.skillIds[i][j], site,textures.skillStarRegions,activity);
            }
        }

        // The background goes on after the range marker and before every button, so the buttons
        // draw over it.
        this.scene.getChildByIndex(idx).attachChild(baseSprite);
        for(int i=0;i<3;i++) {
            barracksButtons[i].attachToLayer(scene,idx);
            mageButtons[i].attachToLayer(scene,idx);
            archerButtons[i].attachToLayer(scene,idx);
            artilleryButtons[i].attachToLayer(scene,idx);
        }
        upgradeButton.attachToLayer(scene,idx);
        sellButton.attachToLayer(scene,idx);
        unusedButton.attachToLayer(scene,idx);
        rallyButton.attachToLayer(scene,idx);
        // Each icon's 2 by 3 star sprites are attached right after the icon, so they draw over it.
        // updateSite uses row 0 for grey stars and row 1 for white ones.
        for(int i=0;i<4;i++){
            for(int j=0;j<6;j++){
                towerSlots[i][j].attachToLayer(scene,idx);
                for(int k=0;k<2;k++){
                    for(int l=0;l<3;l++){
                        this.scene.getChildByIndex(idx).attachChild(towerSlots[i][j].starSprites[k][l]);
                    }
                }
            }
        }
        baseSprite.setVisible(false);
        rangeIndicator.setVisible(false);
        specialButton.attachToLayer(scene,idx);
        // Hides every sprite, so that the updateSite call that follows shows only what the site
        // needs.
        setMenuVisible(false);
        updateSite(site);

    }

    /**
     * Unregisters every icon the menu owns, whether or not it was registered. After this, only
     * what the next updateSite registers can receive touches.
     */
    public void clearTouchAreas(){//清空所有触屏对象
        for(int i=0;i<3;i++) {
            scene.unregisterTouchArea(barracksButtons[i]);
            scene.unregisterTouchArea(mageButtons[i]);
            scene.unregisterTouchArea(archerButtons[i]);
            scene.unregisterTouchArea(artilleryButtons[i]);
        }
        scene.unregisterTouchArea(upgradeButton);
        scene.unregisterTouchArea(sellButton);
        scene.unregisterTouchArea(unusedButton);
        scene.unregisterTouchArea(rallyButton);
        for(int i=0;i<4;i++){
            for(int j=0;j<6;j++){
                scene.unregisterTouchArea(towerSlots[i][j]);
            }
        }
        scene.unregisterTouchArea(specialButton);
    }

    /**
     * Builds the menu for a site by branching on site.type, then on site.state. Type 0 shows the
     * four build buttons, types 1 to 4 show the upgrade, branch or star choices, and type 5 shows
     * the special button. A type or state outside these branches leaves only the background
     * showing. Star sprites are only ever set visible here; leftovers from the previous site are
     * hidden by the setMenuVisible(false) call made before the branches.
     */
    public void updateSite(TowerBase site) { //触屏图标和塔的建立、升级
        int i,j;
        this.site = site;
        refreshButtons(site);
        // Clearing here stops a button that was registered for the previous site, but is not
        // wanted for this one, from still taking touches.
        clearTouchAreas();
        baseSprite.setPosition(site.x-this.textures.menuBackground.getWidth()/2,site.y-this.textures.menuBackground.getHeight()/2);
        // Hides everything, including the range marker; the next line brings back only the
        // background.
        setMenuVisible(false);
        baseSprite.setVisible(true);
        if(site.type==0){ //要建立塔
            //塔种类的按键有叉叉
            barracksButtons[0].setPosition(site.x+35 - barracksButtons[0].getWidth()/2,site.y-35 - barracksButtons[0].getHeight()/2);
            mageButtons[0].setPosition(site.x-35 - mageButtons[0].getWidth()/2,site.y+35 - mageButtons[0].getHeight()/2);
            archerButtons[0].setPosition(site.x-35 - archerButtons[0].getWidth()/2,site.y-35 - archerButtons[0].getHeight()/2);
            artilleryButtons[0].setPosition(site.x+35 - artilleryButtons[0].getWidth()/2,site.y+35 - artilleryButtons[0].getHeight()/2);
            showButton(barracksButtons[0]);
            showButton(mageButtons[0]);
            showButton(archerButtons[0]);
            showButton(artilleryButtons[0]);
        }else if(site.type==1){ //要建立兵营
            // Barracks is the only type that shows the rally button, and it shows it in every
            // state.
            showRangeIndicator();
            showRallyButton();
            // Registered directly rather than through showButton, because showRallyButton already
            // made it visible.
            this.scene.registerTouchArea(rallyButton);
            // States 0 to 2 show repair and upgrade, state 3 shows the two choices in barracksButtons,
            // and states 4 and 5 show star slots 0 to 2 and 3 to 5 respectively.
            if(site.state<3){//没满级
                //升级按钮，出售按钮
                upgradeButton.setPosition(site.x-upgradeButton.getWidth()/2,site.y-50 - upgradeButton.getHeight()/2);
                sellButton.setPosition(site.x - sellButton.getWidth()/2,site.y+50 - sellButton.getHeight()/2);
                showButton(upgradeButton);
                showButton(sellButton);
            }
            else if(site.state==3) { //兵营3级 升级成4级需要从两种升级里面选择
                //显示两种升级按钮
                barracksButtons[1].setPosition(site.x-35 - barracksButtons[1].getWidth()/2,site.y-35 - barracksButtons[1].getHeight()/2);
                barracksButtons[2].setPosition(site.x+35 - barracksButtons[2].getWidth()/2,site.y-35 - barracksButtons[2].getHeight()/2);
                showButton(barracksButtons[1]);
                showButton(barracksButtons[2]);
                sellButton.setPosition(site.x -sellButton.getWidth()/2,site.y+50 - sellButton.getHeight()/2);
                showButton(sellButton);
            }
            else if(site.state==4){ //4级，选择升级星星
                //显示升级星星
                towerSlots[0][0].setPosition(site.x-48 - towerSlots[0][0].getWidth()/2,site.y-10 - towerSlots[0][0].getHeight()/2);
                towerSlots[0][2].setPosition(site.x+48 - towerSlots[0][1].getWidth()/2,site.y-10 - towerSlots[0][1].getHeight()/2);
                towerSlots[0][1].setPosition(site.x - towerSlots[0][1].getWidth()/2,site.y-48 - towerSlots[0][2].getHeight()/2);
                towerSlots[0][0].setVisible(true);
                towerSlots[0][2].setVisible(true);
                towerSlots[0][1].setVisible(true);
                scene.registerTouchArea(towerSlots[0][0]);
                scene.registerTouchArea(towerSlots[0][1]);
                scene.registerTouchArea(towerSlots[0][2]);
                // i walks the three stars of one slot, and j walks the three slots shown in state
                // 4.
                for(i=0;i<3;i++){
                    for(j=0;j<3;j++){
                        // skillLevels[j] is the number of lit stars for slot j: for example a count
                        // of 2 shows the white stars at index 0 and 1 and the grey star at index
                        // 2.
                        if(site.skillLevels[j]>i){
                            //显示3个白色星星
                            towerSlots[0][j].starSprites[1][i].setVisible(true);
                        }else{
                            //显示3个灰色星星
                            towerSlots[0][j].starSprites[0][i].setVisible(true);
                        }
                    }
                }
                sellButton.setPosition(site.x-sellButton.getWidth()/2,site.y+50 - sellButton.getHeight()/2);
                showButton(sellButton);
            }
            else if(site.state==5){ //五级，可以继续升级 选择星星
                sellButton.setPosition(site.x-sellButton.getWidth()/2,site.y+50 - sellButton.getHeight()/2);
                showButton(sellButton);
                // State 5 reuses the same arc for slots 3 to 5, with 3 on the left, 5 on the right
                // and 4 at the top.
                towerSlots[0][3].setPosition(site.x-48 - towerSlots[2][0].getWidth()/2,site.y-10 - towerSlots[2][0].getHeight()/2);
                towerSlots[0][5].setPosition(site.x+48 - towerSlots[2][1].getWidth()/2,site.y-10 - towerSlots[2][1].getHeight()/2);
                towerSlots[0][4].setPosition(site.x - towerSlots[2][1].getWidth()/2,site.y-48 - towerSlots[2][2].getHeight()/2);
                towerSlots[0][3].setVisible(true);
                towerSlots[0][5].setVisible(true);
                towerSlots[0][4].setVisible(true);
                scene.registerTouchArea(towerSlots[0][3]);
                scene.registerTouchArea(towerSlots[0][4]);
                scene.registerTouchArea(towerSlots[0][5]);
                for(i=0;i<3;i++){
                    for(j=3;j<6;j++){
                        // Here slots 3 to 5 read skillLevels[3] to skillLevels[5], so skillLevels
                        // must hold at least 6 entries for type 1.
                        if(site.skillLevels[j]>i){
                            //显示3个白色星星
                            towerSlots[0][j].starSprites[1][i].setVisible(true);
                        }else{
                            //显示3个灰色星星
                            towerSlots[0][j].starSprites[0][i].setVisible(true);
                        }
                    }
                }
            }
        }
        else if(site.type==2){ //要建立魔法塔
            // Types 2 to 4 share one pattern. States below 3 show upgrade and sell, and state 3
            // shows the row's two branch icons plus sell. State 4 shows star slots 0 and 1, and
            // state 5 shows slots 2 and 3, with the two star icons at (x−35, y−35) and (x+35,
            // y−35).
            showRangeIndicator();
            //不用显示集合点
            if(site.state<3){ //没满级
                //升级按钮，出售按钮
                upgradeButton.setPosition(site.x-upgradeButton.getWidth()/2,site.y-50 - upgradeButton.getHeight()/2);
                sellButton.setPosition(site.x -sellButton.getWidth()/2,site.y+50 - sellButton.getHeight()/2);
                showButton(upgradeButton);
                showButton(sellButton);
            } else if(site.state==3){ //要选择魔法塔升级
                mageButtons[1].setPosition(site.x-35 - mageButtons[1].getWidth()/2,site.y-35 - mageButtons[1].getHeight()/2);
                mageButtons[2].setPosition(site.x+35 - mageButtons[2].getWidth()/2,site.y-35 - mageButtons[2].getHeight()/2);
                showButton(mageButtons[1]);
                showButton(mageButtons[2]);
                sellButton.setPosition(site.x -sellButton.getWidth()/2,site.y+50 - sellButton.getHeight()/2);
                showButton(sellButton);
            }else if(site.state==4){ //要选择魔法塔升星
                // Row 1 of towerSlots belongs to type 2; slot 0 here reads skillLevels[0], and
                // slot 1 reads skillLevels[1].
                towerSlots[1][0].setPosition(site.x-35 - towerSlots[2][0].getWidth()/2,site.y-35 - towerSlots[2][0].getHeight()/2);
                towerSlots[1][1].setPosition(site.x+35 - towerSlots[2][1].getWidth()/2,site.y-35 - towerSlots[2][1].getHeight()/2);
                towerSlots[1][0].setVisible(true);
                towerSlots[1][1].setVisible(true);
                scene.registerTouchArea(towerSlots[1][0]);
                scene.registerTouchArea(towerSlots[1][1]);

                // With skillLevels[0] at 0, all three grey stars show; at 3 or more, all three
                // white ones show.
                for(i=0;i<3;i++){
                    if(site.skillLevels[0]>i){
                        towerSlots[1][0].starSprites[1][i].setVisible(true);
                    }else{
                        towerSlots[1][0].starSprites[0][i].setVisible(true);
                    }
                }
                for(i=0;i<3;i++){
                    if(site.skillLevels[1]>i){
                        towerSlots[1][1].starSprites[1][i].setVisible(true);
                    }else{
                        towerSlots[1][1].starSprites[0][i].setVisible(true);
                    }
                }
                sellButton.setPosition(site.x-sellButton.getWidth()/2,site.y+50 - sellButton.getHeight()/2);
                showButton(sellButton);
            }else if(site.state==5){ //不满级， 仍然可以选择星星
                // State 5 reads skillLevels[2] and skillLevels[3], so for types 2 to 4 skillLevels
                // needs at least 4 entries.
                towerSlots[1][2].setPosition(site.x-35 - towerSlots[2][2].getWidth()/2,site.y-35 - towerSlots[1][2].getHeight()/2);
                towerSlots[1][3].setPosition(site.x+35 - towerSlots[2][3].getWidth()/2,site.y-35 - towerSlots[1][3].getHeight()/2);
                towerSlots[1][2].setVisible(true);
                towerSlots[1][3].setVisible(true);
                scene.registerTouchArea(towerSlots[1][2]);
                scene.registerTouchArea(towerSlots[1][3]);

                for(i=0;i<3;i++){
                    if(site.skillLevels[2]>i){
                        towerSlots[1][2].starSprites[1][i].setVisible(true);
                    }else{
                        towerSlots[1][2].starSprites[0][i].setVisible(true);
                    }
                }
                for(i=0;i<3;i++){
                    if(site.skillLevels[3]>i){
                        towerSlots[1][3].starSprites[1][i].setVisible(true);
                    }else{
                        towerSlots[1][3].starSprites[0][i].setVisible(true);
                    }
                }
                sellButton.setPosition(site.x -  sellButton.getWidth()/2,site.y+50 -  sellButton.getHeight()/2);
                showButton(sellButton);
            }
        }
        else if(site.type==3){ //要建立弓箭塔
            // Same layout as type 2, using archerButtons and row 2 of towerSlots.
            showRangeIndicator();
            //不用显示集合点
            if(site.state<3){ //没满级
                //升级按钮，出售按钮
                upgradeButton.setPosition(site.x-upgradeButton.getWidth()/2,site.y-50 - upgradeButton.getHeight()/2);
                sellButton.setPosition(site.x -sellButton.getWidth()/2,site.y+50 - sellButton.getHeight()/2);
                showButton(upgradeButton);
                showButton(sellButton);
            } else if(site.state==3){ //要选择弓箭塔升级
                archerButtons[1].setPosition(site.x-35 - archerButtons[1].getWidth()/2,site.y-35 - archerButtons[1].getHeight()/2);
                archerButtons[2].setPosition(site.x+35 - archerButtons[2].getWidth()/2,site.y-35 - archerButtons[2].getHeight()/2);
                showButton(archerButtons[1]);
                showButton(archerButtons[2]);
                sellButton.setPosition(site.x -sellButton.getWidth()/2,site.y+50 - sellButton.getHeight()/2);
                showButton(sellButton);
            }else if(site.state==4){ //要选择弓箭塔升星
                towerSlots[2][0].setPosition(site.x-35 - towerSlots[2][0].getWidth()/2,site.y-35 - towerSlots[2][0].getHeight()/2);
                towerSlots[2][1].setPosition(site.x+35 - towerSlots[2][1].getWidth()/2,site.y-35 - towerSlots[2][1].getHeight()/2);
                towerSlots[2][0].setVisible(true);
                towerSlots[2][1].setVisible(true);
                scene.registerTouchArea(towerSlots[2][0]);
                scene.registerTouchArea(towerSlots[2][1]);

                for(i=0;i<3;i++){
                    if(site.skillLevels[0]>i){
                        towerSlots[2][0].starSprites[1][i].setVisible(true);
                    }else{
                        towerSlots[2][0].starSprites[0][i].setVisible(true);
                    }
                }
                for(i=0;i<3;i++){
                    if(site.skillLevels[1]>i){
                        towerSlots[2][1].starSprites[1][i].setVisible(true);
                    }else{
                        towerSlots[2][1].starSprites[0][i].setVisible(true);
                    }
                }
                sellButton.setPosition(site.x-sellButton.getWidth()/2,site.y+50 - sellButton.getHeight()/2);
                showButton(sellButton);
            }else if(site.state==5){ //不满级， 仍然可以选择星星
                towerSlots[2][2].setPosition(site.x-35 - towerSlots[2][2].getWidth()/2,site.y-35 - towerSlots[2][2].getHeight()/2);
                towerSlots[2][3].setPosition(site.x+35 - towerSlots[2][3].getWidth()/2,site.y-35 - towerSlots[2][3].getHeight()/2);
                towerSlots[2][2].setVisible(true);
                towerSlots[2][3].setVisible(true);
                scene.registerTouchArea(towerSlots[2][2]);
                scene.registerTouchArea(towerSlots[2][3]);

                for(i=0;i<3;i++){
                    if(site.skillLevels[2]>i){
                        towerSlots[2][2].starSprites[1][i].setVisible(true);
                    }else{
                        towerSlots[2][2].starSprites[0][i].setVisible(true);
                    }
                }
                for(i=0;i<3;i++){
                    if(site.skillLevels[3]>i){
                        towerSlots[2][3].starSprites[1][i].setVisible(true);
                    }else{
                        towerSlots[2][3].starSprites[0][i].setVisible(true);
                    }
                }
                sellButton.setPosition(site.x -  sellButton.getWidth()/2,site.y+50 -  sellButton.getHeight()/2);
                showButton(sellButton);
            }
        }
        else if(site.type==4){ //要建立炮塔
            // Same layout once more, using artilleryButtons and row 3 of towerSlots; in state 3
            // the sell button is shown before the two branch icons.
            showRangeIndicator();
            //不用显示集合点
            if(site.state<3){ //没满级
                //升级按钮，出售按钮
                upgradeButton.setPosition(site.x-upgradeButton.getWidth()/2,site.y-50 - upgradeButton.getHeight()/2);
                sellButton.setPosition(site.x -sellButton.getWidth()/2,site.y+50 - sellButton.getHeight()/2);
                showButton(upgradeButton);
                showButton(sellButton);
            } else if(site.state==3){ //要选择炮塔升级
                sellButton.setPosition(site.x -sellButton.getWidth()/2,site.y+50 - sellButton.getHeight()/2);
                showButton(sellButton);

                artilleryButtons[1].setPosition(site.x-35 - artilleryButtons[1].getWidth()/2,site.y-35 - artilleryButtons[1].getHeight()/2);
                artilleryButtons[2].setPosition(site.x+35 - artilleryButtons[2].getWidth()/2,site.y-35 - artilleryButtons[2].getHeight()/2);
                showButton(artilleryButtons[1]);
                showButton(artilleryButtons[2]);

            }else if(site.state==4){ //要选择炮塔升星
                towerSlots[3][0].setPosition(site.x-35 - towerSlots[2][0].getWidth()/2,site.y-35 - towerSlots[2][0].getHeight()/2);
                towerSlots[3][1].setPosition(site.x+35 - towerSlots[2][1].getWidth()/2,site.y-35 - towerSlots[2][1].getHeight()/2);
                towerSlots[3][0].setVisible(true);
                towerSlots[3][1].setVisible(true);
                scene.registerTouchArea(towerSlots[3][0]);
                scene.registerTouchArea(towerSlots[3][1]);

                for(i=0;i<3;i++){
                    if(site.skillLevels[0]>i){
                        towerSlots[3][0].starSprites[1][i].setVisible(true);
                    }else{
                        towerSlots[3][0].starSprites[0][i].setVisible(true);
                    }
                }
                for(i=0;i<3;i++){
                    if(site.skillLevels[1]>i){
                        towerSlots[3][1].starSprites[1][i].setVisible(true);
                    }else{
                        towerSlots[3][1].starSprites[0][i].setVisible(true);
                    }
                }
                sellButton.setPosition(site.x-sellButton.getWidth()/2,site.y+50 - sellButton.getHeight()/2);
                showButton(sellButton);
            }else if(site.state==5){ //不满级， 仍然可以选择星星
                towerSlots[3][2].setPosition(site.x-35 - towerSlots[2][2].getWidth()/2,site.y-35 - towerSlots[2][2].getHeight()/2);
                towerSlots[3][3].setPosition(site.x+35 - towerSlots[2][3].getWidth()/2,site.y-35 - towerSlots[2][3].getHeight()/2);
                towerSlots[3][2].setVisible(true);
                towerSlots[3][3].setVisible(true);
                scene.registerTouchArea(towerSlots[3][2]);
                scene.registerTouchArea(towerSlots[3][3]);

                for(i=0;i<3;i++){
                    if(site.skillLevels[2]>i){
                        towerSlots[3][2].starSprites[1][i].setVisible(true);
                    }else{
                        towerSlots[3][2].starSprites[0][i].setVisible(true);
                    }
                }
                for(i=0;i<3;i++){
                    if(site.skillLevels[3]>i){
                        towerSlots[3][3].starSprites[1][i].setVisible(true);
                    }else{
                        towerSlots[3][3].starSprites[0][i].setVisible(true);
                    }
                }
                sellButton.setPosition(site.x -  sellButton.getWidth()/2,site.y+50 -  sellButton.getHeight()/2);
                showButton(sellButton);
            }
        }
        else if(site.type==5){ //表示遗迹的表现而已
            if(site.state<5){ //要建新遗迹 也就是还没有英雄
                specialButton.setPosition(site.x - upgradeButton.getWidth() / 2, site.y - 50 - upgradeButton.getHeight() / 2);
                showButton(specialButton);
            }
            else{
                // At state 5 or above only the background shows; the button was already hidden by
                // setMenuVisible(false) and left unregistered by clearTouchAreas.
                specialButton.setVisible(false);
            }
        }
        this.menuVisible=true;
    }
    /**
     * Visibility and touch registration are set together here. clearTouchAreas undoes the
     * registration, and setMenuVisible undoes only the visibility.
     */
    public void showButton(Sprite buttonSprite){//建立button触屏对象
        buttonSprite.setVisible(true);
        scene.registerTouchArea(buttonSprite);
    }
    /**
     * Gives every sprite the menu owns the same visibility and leaves touch registration
     * unchanged. Passing true shows all buttons and both grey and white stars at once.
     */
    public void setMenuVisible(boolean visible){
        this.menuVisible=visible;
        baseSprite.setVisible(visible);
        rangeIndicator.setVisible(visible);
        for(int i=0;i<3;i++) {//设置按钮、范围框的可见性
            barracksButtons[i].setVisible(visible);
            mageButtons[i].setVisible(visible);
            archerButtons[i].setVisible(visible);
            artilleryButtons[i].setVisible(visible);
        }
        for(int i=0;i<4;i++){
            for(int j=0;j<6;j++){
                towerSlots[i][j].setVisible(visible);
                for(int k=0;k<2;k++){
                    for(int l=0;l<3;l++){
                        if( towerSlots[i][j].starSprites[k][l]!=null)
                            towerSlots[i][j].starSprites[k][l].setVisible(visible);
                    }
                }
            }
        }
        specialButton.setVisible(visible);
        upgradeButton.setVisible(visible);
        sellButton.setVisible(visible);
        unusedButton.setVisible(visible);
        rallyButton.setVisible(visible);
    }
    /**
     * Reads this.site, so the marker is drawn for the site most recently passed to updateSite.
     */
    public  void showRangeIndicator(){
        this.rangeIndicator.setWidth(site.range*2.0F);
        // The height is 0.75 of the width, which makes the marker an ellipse: a range of 100 gives
        // 200 by 150.
        this.rangeIndicator.setHeight((float)(site.range*0.75*2));
        // Re-centres after resizing, because the new width and height change the offset from the
        // site.
        this.rangeIndicator.setPosition(site.x - rangeIndicator.getWidth()/2,site.y - rangeIndicator.getHeight()/2);
        this.rangeIndicator.setVisible(true);          
    }
    /**
     * updateSite calls this first, so every icon, shown or not, refers to the new site before any
     * branch runs.
     */
    public void refreshButtons(TowerBase site){
        for(int i=0;i<3;i++) {//把各种按钮绑定到当前塔位
            barracksButtons[i].bind(site);
            mageButtons[i].bind(site);
            archerButtons[i].bind(site);
            artilleryButtons[i].bind(site);
        }
        upgradeButton.bind(site);
        sellButton.bind(site);

        rallyButton.bind(site);
        unusedButton.bind(site);
        for(int i=0;i<4;i++) {
            for (int j = 0; j < 6; j++) {
                towerSlots[i][j].bind(site);
            }
        }
        specialButton.bind(site);
    }
    /**
     * Unlike the other icons, this one has its top-left corner, not its centre, placed 25 units
     * off the site on each axis. It registers no touch area, so the caller registers it.
     */
    public void showRallyButton(){
        this.rallyButton.setPosition(site.x+25, site.y+25);
        rallyButton.setVisible(true);
    }
}
