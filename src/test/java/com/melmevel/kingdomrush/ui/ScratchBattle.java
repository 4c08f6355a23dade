package com.melmevel.kingdomrush.ui;

import android.content.Intent;
import com.melmevel.kingdomrush.Screen;
import com.melmevel.kingdomrush.TestReset;
import com.melmevel.kingdomrush.battle.Enemy;
import com.melmevel.kingdomrush.data.GameDataManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScratchBattle {
	void p(MainGameActivity a, String w) {
		System.out.println(w + " clock=" + a.goldCount + " enemies=" + a.enemies.size() + " lives=" + a.lives + " gold=" + a.gold + " wave=" + a.waveText.getText() + " hint=" + a.hiddenIcon.isVisible() + "/" + a.hintShown + " ended=" + a.ended + " layer2=" + a.scene.getChildByIndex(2).getChildCount() + " layer5=" + a.scene.getChildByIndex(5).getChildCount());
	}
	@Test
	public void explore() {
		TestReset.statics();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MainGameActivity.class).putExtra("level", 2).putExtra("state", 1);
		MainGameActivity a = Robolectric.buildActivity(MainGameActivity.class, i).setup().get();
		p(a, "start");
		Screen.run(2);
		p(a, "t2");
		System.out.println(Screen.dump(a));
		Screen.touch(a, 700, 450);
		p(a, "touched");
		for (int s = 0; s < 10; s++) {
			Screen.run(1);
			p(a, "t");
			for (Enemy e : a.enemies) System.out.println("   e " + e.type + " " + e.x + "," + e.y + " st=" + e.state + " pi=" + e.pathIndex + " lane=" + e.lane + " path0=" + e.path[0] + "," + e.path[1]);
		}
		// kill all as they come
		for (int s = 0; s < 200 && !a.ended; s++) {
			for (Enemy e : new java.util.ArrayList<Enemy>(a.enemies)) e.takeRawDamage(1000);
			Screen.run(1);
			if (s % 10 == 0) p(a, "k" + s);
		}
		p(a, "end");
		System.out.println(Screen.dump(a));
		System.out.println("stored lv3Num=" + GameDataManager.getInstance(RuntimeEnvironment.getApplication()).loadGameInfo().lv3Num);
		Screen.touch(a, 325 + 75, 330 + 22);
		p(a, "replay");
		System.out.println(Screen.dump(a));
		Screen.run(20);
		p(a, "after replay 20s");
		a.onBackPressed();
		System.out.println("next " + shadowOf(a).getNextStartedActivity() + " finishing " + a.isFinishing());
	}
}
