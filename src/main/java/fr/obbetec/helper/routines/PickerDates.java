/*
 * Builds date ranges as "start-end" strings of yyDDD dates. thisDay covers a single day. weekDays,
 * weekend and week go through daysPeriod, which moves to a start weekday in the given date's
 * Monday-based week and adds a day count for the end. It then raises a start that lies before
 * Dates.today() to that value, and an end that lies before the start to the start. weekday and
 * dateFrom are the shared building blocks. Every method taking year, month and day expects a
 * 0-based Calendar month, except dateFrom, which expects 1 to 12.
 */
package fr.obbetec.helper.routines;

import java.util.Calendar;
import java.util.Date;

public class PickerDates {

	public static String thisDay(int year, int month, int day) {
		// Month is 0-based, so shift it by one
		String dayStart = dateFrom(year, (month + 1), day, "yyDDD");
		String dayEnd = dayStart;

		return dayStart + "-" + dayEnd;
	}

	/**
	 * Monday (1) through three days later, Thursday.
	 */
	public static String weekDays(int year, int month, int day) {
		int dayStart = 1;
		int dayEnd = 3;
		return daysPeriod(year, month, day, dayStart, dayEnd);
	}

	/**
	 * Friday (5) through two days later, Sunday.
	 */
	public static String weekend(int year, int month, int day) {
		int dayStart = 5;
		int dayEnd = 2;
		return daysPeriod(year, month, day, dayStart, dayEnd);
	}

	/**
	 * Monday (1) through six days later, Sunday.
	 */
	public static String week(int year, int month, int day) {
		int dayStart = 1;
		int dayEnd = 6;
		return daysPeriod(year, month, day, dayStart, dayEnd);
	}

	/**
	 * dayStart is a Monday-based weekday (Monday 1, Sunday 7) in the week of the given date;
	 * dayEnd is a number of days counted from that start, not a weekday.
	 */
	public static String daysPeriod(int year, int month, int day, int dayStart,
			int dayEnd) {

		// Get current day position in week
		int currentPos = weekday(year, month, day);

		// Shift so that Monday is 1 and Sunday is 7
		currentPos--;
		// Calendar numbers Sunday 1, so after the decrement Sunday is 0 and becomes 7, which
		// places it at the end of the week: for a Sunday and dayStart 5 the offset is -2, the
		// Friday before.
		if (currentPos == 0) {
			currentPos = 7;
		}

		// Calculate days diff
		int diffOffset = dayStart - currentPos;

		// Change starting date
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DATE, day);

		
		// add rolls over month and year boundaries, so a start two days past the last day of a
		// month lands on the 2nd of the next month, and in December on the next year.
		cal.add(Calendar.DATE, diffOffset);

		// Put results in ints
		int periodStartYear = cal.get(Calendar.YEAR);
		int periodStartMonth = cal.get(Calendar.MONTH);
		int periodStartDay = cal.get(Calendar.DATE);

		String dayStart2 = dateFrom(periodStartYear, (periodStartMonth + 1),
				periodStartDay, "yyDDD");
		
		if (Integer.parseInt(dayStart2) < Integer.parseInt(Dates.today())) {
			dayStart2 = Dates.today();
		}		

		// dayEnd counts from the unclipped start, so clipping moves the last date only when the
		// whole period lies in the past: it then ends today too.
		cal.add(Calendar.DATE, dayEnd);

		int periodEndYear = cal.get(Calendar.YEAR);
		int periodEndMonth = cal.get(Calendar.MONTH);
		int periodEndDay = cal.get(Calendar.DATE);

		
		String dayEnd2 = dateFrom(periodEndYear, (periodEndMonth + 1),
				periodEndDay, "yyDDD");
		// The two-digit year leads in yyDDD, so as integers 24365 sorts before 25001; an end
		// before the start is raised to it.
		if (Integer.parseInt(dayEnd2) < Integer.parseInt(dayStart2)) {
			dayEnd2 = dayStart2;
		}

		return dayStart2 + "-" + dayEnd2;
	}

	/**
	 * Returns Calendar's DAY_OF_WEEK, Sunday 1 to Saturday 7, for a 0-based month.
	 */
	public static int weekday(int year, int month, int day) {

		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DATE, day);
		return cal.get(Calendar.DAY_OF_WEEK);
	}

	public static boolean weekendWeekday(int year, int month, int day) {
		boolean isWeekend = false;
		int weekday = weekday(year, month, day);
		// Sunday (1), Friday (6) and Saturday (7) count as weekend, matching the Friday-to-Sunday
		// range of weekend().
		if (weekday > 5 || weekday < 2) {
			isWeekend = true;
		}
		return isWeekend;
	}

	/**
	 * Checks the parts and writes them as zero-padded yyyyMMdd (month 3, day 7 gives ...0307),
	 * then re-renders that through Dates in the requested format. Invalid parts or an empty format
	 * give null, and the day is only checked for being positive.
	 */
	public static String dateFrom(int year, int month, int day, String format) {
		String baseformat = "yyyyMMdd";
		String stringDate = null;
		if (year > 0 && month > 0 && month < 13 && day > 0
				&& Strings.stringOk(format)) {
			StringBuilder date = new StringBuilder();
			date.append(year);
			if (month < 10) {
				date.append("0");
			}
			date.append(month);
			if (day < 10) {
				date.append("0");
			}
			date.append(day);
			Date date2 = Dates.parseDate(date.toString(), baseformat);
			stringDate = Dates.convertDate(date2, format);
		}
		return stringDate;
	}
}
