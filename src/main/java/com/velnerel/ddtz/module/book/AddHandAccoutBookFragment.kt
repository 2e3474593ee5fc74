/*
 * Lets the user pick one of six built-in covers and a name, then either creates a new hand-account
 * book or updates the one held in the view model's editEntity, writing through the HandAccoutDao.
 * A cover click only posts a SelectCoverModelEvent; the chosen cover comes back through
 * onCoverSelected, which stores it in selectedCover for insertBook to read. onActivityCreated
 * wires the listener, the data binding and the header, and loads every book into
 * viewModel.bookList. The sort dialog reorders that shared list and writes the new order back,
 * while the delete dialog removes editEntity. Saves, sorts and deletes post UpdateHandAccountEvent
 * on success.
 */
package com.velnerel.ddtz.module.book

import toast.ToastUtils
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.welsalia.base.arch.list.ListHelper
import com.welsalia.base.arch.list.adapter.CommonAdapter
import com.welsalia.base.arch.list.adapter.OnItemClickListener
import com.welsalia.base.util.ActivityLauncher
import com.google.gson.Gson
import com.velnerel.ddtz.R
import com.velnerel.ddtz.data.bean.ResourcesItemModel
import com.velnerel.ddtz.data.event.SelectCoverModelEvent
import com.velnerel.ddtz.data.event.UpdateHandAccountEvent
import com.velnerel.ddtz.databinding.DialogDeleteBookBinding
import com.velnerel.ddtz.databinding.DialogSortLayoutBinding
import com.velnerel.ddtz.databinding.FragmentAddHandAccoutBookBinding
import com.velnerel.ddtz.databinding.ItemSelectCostPriceBinding
import com.velnerel.ddtz.db.HandAccoutDataBase
import com.velnerel.ddtz.db.entity.HandAccoutEntity
import com.velnerel.ddtz.module.base.MYBaseFragment
import com.velnerel.ddtz.module.dialog.CreateBookSuccessDialog
import com.velnerel.ddtz.module.dialog.EditBookNameDialog
import com.rainy.dialog.bindDialog
import java.util.Date
import kotlinx.coroutines.launch
import statusbar.StatusBarUtils
import org.greenrobot.eventbus.EventBus
import logger.Lg
import org.koin.core.parameter.parametersOf
import helper.CheckUtils
import util.StringUtils
import helper.DateUtils
import org.koin.androidx.viewmodel.ext.android.viewModel

