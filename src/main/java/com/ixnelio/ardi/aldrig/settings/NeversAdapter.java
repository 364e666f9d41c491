/*
 * Feeds the stored nevers into a RecyclerView, one row per entry, with a title, a type icon and a
 * state button. setProvider must be called before the list is shown, since it supplies the list
 * that the row count and binding read. Adds and deletes go through the provider, which edits the
 * database and the list it last returned, and then every row is redrawn.
 */
package com.ixnelio.ardi.aldrig.settings;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelio.ardi.aldrig.R;
import com.ixnelio.ardi.aldrig.neverhandling.AppDatabase;
import com.ixnelio.ardi.aldrig.neverhandling.Never;
import com.ixnelio.ardi.aldrig.neverhandling.NeverProvider;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class NeversAdapter extends RecyclerView.Adapter<NeversAdapter.ViewHolder> {

    private List<Never> nevers;
    NeverProvider mNeverProvider;
    Context context;
    AppDatabase db;

    /**
     * Reloads from the database and replaces the provider's cached list; this adapter's own list
     * field is not updated.
     */
    public List<Never> getNevers() {
        return mNeverProvider.getNevers();
    }

    public void deleteNever(Never never) {
        mNeverProvider.deleteNever(never);
        // Redraws every row, since the changed position is not passed on.
        notifyDataSetChanged();
    }

    public void addNever(Never never) {
        mNeverProvider.addNever(never);
        notifyDataSetChanged();
    }

    /**
     * The row types that onBindViewHolder checks. SettingFragment writes CUSTOM_NEVER for a
     * user-added row.
     */
    public static final int STANDARD_NEVER = 0;
    public static final int NAUGHTY_NEVER = 1;
    public static final int CUSTOM_NEVER = 2;



    public NeversAdapter() {

    }

    @NonNull
    @Override
    public NeversAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Every view type uses the same row layout; viewType is not consulted.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nevers_editing_row, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // position is final so the click listener below can capture it; the listener reads the
        // entry at that index when tapped.
        holder.title.setText(nevers.get(position).getNever());
        // For standard and naughty rows, the state icon reflects active: a remove icon when active,
        // an add icon when not. Any other type sets no icons, so a recycled row keeps the images it
        // had before.
        if(nevers.get(position).getType() == STANDARD_NEVER) {
            holder.typeIcon.setImageResource(R.drawable.wait);
            if(nevers.get(position).isActive()) {
                holder.stateIcon.setImageResource(R.drawable.ic_remove_circle_outline);
            } else {
                holder.stateIcon.setImageResource(R.drawable.ic_add_circle_outline);
            }
        } else if(nevers.get(position).getType() == NAUGHTY_NEVER){
            holder.typeIcon.setImageResource(R.drawable.naughty_icon);
            if(nevers.get(position).isActive()) {
                holder.stateIcon.setImageResource(R.drawable.ic_remove_circle_outline);
            } else {
                holder.stateIcon.setImageResource(R.drawable.ic_add_circle_outline);
            }
        } else if(nevers.get(position).getType() == CUSTOM_NEVER){
            holder.typeIcon.setImageResource(R.drawable.premium_icon);
            // Custom rows show a delete icon whatever active holds.
            holder.stateIcon.setImageResource(R.mipmap.ic_delete_black_24dp);
        }
        // Only custom rows react to a tap. The delete goes to both the provider's list and the
        // database.
        holder.stateIcon.setOnClickListener(view -> {
            if(nevers.get(position).getType() == CUSTOM_NEVER){
                deleteNever(nevers.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        // Needs setProvider to have run, as nevers is null until then.
        return nevers.size();
    }

    public void setProvider(NeverProvider neverProvider) {
        mNeverProvider = neverProvider;
        // Takes the provider's freshly loaded list, which also fills the cache the provider's own
        // getters use.
        nevers = mNeverProvider.getNevers();
    }

    /**
     * Holds the three views found once per inflated row so binding does not look them up again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageButton stateIcon;
        public ImageView typeIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.never_title);
            stateIcon = itemView.findViewById(R.id.never_edit_button);
            typeIcon = itemView.findViewById(R.id.never_type_icon);
        }
    }

    /**
     * Source-only marker listing the allowed row type values, for lint checks on annotated int
     * parameters and fields.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STANDARD_NEVER, NAUGHTY_NEVER, CUSTOM_NEVER})
    public @interface RowTypeDef {
    }
}
