/*
 * Holds one key row and derives from its raw fields the values used for grouping and display: an
 * accent-free text, an order code split off the section, and optional star, key, ear, capacity,
 * price or stay units. The three-argument constructor runs the derivation at once. An instance
 * made empty gets none of this until its fields are set and processInput is called. count records
 * how many times the same row was seen.
 */
package fr.obbetec.mod.searchterm;

import fr.obbetec.helper.routines.Strings;

import java.text.Normalizer;

public class SearchTerm {

	public static final String CLASSKEY_FR			= "D|Classement";
	public static final String CLASSKEY_EN			= "D|Classification";
	public static final String CAPACITYKEY			= "2";
	public static final String PRICEKEY				= "9";
	public static final String STAYKEY				= "8";
	public static final String CAPACITYCLASSESGROUP	= "D";
	public static final String PRICESTAYGROUP		= "F";
	public static final String STAR_FR				= "étoile";
	public static final String STAR_EN				= "star";
	public static final String KEY_FR				= "clé";
	public static final String KEY_EN				= "key";
	public static final String EAR_FR				= "épi";
	public static final String EAR_EN				= "ear";
	public String freetext;
	public String order;
	public String section;
	public String uid;
	public String title;
	public String capacity;
	public String price;
	public String stay;
	public String unitStar;
	public String unitKey;
	public String unitEar;
	public boolean processed = false;
	public int count = 0;
	public boolean hasUnit = false;

	public SearchTerm(){}

	public SearchTerm(String uid, String section, String title) {
		this.uid = uid;
		this.title = title;
		this.section = section;
		processInput();
	}

	public void processInput() {
		// Runs at most once per instance, and only when uid, section and title all pass
		// Strings.stringOk. That run sets count to 1 for a new term.
		if(!processed && Strings.stringOk(uid) && Strings.stringOk(section) && Strings.stringOk(title)) {

			/*
			 *  free text
			 */
			freetext = Normalizer.normalize(title, Normalizer.Form.NFD);
			// NFD splits an accented letter into its base letter plus a mark, and dropping
			// non-ASCII keeps the base, so "épi" becomes "epi".
			freetext = freetext.replaceAll("[^\\p{ASCII}]", "");

			/*
			 * order section
			 */
			String fullSection = section;
			String terms[] = Strings.split(section, "|");
			// Only an exact two-part section is split: "D|Classement" gives order "D" and section
			// "Classement". Otherwise order keeps its prior value, which is null for a new term,
			// and the unit steps are skipped.
			if(terms.length == 2) {
				order = terms[0];
				section = terms[1];
			}
			
			/*
			 * units	
			 */
			if(Strings.stringOk(order)) {
				if(order.substring(0, 1).equals(CAPACITYCLASSESGROUP)) {
					if(fullSection.equals(CLASSKEY_FR) || fullSection.equals(CLASSKEY_EN)) {
						String i = null;
						String check = title.substring(0, 1);
						// Accepts only a leading digit from 1 to 5. The title "3 étoiles" yields
						// unitStar "3", and star is tested before key and ear.
						for (int j = 1; j <= 5; j++) {
							if(check.equals(j + "")) {
								i = check;
							}
						}
						if(i != null) {
							if(title.contains(STAR_FR) || title.contains(STAR_EN)) {
								unitStar = i;
							}
							else if(title.contains(KEY_FR) || title.contains(KEY_EN)) {
								unitKey = i;
							}
							else if(title.contains(EAR_FR) || title.contains(EAR_EN)) {
								unitEar = i;
							}
						}
					}
				}
				else if(order.substring(0, 1).equals(PRICESTAYGROUP)) {
					// The character at index 3 of the uid picks the field, and that field gets the
					// uid from index 3 on. For example, "ABC912" sets price to "912".
					if(uid.length() > 4) {
						String tmp = uid.substring(3,4);
						if(tmp.equals(CAPACITYKEY)) {
							capacity = uid.substring(3,uid.length());
						}
						if(tmp.equals(PRICEKEY)) {
							price = uid.substring(3,uid.length());
						}
						if(tmp.equals(STAYKEY)) {
							stay = uid.substring(3,uid.length());
						}
					}
				}
			}
			hasUnit = capacity != null || price != null || stay != null
					|| unitStar != null || unitKey != null || unitEar != null;
			processed = true;
			count++;
		}
	}

	public void add() {
		count++;
	}
}
