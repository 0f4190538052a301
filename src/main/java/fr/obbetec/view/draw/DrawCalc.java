/*
 * Computes pixel sizes and anchor margins for named screen elements, plus system bar heights and
 * orientation. The constants are unscaled base units; sizeOf and offset multiply them by the ratio
 * carried in the parent layer's SizeObject, and scaledMargin uses the ratio from MobApp.getRatio.
 * sizeOf returns a width and height, and offset or simpleOffset returns left, top, right and
 * bottom margins for the same element id, so the two are meant to be used together when placing an
 * element. Ids with no case get a zero size or zero offsets.
 */
package fr.obbetec.view.draw;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import fr.obbetec.app.routines.MobApp;
import fr.obbetec.view.layout.EnumScreenElementIds;

public class DrawCalc {

	// zone image logo
public static float LOGOHEIGHT = 81, LOGOWIDTH = 438;
	
	// bulles
public static float UNITSQUARE = 81, SMALLUNIT = 63;

	// vignettes
public static float THUMBAIL_W=240,THUMBAIL_H=120;
	


	// marge de base
public static float UNITMARGIN = 9;
	
	// largeurs des boutons texte et des scrolls
public static float TEXTBUTTONWIDTH = 441, SCROLLWIDTH = 531, SCROLLSLIDEWIDTH=495;

	// facteurs marge
public static float RIGHTMARGINFACTOR=5, BOTTOMMARGINPORTRAITFACTOR=2, BOTTOMMARGINLANDSCAPEFACTOR=1;

	
// accès MARGIN
public static float scaledMargin(){ return UNITMARGIN*MobApp.getRatio(); }



	// hauteur barre de statut
public static int getStatusBarHeight(Context c) {
  int result = 0;
  Resources r = c.getResources();
  // getIdentifier returns 0 when the platform defines no such dimension, so the method then
  // returns 0 instead of failing.
  int resourceId = r.getIdentifier("status_bar_height", "dimen", "android");
  if (resourceId > 0) {
    result = r.getDimensionPixelSize(resourceId);
  }
  return result;
}

	// hauteur barre de navigation
public static int getNavigationBarHeight(Context c) {
  int result = 0;
  Resources r = c.getResources();
  // As for the status bar, a missing dimension yields 0.
  int resourceId = r.getIdentifier("navigation_bar_height", "dimen", "android");
  if (resourceId > 0) {
     result = r.getDimensionPixelSize(resourceId);
  }
  return result;
}


