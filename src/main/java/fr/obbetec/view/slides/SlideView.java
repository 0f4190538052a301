package fr.obbetec.view.slides;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.routines.Strings;
import fr.obbetec.mod.database.NdbDrawObject;
import fr.obbetec.mod.database.NdbSlide;
import fr.obbetec.task.imagedownload.Images;
import fr.obbetec.view.draw.Draw;
import fr.obbetec.view.draw.EnumIconIds;
import fr.obbetec.view.draw.SizeObject;
import fr.obbetec.view.layout.Text;
import fr.obbetec.view.layout.VerticalTextView;

public class SlideView {

    /***
     *
     * A base RelativeLayout for a full slide
     *
     * @param data
     *          information which will help computing the size and color
     * @param context
     *          context for class creation
     * @return RelativeLayout
     *          the complete slide
     */
    public static RelativeLayout slidebase(
            final Context context,
            final NdbDrawObject data) {

        // Create a base layout
        final RelativeLayout slideView
                = new RelativeLayout(context);

        // Is there any information
        if (data != null) {

            // Compute size
            final SizeObject size
                    = data.size();
            // Without data the layout gets neither size nor color, and a later addView gives it
            // the parent's default layout params. With data, the slide is exactly the draw
            // object's integer size.
            final RelativeLayout.LayoutParams viewParams
                    = new RelativeLayout.LayoutParams(
                            size.getIntWidth(),
                            size.getIntHeight());

            // Apply size
            slideView.setLayoutParams(viewParams);

            // Compute color
            final int backgroundcolor
                    = data.getAlphaColorB();

            // Apply background color
            if (Strings.stringOk(data.fillb)) { slideView.setBackgroundColor(backgroundcolor); }
        }

        return slideView;
    }

    /***
     *
     * Add the inner slide as a view
     *
     * @param slideView
     *          Add the bitmap image to this view
     * @param slide
     *          the slide that holds the image
     * @param data
     *          the draw object giving size, position and color
     * @param context
     *          context for class creation
     * @return RelativeLayout
     *          the complete slide
     */
    public static RelativeLayout addInnerSlide(
            final Context context,
            final RelativeLayout slideView,
            final NdbSlide slide,
            final NdbDrawObject data) {

        // Without a draw object the layout is returned unchanged and no child is added.
        if (data != null) {

            // Create a base layout
            final ImageView innerSlideView
                    = new ImageView(context);
            innerSlideView.setPadding(0, 0, 0, 0);

            // This is set only when the bitmap decoded. A missing file queues a download, and this
            // method never sets the bitmap on this view afterwards.
            boolean imageGoodAndExists = false;

            // slide is read without a null check, so callers must pass a slide whenever data is
            // non-null.
            final String image = slide.fullImage;

            if (Strings.stringOk(image)) {

                final RectF rect = data.rect();
                final Bitmap innerSlide = slide.imageBitmap(rect, image);
                if (innerSlide != null) {
                    imageGoodAndExists = true;
                    innerSlideView.setImageBitmap(innerSlide);
                } else {
                    // image is named but doesn't exist; add it to queue
                    downloadImage(
                            Images.webResource(context, image),
                            slide.imagePath(image));
                }
            }
            if (!imageGoodAndExists) {
                // remove image zone and leave just the color
                innerSlideView.setBackgroundResource(0);
                // This is the same color as the slide base uses, but it is applied here even when
                // fillb is empty.
                innerSlideView.setBackgroundColor(data.getAlphaColorB());
            }

            // Compute size
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(data.size().getIntWidth(), data.size().getIntHeight());
            // No RelativeLayout rule is added, so the child sits at the parent's top-left shifted
            // by its left and top margins. Children are drawn in add order, so later calls paint
            // over earlier ones.
            layoutParams.setMargins(
                    data.offset().getIntLeft(),
                    data.offset().getIntTop(),
                    data.offset().getIntRight(),
                    data.offset().getIntBottom());
            layoutParams.alignWithParent = true;

            // Apply layout parameters
            innerSlideView.setLayoutParams(layoutParams);

            // Add it
            slideView.addView(innerSlideView);
        }

        return slideView;
    }

    /***
     *
     * Queue a file download when both url and path are set
     *
     * @param url
     *          where to download from
     * @param path
     *          where to store the file
     */
    public static void downloadImage(
            final String url,
            final String path) {

        // Nothing is queued unless both url and path pass Strings.stringOk. The application object
        // must be a MobApp or the cast throws ClassCastException.
        if (Strings.stringOk(url) && Strings.stringOk(path)) {
            final MobApp appli = (MobApp) MobApp.getContext();
            appli.downloadFile.download(url, path);
        }
    }

