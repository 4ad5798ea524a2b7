// Stand-in for the AndEngine class of the same name: fades an entity's alpha from one value to another.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class AlphaModifier extends EntityModifier {
	private final float mFrom, mTo;

	public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha) {
		super(pDuration, null);
		mFrom = pFromAlpha;
		mTo = pToAlpha;
	}

	@Override
	protected void onModify(final IEntity pEntity, final float pProgress) {
		pEntity.setAlpha(mFrom + (mTo - mFrom) * pProgress);
	}
}
