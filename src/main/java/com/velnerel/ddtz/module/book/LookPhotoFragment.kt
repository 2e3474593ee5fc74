package com.velnerel.ddtz.module.book

import android.os.Bundle
import android.widget.TextView
import com.bumptech.glide.Glide
import com.velnerel.ddtz.R
import com.velnerel.ddtz.databinding.FragmentLookPhotoBinding
import com.velnerel.ddtz.module.base.MYBaseFragment
import com.welsalia.base.util.ActivityLauncher
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import statusbar.StatusBarUtils
import java.io.File

/** The page viewer: one saved page's image, with its book's name as the title. */
class LookPhotoFragment : MYBaseFragment<FragmentLookPhotoBinding, LookPhotoViewModel>() {

    companion object {
        fun start(any: Any, bundle: Bundle?) {
            ActivityLauncher.from(any).putExtras(bundle).start(LookPhotoFragment::class.java)
        }
    }

    override val viewModel by viewModel<LookPhotoViewModel> { parametersOf(arguments) }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        StatusBarUtils.initStatusBar(activity)
        binding.lifecycleOwner = this
        // the right button edits this page again in the editor, which takes the same extras
        binding.headerLayout.setup({ activity?.finish() }, viewModel.accountName) {
            AddBookPageFragment.start(this, arguments)
            activity?.finish()
        }
        binding.headerLayout.findViewById<TextView>(R.id.header_right).setText(R.string.look_photo_edit)
        viewModel.desc?.let { Glide.with(this).load(File(it.descPath)).into(binding.ivPhoto) }
    }
}
