/*
 * Data binding adapters bind layout attributes to throttled clicks, images (by resource name, id
 * or Glide URL), colors, a press-scale animation, load-more status, animated visibility and a
 * two-way checked state. Both click adapters wrap the given callback in a fresh throttling
 * listener each time the binding runs. The isShow and isVisible adapters share animateVisibility
 * and differ only in the hidden state they apply. For isCheck, setCheck writes the value, the
 * checkAttrChanged listener tells the binding that the button changed, and the binding then reads
 * it back through getCheck.
 */
package binding

import android.animation.Animator
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import androidx.databinding.InverseBindingListener
import com.welsalia.base.R
import com.welsalia.base.arch.list.loadmore.LoadMoreState
import com.bumptech.glide.Glide
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable

/**
 * DataBinding扩展函数
 *
 */

/**
 * 支持间隔触发的点击扩展ViewBindingAdapters
 *
 * @param callback 回调方法
 * @param interval 间隔时间，默认500ms
 */
@BindingAdapter(value = ["android:onBindClick", "interval"], requireAll = false)
fun setOnBindClickWithInterval(view: View, callback: (() -> Unit)?, interval: Int?) {
    // A null callback passes null and removes any click listener; because every rebind creates a
    // new listener, the throttle timing starts over.
    view.setOnClickListener(callback?.let { ThrottledClickListener(interval, it) })
}

@BindingAdapter("bindDrawableByNameToImageView")
fun bindDrawableByName(imageView: ImageView, drawableName: String?) {
    val drawable = drawableName?.let {
        // getIdentifier returns 0 when the package has no drawable of that name, and that 0
        // becomes a null drawable below.
        val resId = imageView.context.resources.getIdentifier(
            it,
            "drawable",
            imageView.context.packageName
        )
        if (resId != 0) AppCompatResources.getDrawable(imageView.context, resId) else null
    }
    // A null or unknown name clears the image.
    imageView.setImageDrawable(drawable)
}

@BindingAdapter("bindDrawableToImageView")
fun bindDrawableById(imageView: ImageView, drawableId: Int?) {
    // A null id leaves the current image in place, whereas a null name in bindDrawableByName
    // clears it.
    drawableId?.let {
        imageView.setImageDrawable(AppCompatResources.getDrawable(imageView.context, it))
    }
}

/** 图片加载, 地址为null时显示默认图 */
@BindingAdapter(
    value = ["bindSrcToImage", "bindSrcDefaultToImage", "bindSrcErrorToImage"],
    requireAll = false
)
fun loadImageWithPlaceholders(
    imageView: ImageView,
    url: String?,
    default: Drawable? = null,
    error: Drawable? = null
) {
    // into() returns a target, so target is null only when url is null and Glide is never called.
    val target = url?.let {
        // Glide shows default while loading and error if the load fails; when either is null,
        // nothing is shown for that phase.
        Glide.with(imageView).load(it)
            .placeholder(default)
            .error(error)
            .into(imageView)
    }
    if (target == null) {
        // With no URL the default is shown directly; if default is also null, the image is
        // cleared.
        imageView.setImageDrawable(default)
    }
}

@BindingAdapter("bindQMUIDrawableBgColor")
fun setQMUIBgColor(view: View, bgColor: Int?) {
    // The view's background must be a QMUIRoundButtonDrawable, or the cast throws
    // ClassCastException; a null color leaves it unchanged.
    bgColor?.let {
        (view.background as QMUIRoundButtonDrawable).setBgData(ColorStateList.valueOf(bgColor))
    }
}

@BindingAdapter("bindTextColor")
fun setTextColorFromString(textView: TextView, colorStr: String?) {
    colorStr?.let {
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on text it cannot parse.
        textView.setTextColor(Color.parseColor(it))
    }
}

@BindingAdapter("bindTintToImage")
fun setTintColor(imageView: ImageView, color: Int?) {
    if (color != null) {
        // A null color keeps whatever tint the image already has.
        imageView.imageTintList = ColorStateList.valueOf(color)
    }
}

@BindingAdapter("bindTouchScale")
fun setTouchScale(view: View, scale: Float?) {
    // This touch listener replaces any existing one; a null scale leaves the previous listener in
    // place.
    scale?.also { targetScale ->
        view.setOnTouchListener { touchedView, event ->
            scaleOnTouch(targetScale, touchedView, event)
        }
    }
}

