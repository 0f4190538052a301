/*
 * Opens the web screen from the home action and checks the URL it loads. It briefly serves
 * target/web to confirm that URL answers with 200. It then drives the back, forward and reload
 * buttons and the contact links through the ShadowWebView and the screen's WebViewClient. History
 * is built by pushing entries to the shadow and calling onPageFinished, which is when the screen
 * sets the visibility of its back and forward buttons. It finishes with the Home button's result
 * and with an action whose URL is empty.
 */
package fr.obbetec.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import fr.obbetec.host.AppHost;
import fr.obbetec.mod.actionstrings.IntentActions;
import fr.obbetec.stubs.server.LocalWebServer;

/** The web page screen ($EX / $CW): the page named in the action, its history buttons, reload and contact links. */
@RunWith(RobolectricTestRunner.class)
public class WebPageActivityTest {

	private static final String SOCIAL = "http://127.0.0.1:8765/web/social.html";
	private static final String VIDEOS = "http://127.0.0.1:8765/web/videos.html";

	@After
	public void close() {
		// Closes every activity after the test.
		AppHost.closeAll();
	}

	@Test
	public void homeWebLinkLoadsThePageAndShowsBackAndForwardAsHistoryAllows() throws Exception {
		Activity home = AppHost.start();
		// The network is set to Wi-Fi before the click that opens the page.
		AppHost.wifi();
		assertTrue(AppHost.clickAction(home, "$EX|U[Facebook"));
		Activity web = AppHost.open(AppHost.nextStarted(2000));

		WebView page = (WebView) web.findViewById(10000);
		ShadowWebView shadow = shadowOf(page);
		WebViewClient client = shadow.getWebViewClient();
		assertEquals(SOCIAL, shadow.getLastLoadedUrl());
		AppHost.serve(new File("target/web"));
		try {
			assertEquals("the page is on the web server", 200, ((HttpURLConnection) new URL(SOCIAL).openConnection()).getResponseCode());
		} finally {
			// The server is stopped in finally, so it stops even when the status check fails.
			LocalWebServer.stop();
		}
		View back = web.findViewById(91), forward = web.findViewById(92);
		// A freshly opened page has no history, so both buttons are hidden.
		assertEquals("no history yet", View.GONE, back.getVisibility());
		assertEquals(View.GONE, forward.getVisibility());

		// the first page, then a link followed to a second one
		shadow.pushEntryToHistory(SOCIAL);
		shadow.pushEntryToHistory(VIDEOS);
		// Calling onPageFinished directly makes the screen recompute the buttons: with two
		// entries, back shows and forward stays hidden.
		client.onPageFinished(page, VIDEOS);
		assertEquals(View.VISIBLE, back.getVisibility());
		assertEquals(View.GONE, forward.getVisibility());

		back.performClick();
		// The current URL is passed back in, so the buttons are recomputed for the first entry: no
		// back, only forward.
		client.onPageFinished(page, page.getUrl());
		assertEquals(SOCIAL, page.getUrl());
		assertEquals(View.GONE, back.getVisibility());
		assertEquals(View.VISIBLE, forward.getVisibility());

		forward.performClick();
		assertEquals(VIDEOS, page.getUrl());
		AppHost.menuButton(web, 481).performClick(); // Reload
		// The reload button reloads the current page exactly once.
		assertEquals(1, shadow.getReloadInvocations());

		// contact links in the page become a mail or a call, not a page load
		assertTrue(client.shouldOverrideUrlLoading(page, "mailto:office@example.org"));
		// A mailto link starts a chooser instead of loading a page.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(web).getNextStartedActivity().getAction());
		assertTrue(client.shouldOverrideUrlLoading(page, "tel:0467000000"));
		Intent call = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel://0467000000", call.getDataString());
		// An ordinary web link returns false, so the WebView loads it itself.
		assertFalse(client.shouldOverrideUrlLoading(page, VIDEOS));

		AppHost.menuButton(web, 363).performClick(); // Home: handed back to the caller
		assertTrue(web.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
		// Home finishes the screen with RESULT_OK and an action for the caller.
		assertEquals("$HM|U[]", shadowOf(web).getResultIntent().getStringExtra("ACTION"));

		// an action without a URL closes the screen at once
		Activity empty = AppHost.open(IntentActions.openActivityForResult(WebPageActivity.class, "$EX|U[]", home));
		assertTrue(empty.isFinishing());
	}
}
