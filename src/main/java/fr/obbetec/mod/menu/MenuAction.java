/*
 * Keeps a stack of menu levels in a List, with the last element as the current menu. Each entry
 * records its menu uid and the item selected in it. The static helpers read or change only the top
 * entry, and they accept null or empty lists.
 */
package fr.obbetec.mod.menu;

import java.util.ArrayList;
import java.util.List;

public class MenuAction {
	
public static final String NOSELECTION = "------";

public String uid;
public String itemUid;

/**
 * Pushes a new level and creates the list when it is null, so callers must keep the returned list.
 */
public static List<MenuAction> addMenu(String uid, List<MenuAction> actions) {
	if (actions==null) actions=new ArrayList<MenuAction>();
	MenuAction action=new MenuAction(uid);
	actions.add(action);

	return actions;
}

/**
 * Returns null when there is no level.
 */
public static String currentMenuUid (List<MenuAction> actions) {
String currentUid=null;

if (canRemove(actions)) {
MenuAction action=actions.get(actions.size()-1);
 if (action!=null) currentUid=action.getUid();
}
return currentUid;
}

/**
 * NOSELECTION is returned only for an empty stack. A top level with nothing selected returns null.
 */
public static String currentSelectedUid (List<MenuAction> actions) {
String currentUid=NOSELECTION;

if (canRemove(actions)) {
MenuAction action=actions.get(actions.size()-1);
 if (action!=null) currentUid=action.getSelectedUid();
}
return currentUid;
}

public static List<MenuAction> unsetCurrentSelectedUid (List<MenuAction> actions) {
  if (canRemove(actions)) {
int location=actions.size()-1;
MenuAction action=actions.get(location);
 action.setSelectedUid(null);
 // Writes the same object back into its slot.
 actions.set(location, action);
}
return actions;
}
	
public static List<MenuAction> setCurrentSelectedUid (List<MenuAction> actions, String idToSet) {
  if (canRemove(actions)) {
int location=actions.size()-1;
MenuAction action=actions.get(location);
 action.setSelectedUid(idToSet);
 
 actions.set(location, action);

}
return actions;
}

/**
 * Serves as the "has a current level" test for every helper here.
 */
public static boolean canRemove (List<MenuAction> actions) {
	boolean can=false;

	if (actions!=null && actions.size()>0) can=true;
	
	return can;
}
/**
 * Pops the top level. A null or empty list yields a new empty list instead.
 */
public static List<MenuAction> removeMenu (List<MenuAction> actions) {
	if (canRemove(actions)) 
	actions.remove((actions.size()-1));
	else 
	actions=new ArrayList<MenuAction>();
	return actions;
}

public MenuAction(String uid) {
	super();
	this.uid = uid;
}

public String getUid() {
	return uid;
}

public void setUid(String uid) {
	this.uid = uid;
}

public String getSelectedUid() {
	return itemUid;
}

public void setSelectedUid(String itemUid) {
	this.itemUid = itemUid;
}

/**
 * Equality and hash both use uid and itemUid, and two null values count as equal.
 */
@Override
public int hashCode() {
	final int prime = 31;
	int result = 1;
	result = prime * result + ((itemUid == null) ? 0 : itemUid.hashCode());
	result = prime * result + ((uid == null) ? 0 : uid.hashCode());
	return result;
}

@Override
public boolean equals(Object obj) {
	if (this == obj)
		return true;
if (obj == null)
		return false;
	if (getClass() != obj.getClass())
		return false;
	MenuAction other = (MenuAction) obj;
	if (itemUid == null) {
		if (other.itemUid != null)
			return false;
	} else if (!itemUid.equals(other.itemUid))
		return false;
	if (uid == null) {
		if (other.uid != null)
			return false;
	} else if (!uid.equals(other.uid))
		return false;
	return true;
}


 }
