// Stand-in for the AndEngine engine (draws nothing; keeps state and runs the update loop).
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Plays its tiles in order, each for the same time. The listener hears, on the first update after animate(): started,
 * then frame -1 to 0; then each change of frame as (old, new); for a looping animation each end of a loop; for one
 * that plays once, finished when the time of the last frame is over (the animation has stopped by then).
 */
public class AnimatedSprite extends Sprite {
	private final ITiledTextureRegion tiles;
	private IAnimationListener listener;
	private boolean running;
	private boolean started;
	private boolean loop;
	private int frameCount;
	private long frameNanos;
	private long nanos;
	private int frame;

	public AnimatedSprite(float x, float y, ITiledTextureRegion tiles, VertexBufferObjectManager buffers) {
		super(x, y, tiles, buffers);
		this.tiles = tiles;
	}

	public int getTileCount() {
		return tiles.getTileCount();
	}

	public boolean isAnimationRunning() {
		return running;
	}

	public void animate(long frameDuration, boolean loop) {
		animate(frameDuration, loop, null);
	}

	/** Starts over from the first frame, even when already running. frameDuration is in milliseconds. */
	public void animate(long frameDuration, boolean loop, IAnimationListener listener) {
		this.frameNanos = frameDuration * 1000000L;
		this.frameCount = getTileCount();
		this.loop = loop;
		this.listener = listener;
		this.started = false;
		this.nanos = 0;
		this.running = true;
	}

	/** Stops where it is, telling no one. */
	public void stopAnimation() {
		running = false;
	}

	@Override
	public void onUpdate(float seconds) {
		super.onUpdate(seconds);
		if (!running) {
			return;
		}
		long length = frameNanos * frameCount;
		// A looping animation of no length would never finish a loop: it ends at once instead.
		boolean repeating = loop && length > 0;
		if (!started) {
			started = true;
			frame = 0;
			if (listener != null) {
				listener.onAnimationStarted(this, loop ? -1 : 0);
				listener.onAnimationFrameChanged(this, -1, 0);
			}
		}
		nanos += (long) (seconds * 1e9f);
		if (repeating) {
			while (nanos > length) {
				nanos -= length;
				if (listener != null) {
					listener.onAnimationLoopFinished(this, -1, -1);
				}
			}
		} else if (loop || nanos > length) {
			running = false;
			if (listener != null) {
				listener.onAnimationFinished(this);
			}
			return;
		}
		int now = length > 0 ? (int) Math.min(nanos / frameNanos, frameCount - 1) : 0;
		if (now != frame) {
			int old = frame;
			frame = now;
			if (listener != null) {
				listener.onAnimationFrameChanged(this, old, now);
			}
		}
	}

	public static interface IAnimationListener {
		void onAnimationStarted(AnimatedSprite sprite, int loops);

		void onAnimationFrameChanged(AnimatedSprite sprite, int oldFrame, int newFrame);

		void onAnimationLoopFinished(AnimatedSprite sprite, int loopsLeft, int loops);

		void onAnimationFinished(AnimatedSprite sprite);
	}
}
