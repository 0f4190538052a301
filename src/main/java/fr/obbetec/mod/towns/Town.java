package fr.obbetec.mod.towns;

import com.google.android.gms.maps.model.LatLng;

import fr.obbetec.helper.distance.Distance;
import fr.obbetec.helper.routines.Strings;

/**
 * Une ville de la table Towns. section est la lettre d'index (colonne search), sort le texte de
 * recherche en minuscules. Une ligne sans position est un en-tête de section (voir
 * TownHelper.flatList).
 */
public class Town {

	public String uid;
	public String title;
	public String section;
	public String sort;
	private String lat;
	private String lon;

	public Town() {
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSection(String section) {
		this.section = section;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public boolean hasPosition() {
		return position() != null;
	}

	/**
	 * Null when latitude or longitude is missing, not a number, or rejected by Distance.pointCheck.
	 */
	public LatLng position() {
		return position(lat, lon);
	}

	public static LatLng position(String lat, String lon) {
		LatLng position = null;
		if (Strings.stringOk(lat) && Strings.stringOk(lon)) {
			try {
				position = Strings.convertStringToLatLng(lat + Strings.PIPE + lon);
			} catch (NumberFormatException e) {
				position = null;
			}
			if (!Distance.pointCheck(position)) {
				position = null;
			}
		}
		return position;
	}
}
