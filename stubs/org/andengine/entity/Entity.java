// Stand-in for the AndEngine engine (draws nothing; keeps state and runs the update loop).
package org.andengine.entity;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;

/**
 * A node of the scene tree. (x, y) is its top-left corner in the parent's space; it turns clockwise by rotation
 * degrees around its rotation centre, given from that corner. Being invisible changes nothing but isVisible().
 */
public class Entity implements IEntity {
	private float x;
	private float y;
	private float rotation;
	private float centerX;
	private float centerY;
	private boolean visible = true;
	private float red = 1;
	private float green = 1;
	private float blue = 1;
	private float alpha = 1;
	private Object userData;
	private Entity parent;
	private ArrayList<Entity> children;
	private ArrayList<IUpdateHandler> handlers;

	public Entity() {
	}

	/** For shapes, which turn around their middle. */
	protected Entity(float x, float y, float centerX, float centerY) {
		this.x = x;
		this.y = y;
		this.centerX = centerX;
		this.centerY = centerY;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getRotation() {
		return rotation;
	}

	public void setRotation(float degrees) {
		rotation = degrees;
	}

	public void setRotationCenter(float x, float y) {
		centerX = x;
		centerY = y;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public float getRed() {
		return red;
	}

	public float getAlpha() {
		return alpha;
	}

	public void setColor(float red, float green, float blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public Object getUserData() {
		return userData;
	}

	public void setUserData(Object data) {
		userData = data;
	}

	public boolean hasParent() {
		return parent != null;
	}

	public IEntity getParent() {
		return parent;
	}

	public int getChildCount() {
		return children == null ? 0 : children.size();
	}

	/** Children count in the order they were attached; null while none ever was. */
	public IEntity getChildByIndex(int index) {
		return children == null ? null : children.get(index);
	}

	public void attachChild(IEntity child) {
		Entity node = (Entity) child;
		if (node.parent != null) {
			throw new IllegalStateException("the entity is attached elsewhere already");
		}
		if (children == null) {
			children = new ArrayList<Entity>();
		}
		children.add(node);
		node.parent = this;
	}

	public boolean detachChild(IEntity child) {
		if (children == null || !children.remove(child)) {
			return false;
		}
		((Entity) child).parent = null;
		return true;
	}

	public void detachChildren() {
		if (children != null) {
			for (Entity child : children) {
				child.parent = null;
			}
			children.clear();
		}
	}

	public void registerUpdateHandler(IUpdateHandler handler) {
		if (handlers == null) {
			handlers = new ArrayList<IUpdateHandler>();
		}
		handlers.add(handler);
	}

	public boolean unregisterUpdateHandler(IUpdateHandler handler) {
		return handlers != null && handlers.remove(handler);
	}

	public void clearUpdateHandlers() {
		if (handlers != null) {
			handlers.clear();
		}
	}

	/** A point of the scene in this entity's own space: the parents' moves and turns are undone, outermost first. */
	public float[] sceneToLocal(float sceneX, float sceneY) {
		float[] point = parent == null ? new float[] { sceneX, sceneY } : parent.sceneToLocal(sceneX, sceneY);
		float px = point[0] - x;
		float py = point[1] - y;
		if (rotation != 0) {
			double angle = Math.toRadians(-rotation);
			float cos = (float) Math.cos(angle);
			float sin = (float) Math.sin(angle);
			float dx = px - centerX;
			float dy = py - centerY;
			px = dx * cos - dy * sin + centerX;
			py = dx * sin + dy * cos + centerY;
		}
		point[0] = px;
		point[1] = py;
		return point;
	}

	/**
	 * The update handlers run first, last registered first, then the children in order. Handlers and children added
	 * meanwhile wait for the next update, and a handler may remove itself.
	 */
	public void onUpdate(float seconds) {
		if (handlers != null) {
			for (int i = handlers.size() - 1; i >= 0; i--) {
				if (i < handlers.size()) {
					handlers.get(i).onUpdate(seconds);
				}
			}
		}
		if (children != null) {
			int count = children.size();
			for (int i = 0; i < count && i < children.size(); i++) {
				children.get(i).onUpdate(seconds);
			}
		}
	}
}
