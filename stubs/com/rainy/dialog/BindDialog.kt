/*
 * Stand-in for the com.rainy.dialog data-binding dialog DSL, which is not served: bindDialog<B> { ... } builds a
 * dialog from a binding class's layout with the given size (by default the screen's width), dim and cancel flags,
 * hands the binding and the dialog to onViewCreated, and show(...) shows it as a DialogFragment of the given page.
 */
package com.rainy.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

inline fun <reified B : ViewDataBinding> bindDialog(block: BindDialog<B>.() -> Unit): BindDialog<B> =
    BindDialog<B>(B::class.java).apply(block)

class BindDialog<B : ViewDataBinding>(private val bindingClass: Class<B>) : DialogFragment() {
    @LayoutRes
    private var layoutId = 0
    private var widthScale = 0f
    private var heightScale = 0f
    private var dimAmount = 0.5f
    private var onCreated: ((B, Dialog?) -> Unit)? = null

    fun setContentView(@LayoutRes layout: Int) { layoutId = layout }
    fun setWidthScale(scale: Float) { widthScale = scale }
    fun setHeightScale(scale: Float) { heightScale = scale }
    fun setDimAmount(amount: Float) { dimAmount = amount }
    fun setBackCancelable(cancelable: Boolean) { isCancelable = cancelable }
    fun setOutsideCancelable(cancelable: Boolean) { outsideCancelable = cancelable }
    fun onViewCreated(block: (B, Dialog?) -> Unit) { onCreated = block }

    private var outsideCancelable = true

    fun show(fragment: Fragment): BindDialog<B> = show(fragment.childFragmentManager)
    fun show(activity: FragmentActivity): BindDialog<B> = show(activity.supportFragmentManager)
    private fun show(manager: FragmentManager): BindDialog<B> {
        show(manager, bindingClass.name)
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding class inflates its own layout, the one setContentView names.
        val binding: B = DataBindingUtil.inflate(bindingClass, inflater, container, false)
        binding.lifecycleOwner = this
        onCreated?.invoke(binding, dialog)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return
        dialog?.setCanceledOnTouchOutside(outsideCancelable)
        window.setDimAmount(dimAmount)
        val metrics = resources.displayMetrics
        window.setLayout(
            // No width given: the screen's, less the margins of the dialog's window background.
            if (widthScale > 0) (metrics.widthPixels * widthScale).toInt() else ViewGroup.LayoutParams.MATCH_PARENT,
            if (heightScale > 0) (metrics.heightPixels * heightScale).toInt() else ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
}
