package fr.obbetec.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import fr.obbetec.helper.routines.Directories;
import fr.obbetec.host.AppHost;
import fr.obbetec.mod.actionstrings.IntentActions;
import fr.obbetec.mod.points.PointObj;

/** The page of a point, of an ndb fiche or the about page, its links, contacts, photos and favourite. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageActivityTest {

	@After
	public void close() {
		AppHost.closeAll();
	}

	/** Opens the activity with the intent the caller builds for the action, as its openActivityForResult does. */
	private static Activity open(Activity from, Class<?> type, String action) {
		Activity a = AppHost.open(IntentActions.openActivityForResult(type, action, "HOME", from));
		AppHost.settle(500);
		return a;
	}

	private static String html(Activity page) {
		return shadowOf((WebView) page.findViewById(10000)).getLastLoadDataWithBaseURL().data;
	}

	/** Clicks the page's button for the action and returns the intent it starts. */
	private static Intent contact(Activity page, String action) {
		assertTrue(action, AppHost.clickAction(page, action));
		return AppHost.nextStarted(1000);
	}

	@Test
	public void pagesLinksContactsAndPhotos() {
		Activity home = AppHost.home();
		Activity page = open(home, PageActivity.class, "$MP|O[RE001|1]");
		assertTrue(html(page).contains("<h1>Old Bridge Inn</h1>"));
		assertEquals(Directories.htmlDir(page), shadowOf((WebView) page.findViewById(10000)).getLastLoadDataWithBaseURL().baseUrl);

		// a link opens its page in place; back returns to the first one
		WebView web = (WebView) page.findViewById(10000);
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "action:$MP|O[PA001|1]"));
		assertTrue(html(page).contains("<h1>Roquebelle Castle</h1>"));
		assertNull(AppHost.nextStarted(100));
		page.onBackPressed();
		assertFalse(page.isFinishing());
		assertTrue(html(page).contains("<h1>Old Bridge Inn</h1>"));
		// a tel: link in the text calls
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:0499009202"));
		assertEquals("tel://0499009202", AppHost.nextStarted(1000).getDataString());

		// phone, mail and web start their intents
		Intent call = contact(page, "$CT");
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:04 00 00 01 01", call.getDataString());
		Intent mail = contact(page, "$CM");
		Intent send = mail.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("auberge@example.org", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		AppHost.wifi();	// web pages open on Wi-Fi
		Intent site = contact(page, "$CW");
		assertEquals(WebPageActivity.class.getName(), site.getComponent().getClassName());
		assertTrue(site.getStringExtra("ACTION").endsWith("|http://127.0.0.1:8765/web/auberge.html]"));

		// photos: the toggle takes the image off the page and puts it back
		assertTrue(html(page).contains("id=\"mainimage\""));
		assertTrue(AppHost.clickAction(page, "$PH"));
		assertFalse(html(page).contains("id=\"mainimage\""));
		assertTrue(AppHost.clickAction(page, "$PH"));
		assertTrue(html(page).contains("id=\"mainimage\""));

		// two phone numbers: a list to choose from, then the call
		page = open(home, PageActivity.class, "$MP|O[HE002|1]");
		assertTrue(AppHost.clickAction(page, "$CT"));
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(3, choose.getListView().getAdapter().getCount());	// two numbers and cancel
		shadowOf(choose).clickOnItem(1);
		assertEquals("tel:04 00 00 05 02", AppHost.nextStarted(1000).getDataString());
		assertTrue(AppHost.clickAction(page, "$CT"));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);	// cancel calls nobody
		assertNull(AppHost.nextStarted(500));

		// an ndb fiche and the about page
		assertTrue(html(open(home, PageActivity.class, "$MP|U[BA001|1]")).contains("<h1>Ridge Trail</h1>"));
		assertTrue(html(open(home, PageActivity.class, "$AB|U[AP001]")).contains("<h1>About</h1>"));
	}

	private static String rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			PointObj p = (PointObj) list.getAdapter().getItem(i);
			if (p.isCell) rows.add(p.title + (p.isFavorite ? "*" : ""));
		}
		return rows.toString();
	}

	/** Taps the list row, toggles the page's favourite, goes back and hands the page's result to the list. */
	private static void toggleFavourite(Activity list, ListView view, int position) {
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
		Intent intent = AppHost.nextStarted(1000);
		Activity page = AppHost.open(intent);
		assertTrue(AppHost.clickAction(page, "FAVORITES"));
		AppHost.settle(500);
		page.onBackPressed();
		assertTrue(page.isFinishing());
		shadowOf(list).receiveResult(intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		AppHost.settle(500);
	}

	@Test
	public void favouriteAddedAndRemovedComesBackToTheList() {
		Activity home = AppHost.home();
		Activity list = open(home, ListActivity.class, "$LT|M[CM10]");
		ListView view = AppHost.listView(list);
		assertEquals("[Roquebelle Castle, Saint Martin Chapel, Vine Museum]", rows(view));
		toggleFavourite(list, view, 3);
		assertEquals("[Roquebelle Castle, Saint Martin Chapel, Vine Museum*]", rows(view));
		assertTrue(AppHost.clickAction(list, "FAVORITES"));
		AppHost.settle(500);
		assertEquals("[Vine Museum*]", rows(view));
		assertTrue(AppHost.clickAction(list, "FAVORITES"));
		AppHost.settle(500);
		toggleFavourite(list, view, 3);
		assertEquals("[Roquebelle Castle, Saint Martin Chapel, Vine Museum]", rows(view));
	}
}
