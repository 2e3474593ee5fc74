/*
 * Name-entry dialog whose two buttons both go to the shared clickListener; the caller reads the
 * result with getInputName.
 */
package com.velnerel.ddtz.module.dialog;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.velnerel.ddtz.R;

import util.StringUtils;
import toast.ToastUtils;
import viewholder.ViewHolder;

public class EditBookNameDialog extends BaseDialog {

    private EditText nameInput;
    private Button cancelButton;
    private Button confirmButton;

    /**
     * Sets an empty argument bundle, so the dialog takes no inputs.
     */
    public static EditBookNameDialog newInstance() {
        EditBookNameDialog fragment = new EditBookNameDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onBindView(ViewHolder holder, BaseDialog dialog) {
        nameInput = holder.getView(R.id.et_name);
        cancelButton = holder.getView(R.id.btn_cancel);
        confirmButton = holder.getView(R.id.btn_submit);
        cancelButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.edit_book_name_dialog;
    }

    /**
     * Returns the trimmed text, or shows a toast and returns null when it is empty, so callers
     * must check for null. Valid only after the view is bound.
     */
    public String getInputName() {
        String text = nameInput.getText().toString().trim();
        if (StringUtils.isEmpty(text)) {
            ToastUtils.show(context, "名称不能为空");
            return null;
        }
        return text;
    }
}
