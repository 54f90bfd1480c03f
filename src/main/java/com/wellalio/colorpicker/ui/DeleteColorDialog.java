/*
 * A confirmation dialog that removes one colour through a ColorAdapter when the user answers yes;
 * cancel only closes it. The caller must call setAdapter and setPosition before showing it, as
 * PaletteViewerAdapter does on a long press. The adapter is held only in a field and is not saved
 * with the fragment.
 */
package com.wellalio.colorpicker.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.wellalio.colorpicker.R;

public class DeleteColorDialog extends DialogFragment {
    public static final String DEL_DIALOG_TAG = "delete_dialog";
    /**
     * Stays 0 if setPosition is never called, and then the first colour is the one removed.
     */
    int position;
    private ColorAdapter adapter;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.delete_color)
                .setPositiveButton(
                        R.string.yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                adapter.removeColor(position);
                            }
                        })
                .setNegativeButton(R.string.cancel, null);
        return builder.create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made anew by the system, as after a rotation, the dialog has no adapter and closes.
        if (adapter == null) dismiss();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setAdapter(ColorAdapter adapter) {
        this.adapter = adapter;
    }
}
