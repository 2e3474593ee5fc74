/*
 * Hands the account page's layout this fragment as page and the view model, so the layout can call
 * onSignatureClick and onLogoutClick. Both pass the change to AccoutManageViewModel, and log-out
 * then closes the hosting activity. open starts the fragment through ActivityLauncher, which hosts
 * fragment classes in PageActivity.
 */
package com.velnerel.ddtz.module.set.accout

import android.os.Bundle
import android.view.View
import com.velnerel.ddtz.databinding.FragmentAccoutManageBinding
import com.velnerel.ddtz.module.base.MYBaseFragment
import com.velnerel.ddtz.module.dialog.EditSignatureDialog
import com.welsalia.base.util.ActivityLauncher
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The signed-in user's account: name and signature (edited in EditSignatureDialog), and log-out. */
class AccoutManageFragment : MYBaseFragment<FragmentAccoutManageBinding, AccoutManageViewModel>() {
    override val viewModel: AccoutManageViewModel by viewModel()

    companion object {
        fun open(any: Any) {
            ActivityLauncher.from(any).start(AccoutManageFragment::class.java)
        }
    }

    override fun isFullScreen(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A lifecycle owner lets LiveData read by the layout through viewModel update the views
        // when it changes.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.page = this
        binding.viewModel = viewModel
        binding.headerLayout.setOnLeftImageViewClickListener { activity?.finish() }
    }

    fun onSignatureClick(view: View) {
        // With no user the dialog opens empty, and saving then does nothing, because saveSignature
        // returns when user is null.
        val dialog = EditSignatureDialog.newInstance(viewModel.user.value?.signature.orEmpty())
        dialog.setListener {
            viewModel.saveSignature(it)
            dialog.dismiss()
        }
        dialog.showDialog(childFragmentManager)
    }

    fun onLogoutClick(view: View) {
        viewModel.logout()
        activity?.finish()
    }
}
