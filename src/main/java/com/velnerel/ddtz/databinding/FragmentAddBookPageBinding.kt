/*
 * Exposes the page editor's drawing layers, brush panel and size slider to the fragment. Setting
 * page connects the bottom-bar buttons, the four tool views and the slider to the fragment's
 * handlers. Setting viewModel observes the current tool and moves the highlight to that tool's
 * view. Tools are numbered by their place in the tools list, which joins the two setters: a click
 * sends a number to the page, and the view model's number picks the highlighted view.
 */
package com.velnerel.ddtz.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.velnerel.ddtz.R
import com.velnerel.ddtz.module.book.AddBookPageFragment
import com.velnerel.ddtz.module.book.AddBookPageViewModel
import com.velnerel.ddtz.widget.GraffitiView
import com.velnerel.ddtz.widget.PatternView
import com.welsalia.base.widget.HeaderLayout
import com.xiaopo.flying.sticker.StickerView

/**
 * fragment_add_book_page: the page (graffiti, pattern and sticker layers over the page background), the brush
 * panel (tools and size slider) and the bottom bar (photo, cut-out, text, brush); the current tool is marked.
 */
class FragmentAddBookPageBinding(root: View) : ViewDataBinding(root) {
    val headerLayout: HeaderLayout = root.findViewById(R.id.header_layout)
    val pageLayout: ViewGroup = root.findViewById(R.id.page_layout)
    val graffitiView: GraffitiView = root.findViewById(R.id.graffiti_view)
    val myview: PatternView = root.findViewById(R.id.myview)
    val stickView: StickerView = root.findViewById(R.id.stick_view)
    val layoutBrush: View = root.findViewById(R.id.layout_brush)
    val seekBrushSize: SeekBar = root.findViewById(R.id.seek_brush_size)
    /**
     * The order is the contract: pattern is tool 1, marker 2, eraser 3 and pen 4, both for clicks
     * and for the highlight.
     */
    private val tools: List<TextView> =
        listOf(R.id.tv_tool_pattern, R.id.tv_tool_marker, R.id.tv_tool_eraser, R.id.tv_tool_pen).map { root.findViewById(it) }

    var page: AddBookPageFragment? = null
        set(value) {
            // Assigning null returns before the field changes, so the previous page and its
            // listeners stay in place.
            field = value ?: return
            // The buttons are found again on every assignment rather than kept in fields; each
            // listener passes the clicked view on.
            root.findViewById<View>(R.id.btn_add_photo).setOnClickListener { value.addPhoto(it) }
            root.findViewById<View>(R.id.btn_add_cutout).setOnClickListener { value.addCutout(it) }
            root.findViewById<View>(R.id.btn_add_text).setOnClickListener { value.addText(it) }
            root.findViewById<View>(R.id.btn_draw).setOnClickListener { value.toggleBrush(it) }
            // The index is shifted by one, so clicking the eraser at index 2 calls selectTool(3).
            tools.forEachIndexed { i, view -> view.setOnClickListener { value.selectTool(i + 1) } }
            seekBrushSize.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // fromUser is ignored, so a progress set from code also reaches
                // onBrushSizeChanged, not only a drag.
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = value.onBrushSizeChanged(progress)
                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
        }

    var viewModel: AddBookPageViewModel? = null
        set(value) {
            // As with page, assigning null leaves the earlier view model in place.
            field = value ?: return
            // Only the view whose number equals tool gets the selected colour, and all others go
            // transparent. A tool of 3 highlights the eraser; a value outside 1 to 4 leaves none
            // highlighted.
            observe(value.toolType) { tool ->
                tools.forEachIndexed { i, view ->
                    view.setBackgroundResource(if (i + 1 == tool) R.color.editor_selected else android.R.color.transparent)
                }
            }
        }

    override fun setVariable(id: Int, value: Any?): Boolean = false

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentAddBookPageBinding(inflater.inflate(R.layout.fragment_add_book_page, parent, false))
                .also { if (attach) parent?.addView(it.root) }
    }
}
