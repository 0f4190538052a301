/*
 * Builds the RelativeLayout for one slide from an NdbSlide record and its list of NdbDrawObject
 * descriptors. slideView first gets a base layout from SlideView using the OUTERVIEW descriptor,
 * then layers the INNERVIEW descriptor on top. It then walks every descriptor in list order and
 * hands image, text and zone descriptors to the matching SlideView builder, getting the layout
 * back each time. Descriptors are found by viewtype through objectForView, text values come from
 * the record through fieldData, and counter tracks which of the record's images the next image
 * view receives.
 */
package fr.obbetec.view.slides;

import android.content.Context;
import android.widget.RelativeLayout;

import fr.obbetec.helper.routines.Strings;
import fr.obbetec.mod.database.NdbDrawObject;
import fr.obbetec.mod.database.NdbSlide;
import fr.obbetec.view.draw.SizeObject;

import java.util.List;

public class Slide
{

    /**
     * viewtype values that objectForView and slideView compare with NdbDrawObject.viewtype using
     * case-sensitive equals.
     */
    public static final String OUTERVIEW = "outerview";
    public static final String INNERVIEW = "innerview";
    public static final String IMAGEVIEW = "imageview";
    public static final String MARKERIMAGEVIEW = "marker";
    public static final String TEXTVIEW = "textview";
    public static final String VIEW = "view";
    public static final String ZONE = "zone";

    public static final int SCROLLID = 1000;

    public static final String TEXTBUTTON = "textbutton";
    public static final String IMAGEBUTTON = "imagebutton";


    private List<NdbDrawObject> drawObjects;
    private Context context;

    public NdbSlide slideData;
    /**
     * Number of images in the record, or -1 when it has none; image views get an image name only
     * when this is above -1.
     */
    public int images = -1;
    /**
     * Index of the last image handed out during slideView; reset to -1 at the start of each build.
     */
    public int counter;

    /**
     * Set as a side effect of hasSize to the size of the matching descriptor, or null.
     */
    public SizeObject size;

    /**
     * Constructor
     *
     * @param ctx
     * @param sld
     * @param draws
     */
    public Slide(Context ctx, NdbSlide sld, List<NdbDrawObject> draws)
    {
        context = ctx;
        slideData = sld;
        // An empty array is treated like a missing one and leaves images at -1.
        if (slideData.images != null && slideData.images.length > 0)
        {
            images = slideData.images.length;
        }
        drawObjects = draws;
    }

    /**
     * Leaves every field unset; objectForView then finds nothing in the null list, so hasSize
     * returns null.
     */
    public Slide()
    {
    }

    /**
     * --------------------------------------------------------------------
     * HELPER METHODS
     */
    private String fieldData(String fieldname)
    {
        // Maps a fixed set of case-sensitive field names onto the record. Unknown names, a null
        // record, or a value that Strings.stringOk rejects all give an empty string instead of
        // null.
        String fieldval = null;
        if (slideData != null)
        {
            if (fieldname.equals("marker"))
            {
                fieldval = slideData.marker;
            }
            else if (fieldname.equals("cellTitle"))
            {
                fieldval = slideData.cellTitle;
            }
            else if (fieldname.equals("cellSubtitle"))
            {
                fieldval = slideData.cellSubtitle;
            }
            else if (fieldname.equals("groupname"))
            {
                fieldval = slideData.groupname;
            }
            else if (fieldname.equals("action"))
            {
                fieldval = slideData.action;
            }
            else if (fieldname.equals("secondAction"))
            {
                fieldval = slideData.secondaction;
            }
            else if (fieldname.equals("secondActionText"))
            {
                fieldval = slideData.secondactiontext;
            }
        }
        if (!Strings.stringOk(fieldval))
        {
            fieldval = "";
        }
        return fieldval;
    }//END

    /**
     * Get size property for view type
     *
     * @param vtype
     * @return
     */
    public SizeObject hasSize(String vtype)
    {
        // Only the first descriptor of that view type counts, and its size overwrites whatever an
        // earlier lookup stored in the size field.
        NdbDrawObject rslt = objectForView(vtype, drawObjects);
        if (rslt != null)
        {
            size = rslt.size();
        }
        else
        {
            size = null;
        }
        return size;
    }//END

