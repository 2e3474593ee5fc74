/*
 * Shows the device's photos in a three-column grid, keeps at most one chosen, and hands the chosen
 * path on. A tap on a photo flips the selection in the view model's selectedPhoto. A tap on an
 * item that isn't a photo asks for camera permission and then takes a picture. The header's right
 * button, or a successful capture, passes the image on and finishes the activity. The view model's
 * isCutout flag decides whether a chosen photo goes to CutoutImageFragment or is posted as a
 * sticky EditBPImageModelEvent.
 */
package com.velnerel.ddtz.module.book.album

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welsalia.base.arch.list.createAdapter
import com.welsalia.base.arch.list.adapter.CommonAdapter
import com.welsalia.base.arch.list.loadmore.LoadMoreType
import com.welsalia.base.util.ActivityLauncher
import com.welsalia.common.util.SwitchUtil
import com.welsalia.topon.module.nativee.NativeAdHelper2
import com.velnerel.ddtz.R
import com.velnerel.ddtz.data.bean.AlbumBean
import com.velnerel.ddtz.data.constants.Constants
import com.velnerel.ddtz.data.event.EditBPImageModelEvent
import com.velnerel.ddtz.databinding.FragmentAlbumListviewBinding
import com.velnerel.ddtz.databinding.ItemSelectCostPriceBinding
import com.velnerel.ddtz.module.base.MYBaseListFragment
import com.xiaopo.flying.sticker.data.BPStickerModel

import java.io.File

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import statusbar.StatusBarUtils

import org.greenrobot.eventbus.EventBus

import util.BitmapUtils
import util.PathUtils
import util.StringUtils

import toast.ToastUtils

class AlbumListFragment : MYBaseListFragment<FragmentAlbumListviewBinding, AlbumListViewModel, AlbumBean>() {

    /**
     * Koin builds the view model with the fragment's arguments as a parameter, so flags such as
     * intent_cutout reach its constructor.
     */
    private val mViewModel by viewModel<AlbumListViewModel> { parametersOf(arguments) }

    private val nativeAdHelper by lazy {
        NativeAdHelper2(requireActivity())
    }

    /**
     * This single adapter is the one provideAdapter returns, and onItemClick refreshes it after
     * changing selection flags.
     */
    private val adapter: CommonAdapter<AlbumBean> = createAdapter(ItemSelectCostPriceBinding.ITEM, R.layout.item_album_grid, 8)

    // 设置header的点击事件监听
    private fun bindHeaderListeners() {
        binding.headerLayout.onLeftImageViewClickListener = {
            closeActivity()
        }
        binding.headerLayout.onRightImageViewClickListener = {
            confirmSelection()
        }
    }

    // 关闭Activity
    private fun closeActivity() {
        activity?.finish()
    }

    // 确认选择
    private fun confirmSelection() {
        // selectedPhoto is null until a photo is tapped, and a second tap on the same photo resets
        // it to null, so the toast shows again.
        if (mViewModel.selectedPhoto.value != null) {
            // Cutout mode passes only the file path in a bundle. Otherwise a BPStickerModel of
            // type 1 goes out as a sticky event, so a subscriber that registers after this
            // activity finishes still gets it.
            if (mViewModel.isCutout) {
                val bundle = Bundle()
                bundle.putString("intent_photo_path", mViewModel.selectedPhoto.value!!.filePath)
                CutoutImageFragment.goCutoutImage(this, bundle)
                activity?.finish()
            } else {
                val bp = BPStickerModel()
                bp.photoPath = mViewModel.selectedPhoto.value!!.filePath
                bp.type = 1
                EventBus.getDefault().postSticky(EditBPImageModelEvent(bp))
                activity?.finish()
            }
        } else {
            ToastUtils.show(this, "请先选择图片")
        }
    }

    /**
     * 加载底部横幅广告
     */
    private fun loadBannerAd() {
        val bottomBanner = SwitchUtil.isEnabled("album_bottom_banner_ad")
        if(bottomBanner) {
            nativeAdHelper.loadNativeAd("YOUR_PLACEMENT_ID", binding.nativeAdView)
        }

    }

    /**
     * With refresh turned off and no load-more, the grid holds whatever a single refresh() call
     * loads.
     */
    override fun isRefreshEnabled(): Boolean = false

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(activity, 3)
    }

    override fun provideAdapter() = adapter

    override fun loadMoreType() = LoadMoreType.NONE

    /**
     * The base class reads this property, so it must return the same instance the binding and
     * click handlers use.
     */
    override val viewModel: AlbumListViewModel get() {
        return mViewModel
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        StatusBarUtils.initStatusBar(activity)


        // The lifecycle owner is set before refresh(), so LiveData bound in the layout updates as
        // soon as loading begins.
        binding.lifecycleOwner = this
        binding.page = this
        binding.viewModel = mViewModel

        mViewModel.refresh()

        bindHeaderListeners()
        loadBannerAd()

    }

    override fun onItemClick(itemView: View, view: View, item: AlbumBean, position: Int) {
        // 打开相机，选择照片
        if (StringUtils.isEmpty(item.filePath) || !item.isPhoto){
            // Items with an empty path, or that are not photos, act as the camera entry. Once
            // permission is granted, the capture is started with request code 1001, which
            // onActivityResult checks.
            com.welsalia.permission.PermissionHelper.request(this, Constants.CAMERA_PERMISSIONS.toList(), "选择照片照相机权限，否则无法正常使用", "被永久拒绝授权，请手动授予权限", deniedCallback = {
                ToastUtils.show(this,"拒绝后将无法使用，需要手动设置权限")
            }) {
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                startActivityForResult(intent, 1001)
            }
        }else{
            // Single-choice toggle: any selected item is cleared, and only item, if it is a photo,
            // becomes selected. Tapping the current selection therefore deselects it.
            mViewModel.getItemList().forEach {
                var isSelected = false
                if (it.isSelected){
                    it.isSelected = false
                    // 只清除仍指向该项的选中值，避免覆盖本次新选中的图片
                    if (mViewModel.selectedPhoto.value == it) {
                        mViewModel.selectedPhoto.value = null
                    }
                }else{
                    isSelected = it == item && it.isPhoto
                    it.isSelected = isSelected
                    if (it.isSelected){
                        mViewModel.selectedPhoto.value = item
                    }
                }
            }
            adapter.notifyDataSetChanged()

        }

    }

    /**
     * The capture intent is started without an output URI, so the camera returns its picture as a
     * Bitmap in the "data" extra.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK){
            val bitmap = data!!.extras!!["data"] as Bitmap?
            val fileName = "${System.currentTimeMillis()}.png"
            val filePath: String = PathUtils.getPictureDir(requireActivity())+File.separator+ fileName
            BitmapUtils.saveBitmap(requireActivity(),bitmap,filePath,fileName)

            val bp = BPStickerModel()
            bp.photoPath = filePath
            bp.type = 1
            // A captured photo always takes the non-cutout path, even when isCutout is true.
            EventBus.getDefault().postSticky(EditBPImageModelEvent(bp))
            activity?.finish()
        }
    }

    companion object {
        /**
         * The bundle's extras are handed to the launched screen, which in turn supplies the
         * fragment arguments the view model reads.
         */
        fun launch(any: Any, bundle: Bundle?) {
            ActivityLauncher.from(any).putExtras(bundle).start(AlbumListFragment::class.java)
        }
    }
}
