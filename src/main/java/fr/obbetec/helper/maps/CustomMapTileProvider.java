/*
 * Serves map tiles to Google Maps from the app's assets. getTile asks getTileFilename for a path:
 * tiles/zoom/x/y.png when the coordinates fall inside the rectangle stored for that zoom,
 * otherwise tiles/notile.png. readTileImage then loads that file fully into memory, and getTile
 * wraps the bytes as a 256x256 Tile. The per-zoom rectangles and the zoom limits are read once, at
 * class load, from Tiles; zoomOk clamps a zoom to those limits.
 */
package fr.obbetec.helper.maps;

import android.content.res.AssetManager;
import android.graphics.Rect;
import android.util.SparseArray;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import fr.obbetec.mod.map.Tiles;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CustomMapTileProvider implements TileProvider {
  private static final int TILE_WIDTH = 256;
  private static final int TILE_HEIGHT = 256;
  private static final int BUFFER_SIZE = 16 * 1024;
  /**
   * Keyed by zoom level; hasTile treats each Rect's left..right as the x range and top..bottom as
   * the y range, both ends included.
   */
  private static final SparseArray<Rect> TILE_ZOOMS = new Tiles().zoomtiles;
  private static final int MINZOOM= new Tiles().min;
  private static final int MAXZOOM= new Tiles().max;
  private AssetManager mAssets;
  public CustomMapTileProvider(AssetManager assets) {
    mAssets = assets;
  }
  /**
   * Returns y unchanged, so the asset folders use the same y numbering as the map's tile requests.
   */
  private int fixYCoordinate(int y, int zoom) {
    return y;
  }
  @Override
  public Tile getTile(int x, int y, int zoom) {
    y = fixYCoordinate(y, zoom);
    byte[] image = readTileImage(x, y, zoom);
    // A failed read gives null, which is passed straight back to the map.
    return image == null ? null : new Tile(TILE_WIDTH, TILE_HEIGHT, image);
  }
  /**
   * Copies the asset into a byte array in 16 KB chunks. An IOException or OutOfMemoryError is
   * logged and the method returns null; both streams are closed in finally whatever happens, and
   * errors while closing are ignored.
   */
  private byte[] readTileImage(int x, int y, int zoom) {
    InputStream in = null;
    ByteArrayOutputStream buffer = null;
    try {
      in = mAssets.open(getTileFilename(x, y, zoom));
      buffer = new ByteArrayOutputStream();
      int nRead;
      byte[] data = new byte[BUFFER_SIZE];
      // read returns -1 at the end of the stream and may return fewer than BUFFER_SIZE bytes, so
      // only the first nRead bytes are written.
      while ((nRead = in.read(data, 0, BUFFER_SIZE)) != -1) {
        buffer.write(data, 0, nRead);
      }
      buffer.flush();
      return buffer.toByteArray();
    } 
    catch (IOException e) {
      e.printStackTrace();
    } 
    catch (OutOfMemoryError e) {
      e.printStackTrace();
    } 
    finally {
      if (in != null) try {
        in.close();
      } 
      catch (Exception e) {
      }
      if (buffer != null) try {
        buffer.close();
      } 
      catch (Exception e) {
      }
    }
    return null;
  }
  /**
   * For example, x=3, y=5, zoom=12 inside zoom 12's rectangle gives "tiles/12/3/5.png"; a point
   * outside it, or a zoom with no entry, gives the placeholder.
   */
  private String getTileFilename(int x, int y, int zoom) {
	  String fNamePNG= "tiles/notile.png";
	  if (hasTile(x,y,zoom)) fNamePNG= "tiles" + "/" + zoom + "/" + x + "/" + y + ".png";
	  return fNamePNG;
  }
  public static int zoomOk(int zoom){
	  if (zoom<MINZOOM){
		  zoom=MINZOOM;
	  }
	  else if (zoom>MAXZOOM){
		  zoom=MAXZOOM;
	  } 
	  return zoom;
  }
  public static boolean hasTile(int x, int y, int zoom) {
	  boolean hasTile= false;
	  // SparseArray.get returns null for a missing key, so a zoom absent from the table always
	  // reports no tile.
	  Rect b = TILE_ZOOMS.get(zoom);
	  if (b!=null){
		  hasTile= ((b!=null) && (b.left<=x) && (x<=b.right) && (b.top<=y) && (y<=b.bottom));
	  }
	  return hasTile;
  }
}