    /**
     * Get first DrawObject for view type
     *
     * @param vtype View-Type to search
     * @param draws Slide objects to search in
     * @return DrawObject if found
     */
    public NdbDrawObject objectForView(String vtype, List<NdbDrawObject> draws)
    {
        NdbDrawObject rslt = null;
        // Returns null for a view type that Strings.stringOk rejects or for a null or empty list.
        // Otherwise the first descriptor whose viewtype is equal (case-sensitive) is returned.
        if (Strings.stringOk(vtype) && draws != null && draws.size() > 0)
        {
            int x = draws.size();
            for (int i = 0; i < x; i++)
            {
                NdbDrawObject object = draws.get(i);
                if (vtype.equals(object.viewtype))
                {
                    rslt = object;
                    break;
                }
            }
        }
        return rslt;
    }//END objectForView


    /**
     * --------------------------------------------------------------------
     * BUILD VIEW
     */

    public RelativeLayout slideView(float ratio, int idx)
    {

        //background is built from outerView, then innerView
        counter = -1;

        // Without an OUTERVIEW object, slidebase gives a bare layout with neither size nor color.
        NdbDrawObject object = objectForView(OUTERVIEW, drawObjects);
        if (object != null) object.setRatio(ratio);
        RelativeLayout sVw = SlideView.slidebase(context, object);

        if (slideData != null && drawObjects != null && drawObjects.size() > 0)
        {

            //---------------------------------------------------------
            //1. innerView



            object = objectForView(INNERVIEW, drawObjects);
            if (object != null)
            {
                object.setRatio(ratio);
                sVw = SlideView.addInnerSlide(context, sVw, slideData, object);
            }
            //---------------------------------------------------------
            //2. any element


            String vtype;

            // The loop visits the outer and inner descriptors again, but their viewtype strings
            // match none of the branches below, so they are not drawn twice.
            int x = drawObjects.size();
            for (int i = 0; i < x; i++)
            {
                object = drawObjects.get(i);
                object.setRatio(ratio);
                vtype = object.viewtype;

                // View and marker descriptors always get a null image name; only image views take
                // a name from the record's images or a substitute.
                if (vtype.equals(IMAGEVIEW) || vtype.equals(VIEW) || vtype.equals(MARKERIMAGEVIEW))
                {
                    String img = null;

                    //find image title
                    if (vtype.equals(IMAGEVIEW) && images > -1)
                    {
                        //take the next slide image if the field is "images", otherwise the substitute
                        if ("images".equals(object.ndbfield))
                        {
                            // Each "images" descriptor takes the next image in list order: the
                            // first gets index 0, the second index 1. Once counter passes the last
                            // index, img stays null.
                            counter++;
                            if (counter > -1)
                            {
                                if (slideData.images != null && counter < slideData.images.length)
                                {
                                    img = slideData.images[counter];
                                }
                            }
                        }
                        else
                        {
                            // Reached only when the record has images (images > -1); otherwise a
                            // substitute is ignored and img stays null.
                            if (Strings.stringOk(object.substitute))
                            {
                                img = object.substitute;
                            }
                        }
                    }
                    sVw = SlideView.addImageView(context, sVw, slideData, object, img);
                }
                if (vtype.equals(TEXTVIEW))
                {
                    //find text:
                    String title = null;
                    if (Strings.stringOk(object.ndbfield))
                    {
                        title = fieldData(object.ndbfield);
                    }

                    //substitute static content
                    if (Strings.stringOk(object.substitute))
                    {
                        // A non-empty substitute overrides the field value, so a descriptor with
                        // both shows the static substitute.
                        title = object.substitute;
                    }

                    //vertical text
                    if (Strings.stringOk(object.rotate))
                    {
                        // Any rotate string that Strings.stringOk accepts selects the rotated text
                        // builder; its value is not read here.
                        sVw = SlideView.addVerticalText(context, sVw, object, title);
                    }
                    else
                    {
                        sVw = SlideView.addText(context, sVw, object, title);
                    }
                }
                if (vtype.equals(ZONE))
                {
                    // Zone ids are offset from the slide index, so idx 3 gives 9103.
                    int newid = idx + 9100;
                    sVw = SlideView.addZone(context, sVw, object, newid, slideData.uid);
                }
            }  //endfor
            return sVw;
        }
        else
        {
            return sVw;
        }
    }//END slideView

}//END
