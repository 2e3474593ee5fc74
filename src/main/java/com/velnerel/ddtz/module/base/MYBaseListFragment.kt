/*
 * Base for single-list pages. After the superclass has inflated the binding, onViewCreated inserts
 * an optional title bar, finds the RecyclerView, gives it the subclass's layout manager and
 * adapter, and then mirrors the view model's list into that adapter. The list stays empty until
 * the view model's refresh runs, for example through refreshData.
 */
package com.velnerel.ddtz.module.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velnerel.ddtz.R
import com.welsalia.base.arch.list.adapter.CommonAdapter
import com.welsalia.base.arch.list.adapter.OnItemClickListener
import com.welsalia.base.arch.list.loadmore.LoadMoreType
import titlebar.TitleBarConfig

/**
 * A list page: the RecyclerView @id/recycler_view of its layout gets createLayoutManager() and provideAdapter(),
 * and shows the view model's list; the title bar layout of titleBarConfig() goes on top of the content.
 */
abstract class MYBaseListFragment<B : ViewDataBinding, VM : MYBaseListViewModel<T>, T : Any> :
    MYBaseFragment<B, VM>(), OnItemClickListener<T> {

    lateinit var recyclerView: RecyclerView
        private set

    open fun createLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(requireContext())

    abstract fun provideAdapter(): CommonAdapter<T>

    open fun useLoadMore(): Boolean = false

    open fun loadMoreType(): LoadMoreType = LoadMoreType.NONE

    open fun isRefreshEnabled(): Boolean = false

    open fun refreshData() {
        viewModel.refresh()
    }

    open fun titleBarConfig(): TitleBarConfig.Builder = TitleBarConfig.Builder()

    override fun onItemClick(itemView: View, view: View, item: T, position: Int) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val titleBar = titleBarConfig().build().titleBarLayout
        // A titleBarLayout of 0 means no title bar. Otherwise the bar is inflated and inserted at
        // index 0, so binding.root must be a ViewGroup, and the bar sits above the content.
        if (titleBar != 0) {
            (binding.root as ViewGroup).addView(LayoutInflater.from(view.context).inflate(titleBar, binding.root as ViewGroup, false), 0)
        }
        recyclerView = binding.root.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = createLayoutManager()
        val adapter = provideAdapter()
        recyclerView.adapter = adapter
        // The observer is tied to viewLifecycleOwner, so a recreated view gets one new observer
        // and receives the latest list at once.
        viewModel.dataList().observe(viewLifecycleOwner) { adapter.submitList(it) }
    }
}
