package fr.obbetec.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import fr.obbetec.host.AppHost;

/** Home, its buttons, its action menu, its background slideshow and its sliders. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityTest {

	@After
	public void close() {
		AppHost.closeAll();
	}

	/** Clicks the button whose action starts with prefix and returns the intent it starts. */
	private static Intent click(Activity from, String prefix) {
		assertTrue(prefix, AppHost.clickAction(from, prefix));
		Intent next = AppHost.nextStarted(2000);
		assertNotNull(prefix, next);
		return next;
	}

	@Test
	public void buttonsActionMenuSlideshowAndSlidersWork() {
		Activity home = AppHost.home();
		// each button opens the screen its action names, with that action
		Object[][] buttons = { { "$ME|U[1]", MenuListActivity.class }, { "$LT|U[A]", ListActivity.class },
				{ "$LT|U[P]", ListActivity.class }, { "$DP|U[D01]", DiaporamaActivity.class },
				{ "$MP|U[|0]", MappingActivity.class }, { "$OP|U[]", OptionsActivity.class } };
		for (Object[] b : buttons) {
			Intent next = click(home, (String) b[0]);
			assertEquals(((Class<?>) b[1]).getName(), next.getComponent().getClassName());
			assertEquals(b[0], next.getStringExtra("ACTION"));
			assertEquals("HOME", next.getStringExtra("PARENT"));
		}

		// button 390 shows the action menu, whose items dispatch through Home
		assertTrue(AppHost.clickAction(home, "$AM|U[EXT]"));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View about = null;
		for (View v : AppHost.views(popup.getContentView()))
			if (v.getId() > 0 && AppHost.action(home, v.getId()).equals("$AB|U[AP001]")) about = v;
		about.performClick();
		assertEquals(PageActivity.class.getName(), AppHost.nextStarted(2000).getComponent().getClassName());

		// the background shows the Diapo rows in turn
		ImageView background = (ImageView) home.findViewById(9001);
		Drawable shown = background.getDrawable();
		assertNotNull(shown);
		AppHost.settle(4600);
		assertNotSame(shown, background.getDrawable());

		// the "à la une" slider shows one slide of each live Slides group; a tap runs its action
		List<String> texts = AppHost.texts(home);
		assertTrue(texts.toString(), texts.contains("Highlights") && texts.contains("Events"));
		assertTrue(texts.toString(), !texts.contains("Summer"));	// out of its dates
		List<String> slideActions = Arrays.asList("$MP|O[PA001|1]", "$MP|U[BA001|1]", "$LT|U[A]", "$LT|U[P]");
		View slide = null;
		for (View v : AppHost.views(home.findViewById(9003))) if (v.getId() == HomeActivity.SCROLL_BASEID) slide = v;
		slide.performClick();
		Intent next = AppHost.nextStarted(2000);
		assertTrue(next.getStringExtra("ACTION"), slideActions.contains(next.getStringExtra("ACTION")));
	}
}
