// Stand-in for the AndEngine class of the same name: logging.
package org.anddev.andengine.util;

import android.util.Log;

public class Debug {
	public static void e(final String pMessage, final Throwable pThrowable) {
		Log.e("AndEngine", pMessage, pThrowable);
	}
}
