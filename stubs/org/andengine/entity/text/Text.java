// Stand-in for the AndEngine engine (draws nothing; keeps state and runs the update loop).
package org.andengine.entity.text;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

// Any length of text fits, and none is measured: a Text is 0 x 0.
public class Text extends RectangularShape {
	private CharSequence text;

	public Text(float x, float y, IFont font, CharSequence text, VertexBufferObjectManager buffers) {
		this(x, y, font, text, text.length(), null, buffers);
	}

	public Text(float x, float y, IFont font, CharSequence text, int length, VertexBufferObjectManager buffers) {
		this(x, y, font, text, length, null, buffers);
	}

	public Text(float x, float y, IFont font, CharSequence text, int length, TextOptions options, VertexBufferObjectManager buffers) {
		super(x, y, 0, 0);
		this.text = text;
	}

	public CharSequence getText() {
		return text;
	}

	public void setText(CharSequence text) {
		this.text = text;
	}
}
