/*
 * Wraps up the editor after a save: it launches the ad and toast on the main dispatcher, then
 * opens the description list for a new page or posts a refresh event for an existing one, and
 * finally finishes the host activity.
 */
package com.velnerel.ddtz.module.book

import android.os.Bundle
import com.velnerel.ddtz.data.event.UpdateHandAccountDescListEvent
import com.velnerel.ddtz.db.entity.HandAccoutEntity
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import toast.showToast

class SaveAndFinishAction(
    private val fragment: AddBookPageFragment,
    private val accoutEntity: HandAccoutEntity?
) {

    fun run(coroutineScope: CoroutineScope) {
        // Launched rather than awaited, so the navigation below proceeds immediately.
        coroutineScope.launch(Dispatchers.Main) {
            fragment.showAd("save_bookpage_interstitial_ad") {}
            fragment.showToast("保存成功")
        }
        if (fragment.viewModel.descId <= 0) {
            val bundle = Bundle()
            // A null account id leaves that key out of the bundle.
            accoutEntity?.id?.let { bundle.putLong("intent_hand_account_id", it) }
            bundle.putString("intent_hand_account_name", fragment.viewModel.accountName)
            HandAccoutBookDescFragment.start(fragment, bundle)
        } else {
            EventBus.getDefault().post(UpdateHandAccountDescListEvent())
        }
        fragment.activity?.finish()
    }

}
