// Stand-in for the support library's RecyclerView, written for this project:
// a scrolling vertical list holding one bound row per adapter item.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class RecyclerView extends ScrollView {

    private final LinearLayout list;
    private Adapter<?> adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Ignored: rows are always stacked vertically, whereas the real view lets the layout manager
     * place them.
     */
    public void setLayoutManager(LayoutManager layout) {
    }

    public void setAdapter(Adapter<?> a) {
        adapter = a;
        a.view = this;
        rebuild();
    }

    void rebuild() {
        list.removeAllViews();
        if (adapter != null) {
            adapter.fill(list);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView view;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (view != null && view.adapter == this) {
                view.rebuild();
            }
        }

        void fill(ViewGroup parent) {
            for (int i = 0; i < getItemCount(); i++) {
                // A new holder is made for each row on every rebuild; the real view recycles
                // holders.
                VH holder = onCreateViewHolder(parent, 0);
                onBindViewHolder(holder, i);
                parent.addView(holder.itemView);
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
    }
}
