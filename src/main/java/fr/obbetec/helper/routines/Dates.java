package fr.obbetec.helper.routines;

import android.annotation.SuppressLint;

import fr.obbetec.app.language.Lang;
import fr.obbetec.mod.list.ListPeriod;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Dates 
{
	/**
	 * FORMAT_YEARDAY is a two-digit year followed by the day of the year, so "24032" is 1 February
	 * 2024.
	 */
	public static final String FORMAT_SIMPLETIMESTAMP 	= "yyMMddHHmm";
	public static final String FORMAT_YEARDAY 			= "yyDDD";
	public static final String FORMAT_DAYS	 			= "DDD";
	public static final String FORMAT_NORMALREVERSED 	= "yyyyMMdd";
	public static final String FORMAT_DAYMONTH 			= "d/M";
	public static final String FORMAT_NORMALLONG 		= "d MMMM yyyy";
	public static final String PERIODSEPARATOR 			= "-";
	public static final String WEEKDAYS					= "1234567";
	
	/**
	 * Counts in days. nextDay and previousDay step by DY.
	 */
	public static final int DY	= 1;
	public static final int WK	= DY * 7;
	public static final int WE	= DY * 3;

	// =====================================================================================================================

	/* CONVERT DATE FORMATS
	 * 
	 * returns the date passed as a string in the given format; the long format is written with the French locale
	 */
	@SuppressLint("SimpleDateFormat")
	public static String convertDate(Date date, String format)
	{
		String convertedDate = null;
		if (date != null && Strings.stringOk(format))
		{
			// Uses the default locale, except that FORMAT_NORMALLONG gets French month names.
			SimpleDateFormat fmt = new SimpleDateFormat(format);
			if (format.equals(Dates.FORMAT_NORMALLONG))
			{
				Locale locale = Locale.FRANCE;
				fmt = new SimpleDateFormat(format, locale);
			}
			convertedDate = fmt.format(date);
		}
		return convertedDate;
	}

	/* CONVERT LONG DATE FORMATS
	 * 
	 * returns the new date as a string value of the date passed
	 */
	public static String longDate(String date, String format, String targetFormat, boolean english)
	{
		// Null when any argument is empty or the date does not parse. The output is French unless
		// english is set.
		String returnDate = null;
		if (Strings.stringOk(date) && Strings.stringOk(format) && Strings.stringOk(targetFormat))
		{
			Date parsedDate = Dates.parseDate(date, format);
			if (parsedDate != null)
			{
				Locale locale = Locale.FRANCE;
				if (english)
					locale = Locale.ENGLISH;
				SimpleDateFormat sdf = new SimpleDateFormat(targetFormat, locale);
				returnDate = sdf.format(parsedDate);
			}
		}
		return returnDate;
	}
	
	/* CONVERT FORMATTED DATE STRING TO JAVE DATE
	 * 
	 * returns the provided string value parsed into a Date
	 */
	public static Date parseDate(String date, String format)
	{
		Date result = null;
		if (Strings.stringOk(date) && Strings.stringOk(format))
		{
			// SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
			// failing. A parse failure is printed and gives null, never an exception, so callers
			// must check for null.
			SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.FRENCH);
			try
			{
				result = sdf.parse(date);
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
		}
		return result;
	}

	// =====================================================================================================================

	// LIST FILTER - TODAY ----------------------------------------------------------------------------------------

	/* RETURNS
	 * 
	 *  USER CURRENT DATE
	 */
	public static String today()
	{
		return today(null, false);
	}

	public static String today(String format)
	{
		return today(format, false);
	}

	public static String today(String format, boolean english)
	{
		// Set Default Format
		if (!Strings.stringOk(format))
			format = Dates.FORMAT_YEARDAY;
		// Locale
		Locale locale = Locale.FRANCE;
		if (english)
			locale = Locale.ENGLISH;

		//sets its the format that the string will be formatted as
		SimpleDateFormat dateFormat = new SimpleDateFormat(format, locale);
		//this will be the date that we want turned into a string based on the above rules
		Calendar cal = Calendar.getInstance();
		//turns the cal object that represents the date into a string with the above format
		String date = dateFormat.format(cal.getTime());
		return date;
	}

	/* BLOCK BEFORE DATE - In Milliseconds
	 * 
	 */
	public static Calendar blockBeforeTodayInMills()
	{
		// Midnight at the start of today in the default time zone. The result is a Calendar, not
		// milliseconds.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, cal.getMinimum(Calendar.HOUR_OF_DAY));
		cal.set(Calendar.MINUTE, cal.getMinimum(Calendar.MINUTE));
		cal.set(Calendar.SECOND,cal.getMinimum(Calendar.SECOND));
		cal.set(Calendar.MILLISECOND,cal.getMinimum(Calendar.MILLISECOND));
		return cal;
	}
	
	// =====================================================================================================================

	// LIST FILTER - DISPLAY DATE RANGE IN TABLE HEADER ----------------------------------------------------------------------------------------

	/* FROM - TILL DATE
	 * 
	 *  Fills the localized from/till template with both dates
	 */
	public static String fromTillDate(String dateFrom, String dateTill)
	{
		// TABLE FORMAT
		String format = Dates.FORMAT_YEARDAY;
		
		// DISPLAY TEMPLATE
		String template = Lang.str(Lang.DATES_FROM_START_TILL_END);
		
		// TARGET FORMAT - Change to suit the tablefromat
		String targetFormat = Dates.FORMAT_DAYMONTH;			// d/M
						
		// RETURN DATE FROM TILL
		return fromTillDate(dateFrom, dateTill, format, template, targetFormat);
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String fromTillDate(String dateFrom, String dateTill, String format, String template, String targetFormat)
	{
		String result = null;
		// Template
		if (!Strings.stringOk(template))
			template = Lang.str(Lang.DATES_FROM_START_TILL_END);
		// Null unless both dates are non-empty.
		if (Strings.stringOk(dateFrom) && Strings.stringOk(dateTill))
		{
			Date from = Dates.parseDate(dateFrom, format);
			Date till = Dates.parseDate(dateTill, format);
			// Compares the raw strings. Equal inputs print one long date using the device's
			// default locale.
			if (dateFrom.equals(dateTill))
			{
				SimpleDateFormat sd = new SimpleDateFormat(Dates.FORMAT_NORMALLONG);
				result = sd.format(from);
			}
			else
			{
				SimpleDateFormat sd = new SimpleDateFormat(targetFormat);
				String s = sd.format(from);
				String s1 = sd.format(till);
				// The placeholders are the localized DATES_START and DATES_END strings, and every
				// occurrence is replaced.
				template = template.replace(Lang.str(Lang.DATES_START), s);
				result = template.replace(Lang.str(Lang.DATES_END), s1);
			}
		}
		return result;
	}


	// =====================================================================================================================

	// LIST FILTER - RANGE SEARCH ----------------------------------------------------------------------------------------

	/* DATES - FROM PERIOD
	 * 
	 * the yeardays of the period, limited to start and end, that fall on the given weekdays
	 */
	public static int[] matchingDates(String period, String weekdays, int start, int end)
	{
		// Returns yyDDD ints, such as 24032, that lie in the period clamped to [start, end] and
		// fall on the given weekdays. Null when the period is empty, does not split into two
		// values, or no day matches.
		int[] days = null;
		if (Strings.stringOk(period))
		{
			int[] startAndEnd = ListPeriod.startAndEnd(period);
			// Only a two-element result is used. Anything else gives null.
			if (startAndEnd.length == 2)
			{
				int periodStart = startAndEnd[0];
				if (periodStart < start)
					periodStart = start;
				int periodEnd = startAndEnd[1];
				if (periodEnd > end)
					periodEnd = end;
				String[] yeardays = yeardays(periodStart, periodEnd, weekdays);
				if (yeardays != null)
				{
					int count = yeardays.length;
					if (count > 0)
					{
						days = new int[count];
						for (int i = 0; i < count; i++)
						{
							days[i] = Integer.parseInt(yeardays[i]);
						}
					}
				}
			}
		}
		return days;
	}
	
	private static String[] yeardays(int periodStart, int periodEnd, String weekdays)
	{
		// GET FILTERED YEARDAYS
		if (!Strings.stringOk(weekdays))
			weekdays = Dates.WEEKDAYS;
		// '1234567' is default period and shouldnt require weekday validation
		String firstVal = "1234567";
		boolean needsvalidation = true;
		if (weekdays.equals(firstVal))
			needsvalidation = false;
		String[] yeardays = null;
		// Add Yeardays that match range and weekday filter
		if (periodStart + periodEnd > 0)
		{
			// Create yeardays array
			int date = periodStart;
			boolean isValid;
			// The int comparison works across years because the year digits lead. The step goes
			// through nextDay, so 23365 is followed by 24001.
			while (date <= periodEnd)
			{
				String datestring = "" + date;
				isValid = false;
				if (needsvalidation)
				{
					// if string contains weekday..
					int day = CalDates.weekday(datestring);
					// Weekday digits follow Calendar.DAY_OF_WEEK, so the filter "17" keeps
					// Saturdays and Sundays.
					if (weekdays.contains("" + day))
					{
						isValid = true;
					}
				}
				else
				{
					isValid = true;
				}
				if (isValid)
				{
					yeardays = Array.addStringToArray(yeardays, datestring);
				}
				// INCREMENT DATE
				datestring = Dates.nextDay("" + date);
				date = Integer.parseInt(datestring);
			}
		}
		return yeardays;
	}

	public static String nextDay(String date)
	{
		return nextDay(date, null);
	}
	public static String nextDay(String date, String format)
	{
		if (!Strings.stringOk(format))
			format = Dates.FORMAT_YEARDAY;
		String returnstring = null;
		if (Strings.stringOk(date))
		{
			// A date that does not parse still yields a value, tomorrow, because
			// dateToCalendar(null) returns now.
			returnstring = CalDates.calenderConvert(CalDates.calenderAdd(CalDates.dateToCalendar(Dates.parseDate(date, format)), DY),format);
		}
		return returnstring;		
	}
	
	public static String previousDay(String date)
	{
		return previousDay(date, null);
	}
	public static String previousDay(String date, String format)
	{
		if (!Strings.stringOk(format))
			format = Dates.FORMAT_YEARDAY;
		String returnstring = null;
		if (Strings.stringOk(date))
		{
			// A date that does not parse yields yesterday, not null.
			returnstring = CalDates.calenderConvert(CalDates.calenderAdd(CalDates.dateToCalendar(Dates.parseDate(date, format)), -DY),format);
		}
		return returnstring;		
	}
	
}
