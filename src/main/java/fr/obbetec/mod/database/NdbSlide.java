package fr.obbetec.mod.database;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.routines.Directories;
import fr.obbetec.helper.routines.Strings;
import fr.obbetec.view.draw.Draw;
import fr.obbetec.view.draw.DrawObject;
import fr.obbetec.view.draw.EnumIconIds;
import fr.obbetec.view.draw.OpenBitmap;
import fr.obbetec.view.draw.SizeObject;

import java.io.File;

/**
 * Content and shows display on the application
 */
public class NdbSlide {

    private Context  context;

    public String    uid;
    public String    slideGroup;
    public int       groupidx;
    public String    order;
    public String    marker;

    public String    cellTitle;
    public String    cellSubtitle;

    public String    action;
    public String    secondaction;
    public String    secondactiontext;
    public String    fullImage;
    public String[]  images;

    public String    layout;

    public String    groupname;

    public String    weekdays;
    public int       start;
    public int       end;

    public String    idCode;

    private static final String EXT = ".jpg";

    public NdbSlide() {
        // Captured once at construction and used by imageBitmap and imagePath.
        context = MobApp.getContext();
    }

    /**
     * Sort order made of the concatenation of the group name and the order of
     * the slides inside the group
     * 
     * @return (String)
     */
    public String getSortOrder() {
        String returned;
        // Group name plus a two digit order, e.g. "news" and "4" give "news04". order must hold an
        // integer.
        if (Integer.parseInt(order) < 10) {
            returned = groupname + "0" + order;
        } else {
            returned = groupname + order;
        }
        return returned;
    }

    /**
     * Images are stored separated by a 'pipe' bar. When the string contains a
     * broken pipe, the part before it is the full image and the part after it
     * is the pipe separated image list.<br>
     * The structure of the string is like follow:<br>
     * <code>file1.jpg|file2.jpg|...<code><br>
     * <code>full_file.jpg¦file1.jpg|file2.jpg|...<code>
     * 
     * @param stringimages
     * @return (void)
     */
    public void setImages(String stringimages) {
        // Empty input leaves fullImage and images as they were.
        if (Strings.stringOk(stringimages)) {
            if (stringimages.contains("¦")) {
                String[] imgelements = Strings.split(stringimages, "¦");
                if (imgelements != null) {
                    if (Strings.stringOk(imgelements[0])) {
                        fullImage = imgelements[0];
                    }
                    if (Strings.stringOk(imgelements[1])) {
                        images = Strings.split(imgelements[1], "|");
                    }
                }
            } else {
                images = Strings.split(stringimages, "|");
            }
        }
    }
    
    /**
     * Marker image file from name contained in the data element. When the
     * marker was not defined a default marker is sent back with a set of
     * marker list available in the EnumIconIds code enum.
     * 
     * @param substitute
     * @return (EnumIconIds)
     */
    public EnumIconIds getMarker(String substitute) {
        String enumString = marker;
        // A non-empty substitute replaces marker as the number parsed, but parsing only happens
        // when marker itself is non-empty. Otherwise, or for a negative number, ICO_001 is
        // returned.
        if (Strings.stringOk(substitute)) {
            enumString = substitute;
        }
        EnumIconIds iconIds = EnumIconIds.ICO_001;
        if (Strings.stringOk(marker)) {
            int index = Integer.parseInt(enumString);
            if (index > -1) {
                iconIds = EnumIconIds.fromInt(index);
            }
        }
        return iconIds;
    }

    /**
     * Set image name to bitmap
     * 
     * @param rect
     * @param image
     * @return (Bitmap)
     */
    public Bitmap imageBitmap(RectF rect,String image) {
        Bitmap bitmap = null;
        // A raw resource with that name wins over a file at imagePath. Neither found returns null.
        // Scaling to rect happens only when rect is given.
        int resourceId = Directories.resourceIdForImage(image);
        if (resourceId > 0) {
            bitmap = OpenBitmap.decodeRawFile(context, resourceId);
        } else {
            String imagePath = imagePath(image);
            File photoFile = new File(imagePath);
            if (photoFile.exists()) {
                bitmap = BitmapFactory.decodeFile(imagePath);
            }
        }
        if (bitmap != null && rect != null) {
            SizeObject size = new SizeObject(rect.width(),rect.height());
            if (size != null){
                bitmap = Bitmap.createScaledBitmap(bitmap ,size.getIntWidth() ,size.getIntHeight() ,true);
            }
        }
        return bitmap;
    }

    /**
     * Relative bitmap location path for image file
     * 
     * @param imageName
     * @return (String)
     */
    public String imagePath(String imageName) {
        return path(context, imageName);
    }

    /**
     * Return a default image with a centered neutral icon
     * 
     * @param rect
     * @return (Bitmap)
     */
    public Bitmap noImageBitmap(RectF rect) {
        SizeObject size = new SizeObject(rect.width(), rect.height());
        Bitmap bitmap = Bitmap.createScaledBitmap(MobApp.b_src, size.getIntWidth(), size.getIntHeight(), false);
        Canvas canvas = Draw.canvasBase(rect, bitmap, 0, 0.0f);
        int iconID = 378;
        EnumIconIds iconIds = EnumIconIds.fromInt(iconID);

        int colorFill = MobApp.colors.getColor("neutral");
        Paint fill = DrawObject.paintFill(colorFill, 0.5f);

        // The icon sits in a centred square whose side is the shorter edge. 200 by 100 gives a
        // side of 100 and decx = ceil(100 / 2) = 50, so the square is (50, 0, 150, 100). 100 by
        // 200 instead gives decy = 50.
        SizeObject rsize = new SizeObject(rect.height(), rect.height());
        int decx = (int) Math.ceil((rect.width() - rect.height()) / 2.0f);
        int decy = 0;
        if (rect.width() < rect.height()) {
            decx = 0;
            rsize = new SizeObject(rect.width(), rect.width());
            decy = (int) Math.ceil((rect.height() - rect.width()) / 2.0f);
        }
        RectF imgRect = new RectF(decx, decy, rsize.getIntWidth() + decx, rsize.getIntHeight() + decy);
        Path path = Draw.iconImage(iconIds, null, imgRect);
        canvas.drawPath(path, fill);
        return bitmap;
    }

    /**
     * Image path, with a .jpg extension added when the name has none
     * 
     * @param context
     * @param imageName
     * @return (String)
     */
    public String path(Context context, String imageName) {
        String ext = null;
        // EXT is added only when the name has none, so "photo" becomes "photo.jpg". Otherwise ext
        // stays null.
        if (!Directories.hasExt(imageName)) {
            ext = EXT;
        }
        // The name is resolved under "html/" before the primary photo directory is applied.
        String localDirectory = Directories.reativePath(context, "html/", imageName, ext);
        String filepath = Directories.primaryPhotoPath(context, localDirectory);
        return filepath;
    }
}
