/*
 * Reads the "zoomlevels" app setting into one Rect per zoom level and tracks the lowest and
 * highest level found. When the setting is missing, zoomtiles stays null and min and max keep 101
 * and NOZOOM.
 */
package fr.obbetec.mod.map;

import android.graphics.Rect;
import android.util.SparseArray;

import fr.obbetec.helper.routines.Strings;
import fr.obbetec.xml.settings.SettingsFiles;

public class Tiles {
  public final static int NOZOOM=-1;
  
  public int min=101;
  public int max=NOZOOM;
  public SparseArray <Rect> zoomtiles;
  
  public Tiles () {
    String tilesZoomSetting=SettingsFiles.getAppSetting("zoomlevels");

 if(Strings.stringOk(tilesZoomSetting)) {
     zoomtiles= new SparseArray<Rect>();
   retrieveZoomTilesSetting(tilesZoomSetting);
 }
  }
    
  private  void retrieveZoomTilesSetting(String tilesZoomSetting) {
    if (Strings.stringOk(tilesZoomSetting)) {
  String[] zoomLevels=Strings.split(tilesZoomSetting);
  for (String zoomLevel : zoomLevels) {
    if (Strings.stringOk(zoomLevel)) {
  // Only entries with exactly five comma-separated parts are used. A non-numeric part makes
  // parseInt throw.
  String[] limits=Strings.split(zoomLevel, ",");
    if (limits.length==5) {


      int zoomlevel=Integer.parseInt(limits[0]);
      if (zoomlevel>max) max=zoomlevel;
      if (zoomlevel<min) min=zoomlevel;

      int X=Integer.parseInt(limits[1]);
      int x=Integer.parseInt(limits[2]);
      int Y=Integer.parseInt(limits[3]);
      int y=Integer.parseInt(limits[4]);

      // For example, "12,5,6,7,8" gives key 12 with Rect(5,6,7,8), and min and max both become 12.
      // A repeated zoom level replaces the earlier Rect.
      Rect rectZoom=new Rect(X, x, Y, y);
      zoomtiles.put(zoomlevel, rectZoom);
    }
    }
  }
  }
  }


}
