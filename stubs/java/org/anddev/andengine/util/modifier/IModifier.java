// Stand-in for the AndEngine interface of the same name: a change applied to an item over time.
package org.anddev.andengine.util.modifier;

public interface IModifier<T> {
	float getDuration();

	boolean isFinished();

	boolean isRemoveWhenFinished();

	void setRemoveWhenFinished(boolean pRemoveWhenFinished);

	/** Advances by up to pSecondsElapsed and returns the seconds it used. */
	float onUpdate(float pSecondsElapsed, T pItem);

	void reset();
}
