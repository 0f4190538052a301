/*
 * Loads towns from the Towns table of the app's SQLite database into Town objects. Each query
 * opens its own OpenSqliteHelper, walks the cursor from first to last row, then closes the cursor
 * and the database before returning. townsList feeds TownHelper, which groups towns into sections,
 * flattens them and searches them; test drives that chain with fixed inputs.
 */
package fr.obbetec.mod.towns;

import android.database.Cursor;

import com.google.android.gms.maps.model.LatLng;

import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.distance.Distance;
import fr.obbetec.helper.distance.TownData;
import fr.obbetec.helper.routines.Strings;
import fr.obbetec.mod.database.OpenSqliteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Traitement bases-de-données. Voir {@link Town} et {@link TownSection}
 */
public class DbTowns {

	/**
	 * @param townId
	 * @return city
	 */
	public static Town townForId(String townId) {
		// Stays null when townId is null or when no row matches.
		Town city = null;

		OpenSqliteHelper tempDBHelper = new OpenSqliteHelper(MobApp.getContext());
		tempDBHelper.openDataBase();

		String sql = "SELECT townId,cellTitle,search,sort,latitude,longitude" + " FROM Towns;";
		// The query has no WHERE clause, so every row is read and compared in Java.
		Cursor cursor = tempDBHelper.database.rawQuery(sql, null);
		// An empty table leaves the cursor after the last row, so the loop is skipped and the
		// method returns null.
		if (!cursor.isAfterLast()) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				// Each matching row replaces city, so with duplicate ids the last row read is
				// returned.
				if (townId != null && townId.equals(cursor.getString(cursor.getColumnIndex("townId")))) {
					city = new Town();
					city.setUid(cursor.getString(cursor.getColumnIndex("townId")));
					city.setTitle(cursor.getString(cursor.getColumnIndex("cellTitle")));
					city.setSection(cursor.getString(cursor.getColumnIndex("search")));
					city.setSort(cursor.getString(cursor.getColumnIndex("sort")));
					city.setLat(cursor.getString(cursor.getColumnIndex("latitude")));
					city.setLon(cursor.getString(cursor.getColumnIndex("longitude")));
				}

				cursor.moveToNext();
			}
		}
		cursor.close();
		tempDBHelper.database.close();
		// Et renvoyer le résultat de la recherche :
		return city;
	}

	/**
	 * @return liste des villes ayant un titre, un identifiant et une position,
	 *         ordonnée par townId
	 */
	public static List<Town> townsList() {
		List<Town> cityList = new ArrayList<Town>();

		OpenSqliteHelper tempDBHelper = new OpenSqliteHelper(MobApp.getContext());
		tempDBHelper.openDataBase();

		String sql = "SELECT townId,cellTitle,search,sort,latitude,longitude" + " FROM Towns ORDER BY townId ASC;";
		Cursor cursor = tempDBHelper.database.rawQuery(sql, null);
		if (!cursor.isAfterLast()) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				Town city = new Town();
				city.setUid(cursor.getString(cursor.getColumnIndex("townId")));
				city.setTitle(cursor.getString(cursor.getColumnIndex("cellTitle")));
				city.setSection(cursor.getString(cursor.getColumnIndex("search")));
				city.setSort(cursor.getString(cursor.getColumnIndex("sort")));
				city.setLat(cursor.getString(cursor.getColumnIndex("latitude")));
				city.setLon(cursor.getString(cursor.getColumnIndex("longitude")));
				// Rows without a title, an id or a position are dropped, so the list can be
				// shorter than the table, and ORDER BY keeps the remaining rows in townId order.
				if (Strings.stringOk(city.getTitle()) && Strings.stringOk(city.getUid()) && city.hasPosition()) {
					cityList.add(city);
				}

				cursor.moveToNext();
			}
		}
		cursor.close();
		tempDBHelper.database.close();
		// Et renvoyer le résultat de la recherche :
		return cityList;
	}

	/**
	 * Runs the town helpers on fixed inputs and discards their results. A value of 0 looks up the
	 * town nearest a fixed coordinate, 2 builds the sections and the flat list, and 3 also
	 * searches that flat list. Any other value does nothing.
	 */
	public static void test(int param) {
		if (param == 0) {
			List<Town> townList = townsList();
			LatLng latLng = new LatLng(43.5, 3.5);
			String townId = TownData.townIdLookup(townList, latLng);
			if (townId.equals(Distance.OUT_OF_RANGE)) {
				;
			}
		}
		if (param == 2) {
			List<Town> towns = townsList();
			List<TownSection> sections = TownHelper.sectionSortedList(towns);
			List<Town> flatTowns = TownHelper.flatList(sections);
		}
		if (param == 3) {
			List<Town> towns = townsList();
			List<TownSection> sections = TownHelper.sectionSortedList(towns);
			List<Town> flatTowns = TownHelper.flatList(sections);
			String fragment = "gna";
			if (Strings.stringOk(fragment)) {
				// The search still sees every town, because flatList copies the towns into its own
				// new list before towns is cleared.
				towns.clear();
				TownHelper.searchOnFlatList(flatTowns, fragment);
			}
		}
	}

}
