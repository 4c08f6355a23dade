// Stand-in for the AndEngine engine (draws nothing; keeps state).
package org.andengine.extension.texturepacker.opengl.texture.util.texturepacker;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.exception.TexturePackParseException;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a TexturePacker XML pack (a <texture> with its <textureregion>s, every attribute required) and takes the
 * texture's size from the image its "file" attribute names. Assets are read from the root of the assets folder.
 */
public class TexturePackLoader {
	private enum PixelFormat { UNDEFINED, RGBA_4444, RGBA_5551, RGBA_8888, RGB_565, A_8, I_8, AI_88 }

	private final TextureManager mTextureManager;

	public TexturePackLoader(final TextureManager pTextureManager) {
		this.mTextureManager = pTextureManager;
	}

	public TexturePack loadFromAsset(final AssetManager pAssetManager, final String pAssetPath) throws TexturePackParseException {
		try (InputStream in = pAssetManager.open(pAssetPath)) {
			final SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			final Parser parser = new Parser(pAssetManager);
			factory.newSAXParser().parse(in, parser);
			return parser.mTexturePack;
		} catch (final TexturePackParseException e) {
			throw e;
		} catch (final SAXException | IOException | ParserConfigurationException e) {
			throw new TexturePackParseException(e);
		}
	}

	private class Parser extends DefaultHandler {
		private final AssetManager mAssetManager;
		private int mVersion;
		private ITexture mTexture;
		private TexturePackTextureRegionLibrary mTextureRegionLibrary;
		private TexturePack mTexturePack;

		Parser(final AssetManager pAssetManager) {
			this.mAssetManager = pAssetManager;
		}

		@Override
		public void startElement(final String pUri, final String pLocalName, final String pQualifiedName, final Attributes pAttributes) throws SAXException {
			if (pLocalName.equals("texture")) {
				this.mVersion = getIntAttributeOrThrow(pAttributes, "version");
				this.mTexture = this.parseTexture(pAttributes);
				this.mTextureRegionLibrary = new TexturePackTextureRegionLibrary();
				this.mTexturePack = new TexturePack(this.mTexture, this.mTextureRegionLibrary);
			} else if (pLocalName.equals("textureregion")) {
				final int id = getIntAttributeOrThrow(pAttributes, "id");
				final int x = getIntAttributeOrThrow(pAttributes, "x");
				final int y = getIntAttributeOrThrow(pAttributes, "y");
				final int width = getIntAttributeOrThrow(pAttributes, "width");
				final int height = getIntAttributeOrThrow(pAttributes, "height");
				final boolean rotated = Boolean.parseBoolean(getAttributeOrThrow(pAttributes, "rotated"));
				final String source = getAttributeOrThrow(pAttributes, "src");
				// Trimming only tells where the region sat in its source image; it does not change the region.
				getAttributeOrThrow(pAttributes, "trimmed");
				getIntAttributeOrThrow(pAttributes, "srcx");
				getIntAttributeOrThrow(pAttributes, "srcy");
				getIntAttributeOrThrow(pAttributes, "srcwidth");
				getIntAttributeOrThrow(pAttributes, "srcheight");
				this.mTextureRegionLibrary.put(new TexturePackerTextureRegion(this.mTexture, x, y, width, height, id, source, rotated));
			} else {
				throw new TexturePackParseException("Unexpected end tag: '" + pLocalName + "'.");
			}
		}

		private ITexture parseTexture(final Attributes pAttributes) throws TexturePackParseException {
			final String file = getAttributeOrThrow(pAttributes, "file");
			final String type = getAttributeOrThrow(pAttributes, "type");
			PixelFormat.valueOf(getAttributeOrThrow(pAttributes, "pixelformat"));
			final TextureOptions textureOptions = new TextureOptions(parseFilter(getAttributeOrThrow(pAttributes, "minfilter"), true), parseFilter(getAttributeOrThrow(pAttributes, "magfilter"), false),
					this.parseWrap(getAttributeOrThrow(pAttributes, "wrapt")), this.parseWrap(getAttributeOrThrow(pAttributes, "wraps")), Boolean.parseBoolean(getAttributeOrThrow(pAttributes, "premultiplyalpha")));
			if (!type.equals("bitmap")) {
				throw new TexturePackParseException("Unexpected texture format: '" + type + "'.");
			}
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			try (InputStream in = this.mAssetManager.open(file)) {
				BitmapFactory.decodeStream(in, null, options);
			} catch (final IOException e) {
				throw new TexturePackParseException(e);
			}
			return new Texture(TexturePackLoader.this.mTextureManager, textureOptions, options.outWidth, options.outHeight) {
			};
		}

		private int parseWrap(final String pWrap) {
			if (pWrap.equals("clamp") && this.mVersion == 1 || pWrap.equals("clamp_to_edge")) {
				return GLES20.GL_CLAMP_TO_EDGE;
			} else if (pWrap.equals("repeat")) {
				return GLES20.GL_REPEAT;
			}
			throw new IllegalArgumentException("Unexpected wrap attribute: '" + pWrap + "'.");
		}
	}

	private static int parseFilter(final String pFilter, final boolean pMipmapAllowed) {
		switch (pFilter) {
			case "nearest":
				return GLES20.GL_NEAREST;
			case "linear":
				return GLES20.GL_LINEAR;
		}
		if (pMipmapAllowed) {
			switch (pFilter) {
				case "linear_mipmap_linear":
					return GLES20.GL_LINEAR_MIPMAP_LINEAR;
				case "linear_mipmap_nearest":
					return GLES20.GL_LINEAR_MIPMAP_NEAREST;
				case "nearest_mipmap_linear":
					return GLES20.GL_NEAREST_MIPMAP_LINEAR;
				case "nearest_mipmap_nearest":
					return GLES20.GL_NEAREST_MIPMAP_NEAREST;
			}
		}
		throw new IllegalArgumentException("Unexpected filter attribute: '" + pFilter + "'.");
	}

	private static String getAttributeOrThrow(final Attributes pAttributes, final String pName) {
		final String value = pAttributes.getValue("", pName);
		if (value == null) {
			throw new IllegalArgumentException("No value found for attribute: '" + pName + "'");
		}
		return value;
	}

	private static int getIntAttributeOrThrow(final Attributes pAttributes, final String pName) {
		return Integer.parseInt(getAttributeOrThrow(pAttributes, pName));
	}
}
