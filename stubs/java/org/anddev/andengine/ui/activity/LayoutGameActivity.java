// Stand-in for the AndEngine class of the same name: a BaseGameActivity whose view comes from a layout.
package org.anddev.andengine.ui.activity;

import org.anddev.andengine.opengl.view.RenderSurfaceView;

public abstract class LayoutGameActivity extends BaseGameActivity {
	protected abstract int getLayoutID();

	protected abstract int getRenderSurfaceViewID();

	@Override
	protected void onSetContentView() {
		setContentView(getLayoutID());
		final RenderSurfaceView view = (RenderSurfaceView) findViewById(getRenderSurfaceViewID());
		view.setRenderer(mEngine);
	}
}
