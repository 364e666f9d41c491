// Stand-in for the support library's DrawerLayout, written for this project:
// the child with layout_gravity END is hidden until openDrawer; a touch outside it closes it.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static boolean isDrawer(View c) {
        int g = ((LayoutParams) c.getLayoutParams()).gravity;
        return g != -1 && (g & Gravity.END) == Gravity.END;
    }

    private View drawer() {
        for (int i = 0; i < getChildCount(); i++) {
            if (isDrawer(getChildAt(i))) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isDrawer(child)) {
            child.setVisibility(GONE);
        }
    }

    /**
     * Ignores gravity and shows the first END child, or does nothing if there is none; the real
     * layout opens the drawer with that gravity and throws if none exists.
     */
    public void openDrawer(int gravity) {
        View d = drawer();
        if (d != null) {
            d.setVisibility(VISIBLE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View d = drawer();
        if (d != null && d.getVisibility() == VISIBLE && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getX(), y = (int) ev.getY();
            if (x < d.getLeft() || x >= d.getRight() || y < d.getTop() || y >= d.getBottom()) {
                d.setVisibility(GONE);
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
