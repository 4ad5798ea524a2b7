// Stand-in for the AndEngine class of the same name: records the textures loaded (nothing goes to a GPU).
package org.anddev.andengine.opengl.texture;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TextureManager {
	private final List<Texture> mTexturesLoaded = Collections.synchronizedList(new ArrayList<Texture>());

	public void loadTextures(final Texture... pTextures) {
		Collections.addAll(mTexturesLoaded, pTextures);
	}

	public boolean unloadTexture(final Texture pTexture) {
		return mTexturesLoaded.remove(pTexture);
	}
}
