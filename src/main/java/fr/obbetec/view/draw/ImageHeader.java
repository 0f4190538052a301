/*
 * Builds a wide header banner for a page or map point and returns it as an HTML img tag with an
 * inline base64 JPEG. The public entry points first check the "imageheader" app setting, resolve a
 * group for the page or point, load that group's details, and pass them to imageHeaderBitmap. That
 * method paints a background image, a ringed icon chosen by the group's marker and the group title
 * onto an 864 by 200 bitmap. The bitmap is then JPEG-encoded, base64-encoded and wrapped in open
 * and close tags that the app settings can override. When the background image is not on the
 * device, the code starts a download and draws the header without it.
 */
package fr.obbetec.view.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Base64;

import fr.obbetec.app.language.UidInfo;
import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.external.Connectivity;
import fr.obbetec.helper.routines.Directories;
import fr.obbetec.helper.routines.Strings;
import fr.obbetec.mod.database.DatabaseNdbGroup;
import fr.obbetec.mod.database.NdbGroup;
import fr.obbetec.mod.points.PageObj;
import fr.obbetec.mod.points.PointObj;
import fr.obbetec.task.imagedownload.Images;

import java.io.ByteArrayOutputStream;

public class ImageHeader {

  /**
   * Banner size in pixels, used both for the bitmap and for centring the icon vertically.
   */
  public static final SizeObject SIZE = new SizeObject(864f, 200f);
  /**
   * Inset of the icon inside its ring, also added to the banner height when placing the text
   * baseline.
   */
  public static final float INNERSHIFT = 12f;
  /**
   * Icon box size; with the 200 height it gives the margin (200 - 128) / 2 = 36 used on the top
   * and left.
   */
  public static final float INNERMEASURE = 128f;
  /**
   * Ring box size; gives the ring margin (200 - 150) / 2 = 25, so the ring sits 11 pixels outside
   * the icon margin.
   */
  public static final float OUTERMEASURE = 150f;
  public static final float TEXTHEIGHT = 50f;
  /**
   * The opening 'imgbase' tag for image.
   */
  public static final String IMGOPEN = "<img alt=\"\"  id=\"imageheader\" src=\"data:image/jpg;base64,";
  /**
   * The closing 'imgbase' tag for image.
   */
  public static final String IMGCLOSE = "\" />";

  /**
   * Retrieves the closing tag for the image header, from settings or default.
   * @return the closing tag
   */
  private static String imageheaderclose() {
    // The application context is cast to MobApp to read its settings.
    MobApp appli = (MobApp) MobApp.getContext();
    String imgclose = appli.appSetting("imageheaderclose");
    // An empty or absent setting falls back to IMGCLOSE, so the tag is closed even when nothing is
    // configured.
    if (!Strings.stringOk(imgclose)) {
      imgclose = IMGCLOSE;
    }
    return imgclose;
  }

  /**
   * Retrieves the opening tag for the image header, from settings or default.
   * @return the opening tag
   */
  private static String imageheaderopen() {
    MobApp appli = (MobApp) MobApp.getContext();
    String imgopen = appli.appSetting("imageheaderopen");
    // Same fallback as the closing tag: IMGOPEN is used when the setting is empty or absent.
    if (!Strings.stringOk(imgopen)) {
      imgopen = IMGOPEN;
    }
    return imgopen;
  }

  /**
   * Indicates if the image header method is used.
   * @return true, if successful
   */
  public static boolean useImageHeader() {
    boolean ret = false;
    MobApp appli = (MobApp) MobApp.getContext();
    String useImageHeader = appli.appSetting("imageheader");
    // Only the exact string "1" turns the feature on; any other value, such as "true", leaves it
    // off.
    if (Strings.stringOk(useImageHeader) && (useImageHeader.equals("1"))) {
      ret = true;
    }
    return ret;
  }

  /**
   * Retrieves a base 64 bitmap from the map containing point.
   * @param point the point
   * @return the string
   */
  public static String base64ImageHeader(PointObj point) {
    // Gives "" when the feature is off; when it is on, the result is whatever the group overload
    // returns, which can be null.
    String base64Image = "";
    if (useImageHeader()) {
      String group = UidInfo.pointGroup(point);
      base64Image = constructImageHeader(group);
    }
    return base64Image;
  }

