/*
 * Edits the user's signature, capped at maxLength (15) characters with a live counter. newInstance
 * stores the current text under "signature", and onBindView prefills the field and counter from
 * it, so that key must be present whenever arguments are set. Save trims the text and forwards it
 * to the SaveListener when it is not empty, but leaves the dialog open; cancel dismisses. A
 * TextWatcher keeps the counter current and removes overflow as the user types.
 */
package com.velnerel.ddtz.module.dialog;

import android.os.Bundle;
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

/**
 * 修改个性签名
 */
public class EditSignatureDialog extends BaseDialog {

    private final int maxLength = 15;
    private EditText signatureInput;
    private TextView counterView;
    private Button saveButton;
    private Button cancelButton;
    private SaveListener listener;

    public static EditSignatureDialog newInstance(String signature) {
        EditSignatureDialog fragment = new EditSignatureDialog();
        Bundle args = new Bundle();
        args.putString("signature", signature);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onBindView(ViewHolder holder, BaseDialog dialog) {
        signatureInput = holder.getView(R.id.et_signature);
        counterView = holder.getView(R.id.tv_counter);
        if (getArguments() != null) {
            String signature = getArguments().getString("signature");
            signatureInput.setText(signature);
            // A 6-character signature shows "6/15"; the literal 15 matches maxLength.
            counterView.setText(signature.length() + "/15");
        }
        saveButton = holder.getView(R.id.btn_submit);
        cancelButton = holder.getView(R.id.btn_cancel);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String signature = signatureInput.getText().toString().trim();
                if (StringUtils.isNotEmpty(signature)) {
                    // With no listener set, a valid save has no visible effect.
                    if (listener != null) {
                        listener.onSave(signature);
                    }
                } else {
                    ToastUtils.show(context, "个性签名内容不能为空~");
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        signatureInput.addTextChangedListener(new TextWatcher() {

            private int selectionStart, selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Updates the counter first. Past 15 characters it deletes from one before the cursor
            // to the selection end: with the cursor at 16 in a 16-character text, that is range 15
            // to 16. The deletion calls this method again, which refreshes the counter to 15/15
            // and repeats the trim if the text is still too long.
            @Override
            public void afterTextChanged(Editable s) {

                counterView.setText(s.length() + "/" + maxLength);

                selectionStart = signatureInput.getSelectionStart();
                selectionEnd = signatureInput.getSelectionEnd();

                if (s.length() > maxLength) {
                    s.delete(selectionStart - 1, selectionEnd);
                    signatureInput.setSelection(selectionEnd);
                    ToastUtils.show(context, "最多只能输入" + maxLength + "个汉字~");
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.edit_signature_dialog;
    }

    public void setListener(SaveListener listener) {
        this.listener = listener;
    }

    public interface SaveListener {
        void onSave(String signature);
    }
}
