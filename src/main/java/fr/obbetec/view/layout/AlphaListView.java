/*
 * A ListView that paints through an offscreen layer at the opacity held in alpha, and listens to a
 * nineoldandroids animation to run a fade. Calling doFadeOut before the animation starts arms the
 * fade: start drops alpha to 240 and records the end time, each update recomputes currentAlpha
 * from the time left, end sets alpha to 0 after a fade or 255 otherwise, and cancel keeps the last
 * currentAlpha.
 */
package fr.obbetec.view.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ListView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

public class AlphaListView extends ListView implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

	private int alpha = 255;
	private int currentAlpha;
	private boolean fadeOut;
	private long duration;
	private long endtime;

	public AlphaListView(Context context) {
		super(context);

		// Keeps onDraw enabled, since the opacity layer is applied there.
		setWillNotDraw(false);

	}

	public float getAlpha() {
		return alpha;
	}

	public void setAlpha(int opacity) {
		this.alpha = opacity;
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.saveLayerAlpha(0, 0, canvas.getWidth(), canvas.getHeight(), alpha, 4);
		super.onDraw(canvas);
	}

	public void doFadeOut() {
		fadeOut = true;
	}

	public int getCurrentAlpha() {
		return currentAlpha;
	}

	public void setCurrentAlpha() {
		long time = System.currentTimeMillis();
		if (endtime > time) {
			// Time left scaled to 255: with a 1000 ms duration and 250 ms left, 250*255/1000 gives
			// 63.
			currentAlpha = (int) ((endtime - time) * 255 / duration);
		}
	}

	@Override
	public void onAnimationStart(Animator animation) {

		if (fadeOut) {
			alpha = 240;
			currentAlpha = alpha;
			duration = animation.getDuration();
			endtime = System.currentTimeMillis() + animation.getDuration();
			setCurrentAlpha();
		}
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		setCurrentAlpha();
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (fadeOut) {
			fadeOut = false;
			endtime = 0;
			alpha = 0;
			currentAlpha = alpha;
		} else {
			alpha = 255;
			currentAlpha = alpha;
		}
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		if (fadeOut) {
			fadeOut = false;
			endtime = 0;
			alpha = currentAlpha;
		}
	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

}
