/*
 * Decodes the photo downsampled by powers of two, so that its longer side fits MAX_SIZE, and shows
 * it in the cut-out view. The header's right button calls confirmCutout. confirmCutout takes the
 * marked part from the view and has the view model write it to a file. On success it posts a
 * sticky EditBPImageModelEvent whose BPStickerModel points at that file, then closes the screen. A
 * failed save shows a toast and keeps the screen open.
 */
package com.velnerel.ddtz.module.book.album

import android.graphics.BitmapFactory
import android.os.Bundle
import com.velnerel.ddtz.R
import com.velnerel.ddtz.data.event.EditBPImageModelEvent
import com.velnerel.ddtz.databinding.FragmentCutoutImageBinding
import com.velnerel.ddtz.module.base.MYBaseFragment
import com.welsalia.base.util.ActivityLauncher
import com.xiaopo.flying.sticker.data.BPStickerModel
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import statusbar.StatusBarUtils
import toast.showToast

/** Cut-out: the photo shown, a dragged rectangle marks the part to keep; confirm sends that part to the editor. */
class CutoutImageFragment : MYBaseFragment<FragmentCutoutImageBinding, CutoutImageViewModel>() {

    override val viewModel by viewModel<CutoutImageViewModel> { parametersOf(arguments) }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        StatusBarUtils.initStatusBar(activity)
        binding.lifecycleOwner = this
        binding.headerLayout.setup({ activity?.finish() }, getString(R.string.cutout_title), { confirmCutout() })
        // The first decode reads only the size and returns no bitmap.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(viewModel.photoPath, options)
        options.inSampleSize = 1
        // Example: a 5000x3000 photo goes 1 to 2 (2500 is still above 2048) to 4 (1250 fits), so
        // it is decoded at about 1250x750. An unreadable file leaves the size at -1, so the loop
        // does not run.
        while (maxOf(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) options.inSampleSize *= 2
        options.inJustDecodeBounds = false
        binding.cutoutView.setImage(BitmapFactory.decodeFile(viewModel.photoPath, options))
    }

    fun confirmCutout() {
        // Nothing happens when the view has no marked part.
        val part = binding.cutoutView.getCutoutBitmap() ?: return
        viewModel.save(part).onSuccess { path ->
            val bp = BPStickerModel()
            bp.photoPath = path
            bp.type = 1
            // The event is posted sticky, so the editor still receives it if it subscribes after
            // this screen has finished.
            EventBus.getDefault().postSticky(EditBPImageModelEvent(bp))
            activity?.finish()
        }.onError { showToast("保存失败") }
    }

    companion object {
        private const val MAX_SIZE = 2048

        fun goCutoutImage(any: Any, bundle: Bundle?) {
            ActivityLauncher.from(any).putExtras(bundle).start(CutoutImageFragment::class.java)
        }
    }
}
