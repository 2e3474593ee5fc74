package com.velnerel.ddtz.module.book

class BrushSizeSyncAction(private val fragment: AddBookPageFragment, private val progress: Int) {

    fun run() {
        val toolType = fragment.viewModel.toolType.value
        // Integer division gives five units per full ten of progress. For progress 37, tool 4
        // gives 15 and other tools give 60. Progress below 10 gives 2 or 45.
        val brushSize = when (toolType) {
            4 -> {
                if (progress < 10) {
                    2
                } else {
                    progress / 10 * 5
                }
            }

            else -> {
                if (progress == 0) {
                    45
                } else {
                    45 + (progress / 10 * 5)
                }
            }
        }
        fragment.viewModel.brushSize.value = brushSize
        // Tool type 1 draws on the pattern view, every other type on the graffiti view
        when (toolType) {
            1 -> {
                // brushSize was assigned just above, so the !! reads that value.
                fragment.binding.myview.setBrushSize(fragment.viewModel.brushSize.value!!)
            }

            else -> {
                fragment.binding.graffitiView.setBrushSize(fragment.viewModel.brushSize.value!!)
            }
        }
    }

}