	// position
public static boolean orientationLandscape(DisplayMetrics displayMetrics)
{
	final int width = displayMetrics.widthPixels;
	final int height = displayMetrics.heightPixels;
	// A square display, where width equals height, counts as not landscape.
	boolean landscape = width > height ? true:false;
	return landscape;
}
	
//	-----------------------------------------------------------------------------------
//		CALCUL SIZE WITHOUT DEFAULT NUMBER OF ITEMS
//  -----------------------------------------------------------------------------------


public static SizeObject sizeOf(
		EnumScreenElementIds frameId,
		SizeObject layer){
		// Passes 0 items, so count-based elements such as SE_MENU or SE_HOMEBOTTOMICONS get a zero
		// extent along their item axis.
		return sizeOf(frameId,layer,0);
}

    
//	-----------------------------------------------------------------------------------
//		CALCUL SIZE
//  -----------------------------------------------------------------------------------


public static SizeObject sizeOf(
		EnumScreenElementIds frameId,
		SizeObject layer,
		int nitems)
{
	float w=0, h=0;

		// layer view parameters
	final float ratio = layer.ratio, ph=layer.h, pw=layer.w;

		// mode portrait or landscape
	final boolean vPortrait = pw>ph ? false:true;


	// With ratio 2: unitR = 162, smallUnitR = 126 and marginR = 18, the values used in the
	// examples below.
	final float unitR = UNITSQUARE*ratio, smallUnitR = SMALLUNIT*ratio, marginR = UNITMARGIN*ratio;
	switch (frameId) {
		case SE_LOGO:
			  w = LOGOWIDTH*ratio;			  h = LOGOHEIGHT*ratio;
		  break;
		case SE_MAPLISTBUTTON:
			  w = unitR;			  h = unitR;
		  break;
		case SE_MENU:
			  // Each item takes one unit plus one margin, so 3 items at ratio 2 give h =
			  // 3*(162+18) = 540.
			  w = unitR;			  h = nitems*(unitR+marginR);
		break;
		case SE_MENUICON:
			  w = unitR;			  h = unitR;
		  break;
		case SE_DIAPO:
		  float deltaX=0, deltaY=0;
		  // The resulting box always keeps width to height at 864 to 920: in portrait w =
		  // pw-2*deltaX = ph*864/920 whatever pw is, and in landscape h = pw*920/864. offset uses
		  // the same deltas as its left/right or top/bottom margins.
		  if(vPortrait) deltaX = (pw - (ph/920)*864 ) /2;
		  else deltaY = (ph - (pw/864)*920 ) /2;
		  w = pw-2*deltaX;
		  h = ph-2*deltaY;
		  break;
		  
		case SE_CENTER:
			  // Leaves room for one unit-wide column of icons and a margin on each side, matching
			  // the left offset that offset gives SE_CENTER.
			  w = pw-(2*marginR + unitR);
			  h = ph -LOGOHEIGHT*ratio;
		  break;
		case SE_CENTERMAP:
			  w = pw;
			  h = ph -LOGOHEIGHT*ratio - smallUnitR;
		  break;
		case SE_FULLCENTER:
			  w = pw;
			  h = ph -LOGOHEIGHT*ratio;
		  break;
		case SE_FULLCENTER_MINUSBAR:
			  w = pw;
			  h = ph -LOGOHEIGHT*ratio - smallUnitR -2*marginR;
		  break;

		case SE_HOMESCROLLVERTICAL:
			  w = SCROLLWIDTH*ratio;
			  h = ph -LOGOHEIGHT*ratio ;
		  break;
		case SE_HOMESCROLLHORIZONTAL:
			  h = SCROLLWIDTH*ratio;
			  w = pw-(2*marginR + unitR);
		  break;
		  
		case SE_HOMETOPBUTTONS:
			  h = nitems*(unitR+marginR);
			  w = TEXTBUTTONWIDTH*ratio;
		  break;
		case SE_HOMETOPBUTTON:
			  h = unitR;
			  w = TEXTBUTTONWIDTH*ratio;
		  break;
		case SE_HOMEBOTTOMICONS:
			  h = unitR;
			  w = nitems*(unitR+marginR);
		  break;
		case SE_HOMEBOTTOMICON:
			  h = unitR;		  w = unitR;
		  break;

		case SE_MAPTOPBUTTONS:
			  h = smallUnitR;
			  // Each top map button is twice as wide as it is tall (see SE_MAPTOPBUTTON), plus one
			  // margin per button.
			  w = nitems*(2*h+marginR);
		  break;
		case SE_MAPTOPBUTTON:
			  h = smallUnitR;
			  w = 2*h;
		  break;
		case SE_MAPBOTTOMBUTTONS:
			  h = smallUnitR;
			  w = pw;
		  break;
		case SE_MAPBOTTOMBUTTON:
			  h = smallUnitR;
			  w = (pw-(2*marginR + unitR))/4;
		  break;
		case SE_MAPBOTTOMSETTINGS:
			  h = smallUnitR;
			  w = unitR + 2*marginR;
		  break;
		  
		case SE_DIAPOSCROLLMENU:
			  w = THUMBAIL_W*ratio + marginR;
			  h = ph -LOGOHEIGHT*ratio ;
			  // In portrait, space for the bottom text strip (SE_DIAPOBOTTOMTEXT height) is also
			  // taken off.
			  if(vPortrait)
				  h = ph -LOGOHEIGHT*ratio - SMALLUNIT*ratio- unitR-2*marginR;
		  break;
		case SE_DIAPOTHUMBNAIL:
			  w = THUMBAIL_W*ratio;
			  h = THUMBAIL_H*ratio;
		  break;

		  
		case SE_DIAPOBOTTOMTEXT:
			  w = pw;
			  h = SMALLUNIT*ratio + unitR+2*marginR;
		  break;
		case SE_DIAPOBOTTOMICONCONTAINER:
			  w = unitR + 2*marginR;
			  // The cast truncates the half-sum to a whole pixel. This is the same value offset
			  // uses as the top of SE_DIAPOBOTTOMTEXTICON, so the container holds that offset plus
			  // the icon height and one margin.
			  h = (int)((smallUnitR+unitR)/2)+unitR+marginR;
		  break;
		case SE_DIAPOBOTTOMTEXTICON:
			  h = unitR;
			  w = unitR;
		  break;
		case SE_DIAPOBOTTOMTEXTTITLE:
			  w = pw-(3*marginR + unitR);
			  h = smallUnitR;
		  break;
		case SE_DIAPOBOTTOMTEXTTEXT:
			  w = pw-(3*marginR + unitR);
			  h = unitR;
		  break;
		  case SE_ACTIONBARBUTTONS:
			  h = unitR;
			  w = nitems*(unitR+marginR);
		  break;
		  case SE_ACTIONBARBUTTON:
			  h = unitR;
			  w = unitR;
		  break;
		  case SE_ACTIONMENUITEMS:
			  w = 3*(unitR+marginR);
			  h = nitems*(smallUnitR+marginR);
		  break;
		  case SE_ACTIONMENUITEM:
			  w = 3*(unitR+marginR);
			  h = smallUnitR;
		  break;
		  
		  
		case SE_SORTBUTTON:
			  h = smallUnitR;
			  w = 2*unitR;
		  break;
		case SE_FOOTER:
		  w = pw;
		  h = smallUnitR;
	  	  break;
		case SE_USERINFO_VIEW:
		  w = pw-2*(marginR+unitR); 
		  h = smallUnitR;
		  break;
		case SE_USERINFO_ANIMATION:
		  w = smallUnitR; 
		  h = smallUnitR;
		  break;
		case SE_USERINFO_TEXT:
		  // The text fills the view width minus the icon and cancel slots on both sides.
		  w = pw-2*(unitR+smallUnitR+2*marginR); 
		  h = smallUnitR;
		  break;
		case SE_USERINFO_CANCEL:
		  w = smallUnitR; 
		  h = smallUnitR;
		  break;
		 
		  //////////////// affichage et effacement
		  
		case SE_USERINFO_VIEW_VISIBLE:
		  w = pw-2*(marginR+unitR); 
		  h = smallUnitR;
		  break;
		  
		case SE_USERINFO_VIEW_INVISIBLE:
		  w = pw-2*(marginR+unitR); 
		  h = smallUnitR;
		  break;

		case SE_USERINFO_VIEWHOME_VISIBLE:
		  w = pw-2*(marginR+unitR); 
		  h = smallUnitR;
		  break;
		  
		case SE_USERINFO_VIEWHOME_INVISIBLE:
		  w = pw-2*(marginR+unitR); 
		  h = smallUnitR;
		  break;

		 ///////////
		  
		case SE_FULLCENTER_FREETEXT:
		  w = pw-(smallUnitR);
		  h = smallUnitR;
		  break;
		  
		case SE_FULLCENTER_PARTIAL_FREETEXT:
		  w = pw - marginR - 5*smallUnitR;
		  h = smallUnitR;
		  break;

		case SE_FULLCENTER_FREETEXTCANCEL:
		  w = smallUnitR;
		  h = smallUnitR;
		  break;
		  
		case SE_FULLCENTER_PARTIAL_SORT:
		  w = 3*smallUnitR;
		  h = smallUnitR;
		  break;
		  
		case SE_FULLCENTER_PARTIAL_ORDER:
		  w = smallUnitR;
		  h = smallUnitR;
		  break;
		  
		case SE_FULLCENTER_PARTIAL_AFFINE:
		  w = smallUnitR;
		  h = smallUnitR;
		  break;
		  
		// liste avec index
		case SE_CENTERLIST_INDEX:
			  w = pw - (smallUnitR);
			  h = ph -LOGOHEIGHT*ratio - smallUnitR - marginR;
		  break;
		case SE_CENTERLIST_INDEXITEMS:
			  w = (smallUnitR);
			  h = ph -LOGOHEIGHT*ratio - smallUnitR - marginR;
		  break;

		case SE_MAP:
			  w = pw;
			  h = ph -(LOGOHEIGHT+SMALLUNIT)*ratio;
		  break;
		  
		case SE_MAP_BULLSEYE:
			  w = unitR;
			  h = unitR;
		  break;
		  
		default:
			break;
	}


	// Ids not handled above reach here with w = h = 0.
	return new SizeObject(w, h);
}

//	-----------------------------------------------------------------------------------
//		CALCUL OFFSETS
//  -----------------------------------------------------------------------------------

  
public static AnchorOffset simpleOffset(EnumScreenElementIds frameId, float ratio)
{
	float offsetLeft = 0, offsetRight = 0, offsetTop = 0, offsetBottom = 0;
	
		// layer view parameters
	final float marginR = UNITMARGIN*ratio;
	
	switch (frameId) {
		case SE_MAPLISTBUTTON:
			offsetRight = marginR;
		break;	
		case SE_MENUICON:
			offsetBottom = marginR;
		break;
		case SE_HOMETOPBUTTON:
			offsetBottom = marginR;
		break;
		case SE_HOMEBOTTOMICON:
			offsetRight = marginR;
		break;
		case SE_MAPTOPBUTTON:
			offsetRight = marginR;
		break;
		case SE_ACTIONBARBUTTON:
			offsetRight = marginR;
		break;

		case SE_ACTIONMENUITEM:
			offsetBottom = marginR;
		break;
		case SE_SORTBUTTON:
			offsetBottom = marginR;
		break;
	default: 
		break;
	}
	
	return new AnchorOffset(offsetLeft,offsetTop, offsetRight,offsetBottom);
}

