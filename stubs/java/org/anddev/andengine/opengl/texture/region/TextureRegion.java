// Stand-in for the AndEngine class of the same name: an image's place and size on a texture.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.Texture;

public class TextureRegion {
	private final Texture mTexture;
	private final int mX, mY, mWidth, mHeight;

	public TextureRegion(final Texture pTexture, final int pX, final int pY, final int pWidth, final int pHeight) {
		mTexture = pTexture;
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public Texture getTexture() { return mTexture; }

	public int getWidth() { return mWidth; }

	public int getHeight() { return mHeight; }
}
