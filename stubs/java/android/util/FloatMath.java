// Stand-in for android.util.FloatMath, which Android removed in API 23: float versions of Math's functions.
package android.util;

public final class FloatMath {
	public static float cos(float angle) {
		return (float) Math.cos(angle);
	}

	public static float sin(float angle) {
		return (float) Math.sin(angle);
	}
}
