// Stand-in for the AndEngine class of the same name: position, look and children, updated every tick.
package org.anddev.andengine.entity;

import java.util.ArrayList;
import java.util.Comparator;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.modifier.IEntityModifier;

/**
 * Each tick walks the handlers, the modifiers and the children with no way to switch updates off,
 * unlike AndEngine's Entity, whose setIgnoreUpdate and setChildrenIgnoreUpdate can skip an entity
 * or its children.
 */
public class Entity implements IEntity {
	private final float mInitialX, mInitialY;
	private float mX, mY, mRotation, mAlpha = 1f, mScale = 1f;
	private boolean mVisible = true;
	private int mZIndex;
	private IEntity mParent;
	private final ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();

	public Entity() {
		this(0, 0);
	}

	public Entity(final float pX, final float pY) {
		mInitialX = mX = pX;
		mInitialY = mY = pY;
	}

	@Override public float getX() { return mX; }

	@Override public float getY() { return mY; }

	@Override
	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	@Override public boolean isVisible() { return mVisible; }

	@Override public void setVisible(final boolean pVisible) { mVisible = pVisible; }

	@Override public int getZIndex() { return mZIndex; }

	@Override public void setZIndex(final int pZIndex) { mZIndex = pZIndex; }

	@Override public float getRotation() { return mRotation; }

	@Override public void setRotation(final float pRotation) { mRotation = pRotation; }

	@Override public float getAlpha() { return mAlpha; }

	@Override public void setAlpha(final float pAlpha) { mAlpha = pAlpha; }

	@Override public float getScale() { return mScale; }

	@Override public void setScale(final float pScale) { mScale = pScale; }

	@Override public IEntity getParent() { return mParent; }

	@Override public int getChildCount() { return mChildren.size(); }

	@Override public IEntity getChild(final int pIndex) { return mChildren.get(pIndex); }

	@Override
	public IEntity getLastChild() {
		return mChildren.isEmpty() ? null : mChildren.get(mChildren.size() - 1);
	}

	@Override
	public void attachChild(final IEntity pEntity) {
		if (pEntity.getParent() != null) {
			throw new IllegalStateException("The entity already has a parent");
		}
		((Entity) pEntity).mParent = this;
		mChildren.add(pEntity);
	}

	@Override
	public void detachChildren() {
		for (final IEntity child : mChildren) {
			((Entity) child).mParent = null;
		}
		mChildren.clear();
	}

	@Override
	public void sortChildren() {
		mChildren.sort(Comparator.comparingInt(IEntity::getZIndex));
	}

	@Override
	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	@Override
	public void registerEntityModifier(final IEntityModifier pEntityModifier) {
		mEntityModifiers.add(pEntityModifier);
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		onManagedUpdate(pSecondsElapsed);
	}

	/** Update handlers, then modifiers, then children, each walked by index (they may change meanwhile). */
	protected void onManagedUpdate(final float pSecondsElapsed) {
		// Handlers run before modifiers here, while AndEngine's Entity updates its modifiers
		// first.
		for (int i = 0; i < mUpdateHandlers.size(); i++) {
			mUpdateHandlers.get(i).onUpdate(pSecondsElapsed);
		}
		for (int i = 0; i < mEntityModifiers.size(); i++) {
			final IEntityModifier modifier = mEntityModifiers.get(i);
			modifier.onUpdate(pSecondsElapsed, this);
			if (modifier.isFinished() && modifier.isRemoveWhenFinished()) {
				mEntityModifiers.remove(i--);
			}
		}
		for (int i = 0; i < mChildren.size(); i++) {
			mChildren.get(i).onUpdate(pSecondsElapsed);
		}
	}

	/** Back to the first position, shown, opaque, unscaled and unrotated. */
	@Override
	public void reset() {
		// Registered modifiers and children are left as they are, unlike AndEngine's reset, which
		// also resets the entity's modifiers and each child.
		mX = mInitialX;
		mY = mInitialY;
		mVisible = true;
		mAlpha = 1f;
		mScale = 1f;
		mRotation = 0;
	}
}
