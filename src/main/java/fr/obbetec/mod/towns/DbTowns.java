package fr.obbetec.mod.towns;

import android.database.Cursor;

import com.google.android.gms.maps.model.LatLng;

import fr.obbetec.app.routines.MobApp;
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
		// Returns null when townId is null or no row matches. Every row is read and compared in
		// Java, and when several rows share the id the last one wins.
		Town city = null;

		OpenSqliteHelper tempDBHelper = new OpenSqliteHelper(MobApp.getContext());
		tempDBHelper.openDataBase();

		String sql = "SELECT townId,cellTitle,search,sort,latitude,longitude" + " FROM Towns;";
		Cursor c3 = tempDBHelper.database.rawQuery(sql, null);
		// An empty result skips the loop. The cursor starts before the first row, so moveToFirst
		// must come before any read.
		if (!c3.isAfterLast()) {
			c3.moveToFirst();
			while (!c3.isAfterLast()) {

				if (townId != null && townId.equals(c3.getString(c3.getColumnIndex("townId")))) {
					city = new Town();
					city.setUid(c3.getString(c3.getColumnIndex("townId")));
					city.setTitle(c3.getString(c3.getColumnIndex("cellTitle")));
					city.setSection(c3.getString(c3.getColumnIndex("search")));
					city.setSort(c3.getString(c3.getColumnIndex("sort")));
					city.setLat(c3.getString(c3.getColumnIndex("latitude")));
					city.setLon(c3.getString(c3.getColumnIndex("longitude")));
				}

				c3.moveToNext();
			}
		}
		c3.close();
		// Each call opens its own helper and closes the database here, so callers never hold a
		// connection.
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

		String sql3 = "SELECT townId,cellTitle,search,sort,latitude,longitude" + " FROM Towns ORDER BY townId ASC;";
		Cursor c3 = tempDBHelper.database.rawQuery(sql3, null);
		if (!c3.isAfterLast()) {
			c3.moveToFirst();
			while (!c3.isAfterLast()) {

				Town city = new Town();
				city.setUid(c3.getString(c3.getColumnIndex("townId")));
				city.setTitle(c3.getString(c3.getColumnIndex("cellTitle")));
				city.setSection(c3.getString(c3.getColumnIndex("search")));
				city.setSort(c3.getString(c3.getColumnIndex("sort")));
				city.setLat(c3.getString(c3.getColumnIndex("latitude")));
				city.setLon(c3.getString(c3.getColumnIndex("longitude")));
				// Rows without a title, an id or a position are dropped, so the list can be
				// shorter than the table. The townId order from the query is kept.
				if (Strings.stringOk(city.getTitle()) && Strings.stringOk(city.getUid()) && city.hasPosition()) {
					cityList.add(city);
				}

				c3.moveToNext();
			}
		}
		c3.close();
		tempDBHelper.database.close();
		// Et renvoyer le résultat de la recherche :
		return cityList;
	}

	public static void test(int param) {
		if (param == 0) {
			List<Town> townList = townsList();
			LatLng latLng = new LatLng(43.5, 3.5);
			String aa = TownData.townIdLookup(townList, latLng);
			if (aa.equals("OUT_OF_RANGE")) {
				;
			}
		}
		if (param == 2) {
			List<Town> towns = townsList();
			List<TownSection> sctowns = TownHelper.sectionSortedList(towns);
			List<Town> ztowns = TownHelper.flatList(sctowns);
		}
		if (param == 3) {
			List<Town> towns = townsList();
			List<TownSection> sctowns = TownHelper.sectionSortedList(towns);
			List<Town> ztowns = TownHelper.flatList(sctowns);
			String sst = "gna";
			if (Strings.stringOk(sst)) {
				towns.clear();
				TownHelper.searchOnFlatList(ztowns, sst);
			}
		}
	}

}
