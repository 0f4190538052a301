package fr.obbetec.mod.points;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import fr.obbetec.helper.distance.Distance;
import fr.obbetec.helper.routines.Array;
import fr.obbetec.helper.routines.Directories;
import fr.obbetec.helper.routines.Strings;
import fr.obbetec.mod.actionstrings.ActionStrings;
import fr.obbetec.mod.database.DatabaseEntry;
import fr.obbetec.mod.database.DatabaseNdbDetails;
import fr.obbetec.mod.database.DatabaseNdbEntry;
import fr.obbetec.mod.database.DbDetailData;
import fr.obbetec.mod.database.TableGroups;
import fr.obbetec.mod.gpx.GpxHelper;
import fr.obbetec.task.imagedownload.Images;
import fr.obbetec.view.draw.ImageHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * full description of a point
 *
 */
public class PageObj {

	public boolean extractInfoOk;
	public boolean geodataOk;

	public String[] pageImages;
	public String pageImageString;
	public String[] extraPageImages;

	public String fiche;
	public String toMap;
	public String action;
	public String coordinates;
	public String color;
	public String pagetext; 
	public String[] targetPaths;

	public String[] tel; 
	public String[] mail; 
	public String[] web;

	public boolean database = false;
	public boolean about = false; 
	public boolean displayOnMap = false;
	
	

	public PageObj() {
	}

	public PageObj(String point) {
		setAction(point);
	}

	

	/**
	 * Usable only with a non-empty action and fiche and a successful extraction.
	 */
	public boolean isOk() {
		boolean ok = false;
		if (Strings.stringOk(action) && Strings.stringOk(fiche) && extractInfoOk) {
			ok = true; 
		}
		return ok;
	}


	public void setAction(String action) {
		this.action = action;
		about = false;
		database = false;

		// verifie si c'est une action "A propos d'"
		fiche = aboutFiche(action); 
		if (fiche != null) {
			// neanmoins on a un code contenu dans l'entree, donc ca peut avoir des infos
			about = true; 
		}	
		else {
			// cherche à décomposer le code de l'entrée en index ou en fiche  
			fiche = ActionStrings.decomposeFicheFromAction(action);
			database = isDatabaseFiche(action);
		}

		// lien vers la carte si la fiche a un fichier gpx source
		toMap = gpxSourceFile(this.action, this.fiche);

		// extrait les informations de la fiche
		geodataOk = false;
		// Extraction runs after toMap is set because geodata may replace it with a "$MP|O[" or
		// "$MP|U[" link ending in "|0]". geodataOk is reset first since extraction only sets it
		// when the entry has text.
		if(database) {
			extractInfoOk = extractDatabaseInfo();
		}
		else {
			extractInfoOk = extractFicheInfo();
		}
	}


	/**
	 * Extraction des informations que l'on veut dans le fichier, avec le code
	 */
	private boolean extractDatabaseInfo() {
		// Returns true when no entry is found; false only when the entry has no text.
		boolean ok = true;

		// extraction des informations depuis la base de données
		String tablegroup = TableGroups.currentTableGroup(fiche);
		DatabaseEntry denread = DbDetailData.fullDetails(tablegroup, fiche);


		if (denread != null) {
			String text = denread.htmltext;
			if (Strings.stringOk(text)) {

				String[] images;

				// extractions specifiques de certains champs
				coordinates = null;
				// Fields are cleared first so values from a previous action do not remain.
				pageImageString = null;
				extraPageImages = null;
				pageImages = null;

				processContactActions(denread.contact);
				geodataOk = geodata(denread.latitude, denread.longitude);
				pagetext = text;
				color = denread.color;

				pageImageString = denread.images;
				// Images hold up to two lists separated by the broken bar "¦". For example, "x¦y"
				// gives pageImageString "x", pageImages from "x" and extraPageImages from "y". An
				// empty first part yields "" with pageImages left null. Three or more parts leave
				// pageImageString as the raw value and both arrays null.
				if (Strings.stringOk(pageImageString)) {
					// deux listes d'images separees par "¦"
					images = Strings.split(pageImageString, "\u00a6");
					if (images != null && images.length == 1) {
						// c'est ok pour la premiere liste)
						if (Strings.stringOk(images[0])) {
							pageImageString = images[0]; 
							pageImages = Strings.split(images[0]);
						}
						else {
							pageImageString = "";
						}
					}
					else if (images != null && images.length == 2) {
						if (Strings.stringOk(images[0])) {
							pageImageString = images[0]; 
							pageImages = Strings.split(images[0]);
						}
						else {
							pageImageString = "";
						}

						if (Strings.stringOk(images[1])) { 
							extraPageImages = Strings.split(images[1]);
						}
					}
				}
				else { 
					pageImageString = "";
				}
			}
			else {
				ok = false;
			}
		}

		return ok; 
	}


