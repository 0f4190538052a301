package fr.obbetec.app.activity;

import static org.junit.Assert.assertEquals;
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
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import fr.obbetec.app.routines.MobApp;
import fr.obbetec.host.AppHost;
import fr.obbetec.mod.actionstrings.IntentActions;
import fr.obbetec.mod.points.PointObj;
import fr.obbetec.task.favorites.FavoritesActions;

/** Lists of points ($LT): a menu's points, agenda and promo in a period; sort, reverse, search, favourites. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListActivityTest {

	@After
	public void close() {
		AppHost.closeAll();
	}

	/** The rows as titles, a section header as "[label]". */
	private static String rows(Activity a) {
		ListView list = AppHost.listView(a);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			PointObj p = (PointObj) list.getAdapter().getItem(i);
			rows.add(p.isCell ? p.title : "[" + p.getSectionString() + "]");
		}
		return rows.toString();
	}

	private static void click(Activity a, String action) {
		assertTrue(action, AppHost.clickAction(a, action));
		AppHost.settle(800);
	}

	/** Chooses a period in the options (SEARCH) and returns to the list as OptionsActivity does. */
	private static void period(Activity list, String dates) {
		assertTrue(AppHost.clickAction(list, "SEARCH"));
		Intent options = AppHost.nextStarted(2000);
		assertEquals(OptionsActivity.class.getName(), options.getComponent().getClassName());
		MobApp.options.dates = dates;
		shadowOf(list).receiveResult(options, Activity.RESULT_OK, new Intent().putExtra("ACTION", "OK"));
		AppHost.settle(800);
	}

	@Test
	public void menuPointsSortReverseSearchFavouritesAndTap() {
		Activity home = AppHost.home();
		FavoritesActions.add("NA002");
		Intent intent = IntentActions.openActivityForResult(ListActivity.class, "$LT|M[CM45]", "MENULIST", home);
		Activity list = AppHost.open(intent);
		AppHost.settle(800);
		// without a location the list is sectioned by category, ascending
		assertEquals("[[Heritage], Saint Martin Chapel, [Nature], Ridge Trail start]", rows(list));
		click(list, "REVERSE");
		assertEquals("[[Nature], Ridge Trail start, [Heritage], Saint Martin Chapel]", rows(list));
		click(list, "SORT");
		AlertDialog sort = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(3, sort.getListView().getAdapter().getCount());	// category up, down, cancel
		assertEquals("Category \u25BC", sort.getListView().getAdapter().getItem(1));	// in the app's language
		shadowOf(sort).clickOnItem(0);
		AppHost.settle(800);
		assertEquals("[[Heritage], Saint Martin Chapel, [Nature], Ridge Trail start]", rows(list));

		EditText search = null;
		for (View v : AppHost.views(list.getWindow().getDecorView())) if (v instanceof EditText) search = (EditText) v;
		search.setText("Chap");	// searches the points as read, without their sections
		assertEquals("[Saint Martin Chapel]", rows(list));
		search.setText("r");	// the first point stays, whatever section the next one is in
		assertEquals("[Saint Martin Chapel, Ridge Trail start]", rows(list));
		search.setText("");	// the sectioned list comes back
		assertEquals("[[Heritage], Saint Martin Chapel, [Nature], Ridge Trail start]", rows(list));

		click(list, "FAVORITES");
		assertEquals("[[Nature], Ridge Trail start]", rows(list));
		click(list, "FAVORITES");

		ListView view = AppHost.listView(list);
		view.performItemClick(view.getAdapter().getView(1, null, view), 1, 1);
		Intent page = AppHost.nextStarted(2000);
		assertEquals(PageActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("$MP|O[PA003|1]", page.getStringExtra("ACTION"));
	}

	@Test
	public void agendaAndPromoKeepTheRowsOfThePeriod() {
		Activity home = AppHost.home();
		assertTrue(AppHost.clickAction(home, "$LT|U[A]"));
		Activity agenda = AppHost.open(AppHost.nextStarted(2000));
		AppHost.settle(800);
		period(agenda, "26340-26345");
		// one section: the first day of the period each event is on
		assertEquals("[[6 December 2026], Christmas market, Festival of Lights, New Year concert]", rows(agenda));
		period(agenda, "27120-27125");
		assertEquals("[[30 April 2027], Spring fair]", rows(agenda));

		assertTrue(AppHost.clickAction(home, "$LT|U[P]"));
		Activity promo = AppHost.open(AppHost.nextStarted(2000));
		AppHost.settle(800);
		period(promo, "26100-26150");
		assertEquals("[[Restaurants], Crêperie on the Square]", rows(promo));
		period(promo, "26340-26345");
		assertEquals("[[Restaurants], The Olive Garden, [Accommodation], Cicada Cottage]", rows(promo));
	}
}
