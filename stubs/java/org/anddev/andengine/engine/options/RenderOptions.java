// Stand-in for the AndEngine class of the same name; nothing is rendered, so the option is only kept.
package org.anddev.andengine.engine.options;

public class RenderOptions {
	private boolean mDisableExtensionVertexBufferObjects;

	public RenderOptions disableExtensionVertexBufferObjects() {
		mDisableExtensionVertexBufferObjects = true;
		return this;
	}
}
