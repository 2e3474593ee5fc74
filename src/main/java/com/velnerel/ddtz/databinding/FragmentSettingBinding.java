/*
 * Inflates the settings page, sets a fixed header title and exposes its switches, rows and ad
 * container. setPage routes each of the ten clickable rows and switches to its own handler on the
 * page fragment. setViewModel keeps both switches and the login row in step with the view model.
 * State flows one way: clicks go to the page, and the shown state comes back only through the
 * observed values.
 */
package com.velnerel.ddtz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import com.velnerel.ddtz.R;
import com.velnerel.ddtz.module.set.SettingFragment;
import com.velnerel.ddtz.module.set.SettingViewModel;
import com.welsalia.base.widget.HeaderLayout;

/** Binding of layout fragment_setting: rows call the page's handlers; the switches and login row show the view model. */
public class FragmentSettingBinding extends ViewDataBinding {
    public final HeaderLayout headerLayout;
    /**
     * A FrameLayout, so the caller can add an ad view into it.
     */
    public final FrameLayout adContainer;
    public final SwitchCompat switchMusic;
    public final SwitchCompat switchVibration;
    public final TextView tvLogin;
    public final TextView tvAccount;
    public final TextView tvVip;
    public final TextView tvFeedback;
    public final TextView tvCheckUpdate;
    public final TextView tvQqGroup;
    public final TextView tvPrivacy;
    public final TextView tvUserAgreement;

    private SettingFragment mPage;
    private SettingViewModel mViewModel;

    private FragmentSettingBinding(View root) {
        super(root);
        headerLayout = root.findViewById(R.id.header_layout);
        adContainer = root.findViewById(R.id.ad_container);
        switchMusic = root.findViewById(R.id.switch_music);
        switchVibration = root.findViewById(R.id.switch_vibration);
        tvLogin = root.findViewById(R.id.tv_login);
        tvAccount = root.findViewById(R.id.tv_account);
        tvVip = root.findViewById(R.id.tv_vip);
        tvFeedback = root.findViewById(R.id.tv_feedback);
        tvCheckUpdate = root.findViewById(R.id.tv_check_update);
        tvQqGroup = root.findViewById(R.id.tv_qq_group);
        tvPrivacy = root.findViewById(R.id.tv_privacy);
        tvUserAgreement = root.findViewById(R.id.tv_user_agreement);
        // A fixed literal title, set before any page or view model is known.
        headerLayout.setTitle("设置");
    }

    /**
     * attachToParent true needs a non-null parent, since addView is called on it directly.
     */
    public static FragmentSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_setting, parent, false);
        if (attachToParent) parent.addView(root);
        return new FragmentSettingBinding(root);
    }

    public SettingFragment getPage() {
        return mPage;
    }

    /**
     * Every reference binds to page at once, so a null page throws a NullPointerException.
     */
    public void setPage(SettingFragment page) {
        mPage = page;
        // These are click listeners, not checked-change listeners. A switch flips itself before
        // the handler runs, and the setChecked calls in setViewModel never reach the page.
        switchMusic.setOnClickListener(page::onMusicToggleClick);
        switchVibration.setOnClickListener(page::onVibrationToggleClick);
        tvFeedback.setOnClickListener(page::onFeedbackClick);
        tvCheckUpdate.setOnClickListener(page::onCheckUpdateClick);
        tvVip.setOnClickListener(page::onVipClick);
        tvLogin.setOnClickListener(page::onLoginClick);
        tvAccount.setOnClickListener(page::onAccountClick);
        tvQqGroup.setOnClickListener(page::onJoinQqGroupClick);
        tvPrivacy.setOnClickListener(page::onPrivacyPolicyClick);
        tvUserAgreement.setOnClickListener(page::onUserAgreementClick);
    }

    public SettingViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(SettingViewModel viewModel) {
        mViewModel = viewModel;
        // Null counts as off, so the switch stays unchecked until a true value arrives.
        observe(viewModel.getBgMusicEnabled(), on -> switchMusic.setChecked(Boolean.TRUE.equals(on)));
        observe(viewModel.getVibrationEnabled(), on -> switchVibration.setChecked(Boolean.TRUE.equals(on)));
        // A null user shows the fixed login text, and any other user shows their nickname; the
        // account row is not touched here.
        observe(viewModel.getUser(), user -> tvLogin.setText(user == null ? "登录" : user.getNickName()));
    }

    @Override
    public boolean setVariable(int id, Object value) {
        return false;
    }
}
