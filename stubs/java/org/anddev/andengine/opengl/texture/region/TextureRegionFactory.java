// Stand-in for the AndEngine class of the same name: regions sized from the app's image assets.
package org.anddev.andengine.opengl.texture.region;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.anddev.andengine.opengl.texture.Texture;

public class TextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static TextureRegion createFromAsset(final Texture pTexture, final Context pContext,
			final String pAssetPath, final int pX, final int pY) {
		// Only the image's size is read here, and nothing is placed on the texture, unlike
		// AndEngine, which adds the asset to the texture as a texture source that is loaded later.
		final int[] size = readSize(pTexture, pContext, pAssetPath, pX, pY);
		return new TextureRegion(pTexture, pX, pY, size[0], size[1]);
	}

	public static TiledTextureRegion createTiledFromAsset(final Texture pTexture, final Context pContext,
			final String pAssetPath, final int pX, final int pY, final int pTileColumns, final int pTileRows) {
		final int[] size = readSize(pTexture, pContext, pAssetPath, pX, pY);
		return new TiledTextureRegion(pTexture, pX, pY, size[0], size[1], pTileColumns, pTileRows);
	}

	/** Width and height from the image header; a missing, unreadable or too large image fails. */
	private static int[] readSize(final Texture pTexture, final Context pContext, final String pAssetPath,
			final int pX, final int pY) {
		final String path = sAssetBasePath + pAssetPath;
		try (InputStream in = pContext.getAssets().open(path);
				ImageInputStream image = ImageIO.createImageInputStream(in)) {
			final Iterator<ImageReader> readers = ImageIO.getImageReaders(image);
			if (!readers.hasNext()) {
				throw new IllegalArgumentException("Not an image: assets/" + path);
			}
			final ImageReader reader = readers.next();
			try {
				reader.setInput(image);
				final int[] size = { reader.getWidth(0), reader.getHeight(0) };
				if (pX + size[0] > pTexture.getWidth() || pY + size[1] > pTexture.getHeight()) {
					throw new IllegalArgumentException("assets/" + path + " (" + size[0] + "x" + size[1]
							+ ") does not fit its texture (" + pTexture.getWidth() + "x" + pTexture.getHeight() + ")");
				}
				return size;
			} finally {
				reader.dispose();
			}
		} catch (final IOException e) {
			throw new IllegalArgumentException("Cannot read assets/" + path, e);
		}
	}
}
