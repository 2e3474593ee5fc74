/*
 * Edits an account name limited to maxLength characters and shows a live "n/10" counter.
 * Arguments, when set, must hold a "name" string, which prefills the field. Save trims the text
 * and passes a non-empty name to the Callback without closing the dialog, so the caller dismisses
 * it. Cancel dismisses directly.
 */
package com.velnerel.ddtz.module.dialog;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velnerel.ddtz.R;

import util.StringUtils;
import toast.ToastUtils;
import viewholder.ViewHolder;

public class EditHAccountNameDialog extends BaseDialog {

    /**
     * Compared against length(), so the limit counts UTF-16 characters whatever the script.
     */
    private final int maxLength = 10;
    private EditText nameInput;
    private TextView counterView;
    private Button saveButton;
    private Button cancelButton;
    private Callback callback;

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindView(ViewHolder holder, BaseDialog dialog) {
        nameInput = holder.getView(R.id.et_name);
        counterView = holder.getView(R.id.tv_counter);
        if (getArguments() != null) {
            String name = getArguments().getString("name");
            nameInput.setText(name);
            // The literal 10 matches maxLength, so a 4-character name shows "4/10".
            counterView.setText(name.length() + "/10");
        }
        saveButton = holder.getView(R.id.btn_submit);
        cancelButton = holder.getView(R.id.btn_cancel);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameInput.getText().toString().trim();
                if (StringUtils.isNotEmpty(name)) {
                    if (callback != null) {
                        callback.onSave(name);
                    }
                } else {
                    ToastUtils.show(context, "手账本名称不能为空~");
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        nameInput.addTextChangedListener(new TextWatcher() {

            private int selectionStart, selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Refreshes the counter, then trims overflow. With 10 characters and the cursor at the
            // end, typing one more gives length 11, and delete(10, 11) removes it. Android calls
            // this method again for changes made inside it, so the deletion re-enters it, and a
            // paste several characters too long is cut one character before the cursor at a time
            // until it fits.
            @Override
            public void afterTextChanged(Editable s) {

                counterView.setText(s.length() + "/" + maxLength);

                selectionStart = nameInput.getSelectionStart();
                selectionEnd = nameInput.getSelectionEnd();

                if (s.length() > maxLength) {
                    s.delete(selectionStart - 1, selectionEnd);
                    nameInput.setSelection(selectionEnd);
                    ToastUtils.show(context, "最多只能输入" + maxLength + "个汉字~");
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.edit_hand_account_name_dialog;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onSave(String name);
    }
}
