/*
 * A horizontal carousel of slideCount slides, each slideWidth wide, that advances by itself every
 * 5 seconds and snaps finger drags to a slide boundary. Two java.util.Timer tasks run off the UI
 * thread and hand their work back through the activity's runOnUiThread. scrolltimer drives the
 * auto-advance, which bounces between the ends, and snaptimer fires 1.2 seconds after the last
 * drag. Both skip their work once the view has no window, and slideWidth must be non-zero before a
 * snap or a previous/next call, since moveTo divides by it.
 */
package fr.obbetec.view.layout;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import java.util.Timer;
import java.util.TimerTask;

public class HorizontalScrollViewWithTouch extends HorizontalScrollView {

	public int position;
	public int slideWidth;
	public int slideHeight;
	public int slideCount = 4;

	private static final int TIME_SCROLLPAUSE = 5000;
	private static final int TIME_SCROLL = 1200;

	private int startPosition;
	private boolean doAjustAfter;
	private GestureDetector gestureDetector;
	private Timer scrolltimer;
	private Timer snaptimer;
	private Activity activity;
	public int direction;

	// Contructor

	public HorizontalScrollViewWithTouch(Context context) {
		super(context);
		// The context must be an Activity, or this cast throws; the activity is what posts timer
		// work to the UI thread.
		activity = ((Activity) context);
		direction = 1;
		resume();
		setupGestureListener();
	}

	// Methods

	// LISTENER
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

	public void scrollNext() {

		position = position + direction;
		// Bounce at the ends: with slideCount 4, stepping past 3 turns around to slide 2, and
		// stepping below 0 turns around to slide 1.
		if (position == -1) {
			direction = 1;
			position = 1;
		}
		if (position > slideCount - 1) {
			direction = -1;
			position = slideCount - 2;
		}
		resume();
		smoothScrollTo(position * slideWidth, 0);
	}

	// PAUSE/RESUME
	public void pause() {
		if (scrolltimer != null) scrolltimer.cancel();
	}

	public void resume() {
		if (scrolltimer != null) scrolltimer.cancel();
		scrolltimer = new Timer();
		scrolltimer.schedule(new TimerTask() {
			@Override
			public void run() {
				activity.runOnUiThread(new Runnable() {
					@Override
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

	// EVENT GESTURE LISTENER
	private void setupGestureListener() {
		GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {

				scrollBy((int) (distanceX), 0);
				if (!doAjustAfter) {
					doAjustAfter = true;
					startPosition = computeHorizontalScrollOffset();
				}
				// Every scroll event restarts the snap delay and stops the auto-advance, so
				// snapping waits until the finger pauses.
				snapAjust();
				return true;
			}
		};
		gestureDetector = new GestureDetector(getContext(), gestureListener);
		setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(final View view, final MotionEvent motionEvent) {
				gestureDetector.onTouchEvent(motionEvent);
				// Consuming every touch keeps the view's own drag and fling handling from running,
				// so scrolling comes only from the scrollBy above.
				return true;
			}
		});
	}

	// GESTURE AJUST
	private boolean moveTo(int slideIndex) {
		int scrollPosition = computeHorizontalScrollOffset();
		float slideSuccessThreshold = 0.1f;

		// Offsets up to 10% short of a boundary count as the next slide: with slideWidth 1000,
		// offset 950 gives (950+100)/1000 = 1, while offset 850 gives 0.
		int currentSlideIndex = (int) (scrollPosition + slideSuccessThreshold * slideWidth) / slideWidth;
		int targetSlideIndex = currentSlideIndex + slideIndex;

		if (targetSlideIndex < 0) {
			targetSlideIndex = 0;
		}

		if (targetSlideIndex > slideCount - 1) {
			targetSlideIndex = slideCount - 1;
		}

		position = targetSlideIndex;
		int offset = targetSlideIndex * slideWidth;
		smoothScrollTo(offset, 0);
		resume();
		return true;
	}

	private void snapAjust() {
		pause();
		if (snaptimer != null) snaptimer.cancel();
		snaptimer = new Timer();
		snaptimer.schedule(new TimerTask() {
			@Override
			public void run() {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (getWindowToken() == null) return;
						ajust();
					}
				});
			}
		}, TIME_SCROLL);
	}

	private boolean ajust() {

		doAjustAfter = false;
		int endPosition = computeHorizontalScrollOffset();
		direction = 1;
		// Drag direction picks the step, and equal offsets count as forward: start 1000, end 1400
		// and width 1000 give index 1 and target slide 2.
		if (startPosition > endPosition) direction = -1;
		return moveTo(direction);

	}

}