    /***
     *
     * Add this image view to this view
     *
     * @param slideView
     *          Add the bitmap image to this view
     * @param slide
     *          the slide that has the markers
     * @param data
     *          the draw object giving size, position and colors
     * @param imageId
     *          the name of the image to show
     * @param context
     *          context for class creation
     * @return RelativeLayout
     *          the complete slide
     */
    public static RelativeLayout addImageView(
            final Context context,
            final RelativeLayout slideView,
            final NdbSlide slide,
            final NdbDrawObject data,
            String imageId) {

        if (data != null) {

            // Create a base layout
            final ImageView innerSlideView
                    = new ImageView(context);
            innerSlideView.setPadding(0, 0, 0, 0);

            Bitmap image = null;
            if (Strings.stringOk(imageId)) {
                final RectF rect = data.rect();
                image = slide.imageBitmap(rect, imageId);
                // When the named bitmap is missing, a download is queued and something else is
                // shown for now. That is the substitute, or the placeholder if the substitute is
                // missing too. Failing that, a marker icon is used when the slide has a marker
                // (imageId is cleared so the marker test below passes). Otherwise the placeholder
                // is shown.
                if (image == null) {
                    // image is named but doesn't exist; add it to queue
                    downloadImage(
                            Images.webResource(context, imageId),
                            slide.imagePath(imageId));
                    // While a substitute name is set, imageId becomes that name, so the marker
                    // test below always fails. A substitute therefore always wins over a marker.
                    if (Strings.stringOk(data.substitute)) {
                        // this substitute should be good and should have been downloaded
                        // if was added at the same time as the image;
                        // but if the first time the slide is seen it has no connexion the substitute
                        // won't exist yet... just suppose it will exist...
                        imageId = data.substitute;
                        image = slide.imageBitmap(rect, data.substitute);
                        if (image==null) {
                            // The placeholder covers the case where the substitute is not on disk
                            // yet. No download is queued for the substitute here.
                            image = slide.noImageBitmap(rect);
                        }
                    } else if (Strings.stringOk(slide.marker)) {
                        // no image and no substitute and a marker:
                        // no matter what was here before, just replace the old bitmap when available
                        imageId = null;
                    } else {
                        if (image == null) {
                            image = slide.noImageBitmap(rect);
                        }
                    }
                }
            }

            // A marker icon is drawn only when no image id is left, viewtype is exactly "marker"
            // and the slide has a marker. viewtype must not be null or equals throws.
            final String viewtype = data.viewtype;
            final int baseColor = data.getColorB();

            // Do we have to use a marker substitution?
            if ((! Strings.stringOk(imageId)) &&
                    (viewtype.equals("marker")) &&
                    (Strings.stringOk(slide.marker))) {
                // The marker must be a decimal int or parseInt throws NumberFormatException. A
                // negative index skips the icon, so the view falls back to the background color.
                int markerIdx = Integer.parseInt(slide.marker);
                if (markerIdx > -1) {
                    EnumIconIds iconId = EnumIconIds.fromInt(markerIdx);
                    float colorABaseAlpha = data.getAlphaB();
                    int colorA = data.getColorA();
                    float colorAAlpha = data.getAlphaA();
                    image = Draw.icon(
                            data.rect(),
                            iconId,
                            null,
                            baseColor,
                            colorABaseAlpha,
                            colorA,
                            colorAAlpha);
                }
            }

            // image is still null when no id was given and no icon was drawn. Then only the draw
            // object's color fills the zone.
            if (image != null) {
                innerSlideView.setImageBitmap(image);
            } else {
                // remove image zone and leave just the color
                innerSlideView.setBackgroundResource(0);
                innerSlideView.setBackgroundColor(data.getAlphaColorB());
            }

            // Compute size
            final RelativeLayout.LayoutParams layoutParams
                = new RelativeLayout.LayoutParams(data.size().getIntWidth(), data.size().getIntHeight());
            layoutParams.setMargins(
                    data.offset().getIntLeft(),
                    data.offset().getIntTop(),
                    data.offset().getIntRight(),
                    data.offset().getIntBottom());
            layoutParams.alignWithParent = true;

            // Apply layout parameters
            innerSlideView.setLayoutParams(layoutParams);

            // Add it
            slideView.addView(innerSlideView);
        }

        return slideView;
    }

