/*
 * Static factory methods that create and set up the Android views a screen is built from: plain
 * and sized relative and linear layouts, list, web, scroll and image views, a header logo, text
 * fields and rows of image buttons. Most view factories zero the padding, clear the background and
 * then hand the view to ResizeOnScreen, returning whatever it returns; other sizes and margins
 * come from DrawCalc.sizeOf and DrawCalc.offset for a given element type. buttons works out a
 * row's anchoring and margins, then calls buttonToLayout, which pads the row with a filler and
 * appends one ImageButton per entry. Each method that attaches click handlers casts the given
 * Context to View.OnClickListener, so that context must implement it.
 */
package fr.obbetec.view.layout;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import fr.obbetec.app.resources.Resource;
import fr.obbetec.app.routines.MobApp;
import fr.obbetec.mod.database.NdbViewObject;
import fr.obbetec.view.draw.AnchorOffset;
import fr.obbetec.view.draw.DrawCalc;
import fr.obbetec.view.draw.EnumIconIds;
import fr.obbetec.view.draw.ResizeOnScreen;
import fr.obbetec.view.draw.SizeObject;

import java.util.List;

public class ScreenObjects {
  
  
  /**
   * Full-screen layout that matches its parent both ways. Its background comes from the
   * screenbackground entry of MobApp.colors when that palette is set, and otherwise from the
   * screen background color resource read through the application context.
   */
  public static RelativeLayout baseLayout(Context actualContext) {
    RelativeLayout layout = ScreenObjects.newRelativeLayout(actualContext, true, true);
    int backColor;
    if (MobApp.colors != null) {
      backColor = MobApp.colors.getColor("screenbackground");
      
    } else {
      Resources res = MobApp.getContext().getResources();
      backColor = res.getColor(Resource.screenBackground());
    }
    layout.setBackgroundColor(backColor);
    return layout;
  }
  
  
  /**
   * Padding and background are cleared so that ResizeOnScreen alone decides the list's look and
   * size for typeId; callers must keep the object ResizeOnScreen returns.
   */
  public static ListView listview(Context actualContext, EnumScreenElementIds typeId,
      SizeObject sizeMeasurments) {
    ListView list = new ListView(actualContext);
    list.setPadding(0, 0, 0, 0);
    list.setBackgroundResource(0);
    return ResizeOnScreen.listview(list, typeId, sizeMeasurments);
  }
  
  
  public static AlphaListView alphalistview(Context actualContext, EnumScreenElementIds typeId,
      SizeObject sizeMeasurments) {
    AlphaListView list = new AlphaListView(actualContext);
    list.setPadding(0, 0, 0, 0);
    list.setBackgroundResource(0);
    return ResizeOnScreen.alphalistview(list, typeId, sizeMeasurments);
  }
  
  
  public static WebView webview(Context actualContext, EnumScreenElementIds typeId,
      SizeObject sizeMeasurments) {
    WebView webView = new WebView(actualContext);
    webView.setPadding(0, 0, 0, 0);
    webView.setBackgroundResource(0);
    return ResizeOnScreen.webview(webView, typeId, sizeMeasurments);
  }
  
  
  public static DrawWebView drawwebview(Context actualContext, EnumScreenElementIds typeId,
      SizeObject sizeMeasurments) {
    DrawWebView webView = new DrawWebView(actualContext);
    webView.setPadding(0, 0, 0, 0);
    webView.setBackgroundResource(0);
    return ResizeOnScreen.drawwebview(webView, typeId, sizeMeasurments);
  }
  
  
  public static HorizontalScrollViewWithTouch scrollhorizontalview(Context actualContext,
      EnumScreenElementIds typeId, SizeObject sizeMeasurments) {
    HorizontalScrollViewWithTouch scroll = new HorizontalScrollViewWithTouch(actualContext);
    scroll.setPadding(0, 0, 0, 0);
    scroll.setBackgroundResource(0);
    return ResizeOnScreen.scrollhorizontalview(scroll, typeId, sizeMeasurments);
  }
  
  
  public static ScrollViewWithTouch scrollview(Context actualContext, EnumScreenElementIds typeId,
      SizeObject sizeMeasurments) {
    ScrollViewWithTouch scroll = new ScrollViewWithTouch(actualContext);
    scroll.setPadding(0, 0, 0, 0);
    scroll.setBackgroundResource(0);
    return ResizeOnScreen.scrollview(scroll, typeId, sizeMeasurments);
  }
  
  
  /**
   * FIT_XY stretches the image over the whole view without keeping its aspect ratio, so the slide
   * always fills the area that ResizeOnScreen assigns.
   */
  public static ImageView diaporama(Context actualContext, EnumScreenElementIds typeId,
      SizeObject sizeMeasurments) {
    ImageView image = new ImageView(actualContext);
    image.setPadding(0, 0, 0, 0);
    image.setBackgroundResource(0);
    image.setScaleType(ImageView.ScaleType.FIT_XY);
    return ResizeOnScreen.diaporama(image, typeId, sizeMeasurments);
  }
  
  
  /**
   * Same setup as diaporama, but the view is returned without passing through ResizeOnScreen, so
   * typeId and sizeMeasurments have no effect and the caller must size it.
   */
  public static ImageView newImageView(Context actualContext, EnumScreenElementIds typeId,
      SizeObject sizeMeasurments) {
    ImageView image = new ImageView(actualContext);
    image.setPadding(0, 0, 0, 0);
    image.setBackgroundResource(0);
    image.setScaleType(ImageView.ScaleType.FIT_XY);
    return image;
  }
  
  
  /**
   * tagId becomes the view id and contentText the content description, and wrap-content
   * RelativeLayout params are set; the button is changed in place and also returned so that calls
   * can be chained.
   */
  public static ImageButton buttonBaseLayout(ImageButton button, int tagId, String contentText) {
    button.setId(tagId);
    button.setPadding(0, 0, 0, 0);
    button.setBackgroundResource(0);
    button.setScaleType(ImageView.ScaleType.FIT_XY);
    button.setContentDescription(contentText);
    RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    button.setLayoutParams(buttonParam);
    return button;
  }
  
  
  /**
   * Orientation 0 is LinearLayout.HORIZONTAL and 1 is VERTICAL. The layout is pinned to the
   * parent's bottom, and also to its right edge when rightWard is set; alignWithParent makes a
   * missing anchor fall back to the parent.
   */
  public static LinearLayout newLinearLayout(Context actualContext, boolean vertical,
      boolean rightWard) {
    int orient = 0;
    if (vertical) {
      orient = 1;
    }
    LinearLayout linLayout = new LinearLayout(actualContext);
    linLayout.setOrientation(orient);
    RelativeLayout.LayoutParams linLayoutParam = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    linLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    if (rightWard) {
      linLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    }
    linLayoutParam.alignWithParent = true;
    
    linLayout.setLayoutParams(linLayoutParam);
    linLayout.setPadding(0, 0, 0, 0);
    return linLayout;
  }
  
  
  /**
   * Builds exactly the same layout as newLinearLayout with the same arguments.
   */
  public static LinearLayout newAlphaLinearLayout(Context actualContext, boolean vertical,
      boolean rightWard) {
    int orient = 0;
    if (vertical) {
      orient = 1;
    }
    LinearLayout linLayout = new LinearLayout(actualContext);
    linLayout.setOrientation(orient);
    RelativeLayout.LayoutParams linLayoutParam = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    linLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    if (rightWard) {
      linLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    }
    linLayoutParam.alignWithParent = true;
    
    linLayout.setLayoutParams(linLayoutParam);
    linLayout.setPadding(0, 0, 0, 0);
    return linLayout;
  }
  
  
  /**
   * Unlike newLinearLayout, no anchoring rules are added, and the content is inset by 20 pixels on
   * the left and top.
   */
  public static LinearLayout baseLinearLayout(Context actualContext, boolean vertical) {
    int orient = 0;
    if (vertical) {
      orient = 1;
    }
    LinearLayout linLayout = new LinearLayout(actualContext);
    linLayout.setOrientation(orient);
    RelativeLayout.LayoutParams linLayoutParam = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    
    linLayout.setLayoutParams(linLayoutParam);
    linLayout.setPadding(20, 20, 0, 0);
    return linLayout;
  }
  
  
  /**
   * Changes an existing layout in place: vertical true gives 1 (vertical), false gives 0
   * (horizontal).
   */
  public static LinearLayout layoutOrientation(LinearLayout linLayout, boolean vertical) {
    int orient = 0;
    if (vertical) {
      orient = 1;
    }
    linLayout.setOrientation(orient);
    return linLayout;
  }
  
  
  /**
   * Fixed pixel size taken from the integer width and height of sizeMeasurments, pinned to the
   * parent's bottom.
   */
  public static RelativeLayout newRelativeLayout(Context actualContext, SizeObject sizeMeasurments) {
    RelativeLayout relLayout = new RelativeLayout(actualContext);
    int w = sizeMeasurments.getIntWidth();
    int h = sizeMeasurments.getIntHeight();
    RelativeLayout.LayoutParams relLayoutParam = new RelativeLayout.LayoutParams(w, h);
    relLayout.setPadding(0, 0, 0, 0);
    relLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    relLayoutParam.alignWithParent = true;
    relLayout.setLayoutParams(relLayoutParam);
    return relLayout;
  }
  
  
  /**
   * Each dimension is MATCH_PARENT when its flag is set and WRAP_CONTENT otherwise; no position
   * rules are added.
   */
  public static RelativeLayout newRelativeLayout(Context actualContext, boolean widthMatch,
      boolean heightMatch) {
    RelativeLayout relLayout = new RelativeLayout(actualContext);
    int w = RelativeLayout.LayoutParams.WRAP_CONTENT;
    if (widthMatch)
      w = RelativeLayout.LayoutParams.MATCH_PARENT;
    int h = RelativeLayout.LayoutParams.WRAP_CONTENT;
    if (heightMatch)
      h = RelativeLayout.LayoutParams.MATCH_PARENT;
    RelativeLayout.LayoutParams relLayoutParam = new RelativeLayout.LayoutParams(w, h);
    relLayout.setPadding(0, 0, 0, 0);
    relLayout.setLayoutParams(relLayoutParam);
    return relLayout;
  }
  
  
  /**
   * Without a view object, the logo falls back to tag id 9 and the text BACK; otherwise it uses
   * the object's tag id and title.
   */
  public static RelativeLayout header(Context actualContext, NdbViewObject viewObject,
      SizeObject sizeMeasurments, boolean homePagenoBack) {
    int tagId = 9;
    String txt = "BACK";
    if (viewObject != null) {
      tagId = viewObject.getTagId();
      txt = viewObject.title;
    }
    return ScreenObjects.headerAndLogo(actualContext, txt, tagId, sizeMeasurments, homePagenoBack);
  }
  
  
  /**
   * Full-width, wrap-height container, given view id 5 before the logo button is added to it.
   */
  public static RelativeLayout headerAndLogo(Context actualContext, String txt, int tagId,
      SizeObject sizeMeasurments, boolean homePagenoBack) {
    RelativeLayout relLayout = ScreenObjects.newRelativeLayout(actualContext,
        true, false);
    relLayout.setId(5);
    return logoToHeader(actualContext, relLayout, txt, tagId, sizeMeasurments,
        homePagenoBack);
  }
  
  
  /**
   * The logo gets a click listener only when tagId is positive, so a tag id of 0 or below gives a
   * logo that runs no handler when tapped.
   */
  public static RelativeLayout logoToHeader(Context actualContext, RelativeLayout relLayout,
      String txt, int tagId, SizeObject sizeMeasurments, boolean homePagenoBack) {
    ImageButton logoButton = new ImageButton(actualContext);
    logoButton = ScreenObjects.buttonBaseLayout(logoButton, tagId, txt);
    logoButton = ResizeOnScreen.setLogoImage(logoButton, sizeMeasurments, homePagenoBack);
    if (tagId > 0) logoButton.setOnClickListener((View.OnClickListener) actualContext);
    relLayout.addView(logoButton);
    return relLayout;
  }
  
  
  /**
   * Vertical column pinned to the parent's bottom-right corner.
   */
  public static LinearLayout listIndex(Context actualContext) {
    LinearLayout linLayout = new LinearLayout(actualContext);
    linLayout.setOrientation(1);
    RelativeLayout.LayoutParams linLayoutParam = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    linLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    linLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    linLayout.setPadding(0, 0, 0, 0);
    linLayout.setLayoutParams(linLayoutParam);
    return linLayout;
  }
  
  
  /**
   * Horizontal padding is 16 scaled by the ratio and rounded up, e.g. ratio 1.5 gives 24 pixels on
   * each side. The size comes from DrawCalc.sizeOf for typeId with occurrence 0, each side rounded
   * up; plain ViewGroup params carry no margins, which resizeFreetextView adds.
   */
  public static EditText freetextView(Context actualContext, EnumScreenElementIds typeId,
      SizeObject sizeMeasurments) {
    EditText freetext = new EditText(actualContext);
    freetext.setPadding((int) Math.ceil((16f * sizeMeasurments.ratio)),
        0, (int) Math.ceil((16f * sizeMeasurments.ratio)), 0);
    int occurence = 0;
    SizeObject size = DrawCalc.sizeOf(typeId, sizeMeasurments, occurence);
    ViewGroup.LayoutParams textviewLayout = new ViewGroup.LayoutParams(
        (int) Math.ceil(size.w),
        (int) Math.ceil(size.h));
    freetext.setLayoutParams(textviewLayout);
    return freetext;
  }
  
  
  /**
   * Replaces the field's params with RelativeLayout ones of the same computed size, plus left and
   * top margins from DrawCalc.offset; the right and bottom offsets are not applied.
   */
  public static EditText resizeFreetextView(EditText freetext, EnumScreenElementIds typeId,
      SizeObject sizeMeasurments) {
    int occurence = 0;
    SizeObject size = DrawCalc.sizeOf(typeId, sizeMeasurments, occurence);
    AnchorOffset ao = DrawCalc.offset(typeId, sizeMeasurments, occurence);
    RelativeLayout.LayoutParams resizeLayout = new RelativeLayout.LayoutParams(
        (int) Math.ceil(size.w),
        (int) Math.ceil(size.h));
    resizeLayout.leftMargin = ao.getIntLeft();
    resizeLayout.topMargin = ao.getIntTop();
    freetext.setLayoutParams(resizeLayout);
    return freetext;
  }
  
  
  /**
   * Top-right anchored row holding no buttons, only one transparent filler as wide as
   * Resource.actionbarTotal() action bar buttons, placed with the action bar offsets for
   * occurrence 0.
   */
  public static LinearLayout emptyActionbar(Context actualContext,
      SizeObject sizeMeasurments, boolean vertical) {
    int orient = 0;
    if (vertical) {
      orient = 1;
    }
    LinearLayout linLayout = new LinearLayout(actualContext);
    linLayout.setOrientation(orient);
    RelativeLayout.LayoutParams linLayoutParam = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    linLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    linLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    linLayout.setPadding(0, 0, 0, 0);
    linLayout.setLayoutParams(linLayoutParam);
    AnchorOffset ao = DrawCalc.offset(EnumScreenElementIds.SE_ACTIONBARBUTTONS,
        sizeMeasurments, 0);
    // The cast holds because the params just set are RelativeLayout.LayoutParams, a
    // MarginLayoutParams subclass; the margins go on that same object, which is then applied
    // again.
    ViewGroup.MarginLayoutParams layoutParam = (ViewGroup.MarginLayoutParams) linLayout
        .getLayoutParams();
    layoutParam.setMargins(ao.getIntLeft(), ao.getIntTop(), ao.getIntRight(), ao.getIntBottom());
    linLayout.setLayoutParams(layoutParam);
    linLayout.addView(filler(actualContext, sizeMeasurments, Resource.actionbarTotal()));
    return linLayout;
  }
  
  
  /**
   * Transparent spacer whose width is the action bar button width times occurence and whose height
   * is one button: a 48 pixel button with occurence 3 gives 144 by 48, and occurence 0 gives zero
   * width. It uses the SE_ACTIONBARBUTTON size even inside rows of other types.
   */
  public static View filler(Context actualContext, SizeObject sizeMeasurments, int occurence) {
    SizeObject bsize = DrawCalc.sizeOf(EnumScreenElementIds.SE_ACTIONBARBUTTON,
        sizeMeasurments, 0);
    View view = new View(actualContext);
    view.setBackgroundColor(0);
    RelativeLayout.LayoutParams viewParam = new RelativeLayout.LayoutParams(
        bsize.getIntWidth() * occurence,
        bsize.getIntHeight());
    viewParam.setMargins(0, 0, 0, 0);
    viewParam.alignWithParent = true;
    view.setLayoutParams(viewParam);
    return view;
  }
  
  
  /**
   * viewObjects must be non-empty. The group of its first entry sets the element type, the anchoring
   * and the button style for the whole row.
   */
  public static LinearLayout buttons(Context actualContext, List<NdbViewObject> viewObjects,
      SizeObject sizeMeasurments, boolean vertical) {
    String resourceName = viewObjects.get(0).group;
    int occurence = viewObjects.size();
    int orient = 0;
    if (vertical) {
      orient = 1;
    }
    EnumScreenElementIds typeId = EnumScreenElementIds.elementId(resourceName);
    // The entry count goes into DrawCalc.offset together with the type, so the row's offsets are
    // computed for this number of buttons.
    AnchorOffset ao = DrawCalc.offset(typeId, sizeMeasurments, occurence);
    
    LinearLayout linLayout = new LinearLayout(actualContext);
    linLayout.setOrientation(orient);
    RelativeLayout.LayoutParams linLayoutParam = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    // Action bar rows pin to the top-right, map top rows to the top, and every other type to the
    // bottom.
    if (typeId.equals(EnumScreenElementIds.SE_ACTIONBARBUTTONS)) {
      linLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      linLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    } else if (typeId.equals(EnumScreenElementIds.SE_MAPTOPBUTTONS)) {
      linLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    } else {
      linLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    }
    
    // Any positive right offset also pins the row to the right edge: an offset of 12 gives a
    // right-anchored row with a 12 pixel margin, while 1 gives right anchoring with margin 0.
    if (ao.getIntRight() > 0) {
      linLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    }
    linLayout.setPadding(0, 0, 0, 0);
    linLayout.setLayoutParams(linLayoutParam);
    ViewGroup.MarginLayoutParams layoutParam = (ViewGroup.MarginLayoutParams) linLayout
        .getLayoutParams();
    int rightMargin = ao.getIntRight();
    // a right offset of 1 only anchors to the right edge, without a margin
    if (rightMargin == 1) rightMargin = 0;
    layoutParam.setMargins(ao.getIntLeft(), ao.getIntTop(),
        rightMargin, ao.getIntBottom());
    linLayout.setLayoutParams(layoutParam);
    return ScreenObjects.buttonToLayout(actualContext, linLayout, viewObjects,
        sizeMeasurments);
  }
  
  
  /**
   * The first entry's group sets the element type for every button. When the list is shorter than
   * Resource.actionbarTotal(), a filler covering the missing slots is added first, so the buttons
   * follow it; e.g. a total of 5 with 2 entries gives a filler 3 action bar buttons wide. This
   * applies to every type, not only action bars.
   */
  public static LinearLayout buttonToLayout(
      Context actualContext,
      LinearLayout linLayout,
      List<NdbViewObject> viewObjects,
      SizeObject sizeMeasurments) {
    String resourceName = viewObjects.get(0).group;
    int occurence = viewObjects.size();
    EnumScreenElementIds typeId = EnumScreenElementIds.elementId(resourceName);
    if (occurence < Resource.actionbarTotal()) {
      View filler = ScreenObjects.filler(actualContext,
          sizeMeasurments,
          Resource.actionbarTotal() - occurence);
      linLayout.addView(filler);
    }
    for (int i = 0; i < occurence; i++) {
      NdbViewObject viewObject = viewObjects.get(i);
      int buttonId = viewObject.getTagId();
      String title = viewObject.title;
      ImageButton button = new ImageButton(actualContext);
      button = ScreenObjects.buttonBaseLayout(button, buttonId, title);
      // Action bar and menu buttons get an icon picked from the tag id through EnumIconIds, and
      // home bottom icons use the extended icon setter with makeIcon true; types not matched here
      // keep only the base setup.
      if (typeId.equals(EnumScreenElementIds.SE_ACTIONBARBUTTONS)) {
        button = ResizeOnScreen.setIconImage(
            EnumIconIds.fromInt(buttonId),
            null,
            EnumScreenElementIds.elementChildId(typeId),
            button,
            sizeMeasurments);
      }
      if (typeId.equals(EnumScreenElementIds.SE_MENU)) {
        button = ResizeOnScreen.setIconImage(
            EnumIconIds.fromInt(buttonId),
            null,
            EnumScreenElementIds.elementChildId(typeId),
            button, sizeMeasurments);
      }
      if (typeId.equals(EnumScreenElementIds.SE_HOMEBOTTOMICONS)) {
        boolean makeIcon = true;
        button = ResizeOnScreen.setExtIconImage(
            EnumIconIds.fromInt(buttonId),
            null,
            EnumScreenElementIds.elementChildId(typeId),
            button,
            makeIcon,
            sizeMeasurments);
      }
      // Home top, map top and map bottom buttons show their title as text, bold only for home top.
      if (typeId.equals(EnumScreenElementIds.SE_HOMETOPBUTTONS)
          || typeId.equals(EnumScreenElementIds.SE_MAPTOPBUTTONS)
          || typeId.equals(EnumScreenElementIds.SE_MAPBOTTOMBUTTONS)) {
        boolean boldOut = false;
        if (typeId.equals(EnumScreenElementIds.SE_HOMETOPBUTTONS)) {
          boldOut = true;
        }
        button = ResizeOnScreen.settextbutton(title,
            EnumScreenElementIds.elementChildId(typeId),
            boldOut,
            button,
            sizeMeasurments);
      }
      // The context is cast for every button, so a context that does not implement
      // View.OnClickListener throws ClassCastException here.
      button.setOnClickListener((View.OnClickListener) actualContext);
      linLayout.addView(button);
    }
    return linLayout;
  }
  
  
  public static LinearLayout indexToLayout(
      Context actualContext,
      LinearLayout linLayout,
      String[] elementList,
      SizeObject sizeMeasurments) {
    EnumScreenElementIds typeId = EnumScreenElementIds.SE_CENTERLIST_INDEXITEMS;
    int occurence = 0;
    // A null list counts as zero entries, so the key loop and the extra key are both skipped.
    if (elementList != null) occurence = elementList.length;
    SizeObject size = DrawCalc.sizeOf(typeId, sizeMeasurments, occurence);
    
    // Key height is the column height shared among the keys, divided by the ratio and floored:
    // height 600, 26 keys and ratio 1.5 give floor(23.08 / 1.5) = 15. The key width is likewise
    // divided by the ratio.
    int keyheight = (int) Math.floor((size.h / occurence) / sizeMeasurments.ratio);
    SizeObject keySize = new SizeObject(size.w / sizeMeasurments.ratio, keyheight);
    for (int i = 0; i < occurence; i++) {
      String elementName = elementList[i];
      ImageButton button = new ImageButton(actualContext);
      // Keys get ids counting up from 1000 in list order, with "index: " plus the entry as their
      // description.
      int buttonId = 1000 + i;
      button = ScreenObjects.buttonBaseLayout(button, buttonId, "index: " + elementName);
      boolean boldOut = false;
      button = ResizeOnScreen.setindexbutton(elementName, keySize, boldOut, button);
      button.setOnClickListener((View.OnClickListener) actualContext);
      linLayout.addView(button);
    }
    // pixels left over by the rounded key height go to an extra blank key
    int residualpixels = (int) Math.ceil(size.h / sizeMeasurments.ratio) - (occurence * keyheight);
    // Continuing the example, ceil(600 / 1.5) = 400 minus 26 * 15 = 390 leaves 10, so a blank key
    // 10 pixels high is added. It reuses the last entry's id and description, so a tap on it
    // reports the same id as the last key.
    if (occurence > 0 && residualpixels > 0) {
      keySize.h = residualpixels;
      ImageButton button = new ImageButton(actualContext);
      int buttonId = 1000 + occurence - 1;
      button = ScreenObjects.buttonBaseLayout(button, buttonId,
          "index: " + elementList[occurence - 1]);
      boolean boldOut = false;
      button = ResizeOnScreen.setindexbutton(" ", keySize, boldOut, button);
      button.setOnClickListener((View.OnClickListener) actualContext);
      linLayout.addView(button);
    }
    return linLayout;
  }
  
  
  /**
   * Returns textReferences[occurence] when that index exists and the entry is non-empty, and
   * textContent otherwise: references {"A", ""} give "A" for 0 and textContent for 1 or 2.
   */
  public static String textContents(String textContent, String[] textReferences, int occurence) {
    String tmp = textContent;
    if (textReferences.length > occurence) {
      if (textReferences[occurence].length() > 0)
        tmp = textReferences[occurence];
    }
    return tmp;
  }
  
}
