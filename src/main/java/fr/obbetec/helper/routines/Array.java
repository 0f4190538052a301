/*
 * Static helpers that look up strings in lists and arrays and grow String and int arrays by one
 * element or by a whole array. Growing never changes the input array: each add builds a new array
 * one slot (or n slots) longer, copies the old contents, and returns it, so callers must keep the
 * returned reference. A null or empty array is treated as "no array yet" and replaced by a fresh
 * one holding only the new values.
 */
package fr.obbetec.helper.routines;

import java.util.Arrays;
import java.util.List;

public class Array 
{
	// CHECKPOINT :: STRINGS --------------------------------------------------

	public static int stringAtIndex(List<String> array, String string)
	{
		// Stays -1 when the list is null or empty, when Strings.stringOk rejects the string, or
		// when no element equals it; the break makes the first match win.
		int stringFound = -1;
		if (array != null && Strings.stringOk(string))
		{
			int count = array.size();
			if (count > 0)
			{
				for (int i = 0; i < count; i++)
				{
					if (array.get(i).equals(string))
					{
						stringFound = i;
						break;
					}
				}
			}
		}
		return stringFound;
	}

	public static String[] newStringArray(int count)
	{
		return new String[count];
	}

	public static boolean stringArrayOk(String[] array)
	{
		boolean isOk = false;
		if (array != null && array.length > 0)
			isOk = true;
		return isOk;
	}

	public static boolean stringArrayContains(String[] array, String string)
	{
		boolean stringFound = false;
		if (array != null && array.length > 0)
		{
			// contains compares with equals, so the result depends only on element equality, not
			// on identity.
			if (Arrays.asList(array).contains(string))
				stringFound = true;
		}
		return stringFound;
	}

	public static int stringAtIndex(String[] array, String string)
	{
		int stringFound = -1;
		if (array != null)
		{
			int count = array.length;
			// The membership test runs first, so the index loop only runs when a match is known to
			// exist.
			if (count > 0 && stringArrayContains(array, string))
			{
				for (int i = 0; i < count; i++)
				{
					if (array[i].equals(string))
					{
						stringFound = i;
						break;
					}
				}
			}
		}
		return stringFound;
	}

	public static String[] addStringToArray(String[] array, String string)
	{
		if (Strings.stringOk(string))
		{
			if (stringArrayOk(array))
			{
				int count = array.length;
				// The copy is one longer and the new string goes in the last slot, e.g. {"a","b"}
				// plus "c" gives {"a","b","c"}.
				String[] newArray = Array.newStringArray(count + 1);
				newArray[count] = string;
				for (int i = 0; i < count; i++)
				{
					newArray[i] = array[i];
				}
				array = newArray;
			}
			else
			{
				// A null or empty input array starts over as a one-element array.
				array = Array.newStringArray(1);
				array[0] = string;
			}
		}
		// When Strings.stringOk rejects the string, the original reference, possibly null, comes
		// back unchanged.
		return array;
	}

	public static String[] addStringsToArray(String[] array, String[] strings)
	{
		if (stringArrayOk(strings))
		{
			int newCount = strings.length;
			if (stringArrayOk(array))
			{
				int count = array.length;
				String[] newArray = Array.newStringArray(count + newCount);
				// One pass over the combined length: indices below count copy from array, the rest
				// from strings shifted by count, e.g. count 2 and newCount 3 fill indices 2 to 4
				// from strings[0] to strings[2].
				for (int i = 0; i < (count + newCount); i++)
				{
					if (i < count)
					{
						newArray[i] = array[i];
					}
					else
					{
						newArray[i] = strings[i - count];
					}
				}
				array = newArray;
			}
			else
			{
				// The result is a new copy of strings, not the same array object.
				array = Array.newStringArray(newCount);
				for (int i = 0; i < newCount; i++)
				{
					array[i] = strings[i];
				}

			}
		}
		// A null or empty strings array leaves array untouched.
		return array;
	}
	
	public static int[] newIntArray(int count)
	{
		return new int[count];
	}
	
	public static boolean intArrayOk(int[] array)
	{		
		boolean isOk = false;
		if (array != null && array.length > 0)
			isOk = true;
		return isOk;
	}
	
	public static int[] addIntToArray(int[] array, int integer)
	{	
		int[] newArray;
		// Unlike the string version, every int value is appended, including 0, and a new array is
		// returned in both branches.
		if (intArrayOk(array))
		{
			int count = array.length;
			newArray = Array.newIntArray(count + 1);
			newArray[count] = integer;
			for (int i = 0; i < count; i++)
			{
				newArray[i] = array[i];
			}
			return newArray;
		}
		else
		{
			newArray = Array.newIntArray(1);
			newArray[0] = integer;
			return newArray;
		}
	}
	
}
