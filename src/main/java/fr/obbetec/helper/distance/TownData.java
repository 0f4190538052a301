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
		// Towns within range are kept sorted by distance. Slot 0 holds the nearest town seen,
		// and later slots hold the next nearest ones.
		int distanceMeters = Distance.DISTANCE_RANGE_MTRS;
		int maxDistanceMeters = Distance.DISTANCE_MAXRANGE_MTRS;

		boolean outOfRange = false;

		for (Town town:towns) {

			if (town.hasPosition()) {

				LatLng townCoordinates = town.position();
				int measure = Distance.distance(coordinates, townCoordinates);
				// A town beyond 400 km is skipped; the result becomes OUT_OF_RANGE only when no
				// nearer town was found.
				if (measure > maxDistanceMeters) {
					outOfRange = true;
					continue;
				} else {
					if (measure < distanceMeters) {
						// FIXME: Need better way to detect Id by distance...
						int slot = 0;
						while (slot < toptowns.length && toptowns[slot] != null
								&& topTownsDistance[slot] <= measure) {
							slot++;
						}
						if (slot < toptowns.length) {
							insertTown(toptowns, topTownsDistance, slot, town.uid, measure);
						}
					}
				}
			}

		}
		if (outOfRange && toptowns[0] == null) {
			toptowns = new String[]{Distance.OUT_OF_RANGE};
		}
		return toptowns;
	}

	private static void insertTown(String[] values, int[] distances, int index, String value, int distance) {
		for (int i = values.length-1; i > index; i--) {
			values[i] = values[i-1];
			distances[i] = distances[i-1];
		}
		values[index] = value;
		distances[index] = distance;
	}

}
