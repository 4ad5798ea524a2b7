// Stand-in for the AndEngine interface of the same name: a modifier that changes an entity over time.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.IModifier;

public interface IEntityModifier extends IModifier<IEntity> {
	interface IEntityModifierListener {
		void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem);
	}
}
