/*
 * Runs the editor where a book page is composed and saved. Photos and cut-outs come back as a
 * sticky EventBus event and become image stickers through Glide. Texts come back as a plain event.
 * selectTool decides which of the sticker view, myview and the graffiti view take touches. Saving
 * draws pageLayout into a bitmap, writes it off the main thread and passes the file, name and book
 * to SaveAccountDescAction. When a page is being edited, its stickers are restored from the saved
 * JSON.
 */
package com.velnerel.ddtz.module.book

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.google.gson.Gson
import com.velnerel.ddtz.R
import com.velnerel.ddtz.data.event.EditBPImageModelEvent
import com.velnerel.ddtz.data.event.EditBPTextModelEvent
import com.velnerel.ddtz.databinding.FragmentAddBookPageBinding
import com.velnerel.ddtz.db.entity.HandAccoutEntity
import com.velnerel.ddtz.module.base.MYBaseFragment
import com.velnerel.ddtz.module.book.album.AlbumListFragment
import com.velnerel.ddtz.module.book.text.AddTextFragment
import com.velnerel.ddtz.module.dialog.EditBookDescNameDialog
import com.welsalia.base.util.ActivityLauncher
import com.xiaopo.flying.sticker.Sticker
import com.xiaopo.flying.sticker.TextSticker
import com.xiaopo.flying.sticker.data.BPStickerModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import statusbar.StatusBarUtils
import util.BitmapUtils
import util.PathUtils
import java.io.File
import java.io.IOException

/**
 * The page editor: photos, cut-outs and texts become stickers, the brush panel draws on the page, and save writes
 * the page's image and stickers into a book (a new page, or the page given to edit again).
 */
class AddBookPageFragment : MYBaseFragment<FragmentAddBookPageBinding, AddBookPageViewModel>() {

