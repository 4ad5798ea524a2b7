// Stand-in for the AndEngine class of the same name: ticks the scene on the main Looper and passes touches on.
package org.anddev.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.extension.input.touch.controller.MultiTouchController;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureManager;

/**
 * This stub ticks scene and camera every 16 ms on the main Looper through a Handler, so updates
 * and touches share the UI thread; AndEngine's Engine runs its updates on its own update thread.
 */
public class Engine implements View.OnTouchListener {
	private static final long TICK_MILLIS = 16;
	/** One tick never advances the game by more than this, however long the Looper was idle. */
	private static final float MAX_SECONDS_PER_TICK = 0.1f;

	private final EngineOptions mEngineOptions;
	private final TextureManager mTextureManager = new TextureManager();
	private final SoundManager mSoundManager;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mTick = this::tick;
	private MultiTouchController mTouchController;
	private Scene mScene;
	private boolean mRunning;
	private long mLastTickMillis;

	public Engine(final EngineOptions pEngineOptions) {
		mEngineOptions = pEngineOptions;
		mSoundManager = pEngineOptions.needsSound() ? new SoundManager() : null;
	}

	public Camera getCamera() {
		return mEngineOptions.getCamera();
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public SoundManager getSoundManager() {
		if (mSoundManager == null) {
			throw new IllegalStateException("EngineOptions.setNeedsSound(true) was not called");
		}
		return mSoundManager;
	}

	public Scene getScene() {
		return mScene;
	}

	public void setScene(final Scene pScene) {
		mScene = pScene;
	}

	public void setTouchController(final MultiTouchController pTouchController) {
		mTouchController = pTouchController;
	}

	public boolean isRunning() {
		return mRunning;
	}

	public void start() {
		if (!mRunning) {
			mRunning = true;
			mLastTickMillis = SystemClock.uptimeMillis();
			mHandler.postDelayed(mTick, TICK_MILLIS);
		}
	}

	public void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mTick);
	}

	private void tick() {
		final long now = SystemClock.uptimeMillis();
		final float seconds = Math.min((now - mLastTickMillis) / 1000f, MAX_SECONDS_PER_TICK);
		mLastTickMillis = now;
		onUpdate(seconds);
		if (mRunning) {
			mHandler.postDelayed(mTick, TICK_MILLIS);
		}
	}

	public void onUpdate(final float pSecondsElapsed) {
		if (mScene != null) {
			mScene.onUpdate(pSecondsElapsed);
		}
		getCamera().onUpdate(pSecondsElapsed);
	}

	/**
	 * Maps view pixels onto the camera (a view not laid out yet counts as camera-sized). The HUD
	 * sees the unzoomed, unmoved camera box and gets the event first; then the scene.
	 */
	@Override
	public boolean onTouch(final View pView, final MotionEvent pEvent) {
		if (mScene == null) {
			return false;
		}
		int action = pEvent.getActionMasked();
		int pointer = 0;
		if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
			if (mTouchController == null) {
				return true; // single touch: further fingers are ignored
			}
			pointer = pEvent.getActionIndex();
			action = action == MotionEvent.ACTION_POINTER_DOWN ? TouchEvent.ACTION_DOWN : TouchEvent.ACTION_UP;
		}
		final Camera camera = getCamera();
		final float relX = pEvent.getX(pointer) / (pView.getWidth() > 0 ? pView.getWidth() : camera.getWidth());
		final float relY = pEvent.getY(pointer) / (pView.getHeight() > 0 ? pView.getHeight() : camera.getHeight());
		if (camera.getHUD() != null && camera.getHUD().onSceneTouchEvent(
				new TouchEvent(action, relX * camera.getWidth(), relY * camera.getHeight(), pEvent))) {
			return true;
		}
		final float x = camera.getMinX() + relX * (camera.getMaxX() - camera.getMinX());
		final float y = camera.getMinY() + relY * (camera.getMaxY() - camera.getMinY());
		return mScene.onSceneTouchEvent(new TouchEvent(action, x, y, pEvent));
	}
}
