package fr.obbetec.view.slides;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

public class TouchZone extends ImageButton {

    /**
     * touch is true only between a single-finger down and the following up.
     */
    private boolean touch = false;
    private float x = 0.0F, y = 0.0F;
    private static final int SEMITRANSPARENTWHITE = Color.parseColor("#80FFFFFF");
    private static final float MAXVECTOR = 150.0f;

    public TouchZone(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchZone(final Context context) {
        super(context);
    }

    public TouchZone(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Tells a tap apart from a swipe
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Set finger pressed
            // Set values to default
            x = 0.0f;
            y = 0.0f;
            touch = false;

            // If it's more than 1 finger, it's not for you...
            if (event.getPointerCount() == 1) {

                // Get the coordinates
                x = event.getRawX();
                y = event.getRawY();
                touch = true;
            }
        } else if (action == MotionEvent.ACTION_UP) {
            // Set finger unPressed

            if (touch) {
                // substract X and Y
                float subX
                        = x - event.getRawX();
                float subY
                        = y - event.getRawY();

                // Multiply them with each other
                subX *= subX;
                subY *= subY;

                // Square root gives the absolute value
                subX = (float) Math.sqrt(subX);
                subY = (float) Math.sqrt(subY);

                // Multiple X and Y
                subX *= subX;
                subY *= subY;

                // Add those two together
                subX += subY;

                // Square root it.
                subX = (float) Math.sqrt(subX);

                // Check it is near...
                if (subX < MAXVECTOR) {
                    // It passed the vector-test, so highlight it
                    touch = false;
                    // touch is cleared here so the block below keeps the highlight. It stays after
                    // release until a later release that moved too far.
                    setBackgroundColor(SEMITRANSPARENTWHITE);
                }
            }

            if (touch) {
                // Moved too far

                // Remove the visibility...
                setBackgroundColor(0);
                touch = false;
            }
        }

        // The event always reaches ImageButton, so click handling runs whether or not this counted
        // as a tap.
        return super.onTouchEvent(event);
    }
}
