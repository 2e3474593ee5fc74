package titlebar

import androidx.annotation.LayoutRes

/** A page's title bar: the layout shown above the page's content (0: none). */
class TitleBarConfig private constructor(@LayoutRes val titleBarLayout: Int) {
    class Builder {
        @LayoutRes
        private var layout = 0

        fun setTitleBarLayout(@LayoutRes layoutId: Int): Builder = apply { layout = layoutId }

        fun build(): TitleBarConfig = TitleBarConfig(layout)
    }
}
