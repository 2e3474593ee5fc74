/*
 * Inflates the account page, sets a fixed header title and exposes the name, signature and log-out
 * views. setPage connects the signature row and the log-out button to the page fragment.
 * setViewModel starts observing the user and rewrites both text rows on every value delivered. The
 * two setters touch different things, so either can come first.
 */
package com.velnerel.ddtz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.velnerel.ddtz.R;
import com.velnerel.ddtz.module.set.accout.AccoutManageFragment;
import com.velnerel.ddtz.module.set.accout.AccoutManageViewModel;
import com.welsalia.base.widget.HeaderLayout;

/** Binding of layout fragment_accout_manage: the user's name and signature; signature and log-out call the page. */
public class FragmentAccoutManageBinding extends ViewDataBinding {
    public final HeaderLayout headerLayout;
    public final TextView tvName;
    public final TextView tvSignature;
    public final Button btnLogout;

    private AccoutManageFragment mPage;
    private AccoutManageViewModel mViewModel;

    private FragmentAccoutManageBinding(View root) {
        super(root);
        headerLayout = root.findViewById(R.id.header_layout);
        tvName = root.findViewById(R.id.tv_name);
        tvSignature = root.findViewById(R.id.tv_signature);
        btnLogout = root.findViewById(R.id.btn_logout);
        headerLayout.setTitle("账号管理");
    }

    public static FragmentAccoutManageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_accout_manage, parent, false);
        if (attachToParent) parent.addView(root);
        return new FragmentAccoutManageBinding(root);
    }

    public AccoutManageFragment getPage() {
        return mPage;
    }

    /**
     * A null page fails here with a NullPointerException, because both method references are bound
     * to it at once.
     */
    public void setPage(AccoutManageFragment page) {
        mPage = page;
        tvSignature.setOnClickListener(page::onSignatureClick);
        btnLogout.setOnClickListener(page::onLogoutClick);
    }

    public AccoutManageViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * viewModel must be non-null, since getUser is called on it straight away.
     */
    public void setViewModel(AccoutManageViewModel viewModel) {
        mViewModel = viewModel;
        observe(viewModel.getUser(), user -> {
            // A null user clears the name; otherwise the fixed nickname prefix is followed by the
            // nickname.
            tvName.setText(user == null ? "" : "昵称：" + user.getNickName());
            String signature = user == null ? null : user.getSignature();
            // Null and empty signatures are treated alike: a user with signature "" or null gets
            // the prompt to set one. A signature of "abc" is shown as the fixed signature prefix
            // followed by "abc".
            tvSignature.setText(signature == null || signature.isEmpty() ? "个性签名：点击设置" : "个性签名：" + signature);
        });
    }

    @Override
    public boolean setVariable(int id, Object value) {
        return false;
    }
}
