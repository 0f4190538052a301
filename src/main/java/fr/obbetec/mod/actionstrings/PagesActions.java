package fr.obbetec.mod.actionstrings;

import fr.obbetec.app.routines.MobApp;
import fr.obbetec.helper.routines.Strings;
import fr.obbetec.mod.database.DatabaseNdbHtmlFragments;
import fr.obbetec.mod.points.PageObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/********************************************************************************************************************************************************************
 *
 *                                                                              Java class PagesActions
 *                                                                              ======================
 *
 * Description : construct html pages and handle the pages list
 *
 ********************************************************************************************************************************************************************/

public class PagesActions {

	/**
	 *	nothing 
	 */
	public static final String NOTHING = "";

	/**
	 * header for the page image
	 */
	public static final String IMAGESOURCE = "src=\"";

	/**
	 * names of the different pages fragments
	 */
	public static final String OPENIMG = "openimages";
	public static final String OPENNOIMG = "opennoimage";
	public static final String CONTENTSIMG = "contentimages";
	public static final String CONTENTSNOIMG = "contentnoimage";
	public static final String CLOSE = "close";

	/**
	 *  retrieve and check if the given action is a page
	 *  
	 * <p>
	 * check is made on the "$AB" header or on a "$MP|O[" or "$MP|U[" header with value "1"
	 * 
	 * @param action
	 * @return
	 */
	public static boolean isPage(String action) {

		boolean isPage = false;
		
		// The action must not be null. The length must exceed 3, so a bare "$AB" with nothing
		// after it is not a page.
		if(action.length() > 3 ) {
			// check for the pages header
			if(action.substring(0, 3).equalsIgnoreCase("$AB")) {
				isPage = true;
			}
		}

		// Tested only when "$AB" did not match. A 6-character header needs at least one more
		// character after it.
		if(!isPage && (action.length() > 6)) {
			// check for the "$MP|O[" and "$MP|U[" headers
			if(action.substring(0, 6).equalsIgnoreCase("$MP|O[")) {
				String test = ActionStrings.decomposeSimpleAction("$MP|O[", action, true);
				// The value after the header must equal "1" exactly. "01" or " 1" does not make a
				// page.
				if (test.equals("1")) {
					isPage = true;
				}
			} else if(action.substring(0, 6).equalsIgnoreCase("$MP|U[") && !action.equalsIgnoreCase(ActionStrings.MAP)) {
				String test = ActionStrings.decomposeSimpleAction("$MP|U[", action, true);
				if (test.equals("1")) {
					isPage = true;
				}

			}
		}
		return isPage;
	}

	/**
	 * construct a page 
	 * 
	 * @param page the page object holding the page text
	 * @param displayImages the filename for the display card image
	 * @param img is true if an image should be added to the final page
	 * @return the final page 
	 */
	public static String constructPage(PageObj page, String displayImages, boolean img) {

		// Contents stays null when the page is not ok, so the method then returns an empty string.
		String contents = null;
		if(page.isOk()){
			contents = page.pagetext;
		}

		String constructedPage = NOTHING;

		if (Strings.stringOk(contents)) {
			// proceed
			StringBuilder htmlpage = new StringBuilder();
			boolean useImageTemplate = false;
			String construct;
			String imageName;
			// The image template is used only when img is true and displayImages is not empty.
			if(img) {
				// check if the image should be added
				if(Strings.stringOk(displayImages)){
					useImageTemplate = true;
				}
			}

			if(useImageTemplate) {
				construct = htmlBodyElement(OPENIMG);
				if (Strings.stringOk(construct)) {
					htmlpage.append(construct);
				}

			} else {
				construct = htmlBodyElement(OPENNOIMG);
				if (Strings.stringOk(construct)) {
					htmlpage.append(construct);
				}

			}
			// With the template, displayImages is appended as is. Without it, the base64 header is
			// added only when displayImages is empty, so img false with a filename set adds
			// neither.
			if(useImageTemplate) {
				construct = displayImages;
				htmlpage.append(construct);

			} else {
				// add the base64 image header of the page
				if(!Strings.stringOk(displayImages)) {
					construct = page.base64ImageHeader();
					if (Strings.stringOk(construct)) {
						htmlpage.append(construct);
					}
				}
			}

			// add the image in the file
			if(useImageTemplate) {
				construct = htmlBodyElement(CONTENTSIMG);
				// Only the first item returned by Strings.split is used as the image source. When
				// it is empty, the whole contents fragment is left out.
				imageName= Strings.split(displayImages)[0];
				if (Strings.stringOk(imageName)) {
					imageName = IMAGESOURCE + imageName;
					// The name is inserted right after every `src="` in the fragment, e.g.
					// `src=""` becomes `src="a.jpg"`.
					construct = construct.replace(IMAGESOURCE, imageName);
					if (Strings.stringOk(construct)) {
						htmlpage.append(construct);
					}
				}

			}else { // no image
				construct = htmlBodyElement(CONTENTSNOIMG);
				if (Strings.stringOk(construct)) {
					htmlpage.append(construct);
				}
			}
			// add the content
			htmlpage.append(contents);

			// closure
			construct = htmlBodyElement(CLOSE);
			if (Strings.stringOk(construct)) {
				htmlpage.append(construct);
			}

			constructedPage = htmlpage.toString();
		}
		return constructedPage;
	}


