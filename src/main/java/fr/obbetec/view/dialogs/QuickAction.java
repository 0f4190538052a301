/*
 * Shows a vertical menu in a popup placed just below an anchor view, with a grow animation chosen
 * from the menu's kind. setActionBarMenu builds the content and picks the direction, and it must
 * run before show, which measures that content. show works out an on-screen x and y, sets the
 * animation, remembers the anchor and opens the window. onResize repeats the same placement from
 * the remembered anchor, so it needs a prior show. Window dismissals are routed through onDismiss
 * to the listener registered on this class.
 */
package fr.obbetec.view.dialogs;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import fr.obbetec.app.resources.Resource;
import fr.obbetec.mod.database.NdbViewObject;
import fr.obbetec.view.draw.DrawCalc;
import fr.obbetec.view.draw.SizeObject;

import java.util.List;

public class QuickAction extends PopupWindows implements PopupWindow.OnDismissListener {
        private View mRootView;
        private OnDismissListener mDismissListener;

        private int mAnimStyle;
        public static final int ANIM_GROW_FROM_LEFT = 1;
        public static final int ANIM_GROW_FROM_RIGHT = 2;
        public static final int ANIM_REFLECT = 4;

        /**
         * Anchor remembered by show so that onResize can recompute the placement; it stays null
         * until show has run.
         */
        private View achorView;
        private int xPos, yPos;
        /**
         * Set true by show; reset by onDismiss only when a dismiss listener is registered.
         */
        public boolean visible = false;

        public QuickAction(Context context) {
                super(context);
        }

        public void setOnDismissListener(QuickAction.OnDismissListener listener) {
                // Registers this object as the window's own dismiss listener, so each dismissal
                // goes through onDismiss before reaching the given listener.
                setOnDismissListener(this);

                mDismissListener = listener;
        }

        @Override
        public void onDismiss() {
                // Without a registered listener the visible flag is not cleared on dismissal.
                if (mDismissListener != null) {
                        visible = false;
                        mDismissListener.onDismiss();
                }
        }
 
        /**
         * Builds the popup content. The action menu grows from the right,
         * any other menu grows from the left.
         */
        public void setActionBarMenu(Context context,
                        List<NdbViewObject> lstObject, int parentUid,
                        SizeObject layout) {
                // The list must hold at least one element, because only the first element's view
                // name decides the animation direction.
                String nameRef = lstObject.get(0).view;
                mAnimStyle = QuickAction.ANIM_GROW_FROM_LEFT;
                if (nameRef.equals("actionmenu")) {
                        mAnimStyle = QuickAction.ANIM_GROW_FROM_RIGHT;
                }

                // The built view is kept in mRootView because show and onResize measure it to get
                // the popup width.
                mRootView = Layout.popupVertical(context, lstObject, parentUid,
                                layout);
                setContentView(mRootView);
        }

        /**
         * Show quickaction popup. Popup is automatically positioned below the
         * anchor view.
         *
         */
        public void show(View anchor) {
                preShow();

                int[] location = new int[2];

                // Screen coordinates, so that the anchor rectangle and the popup position share
                // one frame with the screen width.
                anchor.getLocationOnScreen(location);

                Rect anchorRect = new Rect(location[0], location[1], location[0]
                                + anchor.getWidth(), location[1]
                                + anchor.getHeight());

           // Measured so that getMeasuredWidth gives the popup width used in the horizontal
           // placement below.
           mRootView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                int rootWidth = mRootView.getMeasuredWidth();
                int screenWidth = mWindowManager.getDefaultDisplay().getWidth();

                final DisplayMetrics dm = new DisplayMetrics();
            mWindowManager.getDefaultDisplay().getMetrics(dm);
                
                int xPos, yPos;

                int margin =  (int)DrawCalc.scaledMargin();

                // The popup always sits below the anchor, separated by the scaled margin.
                yPos = anchorRect.bottom + margin;

                // If the popup would run past the right screen edge, its right edge is aligned
                // with the anchor's right edge and clamped at 0. Example: screen 720, anchor left
                // 600 and width 100, popup 300 wide: 900 > 720, so x = 600 - (300 - 100) = 400 and
                // the popup spans 400 to 700.
                if ((anchorRect.left + rootWidth) > screenWidth) {
                        xPos = anchorRect.left
                                        - (rootWidth - anchor.getWidth());
                        if (xPos < 0)xPos = 0;
                } else {
                        // An anchor wider than the popup centres it. Example: anchor left 100 and
                        // width 400 (centre 300), popup 200 wide gives x = 200. Otherwise the
                        // popup starts at the anchor's left edge.
                        if (anchor.getWidth() > rootWidth) {
                                xPos = anchorRect.centerX() - (rootWidth / 2);
                        } else {
                                xPos = anchorRect.left;
                        }
                }

                // Only the two grow styles set an animation; any other value leaves the window's
                // current style as it is.
                switch (mAnimStyle) {
                case ANIM_GROW_FROM_LEFT:
                        mWindow.setAnimationStyle(Resource
                                        .styleAnimations_PopDownMenu_Left());
                        break;

                case ANIM_GROW_FROM_RIGHT:
                        mWindow.setAnimationStyle(Resource
                                        .styleAnimations_PopDownMenu_Right());
                        break;
                }

                visible = true;

                // Stored before the window opens so that a later onResize can reuse the anchor.
                achorView = anchor;
                this.xPos = xPos;
                this.yPos = yPos;
                
                
                
                // With NO_GRAVITY the x and y are taken as offsets from the top-left corner,
                // matching the screen coordinates computed above.
                mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
                        
        }

        /**
         * Repeats show's placement from the stored anchor after a size change; it does not touch
         * the animation style or the visible flag.
         */
        public void onResize() {
                int[] location = new int[2];

                achorView.getLocationOnScreen(location);

                Rect anchorRect = new Rect(location[0], location[1], location[0]
                                + achorView.getWidth(), location[1]
                                + achorView.getHeight());

           mRootView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                int rootWidth = mRootView.getMeasuredWidth();
                int screenWidth = mWindowManager.getDefaultDisplay().getWidth();

                final DisplayMetrics dm = new DisplayMetrics();
            mWindowManager.getDefaultDisplay().getMetrics(dm);
                
                int xPos, yPos;

                int margin =  (int)DrawCalc.scaledMargin();

                yPos = anchorRect.bottom + margin;

                if ((anchorRect.left + rootWidth) > screenWidth) {
                        xPos = anchorRect.left
                                        - (rootWidth - achorView.getWidth());
                        if (xPos < 0)xPos = 0;
                } else {
                        if (achorView.getWidth() > rootWidth) {
                                xPos = anchorRect.centerX() - (rootWidth / 2);
                        } else {
                                xPos = anchorRect.left;
                        }
                }

                // update with -1 width and height moves an open window and keeps its current size;
                // a closed window is shown again at the new spot.
                if (mWindow.isShowing()) {
                        mWindow.update(xPos, yPos, -1, -1);
                } else {
                        mWindow.showAtLocation(achorView, Gravity.NO_GRAVITY, xPos, yPos);
                }
        }        
 
        /**
         * Listener for item click
         *
         */
        public interface OnActionItemClickListener {
                /**
                 * Callback shape for an item click, giving the source popup, the item position and
                 * its action id.
                 */
                public abstract void onItemClick(QuickAction source, int pos,
                                int actionId);
        }
 
        /**
         * Called from onDismiss each time the popup window closes.
         */
        public interface OnDismissListener {
                public abstract void onDismiss();
        }

}
