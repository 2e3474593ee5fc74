/*
 * Lets the user type text for a sticker and pick its color, size and font, copying each choice
 * both into the shared viewModel.stickerData and onto the edit box. onActivityCreated runs
 * initDefaults before building the color and size lists, because initDefaults loads those lists
 * into the view model. Only then does it ask the view model to load font types, which come back
 * through onDataUpdated. Picking a font first asks for storage permission, then uses a cached file
 * in the font directory or downloads it, and applies the typeface once the file is ready.
 * saveTypedText posts the finished data on EventBus and closes the activity.
 */
package com.velnerel.ddtz.module.book.text

import toast.ToastUtils
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welsalia.base.arch.list.adapter.CommonAdapter
import com.welsalia.base.arch.list.adapter.OnItemClickListener
import com.welsalia.base.util.ActivityLauncher
import com.welsalia.permission.PermissionHelper
import com.google.gson.Gson
import com.velnerel.ddtz.R
import com.welsalia.base.arch.list.ListHelper
import com.velnerel.ddtz.data.bean.FontColorBean
import com.velnerel.ddtz.data.bean.FontSizeBean
import com.velnerel.ddtz.data.bean.FontTypeModel
import com.velnerel.ddtz.data.constants.Constants
import com.velnerel.ddtz.data.constants.LocalDataUtils
import com.velnerel.ddtz.data.event.EditBPTextModelEvent
import com.velnerel.ddtz.databinding.FragmentAddTextBinding
import com.velnerel.ddtz.databinding.ItemSelectCostPriceBinding
import com.velnerel.ddtz.module.base.MYBaseFragment
import com.velnerel.ddtz.module.dialog.ProgressDialog
import com.velnerel.ddtz.utils.download.DownloadUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import statusbar.StatusBarUtils
import org.greenrobot.eventbus.EventBus
import org.koin.core.parameter.parametersOf
import logger.Lg
import download.DownloadListener
import util.FontPaths
import util.StringUtils
import org.koin.androidx.viewmodel.ext.android.viewModel

class AddTextFragment : MYBaseFragment<FragmentAddTextBinding, AddTextViewModel>(), AddTextViewModel.Callback {


    /**
     * A new dialog is created by each downloadFont call, and the field stays null until the first
     * font download; the listener callbacks reach the dialog through this field.
     */
    var progressDialog: ProgressDialog? = null
        private set

    /**
     * The fragment arguments are passed to the Koin view model factory as its parameters.
     */
    override val viewModel: AddTextViewModel by viewModel(
        parameters = { parametersOf(arguments) })


    /**
     * Loads the color and size options into the view model and restores earlier choices from it;
     * both lists must hold at least one item, since their first entries seed the defaults.
     */
    private fun initDefaults() {

        viewModel.colorList = LocalDataUtils.getFontColorData(requireActivity())

        viewModel.sizeList = LocalDataUtils.getFontSizeData(requireActivity())

        viewModel.stickerData.value?.textColor = viewModel.colorList[0].color
        // Stored sizes are offsets from 17: a size item of 3 gives a text size of 20.
        viewModel.stickerData.value?.textSize = viewModel.sizeList[0].size + 17
        viewModel.stickerData.value?.update = viewModel.updateFlag

        // Reverses the offset to find which item to mark: a fontSize of 20.0 gives index 3, so the
        // item with size 3 is selected and the edit box uses 20. If no item matches, none is
        // marked and the first item's size stays in stickerData.
        val index = (viewModel.fontSize - 17.0).toInt()
        for (data in viewModel.sizeList) {
            // 选中
            data.isSelected = data.size == index
            if (data.isSelected) {
                viewModel.stickerData.value?.textSize = viewModel.fontSize.toInt()
                binding.editText.textSize = viewModel.fontSize
            }
        }

        // Without a saved color no item is marked and the first color stays as the default;
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        if (StringUtils.isNotEmpty(viewModel.selectedColor)) {
            for (data in viewModel.colorList) {
                // 选中
                data.isSelected = (data.color == viewModel.selectedColor)
                if (data.isSelected) {
                    viewModel.stickerData.value?.textColor = data.color
                    binding.editText.setTextColor(Color.parseColor(data.color))
                }
            }
        }

        // A saved font is applied only when its file is still on disk; otherwise the edit box
        // keeps its default typeface.
        if (StringUtils.isNotEmpty(viewModel.fontFilePath) && File(viewModel.fontFilePath).exists()) {
            viewModel.stickerData.value?.textFamily = viewModel.fontFilePath
            //设置字体
            binding.editText.typeface = Typeface.createFromFile(viewModel.fontFilePath)
        }

    }

