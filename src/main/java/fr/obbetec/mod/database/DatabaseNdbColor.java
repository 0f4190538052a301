/*
 * Reads every row of the HexColors table from the ndb database and turns each complete row into a
 * HexColor. colors() opens an OpenNdbSqliteHelper, runs one SELECT built from the Database
 * constants, walks the cursor and closes both cursor and database before returning. An empty table
 * gives an empty list, never null.
 */
package fr.obbetec.mod.database;

import android.database.Cursor;

import fr.obbetec.app.routines.MobApp;
import fr.obbetec.colors.HexColor;
import fr.obbetec.helper.routines.Strings;

import java.util.ArrayList;
import java.util.List;

/********************************************************************************************************************************************************************
 * 
 *                                                                             Java class DatabaseNdbColor
 *                                                                             =========================
 * 
 * Description : methods for managing hexcolors in database
 * 
 ********************************************************************************************************************************************************************/

public class DatabaseNdbColor {
		// return the colors of the HexColors table
		public static List<HexColor> colors() {
			
			List<HexColor> colorlist = new ArrayList<HexColor>();
			String table;
			String field1;
			String field2;
			String field3;
		
			// A new helper is built on each call, and openDataBase() must run before
			// datasource.database is used by rawQuery.
			OpenNdbSqliteHelper datasource = new OpenNdbSqliteHelper(MobApp.getContext());
				
			datasource.openDataBase();
			table = Database.TABLE_HEXCOLORS;

			field1 = Database.FIELD_UNIQUEID;
			field2 = Database.FIELD_HEX;
			field3 = Database.FIELD_ALPHA;

			/* retrieve data */
			String selectQuery = "SELECT " + field1 + "," + field2 + "," + field3 + " FROM " +table + ";";
			Cursor cursor = datasource.database.rawQuery(selectQuery, null);

			// A fresh cursor sits before the first row, so isAfterLast() is true only when the
			// result is empty; an empty table skips the loop entirely.
			if (!cursor.isAfterLast()) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					String uid = cursor.getString(cursor.getColumnIndex(field1));
					String hex = cursor.getString(cursor.getColumnIndex(field2));
					String alpha = cursor.getString(cursor.getColumnIndex(field3));
					
					// A row with any of uid, hex or alpha failing Strings.stringOk is skipped
					// rather than added.
					if(Strings.stringOk(uid)&&Strings.stringOk(hex)&&Strings.stringOk(alpha)) {
						// The argument order is hex, uid, alpha, which differs from the SELECT
						// column order.
						HexColor color = new HexColor(hex, uid, alpha);
						colorlist.add(color);
					}
					cursor.moveToNext(); 
				}
			}
			// The cursor is closed before its database so no open cursor outlives the connection.
			cursor.close();
			datasource.database.close();
			
			return colorlist;
		}
}
