// Stand-in for the AndEngine class of the same name: with it set, the Engine also passes on further fingers.
package org.anddev.andengine.extension.input.touch.controller;

import org.anddev.andengine.extension.input.touch.exception.MultiTouchException;

public class MultiTouchController {
	public MultiTouchController() throws MultiTouchException {
		if (!MultiTouch.isSupportedByAndroidVersion()) {
			throw new MultiTouchException();
		}
	}
}
