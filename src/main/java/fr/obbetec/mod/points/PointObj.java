package fr.obbetec.mod.points;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import fr.obbetec.app.language.Lang;
import fr.obbetec.app.language.Sections;
import fr.obbetec.app.language.UidInfo;
import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.distance.Distance;
import fr.obbetec.helper.routines.Dates;
import fr.obbetec.helper.routines.Strings;
import fr.obbetec.mod.towns.Town;
import fr.obbetec.view.draw.DrawMarkerBase;
import fr.obbetec.view.draw.EnumIconIds;

/**
 * Un point d'intérêt des listes, de la carte, de l'historique et des favoris.
 *
 * <p>Sections are kept as "key|label": sections sort on the whole string and getSectionString
 * shows the label. groupSection is "groupsort|group title", distanceSection "A|label" to "H|label"
 * (the Sections.distanceSection band, A nearest), dateSection "yyDDD|long date" of the first day
 * the row happens in the compared period. A row whose title is null is a section header.
 */
public class PointObj implements Parcelable {

	private static final Lang[] DISTANCE_BANDS = { Lang.DISTANCE_SECTION_A, Lang.DISTANCE_SECTION_B,
			Lang.DISTANCE_SECTION_C, Lang.DISTANCE_SECTION_D, Lang.DISTANCE_SECTION_E,
			Lang.DISTANCE_SECTION_F, Lang.DISTANCE_SECTION_G, Lang.DISTANCE_SECTION_H };

	public String id;
	public String title;
	public String subtitle;
	public String image;
	public String marker;
	public String color;
	public String lat;
	public String lon;
	public String townId;
	public String action;
	public String search;
	public String uniqueId;
	public String weekdays;
	public String distanceText;
	public String freetext;
	public String section;
	public String groupSection;
	public String distanceSection;
	public String dateSection;
	public String markerId;
	/**
	 * 1 color, 2 menu, 3 agenda, 4 promo, 5 group, 6 database, 7 ndb.
	 */
	public int origin = 0;
	public int start = 0;
	public int end = 0;
	/**
	 * Negative while no distance was computed.
	 */
	public int meters = -1;
	public boolean handicap = false;
	public boolean isFavorite = false;
	public boolean isCell = false;

	public PointObj() {
	}

	public PointObj(String id, String color, double latitude, double longitude) {
		this.id = id;
		this.color = color;
		this.lat = String.valueOf(latitude);
		this.lon = String.valueOf(longitude);
	}

	public PointObj(String id, String lat, String lon, String marker, String color, String image, String title,
			String subtitle, String groupName, String search, String action) {
		this.id = id;
		this.lat = lat;
		this.lon = lon;
		this.marker = marker;
		this.color = color;
		this.image = image;
		setTitle(title);
		this.subtitle = subtitle;
		this.groupSection = groupName;
		setSection(groupName);
		this.search = search;
		this.action = action;
	}

	/**
	 * Also sets freetext (the lower-cased title the list search matches) and isCell.
	 */
	public void setTitle(String title) {
		this.title = title;
		isCell = Strings.stringOk(title);
		freetext = isCell ? title.toLowerCase() : null;
	}

	public String getTitle() {
		return title;
	}

	public String getId() {
		return id;
	}

	public String getAction() {
		return action;
	}

	public void setTownId(String townId) {
		this.townId = townId;
	}

	public boolean isCell() {
		return isCell;
	}

