/*
 * Takes both fields when the submit handler runs, checks the content here, and passes them to
 * FeedbackViewModel.submit, whose result object carries the outcome back as toasts. An empty
 * contact is sent as is.
 */
package com.velnerel.ddtz.module.set.feedback

import android.os.Bundle
import android.view.View
import com.velnerel.ddtz.databinding.FragmentFeedbackBinding
import com.velnerel.ddtz.module.base.MYBaseFragment
import com.welsalia.base.util.ActivityLauncher
import org.koin.androidx.viewmodel.ext.android.viewModel
import toast.ToastUtils

/** Feedback: the text (required) and a contact go to the product-config server; success closes the page. */
class FeedbackFragment : MYBaseFragment<FragmentFeedbackBinding, FeedbackViewModel>() {
    override val viewModel: FeedbackViewModel by viewModel()

    companion object {
        fun open(any: Any) {
            ActivityLauncher.from(any).start(FeedbackFragment::class.java)
        }
    }

    override fun isFullScreen(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.page = this
        binding.headerLayout.setOnLeftImageViewClickListener { activity?.finish() }
    }

    fun onSubmitClick(view: View) {
        // The text is trimmed first, so content of only spaces counts as empty and nothing is
        // sent.
        val content = binding.etContent.text.toString().trim()
        if (content.isEmpty()) {
            ToastUtils.showWarning(this, "请输入反馈内容")
            return
        }
        // On error the page stays open with the text kept, so the user can submit again.
        viewModel.submit(content, binding.etContact.text.toString().trim()).onSuccess {
            ToastUtils.show(this, "提交成功，感谢您的反馈")
            activity?.finish()
        }.onError {
            ToastUtils.showError(this, "提交失败，请稍后重试")
        }
    }
}
