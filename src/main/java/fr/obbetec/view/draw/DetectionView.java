/*
 * Fills its parent, records its measured size, and on each draw reports width, height and a
 * derived scale ratio to the hosting context through MeasureListener. The context must implement
 * MeasureListener. onMeasure stores the size that onDraw later reads. The ratio comes from a step
 * table keyed on the smaller screen side, which is limited to 9/16 of the longer side.
 */
package fr.obbetec.view.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import fr.obbetec.view.layout.MeasureListener;

public class DetectionView extends View {

	private MeasureListener callback;
	
	private Context context;

	private int height;
	private int width;

	public DetectionView(Context context) {
		super(context);
		setup(context);
	}

	public DetectionView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setup(context);
	}

	private void setup(Context context) {
		this.context = context;
		// ClassCastException if the context does not implement MeasureListener.
		callback = (MeasureListener) context;
		
		setPadding(0,0,0,0);
		// MATCH_PARENT in both directions, so the measured size is the whole area the parent
		// gives.
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		setLayoutParams(layout);
		
	}

	@Override
	protected void onDraw(Canvas canvas) {

	    float ratio = ratiocalc(width, height);
		// Runs on every draw, so the listener may get the same size several times.
		callback.onSetSize(width, height, ratio);

	}

	/**
	 * Computes the display scale ratio from the smaller screen side,
	 * limited by a 9:16 proportion of the larger side (status or
	 * navigation bar included).
	 */
	private float ratiocalc(int w, int h) {
		float ratio;

		// Adds back the bar height, taking the navigation bar height when no status bar height is
		// found (below 1).
		int statusBar = DrawCalc.getStatusBarHeight(this.context);
		if (statusBar < 1) {
			statusBar = DrawCalc.getNavigationBarHeight(this.context);
		}

		int calcH;
		calcH = h + statusBar;
		int smallSide = w;
		// In landscape the bar is added to the height, which becomes the small side, and the width
		// serves as the long side.
		if (w > h) {
			smallSide = h + statusBar;
			calcH = w;
		}

		// The product is divided as integers before ceil, so 1000 gives 9000 / 16 = 562.
		int sq = (int) Math.ceil(calcH * 9 / 16);

		if (sq < smallSide) {
			smallSide = sq;
		}

		// Example: portrait, w 720, h 1230, bar 50: calcH = 1280, sq = 720, smallSide stays 720,
		// giving 16/18.
		if (smallSide <= 200) {
			ratio = 4f / 18f;
		} else if (smallSide <= 290) {
			ratio = 6f / 18f;
	 	} else if (smallSide <= 360) {
			ratio = 8f / 18f;
		} else if (smallSide <= 400) {
			ratio = 8f / 18f;
		} else if (smallSide <= 440) {
			ratio = 10f / 18f;
		} else if (smallSide <= 540) {
			ratio = 12f / 18f; 
		} else if (smallSide <= 640) {
			ratio = 14f / 18f;
		} else if (smallSide <= 720) {
			ratio = 16f / 18f;
		} else if (smallSide <= 800) {
			ratio = 18f / 18f;
		} else if (smallSide <= 1080) {
			ratio = 24f / 18f;
		} else if (smallSide <= 1400) {
			ratio = 32f / 18f;
			} else if (smallSide > 1400) {
			ratio = 36f / 18f;
		} else {
			ratio = 1f;
		}
		
		return (ratio);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Stored for onDraw, which has no other access to the size.
		width = getMeasuredWidth();
		height = getMeasuredHeight();
		
		int specWidthMode = MeasureSpec.getMode(widthMeasureSpec);
		int specHeightMode = MeasureSpec.getMode(heightMeasureSpec);

		if (specWidthMode == MeasureSpec.EXACTLY) {
			width = this.getMeasuredWidth();
		}
		if (specHeightMode == MeasureSpec.EXACTLY) {
			height = this.getMeasuredHeight();
		}

		setMeasuredDimension(width, height);
	}
}