private fun scaleOnTouch(scale: Float, view: View, event: MotionEvent): Boolean {
    if (event.action == MotionEvent.ACTION_DOWN) {
        // Clearing the animation of an earlier press makes rapid taps start again from full size.
        view.clearAnimation()
        // Pivots at 0.5 relative to the view itself, so the view scales around its center.
        val animation = ScaleAnimation(
            1f, scale, 1f, scale,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        animation.duration = 200
        // One reversed repeat plays the scale forward and then back; with scale 0.9 the view
        // shrinks to 90% over 200 ms and returns over the next 200 ms.
        animation.repeatCount = 1
        animation.repeatMode = Animation.REVERSE
        view.startAnimation(animation)
    }
    // Returning false leaves the event unconsumed, so click handling still receives the touch.
    return false
}

@BindingAdapter("loadMoreText")
fun setLoadMoreText(textView: TextView, state: LoadMoreState) {
    // STATE_NONE and any other state not listed give empty text.
    val text = when (state) {
        LoadMoreState.STATE_LOADING -> textView.resources.getString(R.string.list_loading)
        LoadMoreState.STATE_FINISHED -> textView.resources.getString(R.string.list_load_finish)
        LoadMoreState.STATE_ERROR -> textView.resources.getString(R.string.list_load_error)
        LoadMoreState.STATE_NONE -> ""
        LoadMoreState.STATE_END -> textView.resources.getString(R.string.list_no_more)
        else -> ""
    }
    textView.text = text
}

@BindingAdapter("loadMoreProgress")
fun setLoadMoreProgress(progressBar: ProgressBar, state: LoadMoreState) {
    progressBar.visibility = when (state) {
        // The spinner is shown only while loading; every other state removes it from layout.
        LoadMoreState.STATE_LOADING -> View.VISIBLE
        else -> View.GONE
    }
}

@BindingAdapter(value = ["isShow", "showAnim", "hideAnim", "duration"], requireAll = false)
fun setShowHideWithAnim(
    view: View, isShow: Boolean,
    showAnim: Animator?, hideAnim: Animator?,
    duration: Long?,
) {
    // Hidden means GONE here, so the view frees its layout space.
    view.animateVisibility(isShow, showAnim, hideAnim, duration, View.GONE)
}

@BindingAdapter(value = ["isVisible", "showAnim", "hideAnim", "duration"], requireAll = false)
fun setVisibleWithAnim(
    view: View, isVisible: Boolean,
    showAnim: Animator?, hideAnim: Animator?,
    duration: Long?,
) {
    // Hidden means INVISIBLE here, so the view keeps its layout space.
    view.animateVisibility(isVisible, showAnim, hideAnim, duration, View.INVISIBLE)
}

private fun notifyCheckChanged(
    checkAttrChanged: InverseBindingListener,
    button: CompoundButton,
    isChecked: Boolean
) {
    // onChange makes the binding read the new value through getCheck, which is why button and
    // isChecked are not needed here.
    checkAttrChanged.onChange()
}

@BindingAdapter("checkAttrChanged")
fun setCheckAttrChangedListener(view: CompoundButton, checkAttrChanged: InverseBindingListener) {
    // This replaces any OnCheckedChangeListener already set on the button.
    view.setOnCheckedChangeListener { button, isChecked -> notifyCheckChanged(checkAttrChanged, button, isChecked) }
}

@BindingAdapter("isCheck")
fun setCheck(view: CompoundButton, isCheck: Boolean?) {
    isCheck?.also {
        // Writing only when the value differs keeps a value just read back through getCheck from
        // being set again.
        if (view.isChecked != it) {
            view.isChecked = it
        }
    }

}

@InverseBindingAdapter(attribute = "isCheck", event = "checkAttrChanged")
fun getCheck(view: CompoundButton?): Boolean {
    // A null view reads as unchecked.
    return view?.isChecked ?: false
}


/** 支持间隔触发的点击扩展ViewBindingAdapters */
@BindingAdapter(
    value = ["android:onClick", "interval"],
    requireAll = false
)
fun View.setOnClickListenerWithInterval(callback: View.OnClickListener?, interval: Int?) {
    // Same throttling as setOnBindClickWithInterval, but the clicked view is forwarded to the
    // wrapped listener.
    setOnClickListener(callback?.let { ThrottledViewClickListener(interval, it) })
}

/**
 * 带有显示/隐藏动画的可见性设置
 * @receiver 目标视图
 * @param isShow 目标显示状态
 * @param showAnim 显示动画（可为null）
 * @param hideAnim 隐藏动画（可为null）
 * @param duration 自定义动画时长（可为null）
 * @param goneOrInvisible 隐藏时使用的状态（View.GONE或View.INVISIBLE）
 */
fun View.animateVisibility(
    isShow: Boolean,
    showAnim: Animator?,
    hideAnim: Animator?,
    duration: Long?,
    goneOrInvisible: Int,
) {
    // Both animators are needed for animation; if either is missing, visibility changes instantly.
    if (showAnim != null && hideAnim != null) {
        val defaultDuration = 300L
        when {
            // While a hide is running the view is still VISIBLE, so hideAnim.isStarted is what
            // lets a show interrupt it.
            isShow && (visibility == goneOrInvisible || hideAnim.isStarted) -> {
                // A running hide is cancelled first, since its end would hide the view again.
                hideAnim.cancel()
                // Cancelling runs the hide's end listener, which sets goneOrInvisible, so the view
                // must be made visible after the cancel.
                visibility = View.VISIBLE
                showAnim.setTarget(this)
                // A null duration falls back to 300 ms; the value is written onto the shared
                // animator and stays there.
                showAnim.duration = duration ?: defaultDuration
                showAnim.start()
            }
            // A hide starts only from VISIBLE, so a view that is already hidden is left as it is.
            !isShow && visibility == View.VISIBLE -> {
                hideAnim.setTarget(this)
                hideAnim.duration = duration ?: defaultDuration
                // 在动画结束后设置可见状态
                hideAnim.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {}
                    // Visibility changes only after the hide animation ends; this also runs after
                    // a cancel. The listener then removes itself, so listeners do not pile up on
                    // a shared animator.
                    override fun onAnimationEnd(animation: Animator) {
                        animation.removeListener(this)
                        // this@animateVisibility is the view; a bare this here would be the
                        // listener object.
                        this@animateVisibility.visibility = goneOrInvisible
                    }
                })
                hideAnim.start()
            }
        }
    } else {
        // 无动画场景
        visibility = if (isShow) View.VISIBLE else goneOrInvisible
    }
}