	public void setFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}

	public String getMarkerId() {
		return markerId;
	}

	public void setMarkerId(String markerId) {
		this.markerId = markerId;
	}

	// SECTIONS ------------------------------------------------------------------------------

	public String getSection() {
		return section;
	}

	public void setSection(String section) {
		this.section = section;
	}

	/**
	 * Moves the point to one of its own sections (distanceSection, dateSection or groupSection).
	 * getSort follows: by distance in the distance section, by title otherwise.
	 */
	public void changeSection(String newSection) {
		setSection(newSection);
	}

	/**
	 * The label shown on a section header: the part after the first "|", or the whole section.
	 */
	public String getSectionString() {
		String label = section;
		if (section != null && section.contains(Strings.PIPE)) {
			label = section.substring(section.indexOf(Strings.PIPE) + 1);
		}
		return label;
	}

	/**
	 * Order inside a section: zero-padded meters then title in the distance section, else the
	 * lower-cased title.
	 */
	public String getSort() {
		String sort = (freetext == null) ? "" : freetext;
		if (meters > -1 && section != null && section.equals(distanceSection)) {
			sort = String.format("%010d", meters) + sort;
		}
		return sort;
	}

	/**
	 * groupSection from the point's group (UidInfo.groupSectionTitle): "arrange|title" of its
	 * Groups row, e.g. "01|Heritage".
	 */
	public void evaluateGroupSection() {
		groupSection = UidInfo.groupSectionTitle(id, origin != 7, color);
	}

	/**
	 * Keeps the row when one of its days (start to end, on its weekdays) falls in period
	 * ("yyDDD-yyDDD"). Returns that first day as yyDDD and sets dateSection, or null.
	 */
	public String evaluateDates(String period) {
		String day = null;
		int[] days = Dates.matchingDates(period, weekdays, start, end);
		if (days != null && days.length > 0) {
			day = String.valueOf(days[0]);
			String label = Dates.longDate(day, Dates.FORMAT_YEARDAY, Dates.FORMAT_NORMALLONG, MobApp.getLang() == 2);
			dateSection = day + Strings.PIPE + label;
		}
		return day;
	}

	// POSITION AND DISTANCE -----------------------------------------------------------------

	/**
	 * Null when lat or lon is missing, not a number, or rejected by Distance.pointCheck.
	 */
	public LatLng position() {
		return Town.position(lat, lon);
	}

	public boolean hasPosition() {
		return position() != null;
	}

	/**
	 * Sets meters, distanceText (Distance.distanceString: "950 m", "1,3 km", "15 km", empty from
	 * 100 km) and distanceSection, and returns the text. Returns null and changes nothing when
	 * from is null or the point has no position.
	 */
	public String distance(LatLng from) {
		String text = null;
		LatLng here = position();
		if (from != null && here != null) {
			meters = Distance.distance(from, here);
			distanceText = Distance.distanceString(meters);
			text = distanceText;
			String label = Sections.distanceSection(meters / 1000);
			for (int i = 0; i < DISTANCE_BANDS.length; i++) {
				if (Lang.str(DISTANCE_BANDS[i]).equals(label)) {
					distanceSection = (char) ('A' + i) + Strings.PIPE + label;
					break;
				}
			}
		}
		return text;
	}

	// MAP ----------------------------------------------------------------------------------

	/**
	 * Marker at the point's position, titled with title and subtitle. The icon is drawn by
	 * DrawMarkerBase on the "markerbase" shape, sized for ratio: the icon is the point's marker
	 * number, else its group's; the colour its color key in HexColors, else its group's, else
	 * "neutral".
	 */
	public MarkerOptions markeroptions(float ratio) {
		boolean fromDatabase = (origin != 7);
		int icon;
		if (Strings.stringOk(marker) && marker.trim().matches("[0-9]+")) {
			icon = Integer.parseInt(marker.trim());
		} else {
			icon = UidInfo.iconFromUid(id, fromDatabase, color);
		}
		String colorKey = color;
		if (!Strings.stringOk(colorKey)) {
			colorKey = UidInfo.colorFromUid(id, fromDatabase, color);
		}
		if (!Strings.stringOk(colorKey)) {
			colorKey = "neutral";
		}
		if (ratio <= 0) {
			ratio = 1;
		}
		Bitmap bitmap = DrawMarkerBase.markerBitmap(MobApp.getContext(), DrawMarkerBase.sizeForRatio(ratio),
				EnumIconIds.fromInt(icon), MobApp.getMarkerbase(), MobApp.colors.getColor(colorKey));
		return new MarkerOptions()
				.position(position())
				.title(title)
				.snippet(subtitle)
				.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
	}

	// PARCELABLE (extra "MAPPOINTS") -------------------------------------------------------

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		String[] strings = { id, title, subtitle, image, marker, color, lat, lon, townId, action, search,
				uniqueId, weekdays, distanceText, freetext, section, groupSection, distanceSection,
				dateSection, markerId };
		out.writeStringArray(strings);
		out.writeIntArray(new int[] { origin, start, end, meters, handicap ? 1 : 0, isFavorite ? 1 : 0,
				isCell ? 1 : 0 });
	}

	private PointObj(Parcel in) {
		String[] s = in.createStringArray();
		id = s[0];
		title = s[1];
		subtitle = s[2];
		image = s[3];
		marker = s[4];
		color = s[5];
		lat = s[6];
		lon = s[7];
		townId = s[8];
		action = s[9];
		search = s[10];
		uniqueId = s[11];
		weekdays = s[12];
		distanceText = s[13];
		freetext = s[14];
		section = s[15];
		groupSection = s[16];
		distanceSection = s[17];
		dateSection = s[18];
		markerId = s[19];
		int[] i = in.createIntArray();
		origin = i[0];
		start = i[1];
		end = i[2];
		meters = i[3];
		handicap = i[4] == 1;
		isFavorite = i[5] == 1;
		isCell = i[6] == 1;
	}

	public static final Parcelable.Creator<PointObj> CREATOR = new Parcelable.Creator<PointObj>() {
		@Override
		public PointObj createFromParcel(Parcel in) {
			return new PointObj(in);
		}

		@Override
		public PointObj[] newArray(int size) {
			return new PointObj[size];
		}
	};
}
