/*
 * Loads search terms from the Keys table one key id at a time. It also runs a sample pass of
 * SearchTermHelper's grouping, sorting, flattening and search steps over a fixed list of ids.
 */
package fr.obbetec.mod.searchterm;

import android.database.Cursor;

import fr.obbetec.app.routines.MobApp;
import fr.obbetec.mod.database.OpenSqliteHelper;

import java.util.List;

public class DBSearchTerms {

	public static SearchTerm term(String uid) {
		SearchTerm term = null;
		OpenSqliteHelper mydb = new OpenSqliteHelper(MobApp.getContext());
		mydb.openDataBase();
		// The groups column becomes the term's section and cellTitle its title. A key with no row
		// returns null, and each call opens and closes its own database handle.
		Cursor cursor = mydb.database.rawQuery("SELECT keyId,cellTitle,groups FROM Keys WHERE keyId = ?;", new String[] { String.valueOf(uid) });
		if(!cursor.isAfterLast()){
			cursor.moveToFirst();
			term = new SearchTerm(
					cursor.getString(cursor.getColumnIndex("keyId")),
					cursor.getString(cursor.getColumnIndex("groups")),
					cursor.getString(cursor.getColumnIndex("cellTitle")));
		}
		cursor.close();
		mydb.database.close();
		return term;
	}

	public static void test(int tst) {
		List<SearchTermSection> terms = null;

		String uids[] = testlist();
		for (String element : uids) {
			SearchTerm t = term(element);
			// With tst above 0, each fetched term is merged into the running sections, which are
			// then rebuilt in ascending order with a selection section. Above 1, the result is
			// also flattened and filtered on "off", and the filtered list is not kept.
			if(tst > 0) {
				terms = SearchTermHelper.addToUnsortedTermList(terms, t);
				boolean asc = true;
				boolean sepSlection = true;
				terms = SearchTermHelper.termSectionsList(terms, asc, sepSlection);
			}
		}
		if(tst > 1) {
			List<SearchTermCluster> b = SearchTermHelper.flatList(terms);
			String search = "off";
			SearchTermHelper.searchOnSectionSortedList(b, search);
		}
	}


	/**
	 * Create terms test list
	 * 
	 * @return the uids of the test terms
	 */
	public static String[] testlist() {
		String[] listOfTerms = {"BCA01","BCA01","BCA01","EAA00","BCA01","EAA00","BCA01","BBB01","BCA01","BBB01","BBB01","BCA01","EAA00","EAA00"};
		return listOfTerms;
	}
}
