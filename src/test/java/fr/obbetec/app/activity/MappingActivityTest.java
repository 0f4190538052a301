/*
 * Each test opens MappingActivity through a Robolectric ActivityController, from an intent built
 * by Home, by the restaurants list or by openActivityForResult. It then reads markers, polylines,
 * tile overlays and the camera back from activity.layoutVars.map. Map buttons are found by
 * matching a view id against layoutVars.actions through ActionStrings. Background loading is
 * awaited by waitFor, which turns the main looper. Child screens (a page, the route list) return
 * to the map through back, which stops the map, delivers the child's result and resumes it. The
 * route test runs a local web server and stops it in finally.
 */
package fr.obbetec.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.TileProvider;

import fr.obbetec.helper.maps.MapHelpers;
import fr.obbetec.host.AppHost;
import fr.obbetec.mod.actionstrings.IntentActions;
import fr.obbetec.listadapter.route.RouteCell;
import fr.obbetec.listadapter.route.RouteData;
import fr.obbetec.listadapter.route.RouteListAdapter;
import fr.obbetec.mod.actionstrings.ActionStrings;
import fr.obbetec.mod.points.PointObj;
import fr.obbetec.stubs.server.LocalWebServer;
import fr.obbetec.xml.settings.SettingsFiles;

/**
 * The map screen's jobs, each from the app's own start (Home) or from the action that opens the map,
 * on the shipped data. The map is the in-memory stand-in: markers, lines and camera are read back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MappingActivityTest {

	@After
	public void close() {
		// Runs after every test, whatever the outcome.
		AppHost.closeAll();
	}

	@Test
	public void listPointsBecomeFittedMarkersAndZoomingOutShowsTheOverviewMarker() {
		Intent intent = listToMap();
		// The expected positions come from the points the list put into the MAPPOINTS extra, so
		// the markers are compared with the same data.
		List<PointObj> points = intent.getParcelableArrayListExtra("MAPPOINTS");
		GoogleMap map = open(intent).get().layoutVars.map;

		List<LatLng> expected = new ArrayList<LatLng>();
		for (PointObj point : points) expected.add(point.position());
		// More than one point is needed for fitting the camera to all of them to mean anything.
		assertTrue(expected.size() > 1);
		assertEquals(expected.size(), map.getMarkers().size());
		for (Marker marker : map.getMarkers()) {
			assertTrue(expected.contains(marker.getPosition()));
			// Every marker lying inside the visible region shows the camera was fitted to the
			// points.
			assertTrue(visible(map).contains(marker.getPosition()));
		}

		// Zoomed out, the markers are replaced by a single marker at
		// MapHelpers.zoomZeroCoordinates.
		zoom(map, 5);
		assertEquals(1, map.getMarkers().size());
		assertEquals(MapHelpers.zoomZeroCoordinates(), map.getMarkers().get(0).getPosition());
		// Zooming back in brings every point marker back.
		zoom(map, 11);
		assertEquals(expected.size(), map.getMarkers().size());
	}

	@Test
	public void colourButtonsAddAndRemoveTheirPoints() {
		MappingActivity activity = homeMap().get();
		GoogleMap map = activity.layoutVars.map;
		// The map opened from Home shows no points until a colour button is turned on.
		assertEquals(0, map.getMarkers().size());

		assertTrue(click(activity, "$MP|X[SW0]"));
		// Markers load in the background, so the test polls instead of asserting right away.
		waitFor(() -> map.getMarkers().size() > 0);
		// Captured in a local so the next waitFor lambda can compare against it, since a lambda
		// needs an effectively final value.
		int restaurants = map.getMarkers().size();
		assertTrue(restaurants > 1);
		assertTrue(click(activity, "$MP|X[SW1]"));
		waitFor(() -> map.getMarkers().size() > restaurants);
		int both = map.getMarkers().size();
		assertTrue(both > restaurants);
		for (Marker marker : map.getMarkers()) assertTrue(visible(map).contains(marker.getPosition()));

		click(activity, "$MP|X[SW0]");
		// Turning the first group off removes only its markers. For example, 5 restaurants and 8
		// in all would leave 3.
		assertEquals(both - restaurants, map.getMarkers().size());
		click(activity, "$MP|X[SW1]");
		assertEquals(0, map.getMarkers().size());
	}

	@Test
	public void routeIsDrawnListedZoomedToAndCancelled() throws Exception {
		// A local server on a fresh temporary folder is started for the directions request. The
		// finally block stops it.
		AppHost.serve(Files.createTempDirectory("web").toFile());
		try {
			ActivityController<MappingActivity> controller = open(listToMap());
			MappingActivity activity = controller.get();
			GoogleMap map = activity.layoutVars.map;
			Marker marker = map.getMarkers().get(0);
			// The user location is read before the route is asked for, since the drawn line must
			// start there.
			LatLng origin = MapHelpers.retreiveUserLoc();

			// The point's page asks for directions; the map draws the route the server computes.
			map.clickMarker(marker);
			// Tapping the marker's info window opens the point's page.
			map.clickInfoWindow(marker);
			Intent pageIntent = AppHost.nextStarted(2000);
			Activity page = AppHost.open(pageIntent);
			// The $DR action on the page sets the result that asks the map for directions. back
			// delivers that result.
			assertTrue(AppHost.clickAction(page, "$DR"));
			back(controller, pageIntent, page);
			// The route arrives from the server asynchronously, so the test waits for the first
			// polyline.
			waitFor(() -> !map.getPolylines().isEmpty());
			List<LatLng> line = map.getPolylines().get(0).getPoints();
			assertTrue(near(origin, line.get(0), 1e-5));
			// The route ends at the tapped point, within 1e-5 degrees on each axis.
			assertTrue(near(marker.getPosition(), line.get(line.size() - 1), 1e-5));
			for (LatLng point : line) assertTrue(visible(map).contains(point));

			// Steps: origin, each step with its manoeuvre icon, destination.
			assertTrue(click(activity, "$ML|U[]"));
			Intent routeIntent = AppHost.nextStarted(2000);
			assertEquals(RouteActivity.class.getName(), routeIntent.getComponent().getClassName());
			Activity route = AppHost.open(routeIntent);
			ListView list = AppHost.listView(route);
			List<RouteCell> cells = ((RouteListAdapter) list.getAdapter()).objects;
			// More than 3 cells means the origin, the destination and at least two steps between
			// them.
			assertTrue(cells.size() > 3);
			assertTrue(cells.get(1).title, cells.get(1).title.startsWith("Head"));	// in the app's language
			assertEquals(RouteData.STARTSTOP, cells.get(0).leftImageRef);
			assertEquals(RouteData.STARTSTOP, cells.get(cells.size() - 1).leftImageRef);
			for (RouteCell step : cells.subList(1, cells.size() - 1)) {
				assertTrue(step.isStep && step.title.length() > 0);
				// Each step's manoeuvre icon reference lies between 580 and 595 inclusive.
				assertTrue(step.leftImageRef >= 580 && step.leftImageRef <= 595);
			}

			// Tapping a step goes back to the map, centred on it.
			list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
			String zoomTo = shadowOf(route).getResultIntent().getStringExtra("ACTION");
			// The action has the form "$MP|Z[lat|lon]". Cutting off the prefix and the final "]",
			// then splitting on an escaped pipe, gives the two numbers. For example,
			// "$MP|Z[43.7|3.5]" becomes "43.7|3.5", then ["43.7", "3.5"].
			String[] latLon = zoomTo.substring("$MP|Z[".length(), zoomTo.length() - 1).split("\\|");
			back(controller, routeIntent, route);
			LatLng step = new LatLng(Double.parseDouble(latLon[0]), Double.parseDouble(latLon[1]));
			assertTrue(near(step, map.getCameraPosition().target, 0.01));
			// Centring on a step keeps the route: there is still exactly one line.
			assertEquals(1, map.getPolylines().size());

			assertTrue(click(activity, "$ML|U[]"));
			routeIntent = AppHost.nextStarted(2000);
			route = AppHost.open(routeIntent);
			assertTrue(AppHost.clickAction(route, "CANCEL"));
			back(controller, routeIntent, route);
			// CANCEL on the route screen removes the drawn route from the map.
			assertEquals(0, map.getPolylines().size());
		} finally {
			// Runs even when an assertion fails, so no later test finds the server still running.
			LocalWebServer.stop();
		}
	}

	@Test
	public void ficheGpxTrackIsDrawnAndFitted() throws Exception {
		// As Home's slide "On the map" does for the trail.
		AppHost.home().openActivityForResult(MappingActivity.class, "$MP|U[BA001|0]", 131);
		// 131 is passed as the request code. The map's intent is awaited for up to 3000 ms.
		MappingActivity activity = open(AppHost.nextStarted(3000)).get();
		GoogleMap map = activity.layoutVars.map;
		waitFor(() -> !map.getPolylines().isEmpty());

		// Reads the shipped GPX file from the source tree, with the path relative to the test's
		// working directory.
		String gpx = new String(Files.readAllBytes(new File("src/main/data/gpx/gpx/sentier_des_cretes.gpx").toPath()), StandardCharsets.UTF_8);
		List<LatLng> track = new ArrayList<LatLng>();
		// Captures the lat and lon attributes of each trkpt in file order. It only matches when
		// lat comes before lon, with exactly this spacing.
		Matcher m = Pattern.compile("<trkpt lat=\"([-0-9.]+)\" lon=\"([-0-9.]+)\"").matcher(gpx);
		while (m.find()) track.add(new LatLng(Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2))));

		// The drawn line must equal the track point for point, in order.
		assertEquals(track, map.getPolylines().get(0).getPoints());
		for (LatLng point : track) assertTrue(visible(map).contains(point));
		assertTrue(activity.layoutVars.hasGpx);
	}

	@Test
	public void followMeZoomsToTheFirstFixAndStoresIt() {
		MappingActivity activity = homeMap().get();
		GoogleMap map = activity.layoutVars.map;
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// A last known location is set before the LOC button is pressed, so a first fix is
		// available at once.
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(43.7195, 3.5215));

		assertTrue(click(activity, "$MP|X[LOC]"));
		assertTrue(map.isMyLocationEnabled());
		LatLng first = new LatLng(43.7195, 3.5215);
		assertTrue(near(first, map.getCameraPosition().target, 0.001));
		// The fix is stored as "lat|lon" under userlatlng.
		assertEquals("43.7195|3.5215", SettingsFiles.retreivePrefs("userlatlng", ""));

		// A later fix is stored but no longer moves the camera.
		shadowOf(manager).simulateLocation(fix(43.70, 3.40));
		AppHost.settle(100);
		assertTrue(near(first, map.getCameraPosition().target, 0.001));
		assertEquals("43.7|3.4", SettingsFiles.retreivePrefs("userlatlng", ""));
	}

	@Test
	public void mapTypesAndOfflineTilesWithoutNetwork() throws Exception {
		// Without network the map opens with no base map type and a single overlay of bundled
		// tiles.
		AppHost.offline();
		MappingActivity activity = homeMap().get();
		GoogleMap map = activity.layoutVars.map;
		assertEquals(GoogleMap.MAP_TYPE_NONE, map.getMapType());
		assertEquals(1, map.getTileOverlays().size());
		TileProvider tiles = map.getTileOverlays().get(0).getTileProvider();
		// Tile x=521, y=373, zoom 10 comes from the bundled assets. The missing neighbour at x=520
		// is served as notile.png.
		assertTrue(java.util.Arrays.equals(asset("tiles/10/521/373.png"), tiles.getTile(521, 373, 10).data));
		assertTrue(java.util.Arrays.equals(asset("tiles/notile.png"), tiles.getTile(520, 373, 10).data));

		// An online map type removes the offline overlay.
		assertTrue(click(activity, "$MP|X[MAP]"));
		assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
		assertEquals(0, map.getTileOverlays().size());
		click(activity, "$MP|X[MIX]");
		assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
		click(activity, "$MP|X[TER]");
		assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map.getMapType());
		click(activity, "$MP|X[OFF]");
		assertEquals(GoogleMap.MAP_TYPE_NONE, map.getMapType());
		assertEquals(1, map.getTileOverlays().size());
		// Choosing offline again replaces the overlay rather than adding a second one.
		click(activity, "$MP|X[OFF]");	// again: the new tiles replace the old ones
		assertEquals(1, map.getTileOverlays().size());
		click(activity, "$MP|X[MAP]");
		assertEquals(0, map.getTileOverlays().size());
	}

	// Helpers

	/** The map Home's "Map" button opens. */
	private ActivityController<MappingActivity> homeMap() {
		// The action of Home's Map button. An empty point id opens the map with no fiche selected.
		assertTrue(AppHost.clickAction(AppHost.home(), "$MP|U[|0]"));
		return open(AppHost.nextStarted(3000));
	}

	/** The restaurants list, whose "show on the map" builds the map intent with its points. */
	private Intent listToMap() {
		// the restaurants list, as the menu opens it
		ListActivity list = (ListActivity) AppHost.open(IntentActions.openActivityForResult(ListActivity.class, "$LT|M[CM20]", "MENULIST", AppHost.home()));
		// The list must have its points before $TM, which puts them into the map intent.
		waitFor(() -> AppHost.listView(list).getCount() > 0);
		list.openActivityForResult(MappingActivity.class, "$TM", 131);
		return AppHost.nextStarted(3000);
	}

	private static ActivityController<MappingActivity> open(Intent intent) {
		// setup takes the activity through create, start and resume. settle then lets the map's
		// posted work run.
		ActivityController<MappingActivity> controller = Robolectric.buildActivity(MappingActivity.class, intent).setup();
		AppHost.settle(1000);
		return controller;
	}

	/** The map goes to the background for the child screen, gets its result and comes back. */
	private static void back(ActivityController<MappingActivity> controller, Intent started, Activity child) {
		// The map is stopped as if the child screen covered it. The result is delivered while it
		// is stopped, then the map is restarted and resumed.
		controller.pause().stop();
		shadowOf(controller.get()).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		controller.restart().resume();
		AppHost.settle(500);
	}

	/** Clicks the map screen's view whose action (layoutVars.actions) is the one given. */
	private static boolean click(MappingActivity activity, String action) {
		for (View v : AppHost.views(activity.getWindow().getDecorView())) {
			// Only clickable views with a positive id are compared, and the action match ignores
			// case. If nothing matches it returns false. Callers that do not assert on it, such as
			// toggling a group off, rely on the view being there.
			if (v.isClickable() && v.getId() > 0 && ActionStrings.fromInt(v.getId(), activity.layoutVars.actions).equalsIgnoreCase(action)) {
				v.performClick();
				AppHost.settle(300);
				return true;
			}
		}
		return false;
	}

	/** Turns the main looper while background work ends, until the condition holds or 8 s pass. */
	private static void waitFor(java.util.function.BooleanSupplier condition) {
		// At most 80 turns of 100 ms each, so 8 s. A timeout does not fail here; the assertion
		// that follows does.
		for (int i = 0; i < 80 && !condition.getAsBoolean(); i++) AppHost.settle(100);
	}

	private static void zoom(GoogleMap map, float zoom) {
		// Keeps the current target and changes only the zoom. Idling the main looper runs the
		// camera listeners that swap the markers.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(map.getCameraPosition().target, zoom));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static LatLngBounds visible(GoogleMap map) {
		return map.getProjection().getVisibleRegion().latLngBounds;
	}

	private static boolean near(LatLng a, LatLng b, double degrees) {
		// A per-axis tolerance in degrees, which checks a square box rather than a distance.
		return Math.abs(a.latitude - b.latitude) <= degrees && Math.abs(a.longitude - b.longitude) <= degrees;
	}

	private static Location fix(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setAccuracy(5);
		// Gives the fix an accuracy and the current time along with its position.
		location.setTime(System.currentTimeMillis());
		return location;
	}

	private static byte[] asset(String name) throws Exception {
		// Asset paths are relative to the module directory the tests run in.
		return Files.readAllBytes(new File("src/main/assets/" + name).toPath());
	}
}
