/*
 * Shows a one-button alert whose text the caller sets through setMessage before the dialog is
 * built. onSaveInstanceState stores that text, and onCreateDialog reads it back whenever a bundle
 * is given.
 */
package com.ixnelio.ardi.aldrig;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Tells the player what watching ads gave. The message is kept across a rotation.
 */
public class RewardDialogFragment extends DialogFragment {
    private static final String MESSAGE = "message";
    private String mMessage;

    public void setMessage(String message) {
        mMessage = message;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A fragment rebuilt after recreation is a new instance whose field starts null, so the
        // saved copy is what restores the text.
        if (savedInstanceState != null) {
            mMessage = savedInstanceState.getString(MESSAGE);
        }
        return new AlertDialog.Builder(getActivity())
                .setMessage(mMessage)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(MESSAGE, mMessage);
    }
}
