// Stand-in for the AndEngine texture-packer extension (draws nothing; keeps state).
package org.andengine.extension.texturepacker.opengl.texture.util.texturepacker;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.exception.TexturePackParseException;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads a pack from the assets: a texture element naming its image ("file"), with one textureregion element per
 * region (id, x, y, width, height). The texture's size is its image's; a missing XML or image fails.
 */
public class TexturePackLoader {
	private final TextureManager textureManager;

	public TexturePackLoader(final TextureManager textureManager) {
		this.textureManager = textureManager;
	}

	public TexturePack loadFromAsset(final AssetManager assets, final String path) throws TexturePackParseException {
		try (InputStream in = assets.open(path)) {
			final Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			final BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			try (InputStream image = assets.open(root.getAttribute("file"))) {
				BitmapFactory.decodeStream(image, null, bounds);
			}
			// This stub fixes the texture options, while the extension's parser reads filtering,
			// wrapping and premultiplied alpha from the texture element; here the size comes from
			// the image's decoded bounds.
			final ITexture texture = new BitmapTextureAtlas(textureManager, bounds.outWidth, bounds.outHeight, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			final TexturePackTextureRegionLibrary library = new TexturePackTextureRegionLibrary();
			final NodeList regions = root.getElementsByTagName("textureregion");
			for (int i = 0; i < regions.getLength(); i++) {
				final Element region = (Element) regions.item(i);
				// Unlike the extension's parser, this stub never reads a region's rotated, trimmed
				// or source attributes.
				library.put(new TexturePackerTextureRegion(texture, number(region, "x"), number(region, "y"),
						number(region, "width"), number(region, "height"), number(region, "id")));
			}
			return new TexturePack(texture, library);
		} catch (final IOException | SAXException | ParserConfigurationException e) {
			throw new TexturePackParseException(e);
		}
	}

	private static int number(final Element element, final String name) {
		return Integer.parseInt(element.getAttribute(name));
	}
}
