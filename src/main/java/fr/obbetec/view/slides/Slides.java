package fr.obbetec.view.slides;

import android.content.Context;

import fr.obbetec.helper.routines.Dates;
import fr.obbetec.helper.routines.Strings;
import fr.obbetec.mod.database.DatabaseNdbSlideInfo;
import fr.obbetec.mod.database.NdbDrawObject;
import fr.obbetec.mod.database.NdbDrawObjects;
import fr.obbetec.mod.database.NdbSlide;
import fr.obbetec.view.draw.DrawCalc;

import java.util.List;

/***
 *
 * This is part of the housekeeping class of the slide package
 * it holds information about date, show order and groups of slides...
 *
 */
public class Slides {

    /**
     * This group name is used for the layout lookup of every slide built here.
     */
    private static final String GROUPNAME = "slides";

    public static final int SLIDEMARGINFACTOR = 2;
    public static int slideMargin() {
        // Rounded up, so the margin is never below twice the scaled margin; e.g. 3.2 gives 6.4,
        // then 7.
        return (int)Math.ceil(SLIDEMARGINFACTOR * DrawCalc.scaledMargin());
    }

    public static List<String> getGroups(
            final Context context,
            int today) {

        // A negative day means the current one. The same day is passed as both bounds, so only
        // groups for that single day are returned.
        if (today < 0) {
            // no day given: use today
            today = Integer.parseInt(Dates.today("yyDDD"));
        }
        return DatabaseNdbSlideInfo.slidegroups(context, today, today, null);
    }

    private int today;
    private Context context;
    private SlideCollection slideCollection;

    public Slides(Context context) {
        this.context = context;
        this.today = Integer.parseInt(Dates.today("yyDDD"));
        this.slideCollection = newCollection(today);
    }

    /***
     *
     * @return one random slide per group, or null if there is no group
     */
    public Slide[] randomSlides() {

        // Declare and initialize the slides array
        Slide[] slides = null;

        // This returns null rather than an empty array when there are no groups. Single entries
        // can still be null when a group yields no slide.
        final int count = slideCollection.length();
        if (count > 0) {
            slides = new Slide[count];

            // Compute all slides at this index
            for (int c = 0; c < count; ++c) {
                slides[c] = randomSlideFor(c);
            }
        }

        return slides;
    }

    /***
     *
     * Starts a new pass over the slides.
     *
     * @return the new slides for a new pass
     */
    public Slide[] newPass() {

        // newDate() already replaces the collection when the day has changed, so resetPass runs on
        // the fresh collection. It must therefore be called before either branch.
        if (newDate()) {
            // if a new day, a new collection it is
            slideCollection.resetPass();
        } else {
            slideCollection.newPass();
        }

        return randomSlides();
    }

    /***
     *
     * @return boolean that says if a new slidecollection was created
     */
    private boolean newDate() {

        // check if it's a new date
        boolean newDate = false;
        // The day is compared as the int of a yyDDD string, so any change of day, including across
        // years, builds a new collection.
        if (today != Integer.parseInt(Dates.today("yyDDD"))) {
            newDate = true;
            today = Integer.parseInt(Dates.today("yyDDD"));
            slideCollection = newCollection(today);
        }
        return newDate;
    }

    /** Returns a random slide for the group at this index
     *
     * @param groupidx
     *          index of the group
     * @return the slide, or null
     */
    private Slide randomSlideFor(final int groupidx) {

        // no slide yet
        Slide slide = null;

        final NdbSlide slideData
                = randomSlideInfo(groupidx);

        // The slide stays null when the group has no slide info, no layout name, or no draw data
        // for that layout.
        if (slideData != null) {
            // Base Layout
            final String slideLayout = slideCollection.layoutAtIndex(groupidx);
            if (Strings.stringOk(slideLayout)) {

                final List<NdbDrawObject> drawdata
                        = NdbDrawObjects.layoutgroup(GROUPNAME, slideLayout);

                if (drawdata != null) {

                    // create slide
                    slide = new Slide(context, slideData, drawdata);
                }
            }
        }
        return slide;
    }

    private NdbSlide randomSlideInfo(final int groupidx) {

        NdbSlide slideData = null;

        // Get a random slide-info for this slide
        String slideId = slideCollection.idAtIndex(groupidx);

        if (Strings.stringOk(slideId)) {

            // But we also need the slide data (image, texts, cached images)
            // for this we will call a DatabaseNdbSlideInfo
            slideData = DatabaseNdbSlideInfo.slideForId(context, slideId, groupidx);
        }

        return slideData;
    }

    private SlideCollection newCollection(int today) {

        // Get all possible groups list for this day
        List<String> groups = getGroups(context, today);

        // create a new slideCollection
        return new SlideCollection(context, groups, today);
    }
}
