/*
 * Draws a horizontal row of ImageViews as stars and keeps them in step with a float rating. Every
 * setter for the drawables, the star count or the rating ends in update, which repaints all
 * children, so the setters can be called in any order. Taps change the rating only after
 * setmClickable(true), and only taps notify the listener; setStar does not.
 */
package com.obveria.jmyx.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/** A row of stars; when clickable, tapping star n sets the rating to n. */
public class RatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    private Drawable starEmptyDrawable;
    private Drawable starFillDrawable;
    private float star;
    private boolean mClickable;
    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStarEmptyDrawable(Drawable starEmptyDrawable) {
        this.starEmptyDrawable = starEmptyDrawable;
        update();
    }

    public void setStarFillDrawable(Drawable starFillDrawable) {
        this.starFillDrawable = starFillDrawable;
        update();
    }

    public void setStarCount(int count) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            // Star i, counting from zero, gives rating i + 1, so tapping the first star sets 1 and
            // never 0.
            final int rating = i + 1;
            ImageView image = new ImageView(getContext());
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickable) {
                        setStar(rating);
                        if (onRatingChangeListener != null) {
                            onRatingChangeListener.onRatingChange(rating);
                        }
                    }
                }
            });
            addView(image);
        }
        // The new ImageViews have no image until update paints them from the current rating.
        update();
    }

    public void setStar(float star) {
        this.star = star;
        update();
    }

    public void setmClickable(boolean clickable) {
        mClickable = clickable;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    private void update() {
        for (int i = 0; i < getChildCount(); i++) {
            // The rating is rounded to the nearest whole star, so 2.4 fills two stars and 2.5
            // fills three. Each view gets its own copy through the drawable's ConstantState,
            // because one Drawable shared by several views would share bounds and state. A null
            // drawable, or one without a ConstantState, is set as it is.
            Drawable drawable = i < Math.round(star) ? starFillDrawable : starEmptyDrawable;
            ((ImageView) getChildAt(i)).setImageDrawable(drawable == null || drawable.getConstantState() == null
                    ? drawable : drawable.getConstantState().newDrawable());
        }
    }
}
