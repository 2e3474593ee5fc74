/*
 * Shows a pager of three font-list pages, with a tab strip labelled from a fixed title list and a
 * back button that finishes the host activity. Each page is a FontListFragment built from the
 * child fragment manager and its position. The pager adapter records the page it currently shows
 * in currentPrimaryFragment, and the page listener copies each selected position into the view
 * model's tabIndex. Callers open the screen through the companion's open, which starts this
 * fragment class with ActivityLauncher.
 */
package com.velnerel.ddtz.module.market.list.font

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.welsalia.base.util.ActivityLauncher
import com.velnerel.ddtz.databinding.FragmentFontTabBinding
import com.velnerel.ddtz.module.base.MYBaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class FontTabFragment : MYBaseFragment<FragmentFontTabBinding, FontTabViewModel>() {

    companion object {

        fun open(any: Any) {
            ActivityLauncher.from(any).start(FontTabFragment::class.java)
        }
    }

    override val viewModel by viewModel<FontTabViewModel>()
    /**
     * Set by the adapter's setPrimaryItem whenever the pager fixes its current page, and null
     * until the first page is shown.
     */
    var currentPrimaryFragment: Fragment? = null

    /**
     * The size of this list sets the page count, and its positions match the pager positions 0 to
     * 2.
     */
    private val titles = listOf("精选", "可爱", "搞笑")

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.page = this
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        topBar?.setTitle("")
        setupViewPager()
        setupBackButton()
    }

    private fun setupBackButton() {
        binding.brushBack.setOnLeftImageViewClickListener {
            finishActivity()
        }
    }

    private fun finishActivity() {
        activity?.finish()
    }

    private fun setupViewPager() {
        // A limit equal to the page count keeps all three pages alive once they are created.
        binding.viewPager.offscreenPageLimit = titles.size
        binding.viewPager.adapter = object : FragmentStatePagerAdapter(
            childFragmentManager,
            FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            override fun getCount(): Int {
                return titles.size
            }

            // Each call builds a new instance, and after that the state adapter restores pages
            // from saved state rather than calling this again.
            override fun getItem(position: Int): Fragment {
                return FontListFragment.newInstance(
                    childFragmentManager,
                    position
                )
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return titles[position]
            }

            override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
                // The cast holds because getItem only returns Fragments.
                currentPrimaryFragment = `object` as Fragment
                super.setPrimaryItem(container, position, `object`)
            }
        }
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // onPageSelected does not fire for the first page shown, so tabIndex stays at its
                // starting 0 until the user changes pages.
                viewModel.tabIndex.value = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    override fun isFullScreen(): Boolean {
        return false
    }
}