  /**
   * Retrieves an imageheader (in html base64).
   * @param page the page
   * @return the string
   */
  public static String constructImageHeader(PageObj page) {
    String base64Image = "";
    if (useImageHeader()) {
      // The group is resolved from the page's record, database and colour rather than from a
      // point.
      String group = UidInfo.pageGroup(page.fiche, page.database, page.color);
      base64Image = constructImageHeader(group);
    }
    return base64Image;
  }

  /**
   * Retrieves and construct an ImageHeader.
   * @param group the group
   * @return the string
   */
  private static String constructImageHeader(String group) {
    // Starts as null, so a group that fails stringOk yields null rather than "".
    String base64Image = null;
    if (Strings.stringOk(group)) {
      // Group details are read from the database for each call; no result is cached here.
      NdbGroup details = DatabaseNdbGroup.groupdetails(group);
      base64Image = constructImageHeader(details);
    }
    return base64Image;
  }

  /**
   * Construct an ImageHeader.
   * @param details the details
   * @return the string
   */
  private static String constructImageHeader(NdbGroup details) {
    // Null details or a bitmap that could not be drawn give null; an empty encoding gives "".
    String base64Image = null;
    if (details != null) {
      Bitmap imageHeader = imageHeaderBitmap(details);
      if (imageHeader != null) {
        base64Image = encodeTobase64(imageHeader);
        if (Strings.stringOk(base64Image)) {
          String imgopen = imageheaderopen();
          String imgclose = imageheaderclose();
          // The data is wrapped so the result can go straight into HTML, with a
          // data:image/jpg;base64 source in the default opening tag.
          base64Image = imgopen + base64Image + imgclose;
        } else {
          base64Image = "";
        }
      }
    }
    return base64Image;
  }

