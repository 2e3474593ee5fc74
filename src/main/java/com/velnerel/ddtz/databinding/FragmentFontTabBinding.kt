/*
 * Exposes the header, tab strip and pager of the font page. page and viewModel are plain
 * properties that wire nothing, so connecting the tabs to the pager and filling the pager are up
 * to the caller.
 */
package com.velnerel.ddtz.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.velnerel.ddtz.R
import com.velnerel.ddtz.module.market.list.font.FontTabFragment
import com.velnerel.ddtz.module.market.list.font.FontTabViewModel
import com.welsalia.base.widget.HeaderLayout

/** fragment_font_tab: the header, the font tabs and the pager of font lists below them. */
class FragmentFontTabBinding(root: View) : ViewDataBinding(root) {
    /**
     * Typed as HeaderLayout and found by the id brush_back.
     */
    val brushBack: HeaderLayout = root.findViewById(R.id.brush_back)
    val tabLayout: TabLayout = root.findViewById(R.id.tab_layout)
    val viewPager: ViewPager = root.findViewById(R.id.view_pager)

    /**
     * Stored only; assigning it installs no listeners.
     */
    var page: FontTabFragment? = null

    var viewModel: FontTabViewModel? = null

    override fun setVariable(id: Int, value: Any?): Boolean = false

    companion object {
        /**
         * When attach is true, the parent receives the root after the binding is built.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentFontTabBinding(inflater.inflate(R.layout.fragment_font_tab, parent, false))
                .also { if (attach) parent?.addView(it.root) }
    }
}
