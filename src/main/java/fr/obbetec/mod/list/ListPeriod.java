/*
 * Turns period strings into a normalized "start-end" form of two all-digit dates and into integer
 * start and end values. The TODAY token is expanded with Dates.today() for both ends, and a single
 * date with no separator is repeated as both ends. period() returns null for anything it cannot
 * read, so revertToOneDay falls back to today's one-day period in that case.
 */
package fr.obbetec.mod.list;

import fr.obbetec.helper.routines.Dates;
import fr.obbetec.helper.routines.Strings;

public class ListPeriod
{
	// Action day key and date formats (Ex : $LT|U[A]]D[140203-140210) 
	public static final String DAYREGEX = "[0-9]+";
	public static final String PERIODSEPARATOR = "-";
	public static final String TODAY = "D[NOW]"; 
	
	/**
	 * Keeps only the first date, repeated on both sides; for example "140203-140210" becomes
	 * "140203-140203". Input that period() rejects gives periodToday() instead.
	 */
	public static String revertToOneDay(String period)
	{
		String reconstructedPeriod = ListPeriod.period(period);
		if(Strings.stringOk(reconstructedPeriod))
		{
			String date = Strings.split(reconstructedPeriod, PERIODSEPARATOR)[0];
			reconstructedPeriod = date+PERIODSEPARATOR+date;
		}
		else reconstructedPeriod = periodToday();
			
		return reconstructedPeriod;
	}
	
	
	public static String periodToday()
	{
		return ListPeriod.period(TODAY);
	}
	
	
	/**
	 * Returns null unless the input is exactly the TODAY token or passes validPeriod, so callers
	 * must check for null.
	 */
	public static String period(String period) 
	{
		String reconstructedPeriod = null;
		if(Strings.stringOk(period)) 
		{
			if(period.equals(TODAY))
			{
				String today = Dates.today();
				reconstructedPeriod = today + PERIODSEPARATOR + today;
			}
			else if(validPeriod(period)) 
			{
				String[] validatedDates = validatedDates(period);
				reconstructedPeriod = validatedDates[0] + PERIODSEPARATOR + validatedDates[1];
			}
		}
		return reconstructedPeriod;
	}
	
	
	/**
	 * Reads TODAY as invalid, because "D[NOW]" fails the digit regex, and returns null for it.
	 * Digit runs too large for an int make Integer.parseInt throw NumberFormatException.
	 */
	public static int[] startAndEnd(String period)
	{
		int[] startAndEnd = null;
		if(validPeriod(period)) 
		{
			String[] validatedDates = validatedDates(period);
			startAndEnd = new int[] { Integer.parseInt(validatedDates[0]), Integer.parseInt(validatedDates[1]) };
		}
		return startAndEnd;
	}

	
	/**
	 * Accepts "a-b" with exactly two all-digit parts, or a single all-digit string with no
	 * separator. A second separator makes the split length differ from 2, so the period is
	 * rejected.
	 */
	public static boolean validPeriod(String period)
	{
		boolean periodValid = false;
		if(Strings.stringOk(period,4)) 
		{
			if(period.contains(PERIODSEPARATOR))
			{
				String[] split = Strings.split(period,PERIODSEPARATOR);
				if(split.length == 2)
				{
					boolean check = ListPeriod.regexDateCheck(split[0]);
					if(check) periodValid = ListPeriod.regexDateCheck(split[1]);
				}
			}
			else periodValid = ListPeriod.regexDateCheck(period);
		}
		return periodValid;
	}
	
	
	/**
	 * String.matches tests the whole string, so "1402a3" fails the pattern even though it contains
	 * digits.
	 */
	public static boolean regexDateCheck(String data)
	{
		boolean check = false;
		if(Strings.stringOk(data,4)) 
		{
			String regex = DAYREGEX;
			check = data.matches(regex);
		}
		return check;
	}
	
	
	/**
	 * Performs no digit check, so callers run validPeriod first. When the split gives one piece,
	 * that piece fills both slots: "140203" gives {"140203","140203"}.
	 */
	public static String[] validatedDates(String period)
	{
		String[] dates = null;
		if(Strings.stringOk(period)) 
		{
			dates = new String[2];
			String[] dateArray = Strings.split(period,PERIODSEPARATOR);
			dates[0] = dateArray[0];
			if(dateArray.length == 1) dates[1] = dateArray[0];
			else dates[1] = dateArray[1];
		}
		return dates; 
	}

	
}
