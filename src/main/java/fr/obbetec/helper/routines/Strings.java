/*
 * String helpers for file names, null-to-empty conversion, pipe-separated storage formats and
 * ON/OFF flags. Image lists are names joined by PIPE, optionally grouped by BROKENPIPE.
 * databaseComposedImagePrefix splits the groups, has databaseImagePrefix add db_ to each name and
 * rejoins them. split, which treats the separator literally, and stringOk, the non-null non-empty
 * test, are used by the other helpers.
 */
package fr.obbetec.helper.routines;

import com.google.android.gms.maps.model.LatLng;

import java.util.regex.Pattern;

public class Strings {
	public static final String JPG = "jpg";
	public static final String DOT = ".";
	public static final String PATHSEPARATOR = "/";
	public static final String PIPE = "|";
	/**
	 * BROKENPIPE separates groups of images and PIPE separates images within a group, so one
	 * string can hold several lists.
	 */
	public static final String BROKENPIPE = "\u00a6";

	/**
	 * Falls back to jpg only when nothing follows the last dot; a name with no dot returns the
	 * whole name, since lastIndexOf gives -1 and substring(0) keeps everything.
	 */
	public static String imageExtension(String filename) {
		// Get image extension
		String extension = extension(filename);
		if (!stringOk(extension)) {
			extension = JPG;
		}

		return extension;
	}

	public static String extension(String filename) {
		int position = filename.lastIndexOf(DOT);
		return filename.substring((position + 1));
	}

	/**
	 * Keeps the part between the last slash and the last dot, so a/b/pic.png gives pic; a name
	 * with no dot, or a dot before the last slash, makes substring throw
	 * StringIndexOutOfBoundsException.
	 */
	public static String filename(String filename) {
		int positionStart = filename.lastIndexOf(DOT);
		int positionEnd = filename.lastIndexOf(PATHSEPARATOR);
		return filename.substring((positionEnd + 1), (positionStart));
	}

	public String directory(String filename) {
		int positionEnd = filename.lastIndexOf(PATHSEPARATOR);
		return filename.substring(0, (positionEnd));
	}

	public static String getLastBitFromUrl(final String url) {
		return url.replaceFirst(".*/([^/?]+).*", "$1");
	}

	public static String safeReturn(String string) {
		String safeString = string;
		if (string == null) {
			safeString = "";
		}
		return safeString;
	}

	// /////////////Used for database storage of images in
	// collections/////////////////////////
	public static String databaseComposedImagePrefix(String images) {
		// Null or empty input gives null. Split drops trailing empty groups and empty middle
		// groups are skipped, so only a leading BROKENPIPE survives: ¦ab.jpg|cd.jpg¦ef.jpg becomes
		// ¦db_ab.jpg|db_cd.jpg¦db_ef.jpg.
		String dbCompositePrefixedImages = null;
		if (stringOk(images)) {
			if (!images.contains(BROKENPIPE)) {
				String arrayImages[] = Strings.split(images, Strings.PIPE);

				dbCompositePrefixedImages = databaseImagePrefix(arrayImages,
						Strings.PIPE);
			} else {
				// Split brokenpipe and rearrange each before adding to final
				// string
				String arrayComposedImages[] = Strings.split(images,
						Strings.BROKENPIPE);
				if (arrayComposedImages != null && arrayComposedImages.length > 0) {
					int arrayLength = arrayComposedImages.length;
					for (int i = 0; i < arrayLength; i++) {
						if (i == 0 && arrayComposedImages[0].length() < 1) {
							dbCompositePrefixedImages = Strings.BROKENPIPE;
						}
						if (arrayComposedImages[i].length() > 0) {							
							String arrayImages[] = Strings.split(
									arrayComposedImages[i], Strings.PIPE);
							String images2 = databaseImagePrefix(arrayImages,
									Strings.PIPE);
							
							if (!stringOk(dbCompositePrefixedImages)) {
								dbCompositePrefixedImages = images2;
							} else {
								// When the result so far is only the leading BROKENPIPE, no second
								// separator is added, so the start never reads ¦¦.
								dbCompositePrefixedImages = dbCompositePrefixedImages
										+ (Strings.BROKENPIPE.equals(dbCompositePrefixedImages) ? "" : Strings.BROKENPIPE)
										+ images2;
							}
						}
					}
				}
			}
		}

		return dbCompositePrefixedImages;
	}

