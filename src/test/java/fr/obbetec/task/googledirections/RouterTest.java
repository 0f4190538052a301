/*
 * Feeds a hand-written Directions answer with one route, one leg and two steps through
 * Router.parse and RouteHelpers, then checks the bounds, the route-list rows and the points
 * decoded for each step. Further tests check that answers without a route give null and that
 * Polyline.decode handles a full and a cut-off string.
 */
package fr.obbetec.task.googledirections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.obbetec.listadapter.route.RouteCell;
import fr.obbetec.listadapter.route.RouteData;
import fr.obbetec.mod.googledirections.Coordinates;
import fr.obbetec.mod.googledirections.Polyline;
import fr.obbetec.mod.googledirections.Route;
import fr.obbetec.mod.googledirections.Step;

/** Directions answers (Google Directions JSON) into routes, route-list rows and decoded lines. */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {

	/**
	 * The two step polylines together make up the string decoded in the last test, so both tests
	 * agree on their points.
	 */
	private static final String ANSWER = "{\"status\":\"OK\",\"routes\":[{"
			+ "\"bounds\":{\"northeast\":{\"lat\":43.7,\"lng\":3.5},\"southwest\":{\"lat\":43.6,\"lng\":3.4}},"
			+ "\"legs\":[{\"distance\":{\"text\":\"12,5 km\",\"value\":12500},\"duration\":{\"text\":\"15 min\",\"value\":900},"
			+ "\"start_address\":\"Place du Marché\",\"start_location\":{\"lat\":43.6,\"lng\":3.5},"
			+ "\"end_address\":\"Rue du Lac\",\"end_location\":{\"lat\":43.7,\"lng\":3.4},\"steps\":["
			+ "{\"html_instructions\":\"Prendre la direction <b>nord</b>\",\"end_location\":{\"lat\":43.7,\"lng\":3.5},"
			+ "\"polyline\":{\"points\":\"_p~iF~ps|U_ulLnnqC\"}},"
			+ "{\"html_instructions\":\"Tourner à <b>gauche</b><div style=\\\"font-size:0.9em\\\">Arrivée</div>\","
			+ "\"maneuver\":\"turn-left\",\"end_location\":{\"lat\":43.7,\"lng\":3.4},"
			+ "\"polyline\":{\"points\":\"_mqNvxq`@\"}}]}]}]}";

	@Test
	public void answerGivesRowsFromOriginThroughStepsToDestination() throws Exception {
		List<Route> routes = Router.parse(ANSWER);
		assertEquals(43.7, RouteHelpers.routeBounds(routes).getNortheast().getLatitude(), 0);
		assertEquals(3.4, RouteHelpers.routeBounds(routes).getSouthwest().getLongitude(), 0);

		List<RouteData> rows = RouteHelpers.dataObjects(routes);
		// Four rows: the leg's start address, one per step, then its end address.
		assertEquals(4, rows.size());
		RouteCell origin = rows.get(0).convertToCell();
		RouteCell first = rows.get(1).convertToCell();
		RouteCell turn = rows.get(2).convertToCell();
		RouteCell destination = rows.get(3).convertToCell();
		assertEquals("Place du Marché", origin.title);
		assertEquals(RouteData.STARTSTOP, origin.leftImageRef);
		assertEquals("Prendre la direction nord", first.title);
		assertEquals(1, first.leftImageRef);
		// The HTML tags are stripped and the text of the div is joined to the instruction with " -
		// ".
		assertEquals("Tourner à gauche - Arrivée", turn.title);
		assertEquals(582, turn.leftImageRef);
		// The action carries the step's end_location, 43.7 and 3.5, followed by 14.
		assertEquals("$MP|Z[43.7|3.5|14]", first.action);
		assertEquals("Rue du Lac", destination.title);
		// The destination's action takes the leg's end_location, 43.7 and 3.4.
		assertEquals("$MP|Z[43.7|3.4|14]", destination.action);

		// Each step keeps its own decoded points, in order.
		List<Step> steps = routes.get(0).getLegs().get(0).getSteps();
		assertEquals(2, steps.get(0).getPolyline().getPoints().size());
		// The second step, decoded on its own, starts from zero, so its first latitude is the
		// 2.552 delta that takes 40.7 to 43.252 in the full string.
		assertEquals(2.552, steps.get(1).getPolyline().getPoints().get(0).getLatitude(), 1e-9);
	}

	@Test
	public void answerWithoutRouteGivesNothing() throws Exception {
		// Both a non-OK status and an OK status with an empty route array give null, not an empty
		// list.
		assertNull(Router.parse("{\"status\":\"ZERO_RESULTS\",\"routes\":[]}"));
		assertNull(Router.parse("{\"status\":\"OK\",\"routes\":[]}"));
		assertNull(Router.parse(null));
		assertNull(RouteHelpers.dataObjects(null));
	}

	@Test
	public void polylineDecodesSignedDeltasAndKeepsPointsBeforeACut() {
		// The example of Google's encoded polyline format.
		List<Coordinates> points = Polyline.decode("_p~iF~ps|U_ulLnnqC_mqNvxq`@");
		assertEquals(3, points.size());
		assertEquals(38.5, points.get(0).getLatitude(), 1e-9);
		assertEquals(-120.2, points.get(0).getLongitude(), 1e-9);
		assertEquals(40.7, points.get(1).getLatitude(), 1e-9);
		assertEquals(-120.95, points.get(1).getLongitude(), 1e-9);
		assertEquals(43.252, points.get(2).getLatitude(), 1e-9);
		assertEquals(-126.453, points.get(2).getLongitude(), 1e-9);
		// Cut inside the second point, the string gives only the first one: a point without both
		// coordinates is not kept.
		assertEquals(1, Polyline.decode("_p~iF~ps|U_ulL").size());
		assertEquals(0, Polyline.decode("").size());
	}
}
