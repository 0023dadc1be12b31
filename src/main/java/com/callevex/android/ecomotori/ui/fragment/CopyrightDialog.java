/*
 * Builds a plain AlertDialog inside onCreateDialog, so the DialogFragment can rebuild it when it
 * is recreated, for example after rotation. The positive button has a null listener, so pressing
 * it only dismisses the dialog.
 */
package com.callevex.android.ecomotori.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.callevex.android.ecomotori.R;

/**
 * The app's copyright and credits, closed by its button.
 */
public class CopyrightDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.copyright_title)
                .setMessage(R.string.copyright_text)
                .setPositiveButton(R.string.button_ok, null)
                .create();
    }
}
