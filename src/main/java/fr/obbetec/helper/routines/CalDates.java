package fr.obbetec.helper.routines;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalDates 
{

	// -----------------------
	// JAVA CALENDAR CONVERSIONS

	@SuppressLint("SimpleDateFormat")
	public static String time()
	{
		// yyMMddHHmm for now, in the default locale.
		SimpleDateFormat s = new SimpleDateFormat(Dates.FORMAT_SIMPLETIMESTAMP);
		return s.format(new Date());		
	}

	public static String time(int days)
	{
		// Now shifted by days, where negative goes back, in the same timestamp format but with the
		// French locale.
		return CalDates.calenderConvert(
				CalDates.calenderAdd(
					CalDates.dateToCalendar(new Date()), 
					days),
				Dates.FORMAT_SIMPLETIMESTAMP);
	}

	public static Calendar dateToCalendar(Date date)
	{
		Calendar cal = Calendar.getInstance();
		// A null date leaves the calendar at the current time instead of returning null.
		if (date != null)
			cal.setTime(date);
		return cal;
	}

	// -----------------------
	// JAVA CALENDAR ROUTINES

	public static int weekday(String date)
	{
		return weekday(date, null);
	}

	public static int weekday(String date, String format)
	{
		// -1 when the date is empty or does not parse. Otherwise it is Calendar.DAY_OF_WEEK, 1 for
		// Sunday to 7 for Saturday.
		int weekday = -1;
		if (Strings.stringOk(date))
		{
			if (!Strings.stringOk(format))
				format = Dates.FORMAT_YEARDAY;
			Date dateDate = Dates.parseDate(date, format);
			if (dateDate != null)
				weekday = weekday(dateDate);
		}
		return weekday;
	}

	/**
	 * returns Calendar day integer: where Calendar.SUNDAY, Calendar.WEDNESDAY, Calendar.FRIDAY, ...
	 * Monday uses Calendar.MONDAY and so on.
	 */
	public static int weekday(Date date)
	{
		Calendar calendar = Calendar.getInstance();
		// A null date gives today's weekday.
		if (date != null)
		{
			calendar.setTime(date);
		}
		return calendar.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * Takes a calender object and a integer differement. It them adds the differment to the date and returns alters calender object.
	 */
	public static Calendar calenderAdd(Calendar cal, int days)
	{
		// Mutates and returns the same Calendar. Adding to DAY_OF_MONTH rolls over month and year
		// ends.
		cal.add(Calendar.DAY_OF_MONTH, days);
		return cal;
	}

	/**
	 * Returns a string representation of the calendar's date in the specified format {@link SimpleDateFormat}
	 */
	public static String calenderConvert(Calendar cal, String format)
	{
		String time = null;
		if (cal != null && Strings.stringOk(format))
		{
			SimpleDateFormat s = new SimpleDateFormat(format, Locale.FRANCE);
			time = s.format(cal.getTime());	
		}
		return time;
	}
	
	// ----------------------------------------------------------------
	// Widens the period by one day on each side
	public static String filterOneUpOneDown(String dateStart, String dateEnd)
	{
		// With no start, the widening starts from today. A start that does not parse also lands on
		// today, because dateToCalendar(null) returns now.
		Calendar calendar = Calendar.getInstance();
		
		// START
		if (Strings.stringOk(dateStart))
			calendar = CalDates.dateToCalendar(Dates.parseDate(dateStart, Dates.FORMAT_YEARDAY));
		calendar.add(Calendar.DATE, -1);
		// Calendar.MONTH is zero-based, hence the +1. Start "24032" becomes "24031".
		dateStart = PickerDates.dateFrom(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1),  calendar.get(Calendar.DAY_OF_MONTH), Dates.FORMAT_YEARDAY);
		
		// END
		if (Strings.stringOk(dateEnd))
		{
			calendar = CalDates.dateToCalendar(Dates.parseDate(dateEnd, Dates.FORMAT_YEARDAY));
			calendar.add(Calendar.DATE, 1);
		}
		else
			calendar.add(Calendar.DATE, 2);
		dateEnd = PickerDates.dateFrom(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1),  calendar.get(Calendar.DAY_OF_MONTH), Dates.FORMAT_YEARDAY);
				
		// RETURN
		return dateStart + Dates.PERIODSEPARATOR + dateEnd;

	}
	
}
