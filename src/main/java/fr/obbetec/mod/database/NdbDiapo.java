/*
 * Holds one slide item's texts, action, id code, order and image names, and turns its image names
 * into Android raw resources. setImages splits an image string into a background entry and a
 * thumbnail entry and looks each name, minus its extension, up as a raw resource of the app
 * package; the isRaw methods then report which lookups succeeded, and rawImage and rawThumbnail
 * decode them. getOrder zero-pads the order for sorting, and equals and hashCode compare only the
 * six public fields.
 */
package fr.obbetec.mod.database;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import fr.obbetec.helper.routines.Strings;
import fr.obbetec.view.draw.OpenBitmap;
import fr.obbetec.view.draw.SizeObject;

public class NdbDiapo {
    
    private String backgroundImage;
    
    private String thumbnailImage;
    
    /**
     * Stays -1 until setImages finds a matching raw resource; the isRaw tests rely on that.
     */
    private int rawThumbnailId = -1;
    
    private int rawImageId     = -1;

    public String action;

    public String cellSubtitle;

    public String cellTitle;

    public String idCode;

    public String images;

    public String order;

    /**
     * Package-private, so instances are created only inside this package.
     */
    NdbDiapo() {
    }

    public void setImages(Context context, String images) {
        String[] ImagesArray = Strings.split(images);
        // Anything other than exactly two entries leaves every image field unchanged.
        if (ImagesArray != null && ImagesArray.length == 2) {
            // second entry is the thumbnail
            thumbnailImage = ImagesArray[1];
            if (Strings.stringOk(thumbnailImage)) {
                // Keeps the text before the first dot as the resource name: "beach.jpg" looks up
                // raw resource "beach".
                String[] segments = Strings.split(thumbnailImage, ".");
                if (segments != null && segments.length > 0 && Strings.stringOk(segments[0])) {
                    // getIdentifier returns 0 when no resource matches, so only positive ids are
                    // kept; a failed lookup leaves any id from an earlier call in place.
                    int id = context.getResources()
                            .getIdentifier(segments[0], "raw", context.getPackageName());
                    if (id > 0) {
                        rawThumbnailId = id;
                    }
                }
            }
            // The first entry is the background image, resolved the same way as the thumbnail.
            backgroundImage = ImagesArray[0];
            if (Strings.stringOk(backgroundImage)) {
                String[] segments = Strings.split(backgroundImage, ".");
                if (segments != null && segments.length > 0 && Strings.stringOk(segments[0])) {
                    int id = context.getResources()
                            .getIdentifier(segments[0], "raw", context.getPackageName());
                    if (id > 0) {
                        rawImageId = id;
                    }
                }
            }
        }
    }

    public String getImage() {
        return backgroundImage;
    }
    
    public boolean isRawImage() {
        return rawImageId > -1;
    }
    
    /**
     * Decodes the resource found by setImages; check isRawImage first.
     */
    public Bitmap rawImage(Context context) {
        return OpenBitmap.decodeRawFile(context, rawImageId);
    }
    
    public String getThumbnail() {
        return thumbnailImage;
    }
    
    public boolean isRawThumbnail() {
        return rawThumbnailId > -1;
    }
    
    /**
     * Decodes the raw thumbnail and scales it to 360 by 180 times ratio: ratio 1.5 gives 540 by
     * 270. A null decode is returned unscaled.
     */
    public Bitmap rawThumbnail(Context context,float ratio) {
        Bitmap bitmap = OpenBitmap.decodeRawFile(context, rawThumbnailId);
        RectF rect = new RectF(0,0,360 * ratio,180 * ratio);
        SizeObject size = new SizeObject(rect.width(),rect.height());
        if (bitmap != null) {
            bitmap = Bitmap.createScaledBitmap(bitmap,size.getIntWidth(),size.getIntHeight(),true);
        }
        return bitmap;
    }

    /**
     * Pads one-digit orders so string sorting follows numeric order: "7" becomes "07", while "12"
     * stays. A null or non-numeric order throws NumberFormatException.
     */
    public String getOrder() {
        String modifiedOrder = order;
        if (Integer.parseInt(order) < 10) {
            modifiedOrder = "0" + order;
        }
        return modifiedOrder;
    }

    public String getIdCode() {
        return idCode;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getCellTitle() {
        return cellTitle;
    }

    public void setCellTitle(String cellTitle) {
        this.cellTitle = cellTitle;
    }

    public String getCellSubtitle() {
        return cellSubtitle;
    }

    public void setCellSubtitle(String cellSubtitle) {
        this.cellSubtitle = cellSubtitle;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getImages() {
        return images;
    }

    /**
     * Combines the six public fields with the usual 31 multiplier, null counting as 0, matching
     * the fields that equals compares.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((action == null) ? 0 : action.hashCode());
        result = prime * result + ((cellSubtitle == null) ? 0 : cellSubtitle.hashCode());
        result = prime * result + ((cellTitle == null) ? 0 : cellTitle.hashCode());
        result = prime * result + ((idCode == null) ? 0 : idCode.hashCode());
        result = prime * result + ((images == null) ? 0 : images.hashCode());
        result = prime * result + ((order == null) ? 0 : order.hashCode());
        return result;
    }

    /**
     * Equal when action, subtitle, title, id code, images and order are all equal, with nulls
     * matching only nulls; the parsed image names and raw ids are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof NdbDiapo))
            return false;
        NdbDiapo other = (NdbDiapo) obj;
        if (action == null) {
            if (other.action != null)
                return false;
        } else if (!action.equals(other.action))
            return false;
        if (cellSubtitle == null) {
            if (other.cellSubtitle != null)
                return false;
        } else if (!cellSubtitle.equals(other.cellSubtitle))
            return false;
        if (cellTitle == null) {
            if (other.cellTitle != null)
                return false;
        } else if (!cellTitle.equals(other.cellTitle))
            return false;
        if (idCode == null) {
            if (other.idCode != null)
                return false;
        } else if (!idCode.equals(other.idCode))
            return false;
        if (images == null) {
            if (other.images != null)
                return false;
        } else if (!images.equals(other.images))
            return false;
        if (order == null) {
            if (other.order != null)
                return false;
        } else if (!order.equals(other.order))
            return false;
        return true;
    }


}
