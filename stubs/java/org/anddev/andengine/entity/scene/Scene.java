// Stand-in for the AndEngine class of the same name: the root entity with its layers and touch areas.
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Unlike AndEngine's Scene, this one has no child scene, so touches and updates are never passed
 * to one.
 */
public class Scene extends Entity {
	public interface ITouchArea {
		boolean contains(float pX, float pY);

		boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}

	public interface IOnSceneTouchListener {
		boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
	}

	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private ColorBackground mBackground;
	private IOnSceneTouchListener mOnSceneTouchListener;
	private boolean mTouchAreaBindingEnabled;
	private ITouchArea mBoundTouchArea;

	public Scene(final int pLayerCount) {
		for (int i = 0; i < pLayerCount; i++) {
			attachChild(new Entity());
		}
	}

	public void setBackground(final ColorBackground pBackground) {
		mBackground = pBackground;
	}

	public void registerTouchArea(final ITouchArea pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
		mOnSceneTouchListener = pOnSceneTouchListener;
	}

	/** When enabled, the area that took an ACTION_DOWN also gets the MOVE and UP events after it. */
	public void setTouchAreaBindingEnabled(final boolean pTouchAreaBindingEnabled) {
		mTouchAreaBindingEnabled = pTouchAreaBindingEnabled;
		mBoundTouchArea = null;
	}

	/** Touch areas first, the last registered on top, shown ones only; then the scene's listener. */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final int action = pSceneTouchEvent.getAction();
		if (action != TouchEvent.ACTION_DOWN && mBoundTouchArea != null) {
			final ITouchArea bound = mBoundTouchArea;
			if (action == TouchEvent.ACTION_UP || action == TouchEvent.ACTION_CANCEL) {
				mBoundTouchArea = null;
			}
			if (onAreaTouched(bound, pSceneTouchEvent)) {
				return true;
			}
		} else {
			for (int i = mTouchAreas.size() - 1; i >= 0; i--) {
				final ITouchArea area = mTouchAreas.get(i);
				if ((!(area instanceof IEntity) || ((IEntity) area).isVisible())
						&& area.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())
						&& onAreaTouched(area, pSceneTouchEvent)) {
					if (mTouchAreaBindingEnabled && action == TouchEvent.ACTION_DOWN) {
						mBoundTouchArea = area;
					}
					return true;
				}
			}
		}
		return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}

	private static boolean onAreaTouched(final ITouchArea pArea, final TouchEvent pEvent) {
		// The local point is the scene point minus the entity's x and y, which ignores rotation,
		// scale and any parent's position; AndEngine instead converts the point through the
		// entity's transformation.
		final float x = pArea instanceof IEntity ? ((IEntity) pArea).getX() : 0;
		final float y = pArea instanceof IEntity ? ((IEntity) pArea).getY() : 0;
		return pArea.onAreaTouched(pEvent, pEvent.getX() - x, pEvent.getY() - y);
	}
}
