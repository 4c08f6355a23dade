// Stand-in for the AndEngine engine (draws nothing; keeps state and runs the update loop).
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;

public interface IEntity {
	float getX();

	float getY();

	void setPosition(float x, float y);

	float getRotation();

	void setRotation(float degrees);

	void setRotationCenter(float x, float y);

	boolean isVisible();

	void setVisible(boolean visible);

	float getRed();

	float getAlpha();

	void setColor(float red, float green, float blue);

	void setAlpha(float alpha);

	Object getUserData();

	void setUserData(Object data);

	boolean hasParent();

	IEntity getParent();

	int getChildCount();

	IEntity getChildByIndex(int index);

	void attachChild(IEntity child);

	boolean detachChild(IEntity child);

	void detachChildren();

	void registerUpdateHandler(IUpdateHandler handler);

	boolean unregisterUpdateHandler(IUpdateHandler handler);

	void clearUpdateHandlers();

	void onUpdate(float seconds);
}
