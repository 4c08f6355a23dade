package com.melmevel.kingdomrush.util;

/**
 * Callbacks from UI elements to the activity: onSelect receives a button id, and onAction receives
 * an action id with its cost.
 */
public interface GameActionListener {

	void onSelect(int index);

	void onAction(int action, int cost);
}
