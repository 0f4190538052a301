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

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import fr.obbetec.host.AppHost;
import fr.obbetec.mod.menu.Menu;

/** The menus ($ME), nested groups with counts, a sub-menu in place and back, search. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuListActivityTest {

	@After
	public void close() {
		AppHost.closeAll();
	}

	/** The rows as "title (count)", a section header as "[label]". */
	private static List<String> rows(Activity a) {
		ListView list = AppHost.listView(a);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Menu m = (Menu) list.getAdapter().getItem(i);
			rows.add(m.isCell() ? m.title + " (" + m.count + ")" : "[" + m.section.substring(m.section.indexOf('|') + 1) + "]");
		}
		return rows;
	}

	private static void tap(Activity a, String title) {
		ListView list = AppHost.listView(a);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (title.equals(((Menu) list.getAdapter().getItem(i)).title)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				AppHost.settle(1000);
				return;
			}
		}
		throw new AssertionError(title);
	}

	@Test
	public void groupsSubMenuBackAndSearch() {
		Activity home = AppHost.home();
		assertTrue(AppHost.clickAction(home, "$ME"));
		Activity menu = AppHost.open(AppHost.nextStarted(2000));
		AppHost.settle(1000);
		List<String> top = rows(menu);
		// sections in order, list items counted on Main, other items without a count
		assertEquals("[[Discover], Heritage (3), Nature and walks (), [Eat and sleep], Accommodation (2), Restaurants (3), "
				+ "[Going out], Events (), Special offers ()]", top.toString());

		// a sub-menu opens in place, and back returns to the first level
		tap(menu, "Nature and walks");
		assertEquals("[[Nature], Lakes and rivers (2), Natural sites (1), [Walks], Along the Ridge Trail (2), Lake loop (), Ridge Trail ()]",
				rows(menu).toString());
		assertTrue(AppHost.nextStarted(100) == null);
		menu.onBackPressed();
		AppHost.settle(1000);
		assertFalse(menu.isFinishing());
		assertEquals(top, rows(menu));

		// free-text search keeps the matching items under their section
		EditText search = null;
		for (View v : AppHost.views(menu.getWindow().getDecorView())) if (v instanceof EditText) search = (EditText) v;
		search.setText("RES");
		assertEquals("[[Eat and sleep], Restaurants (3)]", rows(menu).toString());
		search.setText("");
		assertEquals(top, rows(menu));

		// a list item opens its list
		tap(menu, "Heritage");
		Intent next = AppHost.nextStarted(2000);
		assertEquals(ListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("$LT|M[CM10]", next.getStringExtra("ACTION"));
		menu.onBackPressed();
		assertTrue(menu.isFinishing());

		// a map action is handed back to the caller, which opens the one map
		assertTrue(AppHost.clickAction(home, "$ME"));
		menu = AppHost.open(AppHost.nextStarted(2000));
		assertTrue(AppHost.clickAction(menu, "$MP|U[|0]"));
		assertTrue(menu.isFinishing());
		assertEquals("$MP|U[|0]", shadowOf(menu).getResultIntent().getStringExtra("ACTION"));
		assertNull(AppHost.nextStarted(500));
	}
}
