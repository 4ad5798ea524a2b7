// Stand-in for the AndEngine interface of the same name: a node of the scene tree.
package org.anddev.andengine.entity;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.modifier.IEntityModifier;

public interface IEntity extends IUpdateHandler {
	float getX();

	float getY();

	void setPosition(float pX, float pY);

	boolean isVisible();

	void setVisible(boolean pVisible);

	int getZIndex();

	void setZIndex(int pZIndex);

	float getRotation();

	void setRotation(float pRotation);

	float getAlpha();

	void setAlpha(float pAlpha);

	float getScale();

	void setScale(float pScale);

	IEntity getParent();

	int getChildCount();

	IEntity getChild(int pIndex);

	IEntity getLastChild();

	void attachChild(IEntity pEntity);

	void detachChildren();

	/** Stable sort of the children by z index. */
	void sortChildren();

	void registerUpdateHandler(IUpdateHandler pUpdateHandler);

	void registerEntityModifier(IEntityModifier pEntityModifier);
}
