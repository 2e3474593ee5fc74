/*
 * Collects a book name and the account to save it into, then hands both to a Listener. Arguments
 * can prefill the name and preselect an account: with a valid account id and name, the selector
 * row is hidden and the account is rebuilt from those values. Otherwise the caller supplies the
 * account through setAccount, which needs the view bound first because it writes to titleView.
 * Save validates before calling back and dismissing, while confirm and cancel only forward to the
 * listener.
 */
package com.velnerel.ddtz.module.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnerel.ddtz.R;
import com.velnerel.ddtz.db.entity.HandAccoutEntity;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;

import util.StringUtils;
import toast.ToastUtils;
import viewholder.ViewHolder;

public class EditBookDescNameDialog extends BaseDialog {

    private TextView titleView;
    private EditText nameInput;
    private Button saveButton;
    private Button cancelButton;
    private RelativeLayout confirmLayout;
    private QMUIRoundLinearLayout nameLayout;
    /**
     * The account the name will be saved into. Saving is refused while it is null.
     */
    private HandAccoutEntity account;
    private Listener listener;

    public static EditBookDescNameDialog newInstance(
            long accountId, String name, String bookName) {
        EditBookDescNameDialog fragment = new EditBookDescNameDialog();
        Bundle args = new Bundle();
        args.putLong("intent_hand_account_id", accountId);
        args.putString("intent_hand_account_name", name);
        args.putString("intent_hand_book_name", bookName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onBindView(ViewHolder holder, BaseDialog dialog) {

        nameLayout = holder.getView(R.id.edittext_name);
        nameInput = holder.getView(R.id.et_book_name);
        titleView = holder.getView(R.id.tv_title);

        if (getArguments() != null) {
            long accountId = getArguments().getLong("intent_hand_account_id");
            String accountName = getArguments().getString("intent_hand_account_name");
            String bookName = getArguments().getString("intent_hand_book_name");
            // Both checks must pass. An id of 0, which getLong returns when the key is missing, or
            // an empty name keeps the selector visible and leaves account unset.
            if (accountId > 0 && StringUtils.isNotEmpty(accountName)) {
                nameLayout.setVisibility(View.GONE);
                account = new HandAccoutEntity();
                account.setId(accountId);
                account.setName(accountName);
            }
            if (StringUtils.isNotEmpty(bookName)) {
                nameInput.setText(bookName);
            }
        }

        confirmLayout = holder.getView(R.id.layout_confirm);
        cancelButton = holder.getView(R.id.btn_cancel);
        saveButton = holder.getView(R.id.btn_submit);

        confirmLayout.setOnClickListener(this::onConfirmClicked);
        cancelButton.setOnClickListener(this::onCancelClicked);
        saveButton.setOnClickListener(this::onSaveClicked);
    }

    @Override
    public int getLayoutId() {
        return R.layout.edit_book_desc_name_dialog;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Call only after onBindView has run, since titleView is assigned there. A null account clears
     * the selection without touching the title.
     */
    public void setAccount(HandAccoutEntity account) {
        this.account = account;
        if (account != null) {
            titleView.setText(account.getName());
        }
    }

    /**
     * Only forwards the click; the dialog stays open.
     */
    private void onConfirmClicked(View view) {
        if (null != listener) {
            listener.onConfirm();
        }
    }

    private void onCancelClicked(View view) {
        if (null != listener) {
            listener.onCancel();
        }
    }

    /**
     * Checks run in order, empty name first and then missing account, and each one stops with a
     * toast. After a valid save the dialog dismisses even when no listener is set.
     */
    private void onSaveClicked(View view) {
        String name = nameInput.getText().toString();
        if (StringUtils.isEmpty(name)) {
            ToastUtils.show(context, "请输入手账名称");
            return;
        }

        if (account == null) {
            ToastUtils.show(context, "请选择保存手帐本");
            return;
        }

        if (null != listener) {
            listener.onSave(name, account);
        }
        dismiss();
    }

    public interface Listener {
        void onSave(String name, HandAccoutEntity account);

        void onConfirm();

        void onCancel();
    }
}
