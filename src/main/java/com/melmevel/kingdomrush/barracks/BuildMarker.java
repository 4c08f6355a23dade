package com.melmevel.kingdomrush.barracks;

import com.melmevel.kingdomrush.battle.TowerBase;
import com.melmevel.kingdomrush.ui.MainGameActivity;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;

/**
 * The marker dragged over the map: mode 1 aims the meteor spell, mode 2 drops the reinforcements
 * and mode 3 moves the rally point of the tower. It turns red where a drop would be
 * refused. A new marker is made for every drag.
 */
public class BuildMarker {
	/**
	 * A drop within this many pixels of any path segment counts as on the road.
	 */
	public static float ROAD_WIDTH = 30;// how far from a path a drop still counts as on the road
	public int mode;
	public TowerBase tower;
	public float x, y;
	public MainGameActivity activity;
	public Sprite sprite;

	public BuildMarker(float x, float y, MainGameActivity activity, int mode) {
		this.x = x;
		this.y = y;
		this.activity = activity;
		this.mode = mode;
	}

	public BuildMarker(float x, float y, MainGameActivity activity, int mode, TowerBase tower) {
		this(x, y, activity, mode);
		this.tower = tower;
	}

	public void attachTo(Scene scene) {
		// The image is picked as buildMarkerRegions[mode - 1], so mode must be at least 1.
		// attachTo must run before moveTo, update, setActive or finish, since they all use the
		// sprite.
		sprite = new Sprite(0, 0, activity.textures.buildMarkerRegions[mode - 1],
				activity.getVertexBufferObjectManager());
		// Layer 7 is one of the layers the frame loop sweeps, so the "del" tag set by finish()
		// detaches the sprite there.
		scene.getChildByIndex(7).attachChild(sprite);
		moveTo(x, y);
		update();
	}

	public void moveTo(float x, float y) {
		this.x = x;
		this.y = y;
		// The sprite is centred on (x, y) rather than placed by its corner.
		sprite.setPosition(x - sprite.getWidth() / 2, y - sprite.getHeight() / 2);
	}

	public void update() {
		// Mode 1 is never refused. Modes 2 and 3 need the road, and mode 3 also needs the tower's
		// range.
		if (mode == 1 || (isOnRoad() && (mode != 3 || isInRange()))) {
			sprite.setColor(1, 1, 1);
		} else {
			sprite.setColor(1, 0.4f, 0.4f);
		}
	}

	public void setActive(boolean active) {
		sprite.setVisible(active);
	}

	public void finish() {
		sprite.setVisible(false);
		sprite.setUserData("del");
	}

	/** True when the marker lies on an enemy path (near a segment between two waypoints). */
	public boolean isOnRoad() {
		for (int r = 0; r < activity.waypoints.length; r++) {
			float[] p = activity.waypoints[r];
			// Each path is a flat x, y list. Every segment runs from (p[i], p[i+1]) to (p[i+2],
			// p[i+3]), so a path with a single point is never matched.
			for (int i = 0; i + 3 < p.length; i += 2) {
				float dx = p[i + 2] - p[i], dy = p[i + 3] - p[i + 1];
				float lengthSquared = dx * dx + dy * dy;
				// t is the projection onto the segment, clamped to 0..1, and a zero-length segment
				// uses its start point. Example: segment (0,0)-(100,0) and marker (50,20) give t
				// 0.5 and distance 20, which is on the road.
				float t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, ((x - p[i]) * dx + (y - p[i + 1]) * dy) / lengthSquared));
				if (Math.sqrt(Math.pow(x - p[i] - t * dx, 2) + Math.pow(y - p[i + 1] - t * dy, 2)) <= ROAD_WIDTH) {
					return true;
				}
			}
		}
		return false;
	}

	/** Mode 3: true when the marker lies within the tower's range. */
	public boolean isInRange() {
		return Math.sqrt(Math.pow(x - tower.x, 2) + Math.pow(y - tower.y, 2)) <= tower.range;
	}
}