    /**
     * Shows the size options in a horizontal row; clicks go to SizeItemClickListener.
     */
    private fun initFontSizeList() {
        binding.sizeRecycleView.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
        binding.sizeRecycleView.adapter = object : CommonAdapter<FontSizeBean>(
            ListHelper.createItemCallback(),
            ItemSelectCostPriceBinding.ITEM,
            onItemClick = SizeItemClickListener(this),
        ) {
            override fun getItemLayoutRes(viewType: Int): Int {
                return R.layout.ahzy_custom_mm_keyboard_size_item_layout
            }
        }
        (binding.sizeRecycleView.adapter as CommonAdapter<FontSizeBean>).submitList(viewModel.sizeList)
    }

    /**
     * The adapter starts empty and receives the font types in onDataUpdated once the view model
     * has loaded them.
     */
    private fun initFontList() {
        binding.recyclerView.adapter = object : CommonAdapter<FontTypeModel>(
            ListHelper.createItemCallback(),
            ItemSelectCostPriceBinding.ITEM,
            onItemClick = { itemView, view, item: FontTypeModel, position ->
                onFontTypeSelected(this, itemView, view, item, position)
            },
        ) {
            override fun getItemLayoutRes(viewType: Int): Int {
                return R.layout.ahzy_custom_mm_keyboard_font_item_layout
            }
        }
        //数据更新 onDataUpdated
    }

    /**
     * Shows the color options in a horizontal row; a click goes to onFontColorSelected.
     */
    private fun initFontColorList() {
        binding.colorRecycleView.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
        binding.colorRecycleView.adapter = object : CommonAdapter<FontColorBean>(
            ListHelper.createItemCallback(),
            ItemSelectCostPriceBinding.ITEM,
            onItemClick = { itemView, view, item: FontColorBean, position ->
                onFontColorSelected(this, itemView, view, item, position)
            },
        ) {
            override fun getItemLayoutRes(viewType: Int): Int {
                return R.layout.ahzy_custom_mm_keyboard_color_item_layout
            }
        }
        (binding.colorRecycleView.adapter as CommonAdapter<FontColorBean>).submitList(viewModel.colorList)
    }

    /**
     * Empty input shows an error toast and keeps the screen open. Otherwise the text and type 2
     * are written into stickerData, which is posted as an EditBPTextModelEvent before the activity
     * is finished.
     */
    fun saveTypedText() {
        val inputText = binding.editText.text.toString()
        if (StringUtils.isEmpty(inputText)) {
            ToastUtils.showError(this, "文字内容不能为空~")
            return
        }
        viewModel.stickerData.value?.textCont = inputText
        viewModel.stickerData.value?.type = 2

        EventBus.getDefault().post(viewModel.stickerData.value?.let { data ->
            EditBPTextModelEvent(
                data
            )
        })
        activity?.finish()
    }

    /**
     *  点击应用字号变化
     */
    class SizeItemClickListener(val fragment: AddTextFragment) :
        OnItemClickListener<FontSizeBean> {
        /**
         * Marks only the items equal to the clicked one and stores its size plus the same 17
         * offset used in initDefaults. It then redraws the row and resizes the edit box; a size
         * item of 5 gives 22.
         */
        override fun onItemClick(itemView: View, view: View, item: FontSizeBean, position: Int) {
            for (data in fragment.viewModel.sizeList) {
                // 选中
                data.isSelected = data == item
            }
            fragment.viewModel.stickerData.value?.textSize = item.size + 17
            fragment.binding.sizeRecycleView.adapter!!.notifyDataSetChanged() // 刷新字号选中UI

            //更新编辑框字号
            fragment.updateTextSize(
                ((fragment.viewModel.stickerData.value?.textSize)!!)
                    .times(1.0f)
            )
        }
    }

