/*
 * Vertical scroll view that pages through slideCount slides of slideHeight pixels. It advances one
 * slide after 5 seconds without interaction and reverses at either end, telling the
 * ScrollerListener through onRotate. The Context must be an Activity that implements
 * ScrollerListener. Timer tasks post their work to the UI thread and skip it once the view has no
 * window. Drags move the content directly and, 1.2 seconds after the last scroll event, snap to
 * the next slide in the drag's direction.
 */
package fr.obbetec.view.layout;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import fr.obbetec.view.slides.ScrollerListener;

import java.util.Timer;
import java.util.TimerTask;

public class ScrollViewWithTouch extends ScrollView {
  public int slideCount;
  public int slideHeight;
  public int position;
  private Activity activity;
  public int direction;
  private int startPosition;
  private Timer scrolltimer;
  private Timer snaptimer;
  private GestureDetector gestureDetector;
  private boolean doAjustAfter;
  private ScrollerListener scrollerlistener;
  
  private static final int TIME_SCROLL = 1200;
  private static final int TIME_SCROLLPAUSE = 5000;
  
  
  public ScrollViewWithTouch(Context c) {
    super(c);
    slideCount = 4;
    activity = (Activity) c;
    scrollerlistener = (ScrollerListener) activity;
    direction = 1;
    
    // Auto-scrolling is scheduled as soon as the view is constructed.
    resume();
    setupGestureListener();
  }
  
  
  public boolean previous() {
    pause();
    direction = -1;
    return moveTo(direction);
  }
  
  
  public boolean next() {
    pause();
    direction = 1;
    return moveTo(direction);
  }
  
  
  /**
   * With 4 slides, position 3 and direction 1, the position becomes 4, so the direction flips to
   * -1 and the position becomes 2; going back from 0 gives position 1.
   */
  public void scrollNext() {
    position += direction;
    // bounce back at either end of the slides
    if (position == -1) {
      scrollerlistener.onRotate();
      direction = 1;
      position = 1;
    }
    if (position > slideCount - 1) {
      scrollerlistener.onRotate();
      direction = -1;
      position = slideCount - 2;
    }
    resume();
    this.smoothScrollTo(0, position * slideHeight);
  }
  
  
  public void pause() {
    if (scrolltimer != null) scrolltimer.cancel();
  }
  
  
  /**
   * Cancelling first keeps at most one auto-scroll pending; a cancelled Timer cannot be reused, so
   * a new one is created.
   */
  public void resume() {
    if (scrolltimer != null) scrolltimer.cancel();
    scrolltimer = new Timer();
    scrolltimer.schedule(new TimerTask() {
      public void run() {
        activity.runOnUiThread(new Runnable() {
          public void run() {
            if (getWindowToken() == null) return;
            scrollNext();
          }
        });
      }
    }, TIME_SCROLLPAUSE);
  }
  
  
  @Override
  protected void onDetachedFromWindow() {
    pause();
    if (snaptimer != null) snaptimer.cancel();
    doAjustAfter = false;
    super.onDetachedFromWindow();
  }
  
  
  private void setupGestureListener() {
    GestureDetector.SimpleOnGestureListener listener = new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        scrollBy(0, (int) distanceY);
        if (!doAjustAfter) {
          doAjustAfter = true;
          startPosition = computeVerticalScrollOffset();
        }
        snapAjust();
        return true;
      }
    };
    
    gestureDetector = new GestureDetector(getContext(), listener);
    
    setOnTouchListener(new OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        ScrollViewWithTouch.this.gestureDetector.onTouchEvent(event);
        // Returning true consumes every touch, so scrolling comes only from scrollBy in the
        // gesture listener.
        return true;
      }
    });
  }
  
  
  private boolean moveTo(final int direction) {
    int startAt = computeVerticalScrollOffset();
    // slideHeight must be positive before this runs, since it divides by it. The offset rounds up
    // to a slide it is within 10% of: with slideHeight 400, an offset of 370 gives 410 / 400 = 1.
    int roundpos = (int) (startAt + 0.1f * slideHeight) / slideHeight;
    roundpos += direction;
    if (roundpos < 0) roundpos = 0;
    if (roundpos > slideCount - 1) roundpos = slideCount - 1;
    position = roundpos;
    smoothScrollTo(0, roundpos * slideHeight);
    resume();
    return true;
  }
  
  
  private void snapAjust() {
    pause();
    if (snaptimer != null) snaptimer.cancel();
    snaptimer = new Timer();
    snaptimer.schedule(new TimerTask() {
      public void run() {
        activity.runOnUiThread(new Runnable() {
          public void run() {
            if (getWindowToken() == null) return;
            ajust();
          }
        });
      }
    }, TIME_SCROLL);
  }
  
  
  /**
   * Compares the offset from the drag's first scroll event with the current one; a drag that ends
   * where it started counts as forward.
   */
  private boolean ajust() {
    doAjustAfter = false;
    int endPosition = computeVerticalScrollOffset();
    direction = 1;
    if (startPosition > endPosition) {
      direction = -1;
    }
    return moveTo(direction);
  }
}
