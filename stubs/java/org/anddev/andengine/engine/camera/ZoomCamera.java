// Stand-in for the AndEngine class of the same name: a camera whose visible box shrinks as it zooms in.
package org.anddev.andengine.engine.camera;

public class ZoomCamera extends Camera {
	private float mZoomFactor = 1f;

	public ZoomCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	public float getZoomFactor() { return mZoomFactor; }

	public void setZoomFactor(final float pZoomFactor) { mZoomFactor = pZoomFactor; }

	@Override
	public float getMinX() { return getCenterX() - getWidth() / 2 / mZoomFactor; }

	@Override
	public float getMaxX() { return getCenterX() + getWidth() / 2 / mZoomFactor; }

	@Override
	public float getMinY() { return getCenterY() - getHeight() / 2 / mZoomFactor; }

	@Override
	public float getMaxY() { return getCenterY() + getHeight() / 2 / mZoomFactor; }
}
