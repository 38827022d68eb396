/*
 * Checks the layout and navigation of three screens without reaching any server. FirstActivity and
 * MainActivityx each open MainActivity from button1, and FirstActivity finishes on back.
 * MainActivityx places exactly one banner view in its container. MainActivity shows its title,
 * WebView, Download button and a two-item options menu. Background tasks wait in a paused executor
 * that is never run.
 */
package tube.videos.plushd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Menu;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.ucweb.union.ads.e;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Before
	public void holdBackgroundTasks() {
		// MainActivity's connection check stays queued: these tests reach no server.
		ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
	}

	@Test
	public void firstActivityShowsTitleOpensBrowserAndBackLeaves() {
		FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
		assertEquals("Video Downloader", activity.getActionBar().getTitle().toString());

		activity.findViewById(R.id.button1).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Opening the browser leaves FirstActivity running; only the back press below finishes it.
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void secondStartScreenShowsBannerAndOpensBrowser() {
		MainActivityx activity = Robolectric.buildActivity(MainActivityx.class).setup().get();
		ViewGroup banner = activity.findViewById(R.id.fl_banner_container);
		assertEquals(1, banner.getChildCount());
		// Exactly one child of type e shows the banner view was added to the container once.
		assertTrue(banner.getChildAt(0) instanceof e);

		activity.findViewById(R.id.button1).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void browserOpensWithTitleWebViewButtonAndMenu() {
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("Video Downloader", activity.getActionBar().getTitle().toString());
		assertNotNull((WebView) activity.findViewById(R.id.webView));
		assertEquals("Download", ((Button) activity.findViewById(R.id.button)).getText().toString());

		// RoboMenu is a standalone menu, so calling onCreateOptionsMenu directly shows what the
		// activity adds: exactly the two items action_settings and action_settings1.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals(2, menu.size());
		assertNotNull(menu.findItem(R.id.action_settings));
		assertNotNull(menu.findItem(R.id.action_settings1));
	}
}
