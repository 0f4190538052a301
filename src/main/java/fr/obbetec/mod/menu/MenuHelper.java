/*
 * Converts between a sectioned menu and a flat list, in which a section header is a Menu with null
 * freetext. It also filters a flat list by search text and removes headers left without items.
 * flatList puts each header before its items. sectionSortedList groups items by section name, then
 * sorts sections by sectionOrder and items by order, using the getters named to BeanComparator.
 */
package fr.obbetec.mod.menu;

import fr.obbetec.helper.external.BeanComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MenuHelper {

  public static List<Menu> searchOnFlatList (List<Menu> menuItems, String lowercaseAction) {
    // lowercaseAction must be non-null. freetext is compared as stored, so it matches only when it
    // is already lowercase.
    lowercaseAction = lowercaseAction.toLowerCase();

    //Conserve sections et  si search contains lowercaseaction
    List<Menu> searchList = new ArrayList<Menu>();
    // Headers survive this pass whatever the search text is.
    for (Menu item : menuItems) {
      if (item.freetext != null) {
        String ft = item.freetext;

        if (ft.contains(lowercaseAction))
          searchList.add(item);
      } else {
        searchList.add(item);
      }
    }

    int i, itemsCount = searchList.size();

    //Retire les sections non suivies d'items
    if (itemsCount > 0) {
      // A header directly followed by another header has no matches, so it is removed. The index
      // and count are decremented so the shifted entry is checked again. The first entry and the
      // last two are not examined here.
      for (i = 0; i < itemsCount; i++) {
        Menu item = searchList.get(i);

        if (item.freetext == null) {

          if (i > 0 && i < (itemsCount - 2)) {
            Menu nextItem = searchList.get(i + 1);
            if (nextItem.freetext == null) {
              itemsCount--;
              searchList.remove(i);
              i--;
            }
          }
        }
      }


      //Retire les sections en fin de liste
      if (searchList != null) {
        int itemCount = searchList.size();

        if (itemCount > 0) {
          // Removes trailing headers until an item is reached.
          for (i = itemCount - 1; i >= 0 ; i--) {
            Menu item = searchList.get(i);
            if (item.freetext == null)
              searchList.remove(i);
            else break;
          }
        }
        itemCount = searchList.size();

        //Retire la section restante si elle est seule
        if (itemCount == 1) {
          Menu item = searchList.get(0);
          if (item.freetext == null) searchList.remove(itemCount-1);

        }

        else if (itemCount > 1) {
          Menu firstItem = searchList.get(0);
          String firstItemSection = firstItem.section;
          Menu afterFirstItem = searchList.get(1);
          if (!firstItemSection.equals(afterFirstItem.section))
            searchList.remove(0);

        }
      }
    }
    return searchList;
  }


  /**
   * A null input gives an empty list. Each header carries its section name and sectionOrder, with
   * order, title and freetext null.
   */
  public static List<Menu> flatList (List<MenuSection> menuSections) {
    int count, i;
    List<Menu> menuItems = new ArrayList<Menu>();
    MenuSection menuSection;
    List<Menu> items;
    Menu menuItem;

    if (menuSections!=null)	{

      count = menuSections.size();

      for (i = 0; i < count; i++) {
        menuSection=menuSections.get(i);

        menuItem = new Menu();
        menuItem.sectionOrder = menuSection.sectionOrder;
        menuItem.order = null;

        menuItem.section = menuSection.section;
        menuItem.title = null;
        menuItem.freetext = null;

        menuItems.add(menuItem);

        items=menuSection.getItems();
        if (items!=null)
          for (Menu item : items)
            menuItems.add(item);
      }	
    }
    return menuItems;
  }

  public static List<MenuSection> sectionSortedList (List<Menu> menuItems) {

    List<MenuSection> sectionList = new ArrayList<MenuSection>();
    MenuSection sectionItem;

    for (Menu menuItem : menuItems) {

      boolean menuFound = false;

      if (sectionList.size() > 0) {
        // A linear search by section name, so an item's section must be non-null to be compared. A
        // new section takes its sectionOrder from its first item, and later items' orders are
        // ignored.
        for (MenuSection  s : sectionList) {
          String sectionTitle = s.getSection();
          String itemTitle = menuItem.section;

          if (sectionTitle.equals(itemTitle)) {
            s.setItem(menuItem);
            menuFound = true;
          }
        }
      }

      if (!menuFound) {
        sectionItem = new MenuSection(menuItem.section, menuItem.sectionOrder, menuItem);

        sectionList.add(sectionItem);
      }
    }

    BeanComparator comp = new BeanComparator(MenuSection.class, "getSectionOrder");
    Collections.sort(sectionList, comp);

    int i, count = sectionList.size();


    comp = new BeanComparator(Menu.class, "getOrder");

    for (i = 0; i < count; i++) {
      sectionItem = sectionList.get(i);

      List<Menu> items = sectionItem.getItems();

      // Single-item sections are left unsorted.
      if (items != null && items.size() > 1) {
        Collections.sort(items, comp);
        sectionItem.setItems(items);
        sectionList.set(i, sectionItem);
      }

    }
    return sectionList;
  }



}
