package com.welsalia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.databinding.ViewDataBinding;

import com.welsalia.common.R;

/**
 * Binding of layout ahzy_dialog_test_config, as the data-binding compiler makes it: the channel and app-state
 * radio groups, and the onClickCancel / onClickConfirm variables bound to the cancel and confirm buttons.
 */
public class AhzyDialogTestConfigBinding extends ViewDataBinding {
    public final RadioGroup channelRadioGroup;
    public final RadioGroup appStateRadioGroup;
    private final View cancelButton;
    private final View confirmButton;

    protected AhzyDialogTestConfigBinding(View root) {
        super(root);
        channelRadioGroup = root.findViewById(R.id.channelRadioGroup);
        appStateRadioGroup = root.findViewById(R.id.appStateRadioGroup);
        cancelButton = root.findViewById(R.id.cancelButton);
        confirmButton = root.findViewById(R.id.confirmButton);
    }

    public static AhzyDialogTestConfigBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new AhzyDialogTestConfigBinding(inflater.inflate(R.layout.ahzy_dialog_test_config, parent, attachToParent));
    }

    public void setOnClickCancel(View.OnClickListener onClickCancel) {
        cancelButton.setOnClickListener(onClickCancel);
    }

    public void setOnClickConfirm(View.OnClickListener onClickConfirm) {
        confirmButton.setOnClickListener(onClickConfirm);
    }

    /** The layout's variables are set through their setters; it has no BR-numbered one. */
    @Override
    public boolean setVariable(int id, Object value) {
        return false;
    }
}
