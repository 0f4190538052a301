package fr.obbetec.helper.distance;

import com.google.android.gms.maps.model.LatLng;

import fr.obbetec.mod.towns.Town;

import java.util.List;

/**
 * Finds the towns nearest to a position, by uid.
 */
public class TownData {

	/**
	 * Uid of the closest town.
	 * @param towns
	 * @param coordinates
	 * @return town uid, OUT_OF_RANGE or null
	 */
	public static String townIdLookup(List<Town> towns, LatLng coordinates){
		// Null when no town was nearer than 100 km, because slot 0 stays empty.
		String uid = null;
		String toptowns[] = townIdLookup(towns, 1, coordinates);
		if(toptowns != null && toptowns.length > 0) {
			uid = toptowns[0];
		}
		return uid;
	}

	/**
	 * Uids of the closest towns, closest first.
	 * @param towns
	 * @param maxtowns
	 * @param coordinates
	 * @return town uids, or a single OUT_OF_RANGE entry
	 */
	public static String[] townIdLookup(List<Town> towns, int maxtowns, LatLng coordinates) {
		// maxtowns must be at least 1, since any match writes slot 0. Slots never filled stay
		// null.
		String[] toptowns = new String[maxtowns];
		int[] topTownsDistance = new int[maxtowns];
		// A town is kept only when it is nearer than every town kept before it. Slot 0 therefore
		// always holds the nearest town seen, and later slots hold earlier, farther ones.
		int distanceMeters = Distance.DISTANCE_RANGE_MTRS;
		int maxDistanceMeters = Distance.DISTANCE_MAXRANGE_MTRS;

		boolean outOfRange = false;

		for (Town town:towns) {

			if (town.hasPosition()) {

				LatLng townCoordinates = town.position();
				int measure = Distance.distance(coordinates, townCoordinates);
				// One town beyond 400 km stops the scan and replaces the whole result, even when
				// nearer towns were already found.
				if (measure > maxDistanceMeters) {
					outOfRange = true;
					break;
				} else {
					if (measure < distanceMeters) {
						distanceMeters = measure;
						// FIXME: Need better way to detect Id by distance...
						topTownsDistance = updateInt(topTownsDistance, measure);
						toptowns = updateString(toptowns, town.uid);
					}
				}
			}

		}
		if (outOfRange) {
			toptowns = new String[]{Distance.OUT_OF_RANGE};
		}
		return toptowns;
	}

	/**
	 * Shifts every entry one slot right, drops the last one and puts the new value first. The
	 * array is changed in place.
	 */
	private static String[] updateString(String[] values, String value) {
		int count = values.length;
		if (count > 1) {
			for (int i = count-1; i>=1; i--) {
				values[i] = values[i-1];
			}
		}
		// Assign top value 0
		values[0] = value;
		return values;
	}

	private static int[] updateInt(int[] values, int value) {
		int count = values.length;
		if (count > 1) {
			for (int i = count-1; i>=1; i--) {
				values[i] = values[i-1];
			}
		}
		// Assign top value 0
		values[0] = value;
		return values;
	}

}
