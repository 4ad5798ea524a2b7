// Stand-in for the AndEngine class of the same name: only lets time pass.
package org.anddev.andengine.entity.modifier;

public class DelayModifier extends EntityModifier {
	public DelayModifier(final float pDuration) {
		super(pDuration, null);
	}
}
