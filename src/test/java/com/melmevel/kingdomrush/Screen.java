package com.melmevel.kingdomrush;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackerTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;

import java.time.Duration;

/** Drives a game screen as a player would: the engine's clock, touches on the view, what shows. */
public class Screen {
	/** Lets the engine's clock run. */
	public static void run(double seconds) {
		// The main looper is paused under Robolectric; idleFor moves its clock and runs every task
		// that falls due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** Touches the point (x, y) of the landscape scene, which is turned 90 degrees and moved to (480, 0). */
	public static void touch(Activity activity, float x, float y) {
		send(activity, MotionEvent.ACTION_DOWN, x, y);
		send(activity, MotionEvent.ACTION_UP, x, y);
	}

	public static void send(Activity activity, int action, float x, float y) {
		View view = activity.findViewById(android.R.id.content);
		View surface = ((android.view.ViewGroup) view).getChildAt(0);
		// Maps a scene point to the portrait view of a 480x854 layout, scaled to the surface's
		// real size. Example: scene (710,455) on a 480x854 surface gives view (25,710).
		float px = (480 - y) * surface.getWidth() / 480f;
		float py = x * surface.getHeight() / 854f;
		long now = SystemClock.uptimeMillis();
		surface.dispatchTouchEvent(MotionEvent.obtain(now, now, action, px, py, 0));
		// Lets the engine handle the event before the next one is sent.
		run(0.1);
	}

	/** Reads a field that the screen keeps to itself. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		try {
			// Looks only at fields declared on the owner's own class. A field inherited from a
			// superclass fails with AssertionError.
			java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The current scene's visible sprites and texts, one a line, indented by depth. */
	public static String dump(SimpleBaseGameActivity activity) {
		StringBuilder out = new StringBuilder();
		dump(activity.getEngine().getScene(), "", out);
		return out.toString();
	}

	private static void dump(IEntity entity, String indent, StringBuilder out) {
		// An invisible entity hides its whole subtree from the dump.
		if (!entity.isVisible()) {
			return;
		}
		String name = entity.getClass().getSimpleName().equals("ButtonSprite") ? "Button (up image)" : entity.getClass().getSimpleName();
		if (entity instanceof Sprite) {
			Sprite sprite = (Sprite) entity;
			Object region = sprite.getTextureRegion();
			// Packed images carry their region ID, so a test can tell which image shows.
			String image = region instanceof TexturePackerTextureRegion ? " #" + ((TexturePackerTextureRegion) region).getID() : "";
			out.append(String.format("%s%s (%.0f,%.0f) %.0fx%.0f%s\n", indent, name, sprite.getX(), sprite.getY(),
					sprite.getWidth(), sprite.getHeight(), image));
		} else if (entity instanceof Text) {
			out.append(String.format("%sText (%.0f,%.0f) \"%s\"\n", indent, entity.getX(), entity.getY(), ((Text) entity).getText()));
		} else if (entity.getChildCount() > 0) {
			out.append(String.format("%s%s (%.0f,%.0f) rotation %.0f\n", indent, name, entity.getX(), entity.getY(), entity.getRotation()));
		}
		for (int i = 0; i < entity.getChildCount(); i++) {
			dump(entity.getChildByIndex(i), indent + "  ", out);
		}
	}
}
