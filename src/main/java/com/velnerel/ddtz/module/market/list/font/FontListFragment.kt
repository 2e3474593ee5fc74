/*
 * Shows one tab's fonts through the base list fragment, with FontListViewModel loading the
 * catalogue filtered by the tab position passed as an argument. Load errors come back as text and
 * are shown as error toasts. A tap on a font that isDownloaded does not find starts DownloadUtils
 * on the font's address. Progress is pushed into the visible row's binding, and when the download
 * finishes or fails the row is rebound.
 */
package com.velnerel.ddtz.module.market.list.font

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.velnerel.ddtz.R
import com.velnerel.ddtz.data.bean.FontTypeModel
import com.velnerel.ddtz.databinding.FragmentFontListBinding
import com.velnerel.ddtz.databinding.ItemFontListBinding
import com.velnerel.ddtz.databinding.ItemSelectCostPriceBinding
import com.velnerel.ddtz.module.base.MYBaseListFragment
import com.velnerel.ddtz.utils.download.DownloadUtils
import com.welsalia.base.arch.list.adapter.CommonAdapter
import com.welsalia.base.arch.list.createAdapter
import download.DownloadListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import toast.ToastUtils
import util.FontPaths
import java.io.File

/** One font tab: its fonts by name; tapping a font not yet in the font folder downloads it there. */
class FontListFragment : MYBaseListFragment<FragmentFontListBinding, FontListViewModel, FontTypeModel>() {

    companion object {
        const val INTENT_POSITION = "intent_font_tab_position"

        /** A font is there when FontPaths' folder holds a non-empty file under the name its address ends with. */
        fun isDownloaded(context: Context, font: FontTypeModel): Boolean {
            // Example: an address ending in /fonts/abc.ttf?v=2 gives abc.ttf. A null address, or
            // one ending in a slash, gives no name and so counts as not downloaded.
            val name = font.value?.substringAfterLast('/')?.substringBefore('?')
            // A file of zero length also counts as missing.
            return !name.isNullOrEmpty() && File(FontPaths.getFontDir(context), name).let { it.exists() && it.length() > 0 }
        }

        fun newInstance(fragmentManager: FragmentManager, position: Int): Fragment =
            fragmentManager.fragmentFactory.instantiate(FontListFragment::class.java.classLoader!!, FontListFragment::class.java.name)
                .apply { arguments = bundleOf(INTENT_POSITION to position) }
    }

    override val viewModel by viewModel<FontListViewModel> { parametersOf(arguments) }

    private val adapter by lazy { createAdapter(ItemSelectCostPriceBinding.ITEM, R.layout.item_font_list, 8) }

    override fun provideAdapter() = adapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.error.observe(viewLifecycleOwner) { if (it != null) ToastUtils.showError(this, it) }
        refreshData()
    }

    override fun onItemClick(itemView: View, view: View, item: FontTypeModel, position: Int) {
        // A tap on a font that is already on disk does nothing.
        if (isDownloaded(requireContext(), item)) return
        DownloadUtils(activity).download(item.value, object : DownloadListener {
            override fun onStart() {}

            override fun onProgress(progress: Int) {
                // If the row is off screen or the view is gone, rowBinding returns null and that
                // progress step is dropped.
                rowBinding(position)?.showProgress(progress)
            }

            override fun onFailure(err: String?) {
                ToastUtils.showError(this@FontListFragment, err)
                // Rebinding the row redraws it from its item after the failure.
                adapter.notifyItemChanged(position)
            }

            override fun onFinish(filePath: String?) {
                // Rebinding lets the row show its finished state.
                adapter.notifyItemChanged(position)
            }
        })
    }

    private fun rowBinding(position: Int) =
        if (view == null) null else (recyclerView.findViewHolderForAdapterPosition(position) as? CommonAdapter.BindingHolder)?.binding as? ItemFontListBinding
}
