/*
 * Shows the about screen and binds both itself and its view model to the layout, so layout click
 * handlers call the public on...Click methods. Two of them open WebPageFragment with a URL from
 * AppConfig and a title. One copies a contact email and shows a toast, and one opens the market
 * page. Koin supplies the view model lazily on first access.
 */
package com.velnerel.ddtz.module.set.about

import android.os.Bundle
import android.view.View
import com.welsalia.common.module.web.WebPageFragment
import com.velnerel.ddtz.databinding.FragmentAboutUsBinding
import com.velnerel.ddtz.module.base.MYBaseFragment
import config.AppConfig
import org.koin.androidx.viewmodel.ext.android.viewModel
import statusbar.StatusBarUtils
import util.ClipboardUtils
import util.ToastUtils

class AboutUsFragment : MYBaseFragment<FragmentAboutUsBinding, AboutUsViewModel>() {

    companion object {}

    /**
     * Returning false hides the base action bar; initHeader wires the layout's own header instead.
     */
    override fun isActionBarEnabled(): Boolean {
        return false
    }

    override val viewModel: AboutUsViewModel get() {
        return viewModelLazy.value
    }

    // 使用协议
    fun onUserAgreementClick(view: View) {
        WebPageFragment.start(this, AppConfig.userUrl, "用户协议")
    }

    // 复制邮箱
    fun onCopyEmailClick(view: View) {
        ClipboardUtils.copy(requireActivity(), "contact@mail.example")
        toast.ToastUtils.show(requireActivity(), "复制成功！")
    }

    // 好评
    fun onRateClick(view: View) {
        ToastUtils.goToMarket(requireActivity(), "com.velnerel.ddtz", "")
    }

    // 隐私政策
    fun onPrivacyClick(view: View) {
        WebPageFragment.start(this, AppConfig.privacyUrl, "隐私政策")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        StatusBarUtils.initStatusBar(activity)
        // The lifecycle owner lets bound LiveData refresh the layout, and page gives the layout
        // access to the click methods.
        binding.setLifecycleOwner(this)
        binding.viewModel = viewModel
        binding.page = this
        initHeader()
    }

    private fun initHeader() {
        binding.headerLayout.setOnLeftImageViewClickListener {
            // Finishes the whole hosting activity rather than just leaving this fragment.
            activity?.finish()
        }
    }

    /**
     * The Koin delegate resolves only when value is first read through the viewModel getter.
     */
    private val viewModelLazy: Lazy<AboutUsViewModel> = viewModel()
}
