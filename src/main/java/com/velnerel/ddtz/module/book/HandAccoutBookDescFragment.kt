/*
 * Shows the entries of one hand account book in a two-column grid and lets the user select and
 * delete them. In onActivityCreated the fragment binds itself and its Koin-built view model,
 * registers as the view model's listener, sets up the header and then loads the data. Edit mode
 * and the select-all flag live in the view model's LiveData, and per-entry state lives on each
 * entry's showFlag and selected fields. Every change to these is followed by notifyDataSetChanged
 * so the grid redraws. The edit actions open the add-book page with the book's id and name and
 * close this page.
 */
package com.velnerel.ddtz.module.book

import toast.ToastUtils
import titlebar.TitleBarConfig
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welsalia.base.arch.list.createAdapter
import com.welsalia.base.arch.list.adapter.CommonAdapter
import com.welsalia.base.arch.list.loadmore.LoadMoreType
import com.welsalia.base.util.ActivityLauncher
import com.velnerel.ddtz.R
import com.velnerel.ddtz.databinding.FragmentHandAccoutBookDescBinding
import com.velnerel.ddtz.databinding.ItemSelectCostPriceBinding
import com.velnerel.ddtz.db.HandAccoutDataBase
import com.velnerel.ddtz.db.entity.HandAccountDescEntity
import com.velnerel.ddtz.module.base.MYBaseListFragment
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import statusbar.StatusBarUtils
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class HandAccoutBookDescFragment : MYBaseListFragment<FragmentHandAccoutBookDescBinding, HandAccoutBookDescViewModel, HandAccountDescEntity>(), HandAccoutBookDescViewModel.Listener {


    companion object Navigator {


        /**
         * Passes the bundle as extras and opens this fragment through ActivityLauncher, starting
         * from whatever object is given as any.
         */
        fun start(any: Any, bundle: Bundle?) {
            ActivityLauncher.from(any).putExtras(bundle).start(HandAccoutBookDescFragment::class.java)
        }
    }


    // 这里重写基类的viewModel属性，并且使用Koin注入参数
    override val viewModel by viewModel<HandAccoutBookDescViewModel> { parametersOf(this.arguments) }

    /**
     * Built once with the fragment and returned by provideAdapter, so the base list fragment and
     * this class work on the same adapter instance.
     */
    private val listAdapter: CommonAdapter<HandAccountDescEntity> =
        createAdapter(ItemSelectCostPriceBinding.ITEM, R.layout.item_hand_account_desc_list, 8)

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // Two entries per row.
        return GridLayoutManager(requireActivity(), 2)
    }

    override fun provideAdapter(): CommonAdapter<HandAccountDescEntity> {
        return listAdapter
    }

    override fun refreshData() {
        viewModel.loadData()
    }

    /**
     * Load more is off, so the list is only filled by refreshData, which reloads it through
     * loadData.
     */
    override fun useLoadMore(): Boolean {
        return false
    }

    override fun loadMoreType(): LoadMoreType {
        return LoadMoreType.NONE
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        StatusBarUtils.initStatusBar(activity)

        // The lifecycle owner lets LiveData-bound views in the layout update, and page and
        // viewModel expose this fragment and its view model to the layout.
        binding.lifecycleOwner = this
        binding.page = this
        binding.viewModel = viewModel

        viewModel.setListener(this)

        initHeader()
        refreshData()
        // The callback passed after the ad is empty.
        showAd("account_book_list_interstitial_ad") {}

    }

    /**
     * 切换编辑模式
     */
    private fun toggleEditMode() {
        // Compared with false, so a null edit-mode value takes the else branch and is handled like
        // edit mode being on.
        if (viewModel.editMode().value == false) {
            viewModel.editMode().value = true
            viewModel.dataList().value?.forEach {
                it.showFlag = true
            }
        } else {
            // Leaving edit mode clears select-all and every entry's selection, so no selection
            // carries into the next edit session.
            viewModel.editMode().value = false
            viewModel.allSelected().value = false
            viewModel.dataList().value?.forEach {
                it.showFlag = false
                it.selected = false
            }
        }
        binding.recyclerView.adapter?.notifyDataSetChanged()
    }

    private fun finishPage() {
        activity?.finish()
    }

    // 创建头部
    @SuppressLint("NotifyDataSetChanged")
    private fun initHeader() {
        binding.headerLayout.setup(
            this::finishPage,
            viewModel.handAccountName(),
            this::toggleEditMode
        )
    }

    override fun bindEditButton() {
        // Looks up the edit button by id in the root view only after a 500 ms delay, then makes it
        // open the add-book page and finish this activity.
        launch {
            delay(500)
            binding.root.findViewById<QMUIRoundButton>(R.id.btn_edit_hand_account_desc)
                .setOnClickListener {
                    val bundle = Bundle()
                    bundle.putLong("intent_hand_account_id", viewModel.handAccountId())
                    bundle.putString("intent_hand_account_name", viewModel.handAccountName())
                    AddBookPageFragment.start(this@HandAccoutBookDescFragment, bundle)
                    activity?.finish()
                }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun selectAll(view: View) {

        // Marks every entry selected but does not switch edit mode on.
        viewModel.allSelected().value = true

        viewModel.dataList().value?.forEach {
            it.selected = true
        }
        binding.recyclerView.adapter?.notifyDataSetChanged()
    }

    fun deleteSelected(view: View) {
        // Walks the current list and deletes each selected entity through the DAO one at a time.
        // The in-memory list is not changed, and a null list just yields null.
        viewModel.execute {
            val descData = viewModel.dataList().value
            if (descData != null) {
                val iterator = descData.iterator()
                while (iterator.hasNext()) {
                    val desc = iterator.next()
                    if (desc.selected) {
                        HandAccoutDataBase.getDataBase().getHandAccoutDescDao()
                            .delete(desc)
                    }
                }
            } else null
        }.onSuccess {
            // After deletion, the page leaves edit mode and loadData reloads the list from the
            // database, dropping the deleted rows.
            viewModel.allSelected().value = false
            viewModel.editMode().value = false
            viewModel.loadData()
            ToastUtils.show(this@HandAccoutBookDescFragment, "已删除")
        }
    }

    fun editBook(view: View) {
        val bundle = Bundle()
        bundle.putLong("intent_hand_account_id", viewModel.handAccountId())
        bundle.putString("intent_hand_account_name", viewModel.handAccountName())
        AddBookPageFragment.start(this, bundle)
        activity?.finish()
    }

    override fun titleBarConfig(): TitleBarConfig.Builder {
        val builder = super.titleBarConfig()
        builder.setTitleBarLayout(R.layout.item_hand_account_desc_page_title_bar_view)
        return builder
    }

    override fun onItemClick(
        itemView: View,
        view: View,
        item: HandAccountDescEntity,
        position: Int
    ) {
        // In edit mode a tap toggles selection. Outside it, the tap opens the photo page with the
        // book name and the tapped entry as a Parcelable.
        if (viewModel.editMode().value == true) {
            viewModel.dataList().value?.forEach {
                if (it.id == item.id) {
                    // Matches by id, so every entry sharing item's id is set to the inverse of item's
                    // current selection.
                    it.selected = !item.selected
                }
            }

            // With three entries where the tap leaves two selected and one not, selectAll ends
            // false. return@forEach only skips to the next element, so the loop still visits all
            // entries.
            var selectAll = true
            viewModel.dataList().value?.forEach {
                if (!it.selected) {
                    selectAll = false
                    return@forEach
                }
            }
            viewModel.allSelected().value = selectAll
            binding.recyclerView.adapter?.notifyDataSetChanged()
        } else {
            val bundle = Bundle()
            bundle.putString("intent_hand_account_name", viewModel.handAccountName())
            bundle.putParcelable("intent_hand_account_desc", item)
            LookPhotoFragment.start(this, bundle)
        }
    }

}
