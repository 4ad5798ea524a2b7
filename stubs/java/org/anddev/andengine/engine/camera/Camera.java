// Stand-in for the AndEngine class of the same name: the part of the scene that is shown, plus a HUD.
package org.anddev.andengine.engine.camera;

import org.anddev.andengine.engine.camera.hud.HUD;

public class Camera {
	private final float mWidth, mHeight;
	private float mCenterX, mCenterY;
	private HUD mHUD;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
		mCenterX = pX + pWidth / 2;
		mCenterY = pY + pHeight / 2;
	}

	public float getWidth() { return mWidth; }

	public float getHeight() { return mHeight; }

	public float getCenterX() { return mCenterX; }

	public float getCenterY() { return mCenterY; }

	public void setCenter(final float pCenterX, final float pCenterY) {
		mCenterX = pCenterX;
		mCenterY = pCenterY;
	}

	public void offsetCenter(final float pX, final float pY) {
		setCenter(mCenterX + pX, mCenterY + pY);
	}

	/** The visible box; ZoomCamera shrinks it by its zoom factor. */
	public float getMinX() { return mCenterX - mWidth / 2; }

	public float getMaxX() { return mCenterX + mWidth / 2; }

	public float getMinY() { return mCenterY - mHeight / 2; }

	public float getMaxY() { return mCenterY + mHeight / 2; }

	public HUD getHUD() {
		return mHUD;
	}

	public void setHUD(final HUD pHUD) {
		mHUD = pHUD;
	}

	public void onUpdate(final float pSecondsElapsed) {
		if (mHUD != null) {
			mHUD.onUpdate(pSecondsElapsed);
		}
	}
}
