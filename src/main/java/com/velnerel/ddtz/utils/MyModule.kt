/*
 * Singleton object holding one vibration flag, off by default, shared process-wide.
 */
package com.velnerel.ddtz.utils

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/*
* viewModel间共享数据
*
* */
object MyModule: ViewModel() {
    val vibrationEnabled = MutableLiveData(false)
}