class AddHandAccoutBookFragment : MYBaseFragment<FragmentAddHandAccoutBookBinding, AddHandAccoutBookViewModel>(),
    AddHandAccoutBookViewModel.CoverSelectListener {

    companion object {
        /**
         * Starts this fragment's class through ActivityLauncher from whatever caller is given, and
         * attaches the bundle as extras only when one is passed.
         */
        fun open(
            any: Any,
            bundle: Bundle? = null,
        ) {
            (if (bundle != null) {
                ActivityLauncher.from(any).putExtras(bundle)
            } else {
                ActivityLauncher.from(any)
            }).start(AddHandAccoutBookFragment::class.java)
        }
    }

    override fun shouldInterceptBack(): Boolean = false

    /**
     * Koin builds the view model with this fragment's arguments bundle as its parameter, so that
     * bundle may be null.
     */
    override val viewModel: AddHandAccoutBookViewModel by viewModel(parameters = {
        parametersOf(
            arguments
        )
    })

    private fun initHeaderLayout() {
        // The back action finishes the hosting activity, and the right-hand action saves through
        // insertBook.
        binding.headerLayout.setup({ finishActivity() }, "选择手帐本", { saveBookFromHeader() })
    }

    private fun finishActivity() {
        activity?.finish()
    }

    private fun saveBookFromHeader() {
        insertBook()
    }

    /**
     * The six covers are fixed in code, each with a count of 0 and a drawable name. A horizontal
     * grid with a span count of 1 shows them as a single row that scrolls sideways.
     */
    fun initPriceRecyclerView() {
        val iconList = mutableListOf<ResourcesItemModel>().apply {
            add(ResourcesItemModel("夺笋熊猫", 0, "ic_hand_account_01"))
            add(ResourcesItemModel("奋斗哈喇熊", 0, "ic_hand_account_02"))
            add(ResourcesItemModel("紫色兔子头", 0, "ic_hand_account_03"))
            add(ResourcesItemModel("今风甚喧", 0, "ic_hand_account_04"))
            add(ResourcesItemModel("拜拜了您嘞", 0, "ic_hand_account_05"))
            add(ResourcesItemModel("猫熊结合兽", 0, "ic_hand_account_06"))
        }
        binding.priceRecyclerView.layoutManager =
            GridLayoutManager(activity, 1, GridLayoutManager.HORIZONTAL, false)
        binding.priceRecyclerView.adapter =
            object : CommonAdapter<ResourcesItemModel>(ListHelper.createItemCallback(), ItemSelectCostPriceBinding.ITEM, onItemClick = OnItemClickListener { itemView, view, item, position -> onCoverItemClick(itemView, view, item, position) }) {
                override fun getItemLayoutRes(viewType: Int): Int = R.layout.item_select_cost_price
            }
        (binding.priceRecyclerView.adapter as CommonAdapter<ResourcesItemModel>).submitList(iconList)
    }
    
    private fun onCoverItemClick(itemView: View, view: View, item: ResourcesItemModel, position: Int) {
        // The click does not set selectedCover here. The selection is stored only when
        // onCoverSelected is called back.
        EventBus.getDefault().post(SelectCoverModelEvent(item))
    }

    /**
     * Submitting copies the typed name into both tvEditName and bookName. insertBook checks
     * bookName but takes a new book's name from tvEditName, so the two must stay in step. Cancel
     * leaves both unchanged.
     */
    fun showEditNameDialog(view: View) {
        val dialog = EditBookNameDialog.newInstance()
        dialog.setHorizontalMargin(22)
            .setCancelableFlag(false)
            .showDialog(requireActivity().supportFragmentManager)
        dialog.setClickListener {
            when (it.id) {
                R.id.btn_cancel -> {
                    dialog.dismiss()
                }

                R.id.btn_submit -> {
                    val name = dialog.getInputName()
                    binding.tvEditName.text = name
                    viewModel.bookName.value = name
                    dialog.dismiss()
                }
            }
        }
    }

    fun insertBook() {
        val cover = viewModel.selectedCover.value
        // The new entity is built before the branch, even when an existing book is being edited.
        // It uses the current cover, which may be null, a null first argument and the current date
        // formatted by DateUtils.
        val newBook = HandAccoutEntity(
            null,
            cover?.url,
            cover?.name,
            binding.tvEditName.text as String?,
            DateUtils.format(Date())
        )

        launch {
            // An existing book is updated; without one a new book is inserted.
            if (!CheckUtils.isNull(viewModel.editEntity)){
                // In the edit path, an empty bookName shows a toast and returns without writing
                // anything. Otherwise the name, cover url, cover name and time are copied onto
                // editEntity, the row is updated, the event is posted and the screen closes.
                if (StringUtils.isNotEmpty(viewModel.bookName.value)){
                    viewModel.editEntity?.let {
                        it.name = viewModel.bookName.value
                    }
                    viewModel.editEntity?.let {
                        it.icon = viewModel.selectedCover.value?.url
                    }
                    viewModel.editEntity?.let {
                        it.iconName = viewModel.selectedCover.value?.name
                    }
                    viewModel.editEntity?.let {
                        it.time = DateUtils.format(Date())
                    }
                    viewModel.editEntity?.let { HandAccoutDataBase.getDataBase().getHandAccoutDao().update(it) }
                    EventBus.getDefault().post(UpdateHandAccountEvent())
                    activity?.finish()
                }else{
                    ToastUtils.show(this@AddHandAccoutBookFragment, "手账本名称不可为空~")
                    return@launch
                }
            }else{
                if (StringUtils.isNotEmpty(viewModel.bookName.value)){
                    // The DAO returns the new row id, and only a positive id shows the success
                    // dialog. For example, an id of 7 is later passed to AddBookPageFragment under
                    // intent_hand_account_id. Any other id leaves the screen open with no message.
                    val bookId = HandAccoutDataBase.getDataBase().getHandAccoutDao().insert(newBook)
                    if (bookId > 0) {
                        val dialog = CreateBookSuccessDialog.newInstance(newBook.icon)
                        dialog.setHorizontalMargin(22)
                            .setCancelableFlag(false)
                            .showDialog(requireActivity().supportFragmentManager)
                        dialog.setClickListener {
                            when (it.id) {
                                R.id.btn_book_submit -> {
                                    EventBus.getDefault().post(UpdateHandAccountEvent())
                                    // The book page is opened with the saved id and the name that
                                    // was written to the database.
                                    AddBookPageFragment.open(this@AddHandAccoutBookFragment, Bundle().apply {
                                        putLong("intent_hand_account_id", bookId)
                                        putString("intent_hand_account_name", newBook.name)
                                    })
                                }

                                R.id.btn_cancel -> {
                                    EventBus.getDefault().post(UpdateHandAccountEvent())
                                }
                            }
                            // Whichever view triggers the listener, the dialog is dismissed and
                            // the activity finishes, so the confirm path opens the book page just
                            // before this screen closes.
                            dialog.dismiss()
                            activity?.finish()
                        }
                    }
                }else{
                    ToastUtils.show(this@AddHandAccoutBookFragment, "手账本名称不可为空~")
                    return@launch
                }
            }
        }

    }

    /**
     * The chosen cover is stored for the next save and logged as JSON.
     */
    override fun onCoverSelected(resourcesItemModel: ResourcesItemModel) {
        viewModel.selectedCover.value = resourcesItemModel
        Lg.log(Gson().toJson(resourcesItemModel))
    }


    fun showSortDialog() {
        bindDialog<DialogSortLayoutBinding> {
            setContentView(R.layout.dialog_sort_layout)
            setWidthScale(1.0f)
            setDimAmount(0.9f)
            setBackCancelable(false)
            setOutsideCancelable(false)
            setHeightScale(0.8f)
            onViewCreated { binding, dialog ->
                binding.dialogSortClose.setOnClickListener {
                    dialog?.cancel()
                }
                binding.tvSortNotarize.setOnClickListener {
                    viewModel.execute {
                        // Store the order from the end of the list backwards.
                        var index = 0
                        // Indexes are written from the end of the list backwards. With rows A, B
                        // and C shown top to bottom, C gets 0, B gets 1 and A gets 2. Each entity
                        // is updated one by one, and the dialog closes only after the whole
                        // execute block succeeds.
                        viewModel.bookList.reversed().forEach {
                            it.index = (index++).toLong()
                            HandAccoutDataBase.getDataBase().getHandAccoutDao().update(it)
                        }
                    }.onSuccess {
                        EventBus.getDefault().post(UpdateHandAccountEvent())
                        dialog?.cancel()
                    }
                }
                binding.recyclerView.layoutManager =
                    StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
                // The row click listener does nothing, so rows are reordered only by dragging.
                binding.recyclerView.adapter = object : CommonAdapter<HandAccoutEntity>(ListHelper.createItemCallback(), ItemSelectCostPriceBinding.ITEM, onItemClick = object : OnItemClickListener<HandAccoutEntity> {
                    override fun onItemClick(itemView: View, view: View, item: HandAccoutEntity, position: Int) {
                    }
                }) {
                    override fun getItemLayoutRes(viewType: Int): Int = R.layout.item_sort_layout
                }
                (binding.recyclerView.adapter as CommonAdapter<HandAccoutEntity>).submitList(viewModel.bookList)

                // Dragging is allowed up and down, and the swipe flags are 0, so onSwiped is never
                // reached.
                val helper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN,
                    0
                ) {
                    override fun onMove(
                        recyclerView: RecyclerView,
                        viewHolder: RecyclerView.ViewHolder,
                        target: RecyclerView.ViewHolder,
                    ): Boolean {
                        (binding.recyclerView.adapter as CommonAdapter<*>).notifyItemMoved(
                            viewHolder.adapterPosition, target.adapterPosition
                        )
                        // Keep the backing list in step with the dragged rows.
                        val temp = viewModel.bookList[viewHolder.adapterPosition]
                        // Each onMove step swaps the two entries at the old and new positions, so
                        // bookList keeps the order the rows show. For example, dragging row 0 past
                        // row 1 swaps entries 0 and 1, and Confirm then saves that order.
                        viewModel.bookList[viewHolder.adapterPosition] = viewModel.bookList[target.adapterPosition]
                        viewModel.bookList[target.adapterPosition] = temp
                        return true
                    }

                    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                    }

                })

                // Attaching the helper here happens inside onViewCreated, so it is tied to this
                // dialog's RecyclerView only.
                helper.attachToRecyclerView(binding.recyclerView)
            }
        }.show(this)
    }

    /**
     * The listener is registered before the cover list exists. binding.page and binding.viewModel
     * expose this fragment and its view model to the layout's bindings.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        StatusBarUtils.initStatusBar(activity)
        binding.lifecycleOwner = this
        viewModel.setCoverSelectListener(this)
        binding.page = this
        binding.viewModel = viewModel
        initHeaderLayout()
        initPriceRecyclerView()

        // viewModel.bookList, which the sort dialog shows and reorders, is refilled, so a recreated
        // screen whose view model survives lists each book once.
        viewModel.execute {
            // The list is cleared only after the query returns, then filled in the order the DAO
            // gives.
            val handAccoutDao = HandAccoutDataBase.getDataBase().getHandAccoutDao()
            val books = handAccoutDao.getHandAccoutList()
            viewModel.bookList.clear()
            books.forEach {
                viewModel.bookList.add(it)
            }
        }
    }

    /**
     * Confirming deletes editEntity, so this dialog assumes an existing book is being edited. On
     * success the event is posted and the activity finishes. On failure a toast is shown and the
     * dialog stays open.
     */
    fun showDeleteDialog() {
        bindDialog<DialogDeleteBookBinding> {
            setContentView(R.layout.dialog_delete_book)
            setWidthScale(1.0f)
            onViewCreated { binding, dialog ->
                binding.btnHandleCancel.setOnClickListener {
                    dialog?.dismiss()
                }
                binding.btnHandleSure.setOnClickListener {

                    viewModel.execute {
                        HandAccoutDataBase.getDataBase().getHandAccoutDao().delete(viewModel.editEntity!!)
                    }.onSuccess {
                        EventBus.getDefault().post(UpdateHandAccountEvent())
                        activity?.finish()
                        dialog?.dismiss()
                    }.onError {
                        ToastUtils.showError(this@AddHandAccoutBookFragment, "删除失败")
                    }
                }
            }
        }.show(this)
    }

}
