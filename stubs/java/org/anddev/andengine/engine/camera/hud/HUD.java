// Stand-in for the AndEngine class of the same name: a scene shown over the camera, not moved by it.
package org.anddev.andengine.engine.camera.hud;

import org.anddev.andengine.entity.scene.Scene;

public class HUD extends Scene {
	public HUD(final int pLayerCount) {
		super(pLayerCount);
	}
}
