// Stand-in for the AndEngine class of the same name: an Activity that loads and runs the Engine.
package org.anddev.andengine.ui.activity;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;

/**
 * Drives the game lifecycle: onCreate gets the engine from onLoadEngine and shows a fullscreen
 * view, the first onResume loads resources, the scene and the completion hook, each resume starts
 * and each pause stops the engine, and at most one accelerometer listener stays registered,
 * replaced on each call and unregistered on destroy.
 */
public abstract class BaseGameActivity extends Activity {
	protected Engine mEngine;
	private boolean mGameLoaded;
	private SensorEventListener mSensorEventListener;

	public abstract Engine onLoadEngine();

	public abstract void onLoadResources();

	public abstract Scene onLoadScene();

	public abstract void onLoadComplete();

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		mEngine = onLoadEngine();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		onSetContentView();
	}

	/** Shows a RenderSurfaceView tied to the engine; LayoutGameActivity takes it from a layout instead. */
	protected void onSetContentView() {
		final RenderSurfaceView view = new RenderSurfaceView(this);
		view.setRenderer(mEngine);
		setContentView(view);
	}

	/** The first resume loads the game; every resume runs the engine. */
	@Override
	protected void onResume() {
		super.onResume();
		if (!mGameLoaded) {
			mGameLoaded = true;
			onLoadResources();
			mEngine.setScene(onLoadScene());
			onLoadComplete();
		}
		mEngine.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mEngine.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mSensorEventListener != null) {
			((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(mSensorEventListener);
		}
	}

	public SoundManager getSoundManager() {
		return mEngine.getSoundManager();
	}

	/** Returns false when the device has no accelerometer. */
	protected boolean enableAccelerometerSensor(final IAccelerometerListener pListener) {
		final SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		final Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor == null) {
			return false;
		}
		if (mSensorEventListener != null) {
			sensorManager.unregisterListener(mSensorEventListener);
		}
		mSensorEventListener = new SensorEventListener() {
			@Override
			public void onSensorChanged(final SensorEvent pEvent) {
				pListener.onAccelerometerChanged(new AccelerometerData(pEvent.values[0], pEvent.values[1], pEvent.values[2]));
			}

			@Override
			public void onAccuracyChanged(final Sensor pSensor, final int pAccuracy) {
			}
		};
		return sensorManager.registerListener(mSensorEventListener, sensor, SensorManager.SENSOR_DELAY_GAME);
	}
}
