// Stand-in for the AndEngine base class of the entity modifiers: runs for a duration, then finishes.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

/**
 * Advances elapsed time up to the duration and calls onModify with progress 0..1 (1 when the
 * duration is zero). At the end it is marked finished and its listener is told once.
 */
public abstract class EntityModifier implements IEntityModifier {
	private final float mDuration;
	private final IEntityModifierListener mListener;
	private float mSecondsElapsed;
	private boolean mFinished;
	private boolean mRemoveWhenFinished = true;

	protected EntityModifier(final float pDuration, final IEntityModifierListener pListener) {
		mDuration = pDuration;
		mListener = pListener;
	}

	@Override public float getDuration() { return mDuration; }

	@Override public boolean isFinished() { return mFinished; }

	@Override public boolean isRemoveWhenFinished() { return mRemoveWhenFinished; }

	@Override
	public void setRemoveWhenFinished(final boolean pRemoveWhenFinished) {
		mRemoveWhenFinished = pRemoveWhenFinished;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		if (mFinished) {
			return 0;
		}
		final float used = Math.min(pSecondsElapsed, mDuration - mSecondsElapsed);
		mSecondsElapsed = used < pSecondsElapsed ? mDuration : mSecondsElapsed + used;
		onModify(pEntity, mDuration > 0 ? mSecondsElapsed / mDuration : 1f);
		if (mSecondsElapsed >= mDuration) {
			finish(pEntity);
		}
		return used;
	}

	/** Sets the entity to how it is at this share (0..1) of the duration. */
	protected void onModify(final IEntity pEntity, final float pProgress) {
	}

	protected void finish(final IEntity pEntity) {
		mFinished = true;
		if (mListener != null) {
			mListener.onModifierFinished(this, pEntity);
		}
	}

	@Override
	public void reset() {
		mSecondsElapsed = 0;
		mFinished = false;
	}
}
