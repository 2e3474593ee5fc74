/*
 * Inflates the about page layout, looks up its header and four text rows, and sets the header
 * title to fixed text in the constructor. setPage then routes each row's click to the matching
 * handler on the page fragment. The view model is only held for getViewModel. Instances come only
 * from inflate, since the constructor is private.
 */
package com.velnerel.ddtz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.velnerel.ddtz.R;
import com.velnerel.ddtz.module.set.about.AboutUsFragment;
import com.velnerel.ddtz.module.set.about.AboutUsViewModel;
import com.welsalia.base.widget.HeaderLayout;

/** Binding of layout fragment_about_us: its rows call the page's handlers. */
public class FragmentAboutUsBinding extends ViewDataBinding {
    public final HeaderLayout headerLayout;
    public final TextView tvUserAgreement;
    public final TextView tvPrivacy;
    public final TextView tvCopyEmail;
    public final TextView tvRate;

    private AboutUsFragment mPage;
    private AboutUsViewModel mViewModel;

    private FragmentAboutUsBinding(View root) {
        super(root);
        headerLayout = root.findViewById(R.id.header_layout);
        tvUserAgreement = root.findViewById(R.id.tv_user_agreement);
        tvPrivacy = root.findViewById(R.id.tv_privacy);
        tvCopyEmail = root.findViewById(R.id.tv_copy_email);
        tvRate = root.findViewById(R.id.tv_rate);
        // The title is a literal string set once here, not a string resource.
        headerLayout.setTitle("关于我们");
    }

    /**
     * The root is added to parent before the binding is built. With attachToParent true the parent
     * must be non-null, or addView throws a NullPointerException.
     */
    public static FragmentAboutUsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_about_us, parent, false);
        if (attachToParent) parent.addView(root);
        return new FragmentAboutUsBinding(root);
    }

    public AboutUsFragment getPage() {
        return mPage;
    }

    /**
     * The method references are evaluated here, so a null page throws a NullPointerException.
     * Calling it again replaces all four listeners with the new page's handlers.
     */
    public void setPage(AboutUsFragment page) {
        mPage = page;
        tvUserAgreement.setOnClickListener(page::onUserAgreementClick);
        tvPrivacy.setOnClickListener(page::onPrivacyClick);
        tvCopyEmail.setOnClickListener(page::onCopyEmailClick);
        tvRate.setOnClickListener(page::onRateClick);
    }

    public AboutUsViewModel getViewModel() {
        return mViewModel;
    }

    /** The layout shows nothing of it. */
    public void setViewModel(AboutUsViewModel viewModel) {
        mViewModel = viewModel;
    }

    @Override
    public boolean setVariable(int id, Object value) {
        return false;
    }
}
