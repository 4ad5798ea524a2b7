// Stand-in for the AndEngine class of the same name: multi-touch is not available.
package org.anddev.andengine.extension.input.touch.exception;

public class MultiTouchException extends Exception {
	public MultiTouchException() {
		super("Multi-touch is not supported on this device");
	}
}
