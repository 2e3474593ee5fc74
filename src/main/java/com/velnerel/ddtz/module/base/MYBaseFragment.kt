package com.velnerel.ddtz.module.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.welsalia.base.arch.BaseViewModel
import com.welsalia.base.arch.bindingClassOf
import com.welsalia.base.widget.HeaderLayout
import com.welsalia.common.util.SwitchUtil
import com.welsalia.topon.module.interstitial.InterstitialAdHelper2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * A page: inflates its binding B (found from the type argument), gives a coroutine scope on the main thread
 * that ends with the page, and an optional top bar above the content.
 */
abstract class MYBaseFragment<B : ViewDataBinding, VM : BaseViewModel> : Fragment(), CoroutineScope by MainScope() {

    abstract val viewModel: VM

    lateinit var binding: B
        private set

    /** The top bar, present when isActionBarEnabled(). */
    var topBar: HeaderLayout? = null
        private set

    /** True: the back key does not leave this page. */
    open fun shouldInterceptBack(): Boolean = false

    open fun shouldShowLoading(): Boolean = true

    /** False: the content stays clear of the status bar. */
    open fun isFullScreen(): Boolean = true

    open fun isActionBarEnabled(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(bindingClassOf(this), inflater, container, false)
        val content = if (isActionBarEnabled()) {
            LinearLayout(inflater.context).apply {
                orientation = LinearLayout.VERTICAL
                topBar = HeaderLayout(context).also { addView(it) }
                addView(binding.root, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            }
        } else binding.root
        content.fitsSystemWindows = !isFullScreen()
        return content
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(shouldInterceptBack()) {
            override fun handleOnBackPressed() {}
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }

    /** Shows the interstitial ad when the switch key is on, then calls onDone; otherwise calls onDone at once. */
    fun showAd(key: String, onDone: () -> Unit) {
        if (SwitchUtil.isEnabled(key)) InterstitialAdHelper2.show(requireActivity(), onDone) else onDone()
    }
}
