// Stand-in for the AndEngine class of the same name: reports two-finger pinches as zoom ratios.
package org.anddev.andengine.extension.input.touch.detector;

import android.view.MotionEvent;

import org.anddev.andengine.extension.input.touch.controller.MultiTouch;
import org.anddev.andengine.extension.input.touch.exception.MultiTouchException;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Unlike AndEngine's version, which extends its BaseDetector, this detector has no setEnabled, so
 * it cannot be switched off and looks at every event it is given.
 */
public class PinchZoomDetector {
	public interface IPinchZoomDetectorListener {
		void onPinchZoomStarted(PinchZoomDetector pPinchZoomDetector, TouchEvent pSceneTouchEvent);

		void onPinchZoom(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent, float pZoomFactor);

		void onPinchZoomFinished(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent, float pZoomFactor);
	}

	private static final float MIN_DISTANCE = 10f;

	private final IPinchZoomDetectorListener mListener;
	private boolean mZooming;
	private float mStartDistance, mZoomFactor;

	public PinchZoomDetector(final IPinchZoomDetectorListener pListener) throws MultiTouchException {
		if (!MultiTouch.isSupportedByAndroidVersion()) {
			throw new MultiTouchException();
		}
		mListener = pListener;
	}

	public boolean isZooming() {
		return mZooming;
	}

	/** The ratio is the fingers' distance now to their distance when the second finger came down. */
	public boolean onTouchEvent(final TouchEvent pTouchEvent) {
		final MotionEvent event = pTouchEvent.getMotionEvent();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_POINTER_DOWN:
			if (!mZooming && event.getPointerCount() >= 2 && distance(event) > MIN_DISTANCE) {
				mStartDistance = distance(event);
				mZoomFactor = 1f;
				mZooming = true;
				mListener.onPinchZoomStarted(this, pTouchEvent);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mZooming && event.getPointerCount() >= 2) {
				mZoomFactor = distance(event) / mStartDistance;
				mListener.onPinchZoom(this, pTouchEvent, mZoomFactor);
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mZooming) {
				mZooming = false;
				mListener.onPinchZoomFinished(this, pTouchEvent, mZoomFactor);
			}
			break;
		}
		return true;
	}

	private static float distance(final MotionEvent pEvent) {
		return (float) Math.hypot(pEvent.getX(0) - pEvent.getX(1), pEvent.getY(0) - pEvent.getY(1));
	}
}
