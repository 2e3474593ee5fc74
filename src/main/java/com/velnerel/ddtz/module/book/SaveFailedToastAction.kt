/*
 * Shows a fixed toast message on the fragment when run is called.
 */
package com.velnerel.ddtz.module.book

import toast.showToast

class SaveFailedToastAction(private val fragment: AddBookPageFragment) {

    fun run() {
        fragment.showToast("保存失败")
    }

}
