/*
 * Turns a distance in kilometres, or a date, into the label of the list section it falls under,
 * reading each label from Lang. distanceSection sorts by fixed ranges of kilometres. timeSection
 * sorts by age in days, counted from yyDDD dates through dayNumber so that an age can span a year
 * end.
 */
package fr.obbetec.app.language;

import fr.obbetec.helper.routines.Dates;
import fr.obbetec.helper.routines.Strings;

public class Sections
{
    public static String distanceSection(int km)
    {
        // Negative distances keep H. The ranges are: under 50 gives A, 50–199 B, 200–499 C,
        // 500–999 D, 1000–1999 E, 2000–4999 F, and 5000 or more G. For example, 120 km gives B.
        String section = Lang.str(Lang.DISTANCE_SECTION_H);
        if (km > -1) {
            if (km < 50) {
                section = Lang.str(Lang.DISTANCE_SECTION_A);
            }
            else if (km > 49 && km < 200) {
                section = Lang.str(Lang.DISTANCE_SECTION_B);
            }
            else if (km > 199 && km < 500) {
                section = Lang.str(Lang.DISTANCE_SECTION_C);
            }
            else if (km > 499 && km < 1000) {
                section = Lang.str(Lang.DISTANCE_SECTION_D);
            }
            else if (km > 999 && km < 2000) {
                section = Lang.str(Lang.DISTANCE_SECTION_E);
            }
            else if (km > 1999 && km < 5000) {
                section = Lang.str(Lang.DISTANCE_SECTION_F);
            }
            else if (km > 4999) {
                section = Lang.str(Lang.DISTANCE_SECTION_G);
            }
        }
        return section;
    }

    /**
     * An empty date gives E. The age is the count of days between the two yyDDD dates, so today
     * 24010 and 24008 give 2, which is C. Across a year end 25001 and 24365 also give 2, and a
     * future date gives a negative age and stays E.
     */
    public static String timeSection(String sDate, String format)
    {
        String section = Lang.str(Lang.TIME_SECTION_E);

        if (Strings.stringOk(sDate) && Strings.stringOk(sDate)) {
            // The date is encoded again as yyDDD, the same form that is parsed from Dates.today(),
            // so both become comparable ints.
            final String sDate2 = Dates.convertDate(Dates.parseDate(sDate, format), "yyDDD");
            final int siDate = Integer.parseInt(sDate2);
            final String day = Dates.today();
            final int iDay = Integer.parseInt(day);
            final int daysOld = dayNumber(iDay) - dayNumber(siDate);

            // Age 0 gives A, 1 gives B, 2 gives C, 3 to 6 give D, and 7 or more give E.
            if (daysOld == 0) {
                section = Lang.str(Lang.TIME_SECTION_A);
            }
            else if (daysOld == 1) {
                section = Lang.str(Lang.TIME_SECTION_B);
            }
            else if (daysOld == 2) {
                section = Lang.str(Lang.TIME_SECTION_C);
            }
            else if (daysOld > 2 && daysOld < 7) {
                section = Lang.str(Lang.TIME_SECTION_D);
            }
            else if (daysOld > 6) {
                section = Lang.str(Lang.TIME_SECTION_E);
            }
        }
        return section;
    }

    /**
     * Counts days from the start of year 00: y*365, plus (y+3)/4 leap days for the years 00, 04
     * and so on before y, plus the day of the year. For example, 24010 gives 8760 + 6 + 10 = 8776.
     */
    private static int dayNumber(int yyDDD)
    {
        final int y = yyDDD / 1000;
        return y * 365 + (y + 3) / 4 + yyDDD % 1000;
    }
}
