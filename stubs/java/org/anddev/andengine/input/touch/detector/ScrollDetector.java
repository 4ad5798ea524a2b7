// Stand-in for the AndEngine class of the same name: reports finger drags in scene units.
package org.anddev.andengine.input.touch.detector;

import org.anddev.andengine.input.touch.TouchEvent;

public class ScrollDetector {
	public interface IScrollDetectorListener {
		void onScroll(ScrollDetector pScrollDetector, TouchEvent pTouchEvent, float pDistanceX, float pDistanceY);
	}

	private final IScrollDetectorListener mListener;
	private boolean mEnabled = true;
	private float mLastX, mLastY;

	public ScrollDetector(final IScrollDetectorListener pListener) {
		mListener = pListener;
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	public void setEnabled(final boolean pEnabled) {
		mEnabled = pEnabled;
	}

	protected float getX(final TouchEvent pTouchEvent) {
		return pTouchEvent.getX();
	}

	protected float getY(final TouchEvent pTouchEvent) {
		return pTouchEvent.getY();
	}

	public boolean onTouchEvent(final TouchEvent pTouchEvent) {
		if (!mEnabled) {
			return false;
		}
		final float x = getX(pTouchEvent);
		final float y = getY(pTouchEvent);
		// Every move is reported, starting with the first one, unlike AndEngine's ScrollDetector,
		// which waits until the finger has moved a minimum trigger distance.
		if (pTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
			mListener.onScroll(this, pTouchEvent, x - mLastX, y - mLastY);
		}
		mLastX = x;
		mLastY = y;
		return true;
	}
}