    /***
     *
     * Add a touch zone
     *
     *
     * @param slideView
     *          The base-view
     * @param uid
     *          the view id
     * @param data
     *          The draw object
     * @param slideInfo
     *          the content description of the zone
     * @param context
     *          context for class creation, also the click listener
     * @return RelativeLayout
     *          the complete slide
     */
    public static RelativeLayout addZone(
            final Context context,
            final RelativeLayout slideView,
            final NdbDrawObject data,
            final int uid, final String slideInfo) {

        // Create a base layout
        final TouchZone innerSlideView
                = new TouchZone(context);
        innerSlideView.setPadding(0, 0, 0, 0);

        // Unlike the other add methods, this one dereferences data without a null check. Only
        // "zone" objects are made transparent; other types keep ImageButton's default background.
        if (data.viewtype.equals("zone")) {

            // Set invisible background
            innerSlideView.setBackgroundResource(0);
            innerSlideView.setScaleType(ImageView.ScaleType.FIT_XY);
            innerSlideView.setBackgroundColor(0);
        }

        innerSlideView.setContentDescription(slideInfo);

        // Set Id
        innerSlideView.setId(uid);
        // The context must implement View.OnClickListener or this cast throws. Every zone added
        // here gets that same listener, so the uid set just above is what tells them apart.
        innerSlideView.setOnClickListener((View.OnClickListener) context);

        // Compute size
        final RelativeLayout.LayoutParams layoutParams
                = new RelativeLayout.LayoutParams(data.size().getIntWidth(), data.size().getIntHeight());
        layoutParams.setMargins(
                data.offset().getIntLeft(),
                data.offset().getIntTop(),
                data.offset().getIntRight(),
                data.offset().getIntBottom());
        layoutParams.alignWithParent = true;

        // Apply layout parameters
        innerSlideView.setLayoutParams(layoutParams);

        // Add it
        slideView.addView(innerSlideView);

        return slideView;
    }

    /***
     *
     * Add a TextView to the view
     *
     * @param slideView
     *          The base-view
     * @param data
     *          The text object
     * @param text
     *          The text to show
     * @param context
     *          context for class creation
     * @return RelativeLayout
     *          the complete slide
     */
    public static RelativeLayout addText(
            final Context context,
            final RelativeLayout slideView,
            final NdbDrawObject data, final String text) {

        if (data != null) {

            // Create the text view
            TextView textView = new TextView(context);

            // Add the text
            textView.setText(text);

            // Set colors, position and type
            textView = Text.setColors(textView, data.getColorA(), data.getAlphaColorB());
            // Each helper returns the view to keep using, so its result is reassigned rather than
            // dropped.
            textView = Text.setPosition(textView, data.getPosition(), data.getMargin());
            textView = Text.textType(textView, data.type, data.getStyle(), data.getFont(), data.ratio);

            // Compute size
            final RelativeLayout.LayoutParams layoutParams
                    = new RelativeLayout.LayoutParams(data.size().getIntWidth(), data.size().getIntHeight());

            layoutParams.setMargins(
                    data.offset().getIntLeft(),
                    data.offset().getIntTop(),
                    data.offset().getIntRight(),
                    data.offset().getIntBottom());

            layoutParams.alignWithParent = true;

            // Apply layout parameters
            textView.setLayoutParams(layoutParams);

            // Add it
            slideView.addView(textView);
        }
        return slideView;
    }

    /***
     *
     * Add a VerticalTextView to the view
     *
     * @param slideView
     *          The base-view
     * @param data
     *          The text object
     * @param text
     *          The text to show
     * @param context
     *          context for class creation
     * @return RelativeLayout
     *          the complete slide
     */
    public static RelativeLayout addVerticalText(
            final Context context,
            final RelativeLayout slideView,
            final NdbDrawObject data, final String text) {
        if (data != null) {

            // Check rotation
            int rotation = -90;// Default
            // Only the exact string "90" selects 90. Any other value keeps -90, and a null rotate
            // throws NullPointerException.
            if (data.rotate.equals("90")) rotation = 90;

            // Create the text view
            VerticalTextView textView
                    = new VerticalTextView(
                            context,
                            rotation,
                            data.size());

            // Set colors
            textView = VerticalTextView.setColors(textView, data.getColorA(), data.getAlphaA(), 0);

            // Set position and type
            textView = VerticalTextView.setPosition(textView, data.getPosition());
            textView = VerticalTextView.textType(textView, data.type, data.getStyle(), data.getFont(), data.ratio);

            textView.setBackgroundColor(data.getAlphaColorB());
            textView.setText(text);

            // Compute size
            final RelativeLayout.LayoutParams layoutParams
                    = new RelativeLayout.LayoutParams(data.size().getIntWidth(), data.size().getIntHeight());

            layoutParams.setMargins(
                    data.offset().getIntLeft(),
                    data.offset().getIntTop(),
                    data.offset().getIntRight(),
                    data.offset().getIntBottom());

            layoutParams.alignWithParent = true;

            // Apply layout parameters
            textView.setLayoutParams(layoutParams);

            // Add it
            slideView.addView(textView);
        }

        return slideView;
    }
}
