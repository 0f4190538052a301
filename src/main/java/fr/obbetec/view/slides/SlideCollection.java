package fr.obbetec.view.slides;

import android.content.Context;

import fr.obbetec.helper.routines.Strings;
import fr.obbetec.mod.database.DatabaseNdbSlideInfo;
import fr.obbetec.mod.database.NdbSlide;

import java.util.ArrayList;
import java.util.List;

/**
 * Collect bunch of slides within groups
 */
public class SlideCollection
{
    private List<List<NdbSlide>> slidescluster;
    private List<String> slidegroups;
    private int today;
    //passage value to change display
    private int passage;

    /**
     * Init class
     *
     * @param ctx
     * @param groups
     * @param time
     */
    public SlideCollection(Context ctx, List<String> groups, int time)
    {
        resetPass();
        setToday(time);
        slidegroups = groups;
        slidescluster = new ArrayList<List<NdbSlide>>();
        // length() is -1 for a null group list, which skips the loop.
        int x = length();
        if (x > 0)
        {
            List<NdbSlide> slides;
            String groupname;
            for (int i = 0; i < x; i++)
            {
                groupname = groups.get(i);
                //fetch cluster of slides for same time-frame with groupname
                slides = DatabaseNdbSlideInfo.slides(ctx, groupname, time, time, null);
                // A group whose query returns null adds a null entry to slidescluster.
                if (slides != null)
                {
                    slidescluster.add(slides);
                }
                else
                {
                    slidescluster.add(null);
                }
            }
        }
    }

    /**
     * @param value
     */
    public void setToday(int value)
    {
        //keep only the last three digits
        int bigY = (int) Math.ceil(value / 1000) * 1000;
        // Keeps the value below the thousands: 2345 gives bigY 2000 and today 345.
        today = value - bigY;
    }

    /**
     * How many groups to display
     *
     * @return
     */
    public int length()
    {
        // -1, not 0, when no group list was given.
        int x = -1;
        if (slidegroups != null)
        {
            x = slidegroups.size();
        }
        return x;
    }//END

    /**
     * How many slides are in group
     *
     * @return
     */
    public int itemCount(int group_index)
    {
        // -1 when group_index is out of range or the group has no list.
        int x = -1;
        int max = length();
        if (max > group_index)
        {
            List<NdbSlide> slides = slidescluster.get(group_index);
            if (slides != null)
            {
                x = slides.size();
            }
        }
        return x;
    }//END

    /**
     * ---------------------------------------------------------------------
     */

    /**
     * Reset passage value to start conditions of slidegroups
     */
    public void resetPass()
    {
        passage = 0;
    }//END

    /**
     * New passage value for changed conditions of slidegroups
     */
    public void newPass()
    {
        // Advances every group's display index by one step on the next lookup.
        passage++;
    }//END

    /**
     * --------------------------------------------------------------------
     */

    /**
     * Get slide at group index and passage values
     * @param groupidx
     * @return
     */
    public String idAtIndex(int groupidx)
    {
        int idx = displayForGroupIndex(groupidx);
        return idAtIndex(groupidx, idx);
    }//END

    /**
     * Get slide at group + display index
     *
     * @param groupidx
     * @param idx
     * @return
     */
    public String idAtIndex(int groupidx, int idx)
    {
        String rslt = null;
        if (groupidx < length())
        {
            List<NdbSlide> slides = slidescluster.get(groupidx);
            if (slides != null)
            {
                if (slides.size() > idx)
                {
                    NdbSlide slide = slides.get(idx);
                    if (Strings.stringOk(slide.uid))
                    {
                        rslt = slide.uid;
                    }
                }
            }
        }
        return rslt;
    }//END

    /**
     * Get layout at group index and passage values
     * @param groupidx
     * @return
     */
    public String layoutAtIndex(int groupidx)
    {
        int idx = displayForGroupIndex(groupidx);
        return layoutAtIndex(groupidx, idx);
    }//END

    /**
     * Get layout id at group + display index
     *
     * @param groupidx
     * @param idx
     * @return
     */
    public String layoutAtIndex(int groupidx, int idx)
    {
        String rslt = null;
        if (groupidx < length())
        {
            List<NdbSlide> slides = slidescluster.get(groupidx);
            if (slides != null)
            {
                if (slides.size() > idx)
                {
                    NdbSlide slide = slides.get(idx);
                    if (Strings.stringOk(slide.layout))
                    {
                        rslt = slide.layout;
                    }
                }
            }
        }
        return rslt;
    }//END

    /**
     * Get index within group with regard to passage value
     *
     * @param groupidx
     * @return
     */
    public int displayForGroupIndex(int groupidx)
    {
        //we have a global today step value
        //also we have many groups with steps > today
        //for each group we define: today % stepvalue(group)
        //that is the display-value
        int rslt = 0;
        if (groupidx <= length())
        {
            int step = itemCount(groupidx);
            if (step > 1) //no need for display if just one pattern
            {
                // Remainder of (today + passage) by the group's slide count: today 345, passage 0
                // and 4 slides give 345 - 86 * 4 = 1.
                int day = today + passage;
                int x = (int) Math.ceil(day / step);
                day -= (x * step);
                // A remainder of 0 leaves rslt at 0, the first slide.
                if (day > 0 && day < step)
                {
                    rslt = day;
                }
            }
        }
        return rslt;
    }//END

    /**
     * --------------------------------------------------------------------
     */

    /**
     * Get name of group at index
     *
     * @param idx
     * @return
     */
    public String groupAtIndex(int idx)
    {
        String rslt = null;
        return rslt;
    }//END

    /**
     * Get index for distinct groupname
     *
     * @param str
     * @return
     */
    public int indexForGroup(String str)
    {
        // Exact, case-sensitive match; -1 when nothing matches or str is rejected.
        int rslt = -1;
        if (Strings.stringOk(str))
        {
            String groupname;
            int x = length();
            for (int i = 0; i < x; i++)
            {
                groupname = slidegroups.get(i);
                if (groupname.equals(str))
                {
                    rslt = i;
                    break;
                }
            }
        }
        return rslt;
    }//END

}//END
