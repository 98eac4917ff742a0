/*
 * Builds a backgrounded track with centred text and a 56 dp knob drawn above it. While the button
 * is inactive, the touch listener moves the knob with setX. When the finger lifts, it either
 * toggles or snaps the knob back. toggleState is the only place that flips the state, pins the
 * knob to an end and notifies, so calling it from code acts like a completed swipe.
 */
package com.obvato.swipebutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvato.R;

/**
 * A label with a knob that is dragged to the right. Dragging it past most of the width makes the
 * button active; while active, a touch makes it inactive again. The touches come through an
 * OnTouchListener set on the button itself, so setOnTouchListener(null) stops the swiping.
 */
public class SwipeButton extends RelativeLayout {

    /**
     * The knob's right edge must pass 85% of the width. On a 400 px button with a 56 px knob, its
     * left edge must go beyond 284 px (340 − 56).
     */
    private static final float ACTIVE_FRACTION = 0.85f;

    private TextView centerText;
    private View slidingButton;
    private boolean active;
    private OnStateChangeListener onStateChangeListener;

    public SwipeButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        setBackgroundResource(R.drawable.rounded_yellow_bg);

        centerText = new TextView(context);
        centerText.setGravity(Gravity.CENTER);
        centerText.setTextColor(getResources().getColor(R.color.DarkGray));
        // Added first, so the knob added next draws on top of the text.
        addView(centerText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        slidingButton = new View(context);
        slidingButton.setBackgroundResource(R.drawable.rounded_blue_bg);
        // 56 dp in pixels: at density 2.0 the knob is 112 px wide.
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        addView(slidingButton, new LayoutParams(size, LayoutParams.MATCH_PARENT));

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // While active, moves are ignored and the knob stays at the right end.
                        if (!active) {
                            // Centres the knob under the finger, then clamps it between 0 and
                            // width minus knob width so it never leaves the track.
                            float x = event.getX() - slidingButton.getWidth() / 2f;
                            slidingButton.setX(Math.max(0, Math.min(x, getWidth() - slidingButton.getWidth())));
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        // A lift while active always toggles back off, whatever the position.
                        // While inactive, it toggles only past the threshold.
                        if (active || slidingButton.getX() + slidingButton.getWidth() > getWidth() * ACTIVE_FRACTION) {
                            toggleState();
                        } else {
                            // Short of the threshold, the knob returns to the start.
                            slidingButton.setX(0);
                        }
                        break;
                }
                // Returning true for every event, ACTION_DOWN included, keeps the moves and the
                // lift coming to this listener.
                return true;
            }
        });
    }

    public void setText(String text) {
        centerText.setText(text);
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    public void toggleState() {
        active = !active;
        // The state is already flipped when the listener runs, so it receives the new value.
        slidingButton.setX(active ? getWidth() - slidingButton.getWidth() : 0);
        if (onStateChangeListener != null) {
            onStateChangeListener.onStateChange(active);
        }
    }
}
