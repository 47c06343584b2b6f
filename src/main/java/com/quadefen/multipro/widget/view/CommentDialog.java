/*
 * Dialog fragment whose content is the inflated comment layout, with no behaviour added.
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
 * Comment sheet of a feed page.
 */
public class CommentDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached to container: the dialog fragment places the returned view itself.
        return inflater.inflate(R.layout.dialog_comment, container, false);
    }
}
