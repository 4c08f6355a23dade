// Stand-in for the AndEngine engine (draws nothing; keeps state and runs the update loop).
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

// Also stands in for TiledSprite (tile count and current tile).
public class AnimatedSprite extends Sprite {
	private static final int FRAMEINDEX_INVALID = -1;
	private static final int LOOP_CONTINUOUS = -1;

	private final ITiledTextureRegion mTiledTextureRegion;
	private int mCurrentTileIndex;
	private boolean mAnimationRunning;
	private boolean mAnimationStartedFired;
	private long mFrameDuration;
	private int mFrameCount;
	private int mLoopCount;
	private int mRemainingLoopCount;
	private long mAnimationProgress;
	private int mCurrentFrameIndex;
	private IAnimationListener mAnimationListener;

	public AnimatedSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		this.mTiledTextureRegion = pTiledTextureRegion;
	}

	public int getTileCount() {
		return this.mTiledTextureRegion.getTileCount();
	}

	public int getCurrentTileIndex() {
		return this.mCurrentTileIndex;
	}

	public void setCurrentTileIndex(final int pCurrentTileIndex) {
		this.mCurrentTileIndex = pCurrentTileIndex;
	}

	public boolean isAnimationRunning() {
		return this.mAnimationRunning;
	}

	public void animate(final long pFrameDurationEach, final boolean pLoop) {
		this.animate(pFrameDurationEach, pLoop, null);
	}

	public void animate(final long pFrameDurationEach, final boolean pLoop, final IAnimationListener pAnimationListener) {
		this.mFrameDuration = pFrameDurationEach * 1000000L;
		this.mFrameCount = this.getTileCount();
		this.mLoopCount = pLoop ? LOOP_CONTINUOUS : 0;
		this.mAnimationListener = pAnimationListener;
		this.mAnimationStartedFired = false;
		this.mAnimationProgress = 0;
		this.mRemainingLoopCount = this.mLoopCount;
		this.mAnimationRunning = true;
	}

	public void stopAnimation() {
		this.mAnimationRunning = false;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (!this.mAnimationRunning) {
			return;
		}
		final int loopCount = this.mLoopCount;
		final long animationDuration = this.mFrameDuration * this.mFrameCount;
		// A zero-length looping animation would never end a loop: it finishes at once instead.
		final boolean continuous = loopCount == LOOP_CONTINUOUS && animationDuration > 0;

		if (!this.mAnimationStartedFired && this.mAnimationProgress == 0) {
			this.mAnimationStartedFired = true;
			this.mCurrentTileIndex = 0;
			this.mCurrentFrameIndex = 0;
			if (this.mAnimationListener != null) {
				this.mAnimationListener.onAnimationStarted(this, loopCount);
				this.mAnimationListener.onAnimationFrameChanged(this, FRAMEINDEX_INVALID, 0);
			}
		}

		this.mAnimationProgress += (long) (pSecondsElapsed * 1000000000L);

		if (continuous) {
			while (this.mAnimationProgress > animationDuration) {
				this.mAnimationProgress -= animationDuration;
				if (this.mAnimationListener != null) {
					this.mAnimationListener.onAnimationLoopFinished(this, this.mRemainingLoopCount, loopCount);
				}
			}
		} else {
			while (this.mAnimationProgress > animationDuration) {
				this.mAnimationProgress -= animationDuration;
				this.mRemainingLoopCount--;
				if (this.mRemainingLoopCount < 0) {
					break;
				} else if (this.mAnimationListener != null) {
					this.mAnimationListener.onAnimationLoopFinished(this, this.mRemainingLoopCount, loopCount);
				}
			}
		}

		if (continuous || this.mRemainingLoopCount >= 0) {
			final int currentFrameIndex = animationDuration > 0 ? (int) Math.min(this.mAnimationProgress / this.mFrameDuration, this.mFrameCount - 1) : 0;
			if (this.mCurrentFrameIndex != currentFrameIndex) {
				this.mCurrentTileIndex = currentFrameIndex;
				if (this.mAnimationListener != null) {
					this.mAnimationListener.onAnimationFrameChanged(this, this.mCurrentFrameIndex, currentFrameIndex);
				}
			}
			this.mCurrentFrameIndex = currentFrameIndex;
		} else {
			this.mAnimationRunning = false;
			if (this.mAnimationListener != null) {
				this.mAnimationListener.onAnimationFinished(this);
			}
		}
	}

	public static interface IAnimationListener {
		void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

		void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

		void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);

		void onAnimationFinished(AnimatedSprite pAnimatedSprite);
	}
}
