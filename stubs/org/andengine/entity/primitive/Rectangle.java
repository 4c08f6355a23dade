// Stand-in for the AndEngine engine (draws nothing; keeps state and runs the update loop).
package org.andengine.entity.primitive;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Rectangle extends RectangularShape {
	public Rectangle(float x, float y, float width, float height, VertexBufferObjectManager buffers) {
		super(x, y, width, height);
	}
}
