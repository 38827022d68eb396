/*
 * Drives MainActivity against a local StandInServer. Before each test, the JVM's http proxy
 * properties are pointed at the server's port, so HTTP requests sent through Java's URL stack
 * reach it. AsyncTask work is held in a paused executor until runBackground releases it. open()
 * lets the connection check answer, and fetch() taps Download on a page and waits out the progress
 * dialog. The tests then inspect the list dialog, DownloadManager requests, menu intents and back
 * navigation. The proxy properties are cleared and the server is stopped after each test.
 */
package tube.videos.plushd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Adapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import servers.StandInServer;

/** MainActivity's jobs against the stand-in server, reached through Java's proxy settings. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

	/**
	 * The v=abc1234 query is what the server's VIDEO_ID pattern picks up, so fetching this page
	 * yields three links carrying id=abc1234.
	 */
	private static final String VIDEO_PAGE = "https://www.youtube.com/watch?v=abc1234";

	private StandInServer server;
	/**
	 * Every AsyncTask submitted during a test is queued here; none executes until runAll is
	 * called.
	 */
	private final PausedExecutorService background = new PausedExecutorService();

	@Before
	public void startServer() throws Exception {
		server = new StandInServer();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		// This must happen before any activity is built, so that the connection check queued
		// during setup lands in this executor.
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	@After
	public void stopServer() throws Exception {
		// Cleared so that the proxy does not carry over into later tests in the same JVM.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop();
	}

	/** Opens the browser, lets its connection check answer, and returns it. */
	private MainActivity open(String checkAnswer) {
		server.setCheckAnswer(checkAnswer);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Before the check has run, only google.com has been loaded; runBackground then lets the
		// answer decide whether youtube.com follows.
		assertEquals("https://www.google.com", shadowOf(activity.webView).getLastLoadedUrl());
		runBackground();
		return activity;
	}

	private void runBackground() {
		// Order matters: runAll executes the queued background work, and only the main-looper idle
		// that follows delivers the results posted back to the UI thread.
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the button on the given page and returns the dialog that follows the fetch. */
	private AlertDialog fetch(MainActivity activity, String page) {
		activity.webView.loadUrl(page);
		activity.findViewById(R.id.button).performClick();
		// The Download tap must show a ProgressDialog at once, before any background work runs, so
		// it is the latest dialog at this point.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Fetching Video...", shadowOf(progress).getMessage().toString());
		runBackground();
		// Once the fetch completes, the progress dialog is gone, and the list dialog it led to is
		// the latest AlertDialog.
		assertFalse(progress.isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static List<String> labels(AlertDialog dialog) {
		List<String> labels = new ArrayList<>();
		Adapter adapter = shadowOf(dialog).getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// String.valueOf turns each adapter item into its visible label, for example "Download
			// MP4 720p".
			labels.add(String.valueOf(adapter.getItem(i)));
		}
		return labels;
	}

	private ShadowDownloadManager downloads(Context context) {
		return shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
	}

	@Test
	public void checkYesLoadsYouTube() {
		MainActivity activity = open("yes");
		assertEquals("https://www.youtube.com", shadowOf(activity.webView).getLastLoadedUrl());
	}

	@Test
	public void checkNoKeepsYouTubeFromLoading() {
		MainActivity activity = open("no");
		assertEquals("https://www.google.com", shadowOf(activity.webView).getLastLoadedUrl());

		// The client stops the activity's WebView; this one counts the calls.
		int[] stops = {0};
		// A one-element array lets the anonymous subclass increment a counter, because captured
		// locals must be effectively final.
		activity.webView = new WebView(activity) {
			@Override
			public void stopLoading() {
				stops[0]++;
			}
		};
		// The client is read from the WebView in the layout, because activity.webView now points
		// to the counting WebView, which has no client set.
		WebViewClient client = shadowOf((WebView) activity.findViewById(R.id.webView)).getWebViewClient();
		client.onPageStarted(activity.webView, "https://www.google.com/search?q=cats", null);
		assertEquals(0, stops[0]);
		// A google.com search causes no stop, but a YouTube watch page on the m. host does, so the
		// count goes from 0 to 1.
		client.onPageStarted(activity.webView, "https://m.youtube.com/watch?v=abc1234", null);
		assertEquals(1, stops[0]);
	}

	@Test
	public void checkAnswerOtherThanYesOrNoLeavesYouTubeLoading() {
		// An answer other than "no", here "maybe", still lets youtube.com load.
		MainActivity activity = open("maybe");
		assertEquals("https://www.youtube.com", shadowOf(activity.webView).getLastLoadedUrl());
	}

	@Test
	public void fetchListsOneLabelPerLinkTitledByThePage() {
		AlertDialog dialog = fetch(open("yes"), VIDEO_PAGE);
		assertEquals("https://www.youtube.com/watch", shadowOf(dialog).getTitle().toString());
		// The labels follow the server's FORMATS order, itags 22, 18 and 36.
		assertEquals(List.of("Download MP4 720p", "Download MP4 360p", "Download 3GP 240p"), labels(dialog));
	}

	@Test
	public void pageWithoutVideoListsNoVideosFoundAndTappingItDownloadsNothing() {
		MainActivity activity = open("yes");
		// This URL has no v= parameter, so the server answers "No video found" and the dialog
		// offers a single "No Videos Found" entry.
		AlertDialog dialog = fetch(activity, "https://www.youtube.com/feed/trending");
		assertEquals(List.of("No Videos Found"), labels(dialog));
		shadowOf(dialog).clickOnItem(0);
		assertEquals(0, downloads(activity).getRequestCount());
	}

	@Test
	public void fetchThatCannotConnectStillShowsTheDialogWithoutEarlierLinks() throws Exception {
		MainActivity activity = open("yes");
		fetch(activity, VIDEO_PAGE).dismiss();
		// Closing the server socket makes the next fetch fail to connect. The dialog still appears
		// with the page title but without a list, so the links from the first fetch are not
		// reused.
		server.stop();
		AlertDialog dialog = fetch(activity, "https://www.youtube.com/watch?v=other12");
		assertTrue(dialog.isShowing());
		assertEquals("https://www.youtube.com/watch", shadowOf(dialog).getTitle().toString());
		assertNull("no earlier links are listed", dialog.getListView());
	}

	@Test
	public void tappingALabelDownloadsItsLink() {
		MainActivity activity = open("yes");
		// Index 1 is "Download MP4 360p", whose link carries itag=18, as the URI check below
		// shows.
		shadowOf(fetch(activity, VIDEO_PAGE)).clickOnItem(1);

		assertEquals(1, downloads(activity).getRequestCount());
		DownloadManager.Request request = downloads(activity).getRequest(activity.downloadId);
		ShadowDownloadManager.ShadowRequest shadow = shadowOf(request);
		assertEquals("http://r1---sn-standin.googlevideo.com/videoplayback?id=abc1234&itag=18", shadow.getUri().toString());
		assertEquals("https://www.youtube.com/watch", shadow.getTitle().toString());
		assertEquals("Saving in Downloads Folder", shadow.getDescription().toString());
		assertTrue(shadow.getDestination().getPath(), shadow.getDestination().getPath().endsWith("/Download/https:__www.youtube.com_watch.mp4"));
		assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, shadow.getNotificationVisibility());
		assertEquals("Download Started, Check the Status bar!!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuReloadsThePageAndOpensTheDownloadFolder() {
		MainActivity activity = open("yes");
		// The history entry makes getUrl return VIDEO_PAGE, so the reload from the first menu item
		// loads that URL.
		shadowOf(activity.webView).pushEntryToHistory(VIDEO_PAGE);
		shadowOf(activity).clickMenuItem(R.id.action_settings);
		assertEquals(VIDEO_PAGE, shadowOf(activity.webView).getLastLoadedUrl());

		shadowOf(activity).clickMenuItem(R.id.action_settings1);
		// The second menu item must start a chooser titled "Open folder" that wraps a GET_CONTENT
		// request for videos in the Download folder.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Open folder", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent folder = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, folder.getAction());
		assertEquals("video/*", folder.getType());
		assertTrue(folder.getData().toString().endsWith("/Download/"));
	}

	@Test
	public void backGoesThroughHistoryThenLeaves() {
		MainActivity activity = open("yes");
		shadowOf(activity.webView).pushEntryToHistory("https://www.youtube.com");
		shadowOf(activity.webView).pushEntryToHistory(VIDEO_PAGE);
		// With two history entries, the first back press returns one page and keeps the activity
		// open; the second finds no earlier page and finishes it.
		activity.onBackPressed();
		assertEquals("https://www.youtube.com", activity.webView.getUrl());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
