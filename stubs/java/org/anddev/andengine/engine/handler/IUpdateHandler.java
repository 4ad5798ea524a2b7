// Stand-in for the AndEngine interface of the same name: something updated on every engine tick.
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