	/**
	 * Extraction des informations que l'on veut dans le fichier, avec le code
	 */
	private boolean extractFicheInfo() {
		// Returns true in every case, so for these fiches isOk rests on action and fiche alone.
		boolean ok = true;

		// extraction des informations de la fiche
		DatabaseNdbEntry denread = DatabaseNdbDetails.fullDetails(fiche);

		if (denread != null) {
			String text = denread.html;
			if (Strings.stringOk(text)) {

				String[] images;

				// extractions specifiques de certains champs
				coordinates = null;
				pageImageString = null;
				extraPageImages = null;
				pageImages = null;

				processContactActions(denread.contact);
				geodataOk = geodata(denread.latitude, denread.longitude);
				pagetext = text;
				color = denread.color;

				pageImageString = denread.images;
				// Same image rules as the database path: at most two "¦"-separated lists, the
				// first becoming pageImageString.
				if (Strings.stringOk(pageImageString)) {
					// deux listes d'images separees par "¦"
					images = Strings.split(pageImageString, "\u00a6");
					if (images != null && images.length == 1) {
						// c'est ok pour la premiere liste)
						if (Strings.stringOk(images[0])) {
							pageImageString = images[0]; 
							pageImages = Strings.split(images[0]);
						}
						else {
							pageImageString = "";
						}
					}
					else if (images != null && images.length == 2) {
						if (Strings.stringOk(images[0])) {
							pageImageString = images[0]; 
							pageImages = Strings.split(images[0]);
						}
						else {
							pageImageString = "";
						}

						if (Strings.stringOk(images[1])) { 
							extraPageImages = Strings.split(images[1]);
						}
					}
				}
				else { 
					pageImageString = "";
				}
			}
		}

		return ok; 
	}


	/**
	 * Entries are separated by "|". The first character picks the list (T phone, E mail, W web, in
	 * any case) and the value starts at the third character, so one separator character is
	 * skipped. Entries of two characters or fewer keep their whole text as the value, and other
	 * types are ignored. All three lists are cleared first, so a previous page's contacts never
	 * remain.
	 */
	private void processContactActions(String ca) {
		tel = null;
		mail = null;
		web = null;

		if (ca != null) {
			String[] as = Strings.split(ca, "|");
			int alen = as.length;
			for (int i = 0; i < alen; i++) { 
				final String a = as[i]; 
				if (Strings.stringOk(a)) {
					String type = a.substring(0, 1);
					String act = a;
					if (a.length() > 2) {
						act = a.substring(2, a.length());
					}

					if (type.equalsIgnoreCase("T")) {
						tel = Strings.addStringToArray(act, tel);
					}
					else if (type.equalsIgnoreCase("E")) {
						mail = Strings.addStringToArray(act, mail);
					}
					else if (type.equalsIgnoreCase("W")) {
						web = Strings.addStringToArray(act, web);
					}
				}
			}
		}
	}


