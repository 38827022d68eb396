/*
 * Boots the app as a launcher would. Robolectric creates the manifest's Application, whose
 * onCreate must have logged the UnionAds init call. The launcher intent must resolve to
 * MainSplashScreen, which is built from that intent. The test then waits in real time until the
 * splash finishes and has started FirstActivity.
 */
package tube.videos.plushd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as a launcher does: the manifest's Application, then its launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherOpensSplashWhichOpensFirstActivityAfterASecond() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof Appp);
		// j.a logs "init " plus the package name under the UnionAds tag, so a matching ShadowLog
		// entry shows that it ran.
		assertTrue("Appp.onCreate initialises the ad SDK",
				ShadowLog.getLogsForTag("UnionAds").stream().anyMatch(log -> log.msg.startsWith("init")));

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainSplashScreen.class.getName(), launch.getComponent().getClassName());
		long start = System.currentTimeMillis();
		MainSplashScreen splash = Robolectric.buildActivity(MainSplashScreen.class, launch).setup().get();
		assertFalse(splash.getActionBar().isShowing());

		// Polls every 50 ms for at most 10 seconds; no looper or clock is advanced, so the
		// one-second check below measures real time from before setup.
		while (!splash.isFinishing() && System.currentTimeMillis() < start + 10000) {
			Thread.sleep(50);
		}
		assertTrue(splash.isFinishing());
		assertTrue("the splash waits a second", System.currentTimeMillis() - start >= 1000);
		assertEquals(FirstActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
