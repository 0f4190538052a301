/*
 * Queries the SQLite database opened through OpenSqliteHelper to build menu entries and to count
 * the Main rows linked to them. Each method opens the database and closes it before returning.
 */
package fr.obbetec.mod.menu;

import android.database.Cursor;

import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.routines.Strings;
import fr.obbetec.mod.database.OpenSqliteHelper;

import java.util.ArrayList;
import java.util.List;

public class DbMenu {
  
  
  public static void test(int groupId) {
  }
  
	public static int itemCount(String groupId, boolean h) {
		int itemCount=0;
		
		String groupH="";
	// The fragment closes the first bracket, so the query reads WHERE (handicap LIKE 'H%') AND
	// (menu LIKE ?).
	if (h) groupH="handicap LIKE 'H%') AND (";
	
	OpenSqliteHelper helper = new OpenSqliteHelper(MobApp.getContext());
	helper.openDataBase();
	String sqlCount="SELECT count(*) FROM Main WHERE ("+groupH+"menu LIKE ?);";
	// The % on both sides makes this a substring match, so groupId "1" also matches "12".
	Cursor cursor = helper.database.rawQuery(sqlCount, new String[]{"%"+groupId+"%"});
	cursor.moveToFirst();
	itemCount=cursor.getInt(0);
	cursor.close();
	helper.database.close();
	return itemCount;
	}
	
	/**
	 * Returns Menu rows whose groups contain groupId, sorted by section then title. Entries
	 * needing a count are dropped when no Main row refers to them.
	 */
	public static List<Menu> menuList(String groupId, String sqlDate, boolean h) {
		List<Menu> menu;
		Menu menuItem;
		menu = new ArrayList<Menu>();
		
	String handicap = "";        
	if (h) handicap = " (handicap LIKE 'H%') AND ";
	String date = "";
// sqlDate is inserted as a ready-made SQL condition, followed by AND.
if (Strings.stringOk(sqlDate)) 		date = sqlDate+" AND ";
	
	OpenSqliteHelper helper = new OpenSqliteHelper(MobApp.getContext());
	helper.openDataBase();

	String sqlMenuList="SELECT * FROM Menu WHERE groups LIKE ?  ORDER BY section,cellTitle ASC;";
	Cursor cursor = helper.database.rawQuery(sqlMenuList, new String[]{"%"+groupId+"%"});

	if (!cursor.isAfterLast()) {
		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {
			menuItem=new Menu();
			menuItem.uid=cursor.getString(cursor.getColumnIndex("uniqueId"));
			menuItem.section=cursor.getString(cursor.getColumnIndex("section"));
			
			menuItem.count=cursor.getString(cursor.getColumnIndex("cellSubtitle"));
			
			menuItem.setTitle(cursor.getString(cursor.getColumnIndex("cellTitle")));
			menuItem.marker=cursor.getString(cursor.getColumnIndex("image"));
			
			menuItem.color=cursor.getString(cursor.getColumnIndex("color"));
			menuItem.action=cursor.getString(cursor.getColumnIndex("action"));

 menuItem.processInput();
// noCount entries keep their cellSubtitle text. The others get the Main row count, with the
// optional date and handicap filters.
if (menuItem.noCount()) menu.add(menuItem); 
else
{

int itemCount=0;
	//Compte items points
	String sqlCount="SELECT count(*) FROM Main WHERE "+date+handicap+" (menu LIKE '%"+menuItem.uid+"%');";
	
	
	Cursor countCursor = helper.database.rawQuery(sqlCount, null);

	countCursor.moveToFirst();
	itemCount=countCursor.getInt(0);

	if (itemCount > 0) {
		
		// The computed count replaces the cellSubtitle value as a string.
		menuItem.count=""+itemCount;
		menu.add(menuItem); 
	}
	countCursor.close();
}

  cursor.moveToNext();
}
	}
	cursor.close();
	helper.database.close();
	return menu;
}

}
