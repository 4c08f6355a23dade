/*
 * Title screen: it sets up a fixed-portrait 480 by 854 engine, loads a background, a logo and a
 * three-image start button, and places them on a quarter-turned scene. onCreate starts the opening
 * music through a SoundPlayer before the engine asks for resources and the scene. Tapping the
 * start button reaches onSelect with id 1, which plays a click, stops the music, opens
 * KingdomrushMapActivity and closes this screen.
 */
package com.melmevel.kingdomrush.ui;

import android.content.Intent;
import android.os.Bundle;

import com.melmevel.kingdomrush.StageConfig;
import com.melmevel.kingdomrush.battle.AdBanner;
import com.melmevel.kingdomrush.battle.SpriteButton;
import com.melmevel.kingdomrush.util.GameActionListener;
import com.melmevel.kingdomrush.util.SoundPlayer;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.IResolutionPolicy;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.util.FPSLogger;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.color.Color;

public class KingdomrushActivity extends SimpleBaseGameActivity implements StageConfig, GameActionListener{

    private static final String KINGDOMRUSH_PATH = "startgame/";
	private BitmapTextureAtlas textureAtlas;
	private TextureRegion backgroundRegion;
	private BitmapTextureAtlas buttonAtlas;
	private TextureRegion buttonRegion;
	private SpriteButton startButton;
	private SoundPlayer soundPlayer;

	@Override
	public EngineOptions onCreateEngineOptions() {
		// The camera and the ratio policy share the 480 by 854 size, so the view keeps that aspect
		// ratio on any screen instead of being stretched.
		Camera camera = new Camera(0, 0, 480, 854);
		IResolutionPolicy resolutionPolicy = new RatioResolutionPolicy(480, 854);
		EngineOptions options = new EngineOptions(true,
				ScreenOrientation.PORTRAIT_FIXED, resolutionPolicy, camera);
		// Both flags make the engine provide music and sound managers, which SoundPlayer draws on.
		options.getAudioOptions().setNeedsMusic(true);
		options.getAudioOptions().setNeedsSound(true);
		return options;
	}

	@Override
	protected void onCreateResources() {
		BitmapTextureAtlasTextureRegionFactory
				.setAssetBasePath(KINGDOMRUSH_PATH);
		textureAtlas = new BitmapTextureAtlas(getTextureManager(), 1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		backgroundRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(textureAtlas, this, "image2817.jpg", 0, 0);

		buttonAtlas = new BitmapTextureAtlas(getTextureManager(), 512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		buttonRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(buttonAtlas, this, "image2853.png", 0, 0);

		// Button id 1 is the value onSelect tests. The three image names go to SpriteButton with
		// the shared asset path.
		startButton = new SpriteButton(this, 1, 300, 310, 256, 128, KINGDOMRUSH_PATH, "image2834.png",
				"image2836.png", "image2838.png", mEngine);

		textureAtlas.load();
		buttonAtlas.load();

	}

	@Override
	protected Scene onCreateScene() {
		mEngine.registerUpdateHandler(new FPSLogger());
        Scene gameScene = new Scene();
		gameScene.setBackground(new Background(Color.BLUE));
		// The scene is turned 90 degrees and shifted right by the camera's 480 width, so its
		// children appear a quarter turn rotated inside the portrait camera.
		gameScene.setRotation(90);
		gameScene.setPosition(480, 0);
		Sprite background = new Sprite(0, 0, backgroundRegion,
				getVertexBufferObjectManager());
		Sprite logo = new Sprite(180, 0, buttonRegion,
				getVertexBufferObjectManager());
		gameScene.attachChild(background);
		gameScene.attachChild(logo);
		// The activity is handed to the button, and onSelect below reacts to the button's id.
		startButton.attachTo(gameScene, gameScene, this);
		return gameScene;
	}

	@Override
	public void onAction(int action, int cost) {

	}

	@Override
	public void onSelect(int buttonId) {
		if (buttonId == 1) {
			soundPlayer.playSound(4);
			soundPlayer.stopMusic();
			// Calling finish after startActivity takes the title screen off the back stack, so
			// Back from the map does not return here.
			startActivity(new Intent(this, KingdomrushMapActivity.class));
			this.finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created right after super.onCreate, where the base game activity builds mEngine.
		// onSelect relies on soundPlayer being set here.
		soundPlayer = new SoundPlayer(mEngine, this);
		soundPlayer.playMusic(0, true);
        new AdBanner(this);
	}

}
