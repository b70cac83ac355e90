// Stand-in for the SlidingMenu widget of jfeinstein10's SlidingMenu library (not served by Maven
// Central): only the members this app calls. No sliding or touch handling: the menu view is shown
// over the content, or hidden.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int SLIDING_CONTENT = 1;

    private View menu;

    public SlidingMenu(Context context) {
        super(context);
    }

    /**
     * Moves the activity's content view into this layout, which takes its place in the decor
     * view's content frame.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup contentParent = activity.findViewById(android.R.id.content);
        View content = contentParent.getChildAt(0);
        contentParent.removeView(content);
        addView(content, 0);
        contentParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The menu lies above the content, hidden until toggle.
     */
    public void setMenu(View view) {
        menu = view;
        menu.setVisibility(GONE);
        addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean isMenuShowing() {
        return menu != null && menu.getVisibility() == VISIBLE;
    }

    public void showContent() {
        menu.setVisibility(GONE);
    }

    public void toggle() {
        menu.setVisibility(isMenuShowing() ? GONE : VISIBLE);
    }
}