	/**
	 * Needs a non-empty action as well as both coordinates. The pair is checked as "lat|lon" but
	 * stored as "lat,lon". displayOnMap is only set to true here, never back to false.
	 */
	private boolean geodata(String latitude, String longitude) {
		boolean ok = false; 

		if (Strings.stringOk(latitude) && Strings.stringOk(longitude) && Strings.stringOk(action)) {
			String point = latitude + "|" + longitude; 
			LatLng coords = Distance.stringToLatLng(point);

			ok = Distance.pointCheck(coords);
			if (ok) {
				coordinates = latitude + "," + longitude ;

				displayOnMap = true;

				if (action.length() > 6) {
					if (action.substring(0, 6).equalsIgnoreCase("$MP|O[")) {
						String fiche = ActionStrings.decomposeSimpleAction("$MP|O[", action, false);
						toMap = "$MP|O[" + fiche + "|0]";
					}
					else if (action.substring(0, 6).equalsIgnoreCase("$MP|U[")) {
						String fiche = ActionStrings.decomposeSimpleAction("$MP|U[", action, false);
						toMap = "$MP|U[" + fiche + "|0]";
					}
				}
			}
		}

		return ok;
	}


	public String aboutFiche(String action) {
		String about = null; 

		// action must not be null. Matches the "$AB" prefix in any case but decomposes with
		// "$AB|U[".
		if (action.length() > 3 && action.substring(0, 3).equalsIgnoreCase("$AB")) {
			about = ActionStrings.decomposeSimpleAction("$AB|U[", action, false);
		}

		return about; 
	}


	public String gpxSourceFile(String point, String fiche) {
		String file = null; 
		// Also sets displayOnMap as a side effect. Returns null when the fiche has no GPX source
		// file.
		if (GpxHelper.hasSourcefile(fiche)) {
			displayOnMap = true;
			file = ActionStrings.convertLinkIntoToMap(point);
		}

		return file;
	}


	/**
	 * used to determine if the action is for a fiche in the sqlite database
	 */
	public boolean isDatabaseFiche(String point) {
		boolean ok = false;
		if (Strings.stringOk(point)) {
			// Needs the "$MP|O[" prefix, in any case, followed by at least one character.
			if (point.length() > 6) {
				if (point.substring(0, 6).equalsIgnoreCase("$MP|O[")) {
					ok = true;
				}
			}
		}

		return ok;
	}
	
	
	
	/**
	 * Collects the jpg paths of the page images that are not copied from resources
	 */
	public String[] updateTargetPaths(Context context) {
		targetPaths = null;
		if (Array.stringArrayOk(pageImages) || Array.stringArrayOk(extraPageImages)) {
			String[] imgsExt;
			int llen;

			imgsExt = Array.addStringsToArray(extraPageImages, pageImages);
			llen = imgsExt.length;

			List<String> pathList = new ArrayList<String>();

			for (int i = 0; i < llen; i++) { 
				String iid = imgsExt[i];
				// Names without an extension get ".jpg" before the resource copy is tried. Only
				// images that cannot be copied from resources are listed, and the result is null
				// when none are.
				if(Images.hasExt(iid)==false) {
					iid = Directories.filename(iid, ".jpg", true);
				}
				boolean copyOk = Images.resourceCopy(context, iid);
				if (copyOk==false) {
					String fullpath = Images.jpgPath(context, iid);
					pathList.add(fullpath);  
				}
			}

			if (pathList.size() >0) {
				llen = pathList.size(); 

				targetPaths = new String[llen];
				for (int i = 0; i < llen; i++) {
					targetPaths[i] = pathList.get(i);
				}
			}
		}

		return targetPaths;
	}
	
	
	public boolean boilerplate() {
		boolean a = true;
		
		return a;
	}
	
	
	public String base64ImageHeader() {
		String base64 = ImageHeader.constructImageHeader(this);
		// Never returns null; an empty header becomes "".
		if (Strings.stringOk(base64)==false) { 
			base64 = "";
		}
		return base64;
	}

	
	/**
	 * Unlike the displayOnMap field, this only looks at toMap.
	 */
	public boolean displayOnMap() {
		boolean a = false;
		if(Strings.stringOk(toMap)) {
			a = true;
		}
		
		return a; 
	}
}