	// position
public static AnchorOffset offset(
		EnumScreenElementIds frameId,
		SizeObject layer,
		int nitems)
{
	float offsetLeft = 0, offsetRight = 0, offsetTop = 0, offsetBottom = 0;

		// layer view parameters
	final float ratio = layer.ratio, ph=layer.h, pw=layer.w;
	
		// calcule la base de marge carré et le mettre à l'échelle ecran
	final float marginR = UNITMARGIN*ratio, unitR = UNITSQUARE*ratio, smallUnitR = SMALLUNIT*ratio;

		// facteur de marge basse : portrait et paysage cumulés, paysage seul en mode paysage
	float baseOfMargin = BOTTOMMARGINLANDSCAPEFACTOR +  BOTTOMMARGINPORTRAITFACTOR;
	boolean vPortrait = true;
	if(pw>ph){
		baseOfMargin = BOTTOMMARGINLANDSCAPEFACTOR;
		vPortrait = false;
	}

	switch (frameId) {
		case SE_MENU:
			offsetLeft = marginR;
			// Portrait at ratio 2: 3*18 = 54, minus 18 = 36, plus 162 + 36 gives 234. Landscape:
			// 18 - 18 = 0.
			baseOfMargin *= marginR;
			offsetBottom = baseOfMargin - marginR;
			if(vPortrait) offsetBottom = offsetBottom + unitR + 2*marginR;
			break;
			
		case SE_DIAPO:
			offsetLeft = 0;
			offsetTop = 0;
			offsetRight = 0;
			offsetBottom = 0;
			if(vPortrait){
				offsetLeft = (pw - (ph/920)*864 ) /2;
				offsetRight = offsetLeft;
			}
			else{
				offsetTop = (ph - (pw/864)*920 ) /2;
				offsetBottom = offsetTop;
			}
			break;
			
		case SE_CENTER:
			offsetLeft = (unitR + 2*marginR);
			break;
			
		case SE_CENTERMAP:
			offsetBottom = (SMALLUNIT*ratio);
			if(!vPortrait)
				offsetLeft = (unitR + 2*marginR);
			break;
			
		case SE_HOMESCROLLVERTICAL:
			offsetLeft = (unitR + 2*marginR);
			offsetTop = LOGOHEIGHT*ratio;
			break;

		case SE_HOMESCROLLHORIZONTAL:
			offsetLeft = (unitR + 2*marginR);
			baseOfMargin *= marginR;
			// The scroll sits above the bottom icon row: two margins, one unit and the
			// orientation-dependent base margin.
			offsetBottom = 2*marginR + unitR + baseOfMargin;
			break;

			// bouton tactile homescroll
		case SE_HOMETOPBUTTONS:
			offsetRight = RIGHTMARGINFACTOR*marginR;
			offsetBottom = unitR + marginR;
			baseOfMargin *= marginR;
			offsetBottom += baseOfMargin;
			// In portrait, the scroll height and two margins are added. The buttons' bottom edge
			// then lies one margin above the top of SE_HOMESCROLLHORIZONTAL, whose top is at
			// 2m+u+base+scroll.
			if(vPortrait) offsetBottom = SCROLLWIDTH*ratio + offsetBottom + 2*marginR;
			break;

			// bouton tactile homemenu
		case SE_HOMEBOTTOMICONS:
			// 5 margins minus one, so 4 scaled margins.
			offsetRight = RIGHTMARGINFACTOR*marginR - marginR;
			baseOfMargin *= marginR;
			offsetBottom = baseOfMargin;
			break;

			// bouton tactile carte
		case SE_MAPTOPBUTTONS:
			offsetTop = LOGOHEIGHT*ratio + marginR ;
			// An unscaled 1 pixel, independent of ratio.
			offsetRight = 1;
			break;
		case SE_MAPBOTTOMBUTTONS:
			offsetRight = 1;
			break;

		case SE_DIAPOSCROLLMENU:
			offsetLeft = 0;
			if(vPortrait)
				offsetBottom = 2*marginR + unitR + smallUnitR;
			break;
			
		case SE_DIAPOBOTTOMTEXTICON:
			float delta = smallUnitR;
			// Truncated to a whole pixel, for example (101.4+78.9)/2 = 90.15 becomes 90. sizeOf
			// applies the same truncation to SE_DIAPOBOTTOMICONCONTAINER.
			delta = (int)((unitR+delta)/2);
			offsetTop = delta;
			offsetRight = marginR;
			break;
		case SE_DIAPOBOTTOMTEXTTITLE:
			offsetBottom = marginR;
			break;
		case SE_DIAPOBOTTOMTEXTTEXT:
			offsetBottom = marginR;
			break;

			// ligne de titre
		case SE_USERINFO_TEXT:
			offsetLeft = smallUnitR+marginR;
			break;
			
		case SE_USERINFO_CANCEL:
			// Places the cancel button to the right of the text, whose width in sizeOf leaves two
			// units and margins plus one small unit free.
			offsetLeft = pw-(2*(unitR+marginR)+smallUnitR);
			break;

			// pop up
		case SE_USERINFO_VIEW_VISIBLE:
			// Places the popup two small units and two margins above the layer bottom.
			offsetTop = ph - 2*(smallUnitR+marginR);
			offsetLeft = unitR + 2*marginR;
			break;
			
		case SE_USERINFO_VIEW_INVISIBLE:
			// A negative top pushes the popup above the layer edge. Its height smallUnitR is less
			// than unitR, so it lies fully outside the layer.
			offsetTop = -unitR ;
			offsetLeft = unitR + 2*marginR;
			break;

		case SE_USERINFO_VIEWHOME_VISIBLE:
			offsetTop = unitR + 2*marginR;
			offsetLeft = unitR + 2*marginR;
			break;
			
		case SE_USERINFO_VIEWHOME_INVISIBLE:
			offsetTop = -unitR ;
			offsetLeft = unitR + 2*marginR;
			break;

		// free text
		case SE_FULLCENTER_FREETEXT:
			offsetTop = LOGOHEIGHT*ratio + marginR ;
			break;
		case SE_FULLCENTER_PARTIAL_FREETEXT:
			offsetTop = LOGOHEIGHT*ratio + marginR ;
			// Starts after the four small-unit slots used by the sort (3 wide) and affine (1 wide)
			// controls, plus one margin.
			offsetLeft = marginR+4*smallUnitR;
			break;
		case SE_FULLCENTER_FREETEXTCANCEL:
			offsetTop = LOGOHEIGHT*ratio + marginR ;
			offsetLeft = pw-smallUnitR;
			break;
			
		case SE_FULLCENTER_PARTIAL_SORT:
			offsetTop = LOGOHEIGHT*ratio + marginR ;
			break;
			
		case SE_FULLCENTER_PARTIAL_AFFINE:
			offsetTop = LOGOHEIGHT*ratio + marginR ;
			offsetLeft = 3*smallUnitR ;
			break;
			
		// bulle ciblage
		case SE_MAP_BULLSEYE:
			// centrée sur la carte
			offsetTop = LOGOHEIGHT*ratio + (ph-LOGOHEIGHT*ratio - smallUnitR - unitR)/2;
			// Centred horizontally. Vertically, the top centres the bullseye in the area between
			// the logo and the bottom strip of height smallUnitR.
			offsetLeft = (pw-unitR)/2;
			break;
			

	default: 
		break;
	}
	
	// The AnchorOffset constructor takes left, top, right, bottom, an order that differs from the
	// local declarations above.
	return new AnchorOffset(offsetLeft, offsetTop, offsetRight, offsetBottom);
}


}
