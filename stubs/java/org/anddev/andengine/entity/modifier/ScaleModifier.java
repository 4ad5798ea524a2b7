// Stand-in for the AndEngine class of the same name: scales an entity from one value to another.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class ScaleModifier extends EntityModifier {
	private final float mFrom, mTo;

	public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale) {
		super(pDuration, null);
		mFrom = pFromScale;
		mTo = pToScale;
	}

	@Override
	protected void onModify(final IEntity pEntity, final float pProgress) {
		pEntity.setScale(mFrom + (mTo - mFrom) * pProgress);
	}
}