    /**
     * initDefaults must run before initFontColorList and initFontSizeList, since it fills the
     * lists they submit; the callback is bound before loadData so that onDataUpdated can be
     * delivered.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        //初始化状态栏
        StatusBarUtils.initStatusBar(activity)

        viewModel.bindCallback(this)
        binding.lifecycleOwner = this
        binding.page = this
        binding.viewModel = viewModel

        initDefaults()
        initFontColorList()
        initFontSizeList()
        initFontList()

        viewModel.loadData()
    }

    /**
     * Returns false, so the base fragment shows no loading view for this screen.
     */
    override fun shouldShowLoading(): Boolean {
        return false
    }

    /**
     * Called by the view model after loadData; submits the font types to the font list and logs
     * them as JSON.
     */
    override fun onDataUpdated() {
        (binding.recyclerView.adapter as CommonAdapter<FontTypeModel>).submitList(viewModel.fontTypes)

        Lg.d(Gson().toJson(viewModel.fontTypes))

    }

    /**
     * 下载字体文件
     */
    private fun downloadFont(downloadUrl: String?) {

        //定义对话框
        progressDialog = ProgressDialog.newInstance("加载中")

        // Progress and failure UI work is posted to the UI thread with runOnUiThread, and the
        // typeface is set through applyTypeface on the main dispatcher. Each try/catch prints any
        // exception, such as requireActivity throwing once the fragment is detached, instead of
        // letting it leave the listener.
        val downloadUtils = DownloadUtils(activity)
        downloadUtils.download(downloadUrl, object : DownloadListener {
            override fun onProgress(progress: Int) {
                // 下载中，显示进度
                Lg.d("onProgress：$progress")

                try {
                    progressDialog?.let {
                        requireActivity().runOnUiThread {
                            progressDialog?.setProgress(progress)
                        }
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }

            // Dismisses the dialog only once it has been added, then shows the error text if there
            // is one.
            override fun onFailure(err: String?) {
                // 下载失败，处理错误信息
                Lg.d("onFailure：$err")

                try {
                    // The dialog is dismissed once it has been added (its window may not be up yet).
                    if (progressDialog != null && progressDialog!!.isAdded) {
                        progressDialog!!.dismiss()
                    }
                    requireActivity().runOnUiThread {
                        if (err != null) {
                            ToastUtils.show(this@AddTextFragment, err)
                        }
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }

            // A reported path is used only if it names an existing file. In that case it becomes
            // the sticker's font family and is applied to the edit box; otherwise an error toast
            // asks the user to try again.
            override fun onFinish(filePath: String?) {
                // 下载完成，处理下载文件路径
                Lg.d("onFinish：$filePath")

                try {
                    if (progressDialog != null && progressDialog!!.isAdded) progressDialog!!.dismiss()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }

                if (StringUtils.isNotEmpty(filePath) && filePath != null && File(filePath).exists()) {

                    viewModel.stickerData.value?.textFamily = filePath

                    Lg.d("当前字体路径3:$filePath")
                    applyTypeface(filePath)

                } else {
                    ToastUtils.showError(this@AddTextFragment, "文件保存错误，请重新尝试!~")

                }

            }

            // Shows the dialog in the child fragment manager, so it belongs to this fragment, with
            // a horizontal margin of 60 and cancelling turned off.
            override fun onStart() {
                Lg.d("onStart")
                try {
                    progressDialog?.setHorizontalMargin(60) //宽度
                        ?.setCancelableFlag(false)?.showDialog(childFragmentManager)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        })
    }


    /******************************************      视图数据更新    *******************************/
    private fun applyTypeface(fontFilePath: String) {
        // Records the font path in stickerData and sets the typeface on the main dispatcher, so it
        // can be called from the download callbacks.
        viewModel.stickerData.value?.textFamily = fontFilePath
        launch(Dispatchers.Main) {

            binding.editText.typeface = Typeface.createFromFile(fontFilePath)
        }
    }

    /**
     * Called from size clicks; the view update runs on the main dispatcher.
     */
    private fun updateTextSize(newSize: Float) {
        launch(Dispatchers.Main) {

            binding.editText.textSize = newSize
        }
    }

    /**
     * Color.parseColor runs inside the coroutine and throws there for a color string it cannot
     * parse.
     */
    private fun applyTextColor(newColor: String) {
        launch(Dispatchers.Main) {

            binding.editText.setTextColor(Color.parseColor(newColor))

        }
    }

    companion object {
        /**
         * Launches this fragment through ActivityLauncher from the given caller, with the bundle
         * as extras.
         */
        fun start(any: Any, bundle: Bundle?) {
            ActivityLauncher.from(any).putExtras(bundle).start(AddTextFragment::class.java)
        }

        //模型-视图绑定事件
        private fun onFontTypeSelected(fragment: AddTextFragment, itemView: View, view: View, item: FontTypeModel, position: Int) {
            // Selection is marked and the list redrawn right away, before the permission result,
            // so a denied request still leaves the font shown as chosen. item.value is cast to
            // String only when permission is granted.
            for (data in fragment.viewModel.fontTypes) {
                // 选中
                data.isSelected = data == item
            }

            val fontUrl = item.value

            val permissions = listOf(
                *Constants.STORAGE_PERMISSIONS
            )

            PermissionHelper.request(fragment, permissions, "使用当前字体需要访问您的读写权限，否则无法正常使用", "被永久拒绝授权，请手动授予权限",
                { //被拒绝
                    ToastUtils.show(fragment, "拒绝后将无法使用，需要手动设置权限")
                }, { //被允许
                    fragment.loadFontFromUrl(fontUrl as String)

                })

            fragment.binding.recyclerView.adapter!!.notifyDataSetChanged() // 刷新字体选中UI
        }

        /**
         * Marks only the item equal to the clicked one, stores its color string in stickerData,
         * redraws the row and recolors the edit box.
         */
        private fun onFontColorSelected(fragment: AddTextFragment, itemView: View, view: View, item: FontColorBean, position: Int) {
            for (data in fragment.viewModel.colorList) {
                // 选中
                data.isSelected = data == item
            }

            fragment.viewModel.stickerData.value?.textColor = item.color
            fragment.binding.colorRecycleView.adapter!!.notifyDataSetChanged() // 刷新颜色选中UI


            //更新编辑框颜色
            fragment.applyTextColor(item.color)
        }
    }

    /**
     * A null or empty value does nothing. Both branches return without downloading when the font
     * directory is not ready, and apply a cached file directly when it exists and is not empty;
     * every other case reaches downloadFont with the original value.
     */
    private fun loadFontFromUrl(fontUrl: String?) {
        if (StringUtils.isNotEmpty(fontUrl)) {

            var familyPath: String? = ""
            if (fontUrl != null && fontUrl.startsWith("http")) {
                //判断字体文件夹路径是否存在
                if (!FontPaths.isDirReady(FontPaths.getFontDir(requireActivity()))) {
                    return
                }

                //取最后一个'/'之后的文件名：.../光年体.ttf => 光年体.ttf
                val nameStart = fontUrl.lastIndexOf('/') + 1
                if (nameStart == -1) {
                    return
                }

                // An http value keeps only the text after the last slash: a value ending in
                // /fonts/a.ttf gives a.ttf, which is then appended to the font directory path.
                familyPath = fontUrl.substring(nameStart)
                Lg.d("familyPath=>$familyPath")
                familyPath = FontPaths.getFontDir(requireActivity()) + familyPath
                val familyFile = File(familyPath)

                if (familyFile.exists() && familyFile.length() > 0) {
                    Lg.d("当前字体路径1:$familyPath")
                    applyTypeface(familyPath)
                    return
                }
            } else {
                //判断字体文件夹路径是否存在
                if (!FontPaths.isDirReady(FontPaths.getFontDir(requireActivity()))) {
                    return
                }

                //从最后一个'/'开始截取（含'/'）
                val slashIndex = fontUrl!!.lastIndexOf('/')
                // A non-http value with no slash returns here, without a download.
                if (slashIndex == -1) {
                    return
                }

                // Other values keep the last slash: fonts/a.ttf gives /a.ttf, to which the font
                // directory path is then prepended.
                familyPath = fontUrl.substring(slashIndex + 0)
                familyPath = FontPaths.getFontDir(requireActivity()) + familyPath
                val familyFile = File(familyPath)

                if (familyFile.exists() && familyFile.length() > 0) {
                    Lg.d("当前字体路径2:$familyPath")
                    applyTypeface(familyPath)
                    return
                }
            }
            // Reached only when no non-empty cached file was found for either kind of value.
            downloadFont(fontUrl)
        }

    }

}
