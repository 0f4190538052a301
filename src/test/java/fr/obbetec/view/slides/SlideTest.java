/*
 * Builds a Slide from an empty NdbSlide and an empty draw-object list under Robolectric. It then
 * checks that slideView(1f, 0) returns a RelativeLayout with no child views.
 */
package fr.obbetec.view.slides;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.widget.RelativeLayout;

import fr.obbetec.mod.database.NdbDrawObject;
import fr.obbetec.mod.database.NdbSlide;

/** A slide whose layout has no draw objects is drawn as its bare background. */
@RunWith(RobolectricTestRunner.class)
public class SlideTest {

	@Test
	public void aSlideWithoutAnOuterViewIsABareLayout() {
		Slide slide = new Slide(RuntimeEnvironment.getApplication(), new NdbSlide(), new ArrayList<NdbDrawObject>());
		RelativeLayout view = slide.slideView(1f, 0);
		assertEquals(0, view.getChildCount());
	}
}
