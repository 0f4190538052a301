package fr.obbetec.mod.history;

import fr.obbetec.mod.actionstrings.ActionStrings;
import fr.obbetec.mod.points.PageObj;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One record of the history file: the fiche an action opened and when. toString() writes the JSON
 * object the String constructor reads back, e.g.
 * {"uid":"AB12","timestamp":"2407141230","identity":1}.
 */
public class HistoricEntry {

	private static final String UID = "uid";
	private static final String TIMESTAMP = "timestamp";
	private static final String IDENTITY = "identity";

	public String uid;
	/**
	 * CalDates.time() format, yyMMddHHmm.
	 */
	public String timestamp;
	/**
	 * 1 for a main database fiche ("$MP|O["), 0 for an ndb fiche ("$MP|U["), -1 otherwise.
	 */
	public int identity = -1;

	public HistoricEntry(String action, String timestamp) {
		this.timestamp = timestamp;
		uid = ActionStrings.decomposeFicheFromAction(action);
		if (uid != null) {
			// decomposeFicheFromAction gives a uid only after "$MP|O[" or "$MP|U[": a uid that is
			// not a main database fiche is an ndb one.
			identity = new PageObj().isDatabaseFiche(action) ? 1 : 0;
		}
	}

	/**
	 * Throws JSONException when json is not an object holding uid, timestamp and identity.
	 */
	public HistoricEntry(String json) throws JSONException {
		JSONObject object = new JSONObject(json);
		uid = object.getString(UID);
		timestamp = object.getString(TIMESTAMP);
		identity = object.getInt(IDENTITY);
	}

	@Override
	public String toString() {
		JSONObject object = new JSONObject();
		try {
			object.put(UID, uid);
			object.put(TIMESTAMP, timestamp);
			object.put(IDENTITY, identity);
		} catch (JSONException e) {
			// only thrown for non-finite numbers, which identity cannot be
		}
		return object.toString();
	}
}
