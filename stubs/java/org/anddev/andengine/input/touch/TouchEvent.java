// Stand-in for the AndEngine class of the same name: a touch in scene units, with the MotionEvent behind it.
package org.anddev.andengine.input.touch;

import android.view.MotionEvent;

public class TouchEvent {
	public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
	public static final int ACTION_UP = MotionEvent.ACTION_UP;
	public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;
	public static final int ACTION_CANCEL = MotionEvent.ACTION_CANCEL;

	private final int mAction;
	private final float mX, mY;
	private final MotionEvent mMotionEvent;

	public TouchEvent(final int pAction, final float pX, final float pY, final MotionEvent pMotionEvent) {
		mAction = pAction;
		mX = pX;
		mY = pY;
		mMotionEvent = pMotionEvent;
	}

	public int getAction() { return mAction; }

	public float getX() { return mX; }

	public float getY() { return mY; }

	public MotionEvent getMotionEvent() { return mMotionEvent; }
}
