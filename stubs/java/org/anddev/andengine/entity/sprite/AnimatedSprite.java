// Stand-in for the AndEngine class of the same name: a sprite showing one tile, animated by the ticks.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Tiles advance before the inherited handlers, modifiers and children run in the same tick, unlike
 * AndEngine's AnimatedSprite, which calls the inherited update first and then steps its animation.
 */
public class AnimatedSprite extends Sprite {
	private long[] mFrameMillis;
	private int mFirstTile, mLastTile, mFrame;
	private boolean mLoop, mAnimationRunning;
	private float mMillisInFrame;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight(), pTiledTextureRegion);
	}

	@Override
	public TiledTextureRegion getTextureRegion() {
		return (TiledTextureRegion) super.getTextureRegion();
	}

	public int getCurrentTileIndex() {
		return getTextureRegion().getCurrentTileIndex();
	}

	public void setCurrentTileIndex(final int pTileIndex) {
		getTextureRegion().setCurrentTileIndex(pTileIndex);
	}

	/** Shows tiles pFirstTileIndex..pLastTileIndex, each for its entry of pFrameMillis. */
	public void animate(final long[] pFrameMillis, final int pFirstTileIndex, final int pLastTileIndex,
			final boolean pLoop) {
		if (pFrameMillis.length != pLastTileIndex - pFirstTileIndex + 1) {
			throw new IllegalArgumentException("One duration is needed per tile");
		}
		long total = 0;
		for (final long millis : pFrameMillis) {
			total += millis;
		}
		if (total <= 0) {
			throw new IllegalArgumentException("The frames need some time");
		}
		mFrameMillis = pFrameMillis;
		mFirstTile = pFirstTileIndex;
		mLastTile = pLastTileIndex;
		mLoop = pLoop;
		restartAnimation();
	}

	private void restartAnimation() {
		mFrame = 0;
		mMillisInFrame = 0;
		mAnimationRunning = true;
		setCurrentTileIndex(mFirstTile);
	}

	public void stopAnimation() {
		mAnimationRunning = false;
	}

	public boolean isAnimationRunning() {
		return mAnimationRunning;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		if (mAnimationRunning) {
			mMillisInFrame += pSecondsElapsed * 1000;
			while (mAnimationRunning && mMillisInFrame >= mFrameMillis[mFrame]) {
				mMillisInFrame -= mFrameMillis[mFrame];
				if (mFrame < mLastTile - mFirstTile) {
					mFrame++;
				} else if (mLoop) {
					mFrame = 0;
				} else {
					mAnimationRunning = false;
				}
				setCurrentTileIndex(mFirstTile + mFrame);
			}
		}
		super.onManagedUpdate(pSecondsElapsed);
	}

	@Override
	public void reset() {
		super.reset();
		if (mFrameMillis != null) {
			restartAnimation();
		}
	}
}