	/**
	 *  retrieve the html fragment stored under the given key, 
	 *  used for constructing the viewer page
	 */
	public static String htmlBodyElement(String key) {
		
		// The fragments are loaded from the ndb database once and cached in MobApp. When the load
		// returns null, the cache stays null and the next call queries again. The result is null
		// for an unknown key.
		String htmLFragment = null;
		HashMap<String,String> htmlbody;
		if(MobApp.htmlbody == null) {
			htmlbody = DatabaseNdbHtmlFragments.htmlFragments();
			MobApp.setHtmlBody(htmlbody);
		} else {
			htmlbody = MobApp.htmlbody;
		}

		if(null != htmlbody) { // if fragments are found
			// locate the given key
			for (String aKey : htmlbody.keySet()) {
				// The key must not be null. Only the first equal key is taken.
				if(key.equals(aKey)){
					htmLFragment = htmlbody.get(aKey);
					break;
				}
			}
		}
		return htmLFragment;
	}



	// =============================================== methods to handle the pages list ==================================================

	/**
	 * evaluate the last page in the list
	 * 
	 * @param pages
	 * @return the last page or null
	 */
	public static PageObj currentPage(List<PageObj> pages) {
		// The last element is the page shown now. A null or empty list gives null.
		PageObj currentPage = null;
		if(null != pages) {
			if(pages.size() > 0) {
				int last = pages.size()-1;
				if (last > -1) {
					currentPage = pages.get(last);
				}
			}
		}
		return currentPage;
	}

	/**
	 * evaluate if favorites are to be hidden
	 * 
	 * @param pages
	 * @return
	 */
	public static boolean hideFavorites(List<PageObj> pages) {
		boolean hideFavorites = false;
		PageObj page = currentPage(pages);
		if (page != null && page.about) {
			hideFavorites = true;
		}
		return hideFavorites;
	}

	/**
	 * evaluate the page before the last one in the list
	 * 
	 * @param pages
	 * @return the page before the last one or null
	 */
	public static PageObj pageBefore(List<PageObj> pages) {
		PageObj pageBefore = null;
		// Unlike currentPage, the list must not be null. With two pages this returns index 0.
		if (pages.size() > 1) {
			int last = pages.size()-1;
			pageBefore = pages.get(last-1);
		}
		return pageBefore;

	}

	/**
	 * add the new page if not already in the list
	 * 
	 * @param newPage
	 * @param pages
	 * @return
	 */
	public static List<PageObj> addPage(PageObj newPage, List<PageObj> pages) {
		// A null list is replaced by a new one, so callers must keep the returned list.
		if(null == pages) {
			pages = new ArrayList<PageObj>();
		}
		boolean match = false;
		if(newPage != null) {
			// check if for a given action the page already exists
			if(pages.size() > 0){
				for (PageObj page:pages) {
					// Pages are compared by their action string only. On a match the existing page
					// keeps its place and the new one is dropped, so it is not moved to the end.
					if(page.action.equals(newPage.action)) {
						match = true;
					}
				}
			}
			// if actually new, add to the pages list
			if(!match) {
				pages.add(newPage);
			}
		}	
		return pages;
	}

	/**
	 * remove the last page from the list
	 * 
	 * @param pages
	 * @return the new pages list
	 */
	public static List<PageObj> removePage( List<PageObj> pages) {
		// A null list comes back as null. An empty list is left unchanged.
		if(null != pages) {
			if(pages.size()>0){
				int last = pages.size()-1;
				pages.remove(last);
			}
		}
		return pages;
	}
	// =============================================== end methods to handle the pages list ===============================================

}
