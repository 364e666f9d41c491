/*
 * Shows a full-screen settings dialog listing the stored nevers, with a field for adding a custom
 * one. The list needs both a created view and a NeverProvider, which can arrive in either order:
 * onCreateView and onDatabaseReady each call readNevers only when the other has already happened.
 * A background colour can likewise be set before or after the view exists. The save button builds
 * a new custom entry and passes it through the adapter to the provider.
 */
package com.ixnelio.ardi.aldrig.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixnelio.ardi.aldrig.R;
import com.ixnelio.ardi.aldrig.neverhandling.Never;
import com.ixnelio.ardi.aldrig.neverhandling.NeverProvider;

public class SettingFragment extends DialogFragment{


    private static final String TAG = "SettingsFragment";


    private RecyclerView mRecyclerView;
    private NeverProvider mNeverProvider;
    private NeversAdapter mAdapter;
    private ConstraintLayout mConstraintLayout;
    Toolbar toolbar;
    View root;

    EditText writeNever;
    Button saveNever;

    LinearLayout premiumSettings;
    /**
     * Integer rather than int so that null can mean no colour was set.
     */
    Integer backgroundColour;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before the dialog is built, so that the style and theme apply to it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.settings_fragment_simple,container);
        mRecyclerView = root.findViewById(R.id.nevers_list_recyclerView);
        premiumSettings = root.findViewById(R.id.premium_settings);
        mConstraintLayout = root.findViewById(R.id.setting_constraingLayout);
        if (backgroundColour != null) {
            mConstraintLayout.setBackgroundColor(backgroundColour);
        }
        toolbar = root.findViewById(R.id.settings_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_2x);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingFragment.this.dismiss();
            }
        });
        toolbar.setTitle(R.string.settings_title);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // onDatabaseReady may already have run; if not, it will call readNevers itself once the
        // recycler view is set.
        if(mNeverProvider!=null){
            Log.d(TAG, "mNeverProvider != null");
            readNevers();
        }
        writeNever = root.findViewById(R.id.newNever_input);
        saveNever = root.findViewById(R.id.newNever_button);
        saveNever.setOnClickListener((v) -> {
           // New rows are custom and active. The id stays 0 on the object, so the insert lets
           // SQLite assign one. This needs readNevers to have set mAdapter.
           mAdapter.addNever(new Never(writeNever.getText().toString(), NeversAdapter.CUSTOM_NEVER, true));
        });
        return root;
    }

    public void onDatabaseReady(NeverProvider neverProvider) {
        Log.d(TAG, "manager ready");
        mNeverProvider = neverProvider;
        // mRecyclerView is set in onCreateView, so null here means the view is not built yet and
        // onCreateView will read the nevers.
        if(mRecyclerView != null){
            readNevers();
        }
    }

    private void readNevers() {
            // Skips when the fragment is detached or its activity is closing, leaving any earlier
            // adapter in place.
            if (getActivity()!= null && !getActivity().isFinishing()){
                // A new adapter on each call, so the list is reloaded from the database through
                // setProvider.
                mAdapter = new NeversAdapter();
                mAdapter.setProvider(mNeverProvider);
                mRecyclerView.setAdapter(mAdapter);
                Log.d(TAG, "did it");
            }


    }

    public void refreshUI() {

        // Notify the adapter that the underlying data may have changed
        Log.d(TAG, "Looks like nevers list might have been updated - refreshing the UI");
        if (mAdapter != null) {
            // Only redraws from the adapter's current list; it does not reload from the database.
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Kept for onCreateView when the view doesn't exist yet, as after a rotation.
     */
    public void setBackgroundColour(int currentBgColour) {
        backgroundColour = currentBgColour;
        if (mConstraintLayout != null) {
            mConstraintLayout.setBackgroundColor(currentBgColour);
        }
    }

}
