/*
 * Menu showing the "name" argument. It sends taps on the name, rename, delete and export views to
 * the shared clickListener, so the caller must set the listener before showing and tell the views
 * apart by id.
 */
package com.velnerel.ddtz.module.dialog;

import android.os.BaseBundle;
import android.widget.TextView;

import com.velnerel.ddtz.R;

import viewholder.ViewHolder;

public class HandAccountMoreDialog extends BaseDialog {

    private TextView nameView;
    private TextView renameView;
    private TextView deleteView;
    private TextView exportView;

    @Override
    public void onBindView(ViewHolder holder, BaseDialog dialog) {
        BaseBundle arguments = getArguments();
        nameView = holder.getView(R.id.tv_name);
        if (arguments != null) {
            nameView.setText(arguments.getString("name"));
        }
        renameView = holder.getView(R.id.tv_rename);
        deleteView = holder.getView(R.id.tv_delete);
        exportView = holder.getView(R.id.tv_export);
        nameView.setOnClickListener(clickListener);
        renameView.setOnClickListener(clickListener);
        deleteView.setOnClickListener(clickListener);
        exportView.setOnClickListener(clickListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.hand_account_more_dialog;
    }
}