	/**
	 * A null or empty array gives null; otherwise the names are joined with separator and null
	 * entries are skipped.
	 */
	public static String databaseImagePrefix(String[] arrayImages, String separator) {
		String databasePrefixedImages = null;
		String databaseImagePrefix = "db_";

		if (arrayImages != null && arrayImages.length > 0) {
			int arrayLength = arrayImages.length;
			databasePrefixedImages = "";
			for (int i = 0; i < arrayLength; i++) {
				String imageTitle = arrayImages[i];
				if (imageTitle != null) {
					// Names of three characters or fewer, a bare db_ included, are copied as is,
					// which also keeps substring(0, 3) in range; pic.jpg becomes db_pic.jpg while
					// db_pic.jpg stays.
					if (imageTitle.length() > 3
							&& !imageTitle.substring(0, 3).equals(
									databaseImagePrefix)) {
						// Add the database prefix when it is missing
						imageTitle = databaseImagePrefix + imageTitle;
					}

					databasePrefixedImages += imageTitle;
					// Add separator
					if (i < (arrayLength - 1)) {
						databasePrefixedImages += separator;
					}
				}
			}
		}
		return databasePrefixedImages;
	}

	/**
	 * Returns a new array one longer with stringToAdd last, treating a null original as empty; a
	 * null or empty stringToAdd returns originalArray itself, possibly null.
	 */
	public static String[] addStringToArray(String stringToAdd,
			String[] originalArray) {
		String outputArray[] = originalArray;
		if (stringOk(stringToAdd)) {
			int arrayLength = 0;
			if (originalArray != null) {
				arrayLength = originalArray.length;
			}

			outputArray = new String[arrayLength + 1];
			if (arrayLength > 0) {
				// Copy array content
				for (int i = 0; i < arrayLength; i++) {
					outputArray[i] = originalArray[i];
				}
			}

			// Add title to array
			outputArray[arrayLength] = stringToAdd;
		}

		return outputArray;
	}

	/*
	 * /////////////Used for database storage of images in
	 * collections///////////////////////////
	 */

	public static boolean stringOk(String string) {
		return stringOk(string, 0);
	}

	/**
	 * True only for a non-null string longer than lengthMin characters, so stringOk(s) means
	 * non-empty; whitespace counts as content.
	 */
	public static boolean stringOk(String string, int lengthMin) {
		boolean isOk = false;
		if (string != null && string.length() > lengthMin) {
			isOk = true;
		}
		return isOk;
	}

	public static String convertLatLngToString(LatLng latlng) {
		String output = null;
		if (latlng == null) {
		} else {
			output = latlng.latitude + PIPE + latlng.longitude;
		}
		return output;
	}

	/**
	 * Reverses convertLatLngToString: exactly two non-empty PIPE-separated parts give a LatLng,
	 * other shapes give null, and non-numeric parts make Double.parseDouble throw
	 * NumberFormatException.
	 */
	public static LatLng convertStringToLatLng(String string) {
		LatLng output = null;
		if (stringOk(string)) {
			String[] latlon = Strings.split(string);
			if (latlon.length == 2 && stringOk(latlon[0])
					&& stringOk(latlon[1])) {
				double latitude = Double.parseDouble(latlon[0]);
				double longitude = Double.parseDouble(latlon[1]);
				output = new LatLng(latitude, longitude);
			}
		}
		return output;
	}

	public static String convertFloatToString(float source) {
		return (source + "");
	}

	/**
	 * Only the exact, case-sensitive ON that stringForBoolean writes is true; a null string throws
	 * NullPointerException.
	 */
	public static boolean booleanForString(String string) {
		boolean output = false;
		String checkString = "ON";
		if (string.equals(checkString)) {
			output = true;
		}
		return output;
	}

	public static String stringForBoolean(boolean source) {
		String output = "OFF";
		if (source) {
			output = "ON";
		}
		return output;
	}

	public static String[] split(final String string) {
		return split(string, PIPE);
	}

	public static String[] split(final String string, String separator) {
		// LITERAL makes | a plain character instead of regex alternation; Pattern.split drops
		// trailing empty strings, so a|b| gives two parts.
		Pattern pattern = Pattern.compile(separator, Pattern.LITERAL);
		return pattern.split(string);
	}
}
