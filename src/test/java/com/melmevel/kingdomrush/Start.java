package com.melmevel.kingdomrush;

import android.app.Activity;
import android.content.Intent;

import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the program: launches the manifest's launcher activity, lets the engine run three seconds
 * and prints what the screen shows. Run it with the command in the README.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		// Takes whatever activity the manifest marks as launcher, so the test follows a change of
		// start screen.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs create, start and resume before the engine is given three seconds.
		SimpleBaseGameActivity activity = (SimpleBaseGameActivity) Robolectric.buildActivity(type, launch).setup().get();
		Screen.run(3);
		System.out.println(type.getSimpleName() + " shows:");
		System.out.print(Screen.dump(activity));
	}
}
