/*
 * Dialog fragment that inflates the share layout and wires its cancel view to dismiss the dialog.
 */
package com.quadefen.multipro.widget.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.quadefen.multipro.R;

/**
 * Share sheet of a feed page; its cancel button closes it.
 */
public class ShareDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_share, container, false);
        // dialog_share must contain tv_cancel, since the lookup result is used without a check.
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss removes the fragment together with its dialog.
                dismiss();
            }
        });
        return view;
    }
}