    override val viewModel by viewModel<AddBookPageViewModel> { parametersOf(arguments) }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        StatusBarUtils.initStatusBar(activity)
        binding.lifecycleOwner = this
        binding.page = this
        binding.viewModel = viewModel
        binding.headerLayout.setup({ activity?.finish() }, getString(R.string.editor_title), { showSaveDialog() })
        // Starts with tool 0, where only the sticker view takes touches.
        selectTool(0)
        viewModel.loadPages()
        val json = viewModel.editDesc?.descStickerJson
        // Stickers are restored only on a fresh start, not when the fragment is recreated. post
        // runs the restore on a later main-thread turn, after this setup has finished.
        if (savedInstanceState == null && !json.isNullOrEmpty()) binding.stickView.post { restoreStickers(json) }
        // Registration comes last, so a waiting sticky image event is delivered only after the
        // binding and the tool are ready.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    fun addPhoto(view: View) {
        AlbumListFragment.launch(this, Bundle().apply { putBoolean("intent_cutout", false) })
    }

    fun addCutout(view: View) {
        AlbumListFragment.launch(this, Bundle().apply { putBoolean("intent_cutout", true) })
    }

    /**
     * Opens the text page with the last used size, color and font; onTextEvent stores these values
     * back.
     */
    fun addText(view: View) {
        AddTextFragment.start(this, Bundle().apply {
            putFloat("intent_font_size", viewModel.textSize)
            putString("intent_font_color", viewModel.textColor)
            putString("intent_font_path", viewModel.textFamily)
        })
    }

    /** Shows or hides the brush panel; shown, the pen draws, hidden, the stickers take the touches again. */
    fun toggleBrush(view: View) {
        val show = binding.layoutBrush.visibility != View.VISIBLE
        binding.layoutBrush.visibility = if (show) View.VISIBLE else View.GONE
        // Showing the panel selects tool 4, a black graffiti pen. Hiding it returns to tool 0.
        selectTool(if (show) 4 else 0)
    }

    /**
     * Each tool enables one surface: tool 0 the sticker view, tool 1 myview, and tools 2 to 4 the
     * graffiti view. Tool 2 paints in MARKER_COLOR, tool 3 erases and tool 4 paints black. Every
     * tool except 0 also picks up the brush size now shown on the seek bar.
     */
    fun selectTool(tool: Int) {
        viewModel.toolType.value = tool
        binding.stickView.isEnabled = tool == 0
        binding.myview.isEnabled = tool == 1
        binding.graffitiView.isEnabled = tool >= 2
        binding.graffitiView.setEraser(tool == 3)
        binding.graffitiView.setColor(if (tool == 2) MARKER_COLOR else Color.BLACK)
        if (tool != 0) onBrushSizeChanged(binding.seekBrushSize.progress)
    }

    fun onBrushSizeChanged(progress: Int) {
        BrushSizeSyncAction(this, progress).run()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onImageEvent(event: EditBPImageModelEvent) {
        // Removing the sticky event stops it from being delivered again when the fragment
        // registers after its view is recreated, which would add the same image twice.
        EventBus.getDefault().removeStickyEvent(event)
        loadImageSticker(event.bp)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTextEvent(event: EditBPTextModelEvent) {
        val data = event.data
        viewModel.textSize = data.textSize.toFloat()
        viewModel.textColor = data.textColor
        viewModel.textFamily = data.textFamily
        binding.stickView.addSticker(textSticker(data))
    }

    private fun loadImageSticker(model: BPStickerModel) {
        val path = model.photoPath ?: return
        imageRequest(path).into(StickerBitmapTarget(model, this))
    }

    /**
     * Decodes the file into a bitmap that fits inside 1080×1080 and keeps its aspect ratio; a
     * 4000×3000 photo arrives at about 1080×810.
     */
    private fun imageRequest(path: String) = Glide.with(this).asBitmap().load(File(path)).override(IMAGE_SIZE, IMAGE_SIZE)
        .downsample(DownsampleStrategy.CENTER_INSIDE)

    private fun textSticker(model: BPStickerModel): Sticker =
        TextSticker(requireContext(), model.textCont, model.textColor, model.textSize, model.textFamily)

    /** Puts the saved stickers back in their saved order, each with its saved matrix: the images load first. */
    private fun restoreStickers(json: String) {
        val models: List<BPStickerModel> = Gson().fromJson(json, StickerListTypeToken().type) ?: return
        // Builds one entry per model, so indices line up with models: a started Glide request for
        // image stickers that have a path, and null for text stickers (type 2) and pathless ones.
        // Every request starts here, before any of them is awaited.
        val images = models.map { model -> model.photoPath?.takeIf { model.type != 2 }?.let { imageRequest(it).submit() } }
        launch {
            // The futures' get blocks, so the waiting happens on the IO pool. A failed load
            // becomes null, and that sticker is skipped.
            val bitmaps = withContext(Dispatchers.IO) { images.map { runCatching { it?.get() }.getOrNull() } }
            // Stickers are added back on the main thread, in their saved order.
            models.forEachIndexed { i, model -> addRestoredSticker(model, bitmaps[i]) }
        }
    }

    private fun addRestoredSticker(model: BPStickerModel, bitmap: Bitmap?) {
        if (model.type != 2) {
            // An image sticker goes through StickerBitmapTarget as if Glide had just delivered the
            // bitmap. With no bitmap, nothing is added.
            bitmap?.let { StickerBitmapTarget(model, this).onResourceReady(it, null) }
            return
        }
        val sticker = textSticker(model)
        sticker.px = model.px
        sticker.py = model.py
        sticker.setFlippedHorizontally(model.flippedHorizontally)
        // A points array of all zeros counts as no saved matrix and is not applied.
        if (model.points.any { it != 0f }) sticker.matriValue = model.points
        binding.stickView.addSticker(sticker)
    }

    /** Asks the page name and the book (preset when the editor came from a book), then saves. */
    fun showSaveDialog() {
        binding.stickView.handingSticker = null
        val dialog = EditBookDescNameDialog.newInstance(viewModel.accountId, viewModel.accountName, viewModel.editDesc?.descName)
        dialog.setListener(object : EditBookDescNameDialog.Listener {
            override fun onSave(name: String, account: HandAccoutEntity) = savePage(name, account)

            override fun onConfirm() {
                SelectHandAccount.show(this@AddBookPageFragment) { dialog.setAccount(it) }
            }

            override fun onCancel() = dialog.dismiss()
        })
        dialog.showDialog(childFragmentManager)
    }

    private fun savePage(name: String, account: HandAccoutEntity) {
        val page = binding.pageLayout
        // The page is drawn on the main thread. coerceAtLeast(1) keeps createBitmap from rejecting
        // a size of 0 when the page has not been laid out.
        val bitmap = Bitmap.createBitmap(page.width.coerceAtLeast(1), page.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        page.draw(Canvas(bitmap))
        launch {
            val result = try {
                val file = withContext(Dispatchers.IO) { writePage(bitmap) }
                SaveAccountDescAction(this@AddBookPageFragment, account, name, file).run()
            } catch (e: Exception) {
                null
            }
            // Any numeric result above zero, such as 7, counts as saved. A result of 0, a
            // non-number, or the null from a caught exception shows the failure toast.
            if (((result as? Number)?.toLong() ?: 0L) > 0) {
                viewModel.accountName = account.name
                SaveAndFinishAction(this@AddBookPageFragment, account).run(this@AddBookPageFragment)
            } else {
                SaveFailedToastAction(this@AddBookPageFragment).run()
            }
        }
    }

    /**
     * Names the file by the current time in milliseconds. A false from saveBitmap becomes an
     * IOException, which savePage turns into the failure toast.
     */
    private fun writePage(bitmap: Bitmap): File {
        val context = requireContext()
        val name = "page_${System.currentTimeMillis()}.png"
        val file = File(PathUtils.getPictureDir(context), name)
        if (!BitmapUtils.saveBitmap(context, bitmap, file.absolutePath, name)) throw IOException("cannot write $file")
        return file
    }

    companion object {
        private const val IMAGE_SIZE = 1080
        private val MARKER_COLOR = Color.argb(128, 255, 87, 34)

        /**
         * Starts the editor through ActivityLauncher with bundle as its extras; open does the same
         * with no bundle by default.
         */
        fun start(any: Any, bundle: Bundle?) {
            ActivityLauncher.from(any).putExtras(bundle).start(AddBookPageFragment::class.java)
        }

        fun open(any: Any, bundle: Bundle? = null) = start(any, bundle)
    }
}