  /**
   * Converts a bitmap to a base64Image.
   * @param image the image
   * @return the string
   */
  public static String encodeTobase64(Bitmap image) {
    // The stream stays in memory, so the whole JPEG is held as a byte array before encoding.
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    // Quality 100 keeps the most detail at the cost of a larger string.
    image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
    byte[] b = baos.toByteArray();
    // Base64.DEFAULT breaks the output into lines, so the string holds newline characters.
    String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);
    return imageEncoded;
  }

  /**
   * Retrieves an image header bitmap image of reference 'SIZE'.
   * Null is returned if bitmap cannot be made.
   * @param object the group
   * @return the bitmap
   */
  public static Bitmap imageHeaderBitmap(NdbGroup object) {
    // A null group leaves all three strings null, which the check below treats as missing, so null
    // is returned.
    String image = null, marker = null, text = null;
    if (object != null) {
      image = object.image;
      marker = object.marker;
      text = object.title;
    }
    Bitmap bitmap = null;
    // Image, marker and title must all be present; if any one is missing, no bitmap is made.
    if (Strings.stringOk(image) && Strings.stringOk(marker)
        && Strings.stringOk(text)) {
      RectF rect = new RectF(0, 0, SIZE.w, SIZE.h);
      // The shared MobApp.b_src bitmap is scaled to 864 by 200 to get a fresh bitmap to draw on.
      bitmap = Bitmap.createScaledBitmap(MobApp.b_src, (int) rect.width(),
          (int) rect.height(), false);
      // The group colour is lower-cased before lookup, so "RED" and "red" give the same base
      // colour.
      int baseColor = MobApp.colors.getColor(object.color.toLowerCase());
      // canvasBase prepares the canvas over the bitmap with the group's base colour at full
      // opacity.
      Canvas canvas = Draw.canvasBase(rect, bitmap, baseColor, 1.0f);
      // Null is passed to drawBitmap, which draws with default settings; the variable is only
      // given a real paint afterwards.
      Paint paint = null;
      // place the image
      Bitmap resourceImage = bitmapforImage(image);
      // If the background image is not available yet, the header is still drawn, just without it.
      if (resourceImage != null) {
        canvas.drawBitmap(resourceImage, 0f, 0f, paint);
      }
      // parseInt throws NumberFormatException on a marker that is not a plain integer; an integer
      // with no matching icon gets ICO_001 from fromInt.
      EnumIconIds icon = EnumIconIds.fromInt(Integer.parseInt(marker));
      // The first pass is drawn 4 pixels lower in dark paint, so the white second pass sits above
      // it like a drop shadow.
      float shadow = 4f;
      // (200 - 128) / 2 = 36, so the icon box is vertically centred in the banner and inset 36
      // from the left.
      float xl = (SIZE.h - INNERMEASURE) / 2f;
      float yt = xl;
      paint = DrawObject.paintFill(0xFF000000, 0.9f);
      Paint iconPaint = DrawObject.paintFill(0xFFFFFFFF, 1.0f);
      // first pass draws the shadow, second pass the white foreground
      for (int x = 0; x < 2; x++) {
        // The second pass switches to the white paint and removes the offset, so it is drawn last
        // and lands on top.
        if (x == 1) {
          shadow = 0f;
          paint = iconPaint;
        }
        // circle around the icon
        canvas.drawPath(CbtCircle(shadow), paint);
        // icon in top left corner
        RectF iconArea =
            new RectF(xl + INNERSHIFT, yt + INNERSHIFT + shadow, INNERMEASURE,
                INNERMEASURE + shadow);
        // RectF takes left, top, right and bottom, so on the first pass the box is 48, 52, 128,
        // 132, an 80 pixel square.
        Path iconImage = Draw.iconImage(icon, null, iconArea);
        canvas.drawPath(iconImage, paint);

        //Write some Text next to the Icon
        float xText = 2 * xl + INNERMEASURE;
        // The baseline sits at (200 + 12) / 2 = 106, plus the shadow offset, which gives 110 on
        // the dark pass; text starts at x = 2 * 36 + 128 = 200, just right of the icon area.
        float yText = (SIZE.h + INNERSHIFT) / 2f + shadow;
        // Font settings are applied to whichever paint is current, so both the dark and the white
        // paint get them.
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(TEXTHEIGHT);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(text, xText, yText, paint);
      }
    }
    // Null when any of the three fields was missing; otherwise the drawn banner.
    return bitmap;
  }

  /**
   * Retrieves a bitmap from a file path (local or remote).
   * @param path the path
   * @return the bitmap
   */
  private static Bitmap bitmapforImage(String path) {
    // The app context is needed for the file, resource and network checks below.
    Context context = MobApp.getContext();
    Bitmap bitmapImage = null;
    if (Strings.stringOk(path)) {
      // A path without an extension gets ".jpg" through Directories.filename, so the checks below
      // look for a JPEG.
      if (!Images.hasExt(path)) {
        path = Directories.filename(path, ".jpg", true);
      }
      boolean setImage = false;
      // Lookup order: the stored JPEG first, then a copy from bundled resources, then a download.
      if (Images.jpgPathCheck(context, path)) {
        setImage = true;
      } else if (Images.resourceCopy(context, path)) {
        setImage = true;
      } else {
        // After a download starts, setImage stays false, so this call returns null and the banner
        // is drawn without its background.
        downloadImage(context, path);
      }
      // then get the right bitmap
      if (setImage) {
        // Reached only when the file was already there or was just copied from resources.
        bitmapImage = Images.jpgImage(context, path);
      }
    }
    return bitmapImage;
  }

  /**
   * Downloads an image from url.
   * @param context the context
   * @param localPath the local path
   */
  public static void downloadImage(Context context, String localPath) {
    // Without a network connection nothing is fetched, and the image stays missing until a later
    // call finds a connection.
    if (Connectivity.checkNetworkOk(context)) {
      // The same local path gives both the storage target and the web address, so the downloaded
      // file lands where jpgPathCheck looks for it.
      String targetPath = Images.jpgPath(context, localPath);
      String url = Images.webResource(context, localPath);
      MobApp appli = (MobApp) MobApp.getContext();
      // The download runs through the app's shared downloadFile object, not through this class.
      appli.downloadFile.download(url, targetPath);
    }
  }

  /**
   * CBT Circles.
   * @param shadow the vertical shadow offset
   * @return the circle path
   */
  public static Path CbtCircle(float shadow) {
    Path ret = new Path();
    float size = OUTERMEASURE;
    // (200 - 150) / 2 = 25, so the ring box is centred vertically like the icon box, which has
    // margin 36.
    float xl = (SIZE.h - size) / 2f;
    float yt = xl;
    // Left and top are 25 and right and bottom are 150, so the frame is 125 by 125 and the shadow
    // moves it down without changing its size.
    RectF rectOut = new RectF(xl, yt + shadow, size, size + shadow);
    RectangleObject frame = new RectangleObject(rectOut);
    // Every point below is a fraction of the frame's width and height added to its origin, so the
    // shape scales with the frame; this subpath is a small dot near the top centre, drawn with
    // four cubic curves.
    ret.moveTo(frame.x + 0.4697f * frame.w, frame.y + 0.05332f * frame.h);
    ret.cubicTo(frame.x + 0.45296f * frame.w, frame.y + 0.06727f * frame.h,
        frame.x + 0.45296f * frame.w, frame.y + 0.08988f * frame.h,
        frame.x + 0.4697f * frame.w, frame.y + 0.10382f * frame.h);
    ret.cubicTo(frame.x + 0.48643f * frame.w, frame.y + 0.11777f * frame.h,
        frame.x + 0.51357f * frame.w, frame.y + 0.11777f * frame.h,
        frame.x + 0.5303f * frame.w, frame.y + 0.10382f * frame.h);
    ret.cubicTo(frame.x + 0.54704f * frame.w, frame.y + 0.08988f * frame.h,
        frame.x + 0.54704f * frame.w, frame.y + 0.06727f * frame.h,
        frame.x + 0.5303f * frame.w, frame.y + 0.05332f * frame.h);
    ret.cubicTo(frame.x + 0.51357f * frame.w, frame.y + 0.03937f * frame.h,
        frame.x + 0.48643f * frame.w, frame.y + 0.03937f * frame.h,
        frame.x + 0.4697f * frame.w, frame.y + 0.05332f * frame.h);
    ret.close();
    // Another small dot, at the right upper side of the ring.
    ret.moveTo(frame.x + 0.84112f * frame.w, frame.y + 0.2676f * frame.h);
    ret.cubicTo(frame.x + 0.82439f * frame.w, frame.y + 0.28155f * frame.h,
        frame.x + 0.82439f * frame.w, frame.y + 0.30416f * frame.h,
        frame.x + 0.84112f * frame.w, frame.y + 0.31811f * frame.h);
    ret.cubicTo(frame.x + 0.85786f * frame.w, frame.y + 0.33206f * frame.h,
        frame.x + 0.885f * frame.w, frame.y + 0.33206f * frame.h,
        frame.x + 0.90173f * frame.w, frame.y + 0.31811f * frame.h);
    ret.cubicTo(frame.x + 0.91847f * frame.w, frame.y + 0.30416f * frame.h,
        frame.x + 0.91847f * frame.w, frame.y + 0.28155f * frame.h,
        frame.x + 0.90173f * frame.w, frame.y + 0.2676f * frame.h);
    ret.cubicTo(frame.x + 0.885f * frame.w, frame.y + 0.25366f * frame.h,
        frame.x + 0.85786f * frame.w, frame.y + 0.25366f * frame.h,
        frame.x + 0.84112f * frame.w, frame.y + 0.2676f * frame.h);
    ret.close();
    // Small dot on the left upper side.
    ret.moveTo(frame.x + 0.08398f * frame.w, frame.y + 0.28189f * frame.h);
    ret.cubicTo(frame.x + 0.06724f * frame.w, frame.y + 0.29584f * frame.h,
        frame.x + 0.06724f * frame.w, frame.y + 0.31845f * frame.h,
        frame.x + 0.08398f * frame.w, frame.y + 0.3324f * frame.h);
    ret.cubicTo(frame.x + 0.10072f * frame.w, frame.y + 0.34634f * frame.h,
        frame.x + 0.12785f * frame.w, frame.y + 0.34634f * frame.h,
        frame.x + 0.14459f * frame.w, frame.y + 0.3324f * frame.h);
    ret.cubicTo(frame.x + 0.16133f * frame.w, frame.y + 0.31845f * frame.h,
        frame.x + 0.16133f * frame.w, frame.y + 0.29584f * frame.h,
        frame.x + 0.14459f * frame.w, frame.y + 0.28189f * frame.h);
    ret.cubicTo(frame.x + 0.12785f * frame.w, frame.y + 0.26794f * frame.h,
        frame.x + 0.10072f * frame.w, frame.y + 0.26794f * frame.h,
        frame.x + 0.08398f * frame.w, frame.y + 0.28189f * frame.h);
    ret.close();
    // Small dot on the right lower side.
    ret.moveTo(frame.x + 0.82684f * frame.w, frame.y + 0.71046f * frame.h);
    ret.cubicTo(frame.x + 0.8101f * frame.w, frame.y + 0.72441f * frame.h,
        frame.x + 0.8101f * frame.w, frame.y + 0.74702f * frame.h,
        frame.x + 0.82684f * frame.w, frame.y + 0.76097f * frame.h);
    ret.cubicTo(frame.x + 0.84358f * frame.w, frame.y + 0.77492f * frame.h,
        frame.x + 0.87071f * frame.w, frame.y + 0.77492f * frame.h,
        frame.x + 0.88745f * frame.w, frame.y + 0.76097f * frame.h);
    ret.cubicTo(frame.x + 0.90418f * frame.w, frame.y + 0.74702f * frame.h,
        frame.x + 0.90418f * frame.w, frame.y + 0.72441f * frame.h,
        frame.x + 0.88745f * frame.w, frame.y + 0.71046f * frame.h);
    ret.cubicTo(frame.x + 0.87071f * frame.w, frame.y + 0.69651f * frame.h,
        frame.x + 0.84358f * frame.w, frame.y + 0.69651f * frame.h,
        frame.x + 0.82684f * frame.w, frame.y + 0.71046f * frame.h);
    ret.close();
    // Small dot on the left lower side.
    ret.moveTo(frame.x + 0.12684f * frame.w, frame.y + 0.72475f * frame.h);
    ret.cubicTo(frame.x + 0.1101f * frame.w, frame.y + 0.73869f * frame.h,
        frame.x + 0.1101f * frame.w, frame.y + 0.76131f * frame.h,
        frame.x + 0.12684f * frame.w, frame.y + 0.77525f * frame.h);
    ret.cubicTo(frame.x + 0.14358f * frame.w, frame.y + 0.7892f * frame.h,
        frame.x + 0.17071f * frame.w, frame.y + 0.7892f * frame.h,
        frame.x + 0.18745f * frame.w, frame.y + 0.77525f * frame.h);
    ret.cubicTo(frame.x + 0.20418f * frame.w, frame.y + 0.76131f * frame.h,
        frame.x + 0.20418f * frame.w, frame.y + 0.73869f * frame.h,
        frame.x + 0.18745f * frame.w, frame.y + 0.72475f * frame.h);
    ret.cubicTo(frame.x + 0.17071f * frame.w, frame.y + 0.7108f * frame.h,
        frame.x + 0.14358f * frame.w, frame.y + 0.7108f * frame.h,
        frame.x + 0.12684f * frame.w, frame.y + 0.72475f * frame.h);
    ret.close();
    // Inner closed outline around the centre, drawn with six cubic curves.
    ret.moveTo(frame.x + 0.24163f * frame.w, frame.y + 0.23818f * frame.h);
    ret.cubicTo(frame.x + 0.09894f * frame.w, frame.y + 0.37884f * frame.h,
        frame.x + 0.09894f * frame.w, frame.y + 0.60688f * frame.h,
        frame.x + 0.24163f * frame.w, frame.y + 0.74753f * frame.h);
    ret.cubicTo(frame.x + 0.24736f * frame.w, frame.y + 0.75318f * frame.h,
        frame.x + 0.25324f * frame.w, frame.y + 0.7586f * frame.h,
        frame.x + 0.25924f * frame.w, frame.y + 0.76379f * frame.h);
    ret.cubicTo(frame.x + 0.3954f * frame.w, frame.y + 0.88826f * frame.h,
        frame.x + 0.60461f * frame.w, frame.y + 0.88826f * frame.h,
        frame.x + 0.74077f * frame.w, frame.y + 0.7638f * frame.h);
    ret.cubicTo(frame.x + 0.74677f * frame.w, frame.y + 0.7586f * frame.h,
        frame.x + 0.75264f * frame.w, frame.y + 0.75318f * frame.h,
        frame.x + 0.75837f * frame.w, frame.y + 0.74753f * frame.h);
    ret.cubicTo(frame.x + 0.90106f * frame.w, frame.y + 0.60688f * frame.h,
        frame.x + 0.90106f * frame.w, frame.y + 0.37884f * frame.h,
        frame.x + 0.75837f * frame.w, frame.y + 0.23818f * frame.h);
    ret.cubicTo(frame.x + 0.61567f * frame.w, frame.y + 0.09753f * frame.h,
        frame.x + 0.38433f * frame.w, frame.y + 0.09753f * frame.h,
        frame.x + 0.24163f * frame.w, frame.y + 0.23818f * frame.h);
    ret.close();
    // Small dot near the bottom centre.
    ret.moveTo(frame.x + 0.48398f * frame.w, frame.y + 0.89617f * frame.h);
    ret.cubicTo(frame.x + 0.46724f * frame.w, frame.y + 0.91012f * frame.h,
        frame.x + 0.46724f * frame.w, frame.y + 0.93273f * frame.h,
        frame.x + 0.48398f * frame.w, frame.y + 0.94668f * frame.h);
    ret.cubicTo(frame.x + 0.50072f * frame.w, frame.y + 0.96063f * frame.h,
        frame.x + 0.52785f * frame.w, frame.y + 0.96063f * frame.h,
        frame.x + 0.54459f * frame.w, frame.y + 0.94668f * frame.h);
    ret.cubicTo(frame.x + 0.56133f * frame.w, frame.y + 0.93273f * frame.h,
        frame.x + 0.56133f * frame.w, frame.y + 0.91012f * frame.h,
        frame.x + 0.54459f * frame.w, frame.y + 0.89617f * frame.h);
    ret.cubicTo(frame.x + 0.52785f * frame.w, frame.y + 0.88223f * frame.h,
        frame.x + 0.50072f * frame.w, frame.y + 0.88223f * frame.h,
        frame.x + 0.48398f * frame.w, frame.y + 0.89617f * frame.h);
    ret.close();
    // Outer circle filling the frame from 0 to 1 on both axes, made of four cubic arcs whose
    // control points reach past the edges to about 1.049 and -0.049.
    ret.moveTo(frame.x + 0.85355f * frame.w, frame.y + 0.14645f * frame.h);
    ret.cubicTo(frame.x + 1.04882f * frame.w, frame.y + 0.34171f * frame.h,
        frame.x + 1.04882f * frame.w, frame.y + 0.65829f * frame.h,
        frame.x + 0.85355f * frame.w, frame.y + 0.85355f * frame.h);
    ret.cubicTo(frame.x + 0.65829f * frame.w, frame.y + 1.04882f * frame.h,
        frame.x + 0.34171f * frame.w, frame.y + 1.04882f * frame.h,
        frame.x + 0.14645f * frame.w, frame.y + 0.85355f * frame.h);
    ret.cubicTo(frame.x + -0.04882f * frame.w, frame.y + 0.65829f * frame.h,
        frame.x + -0.04882f * frame.w, frame.y + 0.34171f * frame.h,
        frame.x + 0.14645f * frame.w, frame.y + 0.14645f * frame.h);
    ret.cubicTo(frame.x + 0.34171f * frame.w, frame.y + -0.04882f * frame.h,
        frame.x + 0.65829f * frame.w, frame.y + -0.04882f * frame.h,
        frame.x + 0.85355f * frame.w, frame.y + 0.14645f * frame.h);
    ret.close();
    // A new Path is returned on each call, so callers can draw it with either paint.
    return ret;
  }

}
