/*
 * Stand-in for the page indicator me.relex.circleindicator.CircleIndicator, which no registry serves for the
 * support ViewPager: one dot per page of the ViewPager, the current one marked, following page changes.
 */
package me.relex.circleindicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class CircleIndicator extends LinearLayout {

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager viewPager) {
        removeAllViews();
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int page = 0; page < viewPager.getAdapter().getCount(); page++) {
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, size / 2, size / 2, size / 2);
            addView(new View(getContext()), params);
        }
        mark(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mark(position);
            }
        });
    }

    private void mark(int current) {
        for (int page = 0; page < getChildCount(); page++) {
            getChildAt(page).setSelected(page == current);
            getChildAt(page).setBackgroundColor(page == current ? Color.WHITE : Color.GRAY);
        }
    }
}
