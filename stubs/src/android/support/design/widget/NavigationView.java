// Stand-in for the support library's NavigationView, written for this project:
// shows the app:menu items as icon + title rows and reports taps to the listener.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class NavigationView extends LinearLayout {

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final Menu menu;
    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setClickable(true); // taps in empty space stay in the drawer
        menu = new PopupMenu(context, this).getMenu();
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("menu".equals(attrs.getAttributeName(i))) {
                new MenuInflater(context).inflate(attrs.getAttributeResourceValue(i, 0), menu);
            }
        }
        int dp = Math.round(getResources().getDisplayMetrics().density);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            LinearLayout row = new LinearLayout(context);
            row.setPadding(16 * dp, 12 * dp, 16 * dp, 12 * dp);
            row.setGravity(android.view.Gravity.CENTER_VERTICAL);
            ImageView icon = new ImageView(context);
            row.addView(icon, new LayoutParams(24 * dp, 24 * dp));
            TextView title = new TextView(context);
            title.setText(item.getTitle());
            title.setTextColor(0xDE000000);
            title.setPadding(32 * dp, 0, 0, 0);
            row.addView(title);
            row.setOnClickListener(v -> {
                if (listener != null) {
                    // The return value is ignored and no item is marked checked; the real view
                    // shows the item as selected when the listener returns true.
                    listener.onNavigationItemSelected(item);
                }
                refresh();
            });
            addView(row);
        }
        refresh();
    }

    /**
     * Only the icons are read again; the rows and titles are fixed at construction, unlike the
     * real view, which follows later menu changes.
     */
    private void refresh() {
        for (int i = 0; i < menu.size(); i++) {
            ImageView icon = (ImageView) ((LinearLayout) getChildAt(i)).getChildAt(0);
            icon.setImageDrawable(menu.getItem(i).getIcon());
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE && menu != null) {
            refresh();
        }
    }

    public Menu getMenu() {
        return menu;
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener l) {
        listener = l;
    }
}
