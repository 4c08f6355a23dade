// Stand-in for the AndEngine engine (draws nothing; keeps state and runs the update loop).
package org.andengine.engine;

import java.util.ArrayList;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Runs on the main Looper, fps frames a second, each with the same time step: queued touches go to the scene, then
 * the engine's handlers run, then the scene updates.
 */
public class Engine implements View.OnTouchListener {
	private final Camera camera;
	private final int fps;
	private final TextureManager textures = new TextureManager();
	private final FontManager fonts = new FontManager();
	private final VertexBufferObjectManager buffers = new VertexBufferObjectManager();
	private final MusicManager music;
	private final SoundManager sound;
	private final ArrayList<IUpdateHandler> handlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<TouchEvent> touches = new ArrayList<TouchEvent>();
	/**
	 * AndEngine updates on a thread of its own; this stub runs every frame on the main thread
	 * instead.
	 */
	private final Handler looper = new Handler(Looper.getMainLooper());
	private Scene scene;
	private boolean running;
	private long startTime;
	private long frames;

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			frames++;
			// Frame n is due n/fps after the start. The next one is posted first, so a stop() during this one cancels it.
			looper.postAtTime(this, startTime + (frames + 1) * 1000L / fps);
			tick();
		}
	};

	public Engine(EngineOptions options) {
		this(options, 60);
	}

	Engine(EngineOptions options, int fps) {
		this.camera = options.getCamera();
		this.fps = fps;
		this.music = options.getAudioOptions().needsMusic() ? new MusicManager() : null;
		this.sound = options.getAudioOptions().needsSound() ? new SoundManager() : null;
	}

	public TextureManager getTextureManager() {
		return textures;
	}

	public FontManager getFontManager() {
		return fonts;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return buffers;
	}

	public MusicManager getMusicManager() {
		if (music == null) {
			throw new IllegalStateException("music was not asked for in the engine options");
		}
		return music;
	}

	public SoundManager getSoundManager() {
		if (sound == null) {
			throw new IllegalStateException("sound was not asked for in the engine options");
		}
		return sound;
	}

	public Scene getScene() {
		return scene;
	}

	public void setScene(Scene scene) {
		this.scene = scene;
	}

	public void registerUpdateHandler(IUpdateHandler handler) {
		handlers.add(handler);
	}

	public void start() {
		if (!running) {
			running = true;
			startTime = SystemClock.uptimeMillis();
			frames = 0;
			looper.removeCallbacks(frame);
			looper.postAtTime(frame, startTime + 1000L / fps);
		}
	}

	public void stop() {
		if (running) {
			running = false;
			looper.removeCallbacks(frame);
		}
	}

	/** Turns view pixels into camera coordinates; the touch reaches the scene on the next frame. */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (!running) {
			return false;
		}
		float width = view.getWidth() > 0 ? view.getWidth() : camera.getWidth();
		float height = view.getHeight() > 0 ? view.getHeight() : camera.getHeight();
		float x = camera.getX() + event.getX() * camera.getWidth() / width;
		float y = camera.getY() + event.getY() * camera.getHeight() / height;
		touches.add(new TouchEvent(event.getActionMasked(), x, y));
		return true;
	}

	private void tick() {
		// One microsecond over 1/fps, as a device's frame never lasts exactly that long: a timer and an animation of
		// the same length then end in the same frame.
		float seconds = (1000000L / fps + 1) * 1000 / 1000000000f;
		ArrayList<TouchEvent> queued = new ArrayList<TouchEvent>(touches);
		touches.clear();
		for (TouchEvent touch : queued) {
			if (scene != null) {
				scene.onSceneTouchEvent(touch);
			}
		}
		// Last registered first, over the handlers there were when the pass began: a handler may remove itself.
		for (int i = handlers.size() - 1; i >= 0; i--) {
			if (i < handlers.size()) {
				handlers.get(i).onUpdate(seconds);
			}
		}
		if (scene != null) {
			scene.onUpdate(seconds);
		}
	}
}
