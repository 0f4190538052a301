/*
 * Parses an action string into the parameters that build a list. A marker sets one of the agenda,
 * promo or menu flags, a "]D[" or TODAY key gives a period stored as text plus int start and end,
 * a "]S[" key gives search terms, and the text after "$LT|M[" can give menuItem. The constructor
 * runs setAction, and revertBack reruns it on the stored action. setAction only ever sets flags to
 * true, so flags from an earlier parse remain set.
 */
package fr.obbetec.mod.list;

import fr.obbetec.helper.routines.Strings;

public class ListRef
{
	/*** Classe stockant les paramètres nécessaire à la construction des listes dinamiques ***/
	

	public String period;
	/**
	 * start and end are the integer forms of the two dates in period, and only setPeriod assigns
	 * all three together.
	 */
	public int start;
	public int end;
	public String[] searchItems;
	public String searchItem;
	public String menuItem;
	public boolean agendaAction = false;
	public boolean menuAction = false;
	public boolean promoAction = false;
	public boolean isToday = false;
	public String action;
	public boolean maplist = false;
	
	
	public ListRef(String action) { setAction(action); }


	public boolean revertBack() { return setAction(action);	}

	
	/**
	 * Compares the raw new text with the stored normalized period. So "140203" still counts as a
	 * change from a stored "140203-140203", and setPeriod then stores the same values again.
	 */
	public boolean changePeriod(String periodNew) 
	{
		boolean periodChanged = false;
		
		if(ListPeriod.validPeriod(periodNew)) 
		{
			if(!periodNew.equals(period))
			{
				periodChanged = setPeriod(periodNew);
			}
		}
		return periodChanged;
	}

	
	public boolean setAction(String action)
	{
		// An empty action only sets maplist and keeps the earlier action and flags.
		if(!Strings.stringOk(action)) maplist = true;
		else 
		{
			this.action = action;
			String residu = action;
			// The U[A] and U[P] markers are tested first, and for M[ actions FFA wins over GGA.
			// residu is the action minus its marker, and it is what setDays and hasSearchKeys
			// inspect.
			if(action.contains("$LT|U[A]"))	{ agendaAction = true; residu = action.replace("$LT|U[A]", ""); }
			else if(action.contains("$LT|U[P]")) { promoAction = true; residu = action.replace("$LT|U[P]", ""); }
			else if(action.contains("$LT|M[") && action.contains("FFA")) { agendaAction = true; residu = action.replace("$LT|M[FFA", ""); }
			else if(action.contains("$LT|M[") && action.contains("GGA")) { promoAction = true; residu = action.replace("$LT|M[GGA", ""); }
			else if(action.contains("$LT|M[")) { menuAction = true; residu = action.replace("$LT|M[", ""); }
							
			
			if(agendaAction || promoAction)
			{
				setDays(residu); // Periode + Data aujourd'hui
			}
			else // Retrouver la classe utilisateur du menu
			{
				// Only a piece of exactly 4 characters is kept, minus its first character; for
				// example "XABC" gives "ABC".
				String item = retrieveKeyContents(action, "$LT|M[");
				if((Strings.stringOk(item)) && (item != null) && (item.length() == 4))	menuItem = item.substring(1);
			}
			
			if(hasSearchKeys(residu)) // Retrouver les termes de la recherche
			{
				// Terms are read from the full action, not from residu, and searchItem is the
				// first term.
				String terms = retrieveKeyContents(action, "]S[");
				if(Strings.stringOk(terms))
				{
					searchItems = Strings.split(terms);
					searchItem = searchItems[0];
				}
			}
		}
		return true;
	}


	public void setDays(String action)
	{
		if(hasDays(action))
		{
			String period = null;
			// TODAY takes priority over a "]D[" key, and it is expanded here because setPeriod
			// cannot store the raw token.
			if(action.contains(ListPeriod.TODAY)) { isToday = true; period = ListPeriod.periodToday(); }
			else if(action.contains("]D[")) period = retrieveKeyContents(action, "]D[");
			if(Strings.stringOk(period)) setPeriod(period);
		}
	}


	/**
	 * Stores nothing unless both ListPeriod.period and startAndEnd succeed, so the stored text and
	 * integers always change together.
	 */
	public boolean setPeriod(String periodNew) 
	{
		boolean periodChanged = false;
		String period = ListPeriod.period(periodNew);
		if(Strings.stringOk(period))
		{
			int[] startAndEnd = ListPeriod.startAndEnd(periodNew);
			if(startAndEnd != null && startAndEnd.length == 2)
			{
				this.period = period;
				this.start = startAndEnd[0];
				this.end = startAndEnd[1];
				periodChanged = true;
			}
		}
		
		return periodChanged;
	}


	public static boolean hasDays(String action)
	{
		boolean hasDays = false;
		if(Strings.stringOk(action))
		{
			if(action.contains(ListPeriod.TODAY)) hasDays = true;
			else if(action.contains("]D[")) hasDays = true;
		}
		
		return hasDays;
	}
	

	public static boolean hasSearchKeys(String action)
	{
		boolean hasSearchKeys = false;
		if(Strings.stringOk(action))
		{
			if(action.contains("]S[")) hasSearchKeys = true;
		}
		
		return hasSearchKeys;
	}


	/**
	 * Returns the text after the key up to the next "]"; for example "]D[140203-140210]" with key
	 * "]D[" gives "140203-140210". Returns null when the key is missing or nothing follows it.
	 */
	public static String retrieveKeyContents(String action, String key)
	{
		String contents = null;
		
		if((Strings.stringOk(action)) && (Strings.stringOk(key)))
		{
			if(action.contains(key))
			{
				String string, split[] = Strings.split(action, key);
				if(split.length > 1)
				{
					string = split[1]; 
					if(Strings.stringOk(string))
					{
						string = Strings.split(string,"]")[0];
						if(Strings.stringOk(string)) contents = string;
					}
				}
			}
		}
		return contents;
	}	
}
