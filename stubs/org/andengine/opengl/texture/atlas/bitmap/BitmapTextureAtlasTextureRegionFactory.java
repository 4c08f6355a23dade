// Stand-in for the AndEngine engine (draws nothing; keeps state).
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.region.TextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
	private static String basePath = "";

	public static void setAssetBasePath(String path) {
		basePath = path;
	}

	/** A region of the image's size at (x, y); a missing image, or one that does not fit in the atlas there, throws. */
	public static TextureRegion createFromAsset(BitmapTextureAtlas atlas, Context context, String file, int x, int y) {
		String path = basePath + file;
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		try (InputStream in = context.getAssets().open(path)) {
			BitmapFactory.decodeStream(in, null, size);
		} catch (IOException e) {
			throw new IllegalArgumentException("cannot read " + path, e);
		}
		if (x < 0 || y < 0 || x + size.outWidth > atlas.getWidth() || y + size.outHeight > atlas.getHeight()) {
			throw new IllegalArgumentException(path + " does not fit in its atlas");
		}
		// The atlas keeps no image here, unlike AndEngine's, which adds it.
		return new TextureRegion(atlas, x, y, size.outWidth, size.outHeight);
	}
}
