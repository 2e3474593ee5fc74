/*
 * Shows a cover image taken from the "url" argument. A web address is loaded with Glide and any
 * other value is treated as a mipmap resource name. Both buttons go to the shared clickListener,
 * so the caller must tell them apart by view id.
 */
package com.velnerel.ddtz.module.dialog;

import android.os.Bundle;
import android.widget.Button;

import com.bumptech.glide.Glide;
import com.velnerel.ddtz.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import util.StringUtils;
import viewholder.ViewHolder;

public class CreateBookSuccessDialog extends BaseDialog {

    private QMUIRadiusImageView coverImage;
    private Button primaryButton;
    private Button secondaryButton;

    public static CreateBookSuccessDialog newInstance(String cover) {
        CreateBookSuccessDialog fragment = new CreateBookSuccessDialog();
        Bundle args = new Bundle();
        args.putString("url", cover);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onBindView(ViewHolder holder, BaseDialog dialog) {
        coverImage = holder.getView(R.id.coverImage);
        primaryButton = holder.getView(R.id.btn_book_submit);
        secondaryButton = holder.getView(R.id.btn_cancel);

        if (getArguments() != null) {
            String url = getArguments().getString("url");
            // Any value starting with "http", https addresses included, is loaded remotely.
            // Everything else, null included, falls through to the resource lookup.
            if (StringUtils.isNotEmpty(url) && url.startsWith("http")) {
                //显示网络图片
                Glide.with(context)
                        .load(url)
                        .into(coverImage);
            } else {
                // Looks up a mipmap by name in the app package, so "cover_1" resolves to the id of
                // mipmap/cover_1. getIdentifier returns 0 when no such resource exists.
                int coverResId = context.getResources()
                        .getIdentifier(url == null ? "" : url, "mipmap", "com.velnerel.ddtz");
                coverImage.setImageResource(coverResId);
            }

        }

        primaryButton.setOnClickListener(clickListener);
        secondaryButton.setOnClickListener(clickListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.create_book_success_dialog;
    }
}
