/*
 * Shows the dialog list, feeding view model data into a delegate adapter and mirroring its loading
 * and refresh flags in the UI. Observers are registered in onViewCreated against the view
 * lifecycle, each start triggers a refresh whose mode depends on whether dialogs are already
 * loaded, and taps on a dialog go straight to the view model.
 */
package com.selrivik.presentation.screens.chat_and_dialogs.dialogs

import android.os.Bundle
import android.view.View

import app.modules.recycler_screen.DifferAdapter
import app.modules.recycler_screen.ListItem

import com.selrivik.R
import com.selrivik.presentation.platform.BaseVMFragment
import com.selrivik.presentation.platform.extensions.nonNullObserve
import com.selrivik.presentation.platform.extensions.setUpLinear
import com.selrivik.presentation.screens.chat_and_dialogs.dialogs.adapter.DialogListItem
import com.selrivik.presentation.screens.chat_and_dialogs.dialogs.adapter.DialogsAdapterDelegate
import com.selrivik.presentation.view_model.DialogsViewModel

import kotlinx.android.synthetic.main.fragment_dialogs.*

import org.koin.android.ext.android.inject

class DialogsFragment : BaseVMFragment<DialogsViewModel>() {

    override val layoutId: Int = R.layout.fragment_dialogs

    override val viewModel: DialogsViewModel by inject()

    /**
     * Held by the fragment rather than the view, so the same adapter is reattached when the view
     * is recreated.
     */
    private val dialogAdapter = DifferAdapter().apply {
        addDelegate(
            DialogsAdapterDelegate {
               viewModel.onDialogClicked( it)
            }
        )

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog_list_toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }

        with(dialog_list_rv) {
            setUpLinear(dialogAdapter)
        }

        dialog_list_swipe_refresh.setOnRefreshListener {
                viewModel.refreshDialogs(withIndication = true)
        }

        with(viewModel) {
            // Observers use viewLifecycleOwner so they stop with the view and are not duplicated
            // when it is recreated.
            isRefreshing.nonNullObserve(viewLifecycleOwner) {
                dialog_list_swipe_refresh.isRefreshing = it
            }

            dialogsData.nonNullObserve(viewLifecycleOwner) {
                // The whole list is replaced and then fully rebound.
                dialogAdapter.setItems(
                    it.map {DialogListItem(it)  }.toMutableList<ListItem>()
                )
                dialogAdapter.notifyDataSetChanged()
            }

            isLoading.nonNullObserve(viewLifecycleOwner) {
                if (it) {
                    home_fast_search_result_progress.visibility = View.VISIBLE
                    dialog_list_swipe_refresh.visibility = View.GONE
                } else {
                    home_fast_search_result_progress.visibility = View.GONE
                    dialog_list_swipe_refresh.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // With no dialogs yet, as on first start, this requests the full loading state; with
        // dialogs already shown, only the swipe indicator.
        viewModel.refreshDialogs(
            withIndication = !viewModel.dialogsData.value.isNullOrEmpty(),
            withLoading = viewModel.dialogsData.value.isNullOrEmpty()
        )
    }

    /**
     * The UI cache is cleared both when the screen stops and when it is destroyed.
     */
    override fun onStop() {
        super.onStop()
        viewModel.clearDialogUiCache()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.clearDialogUiCache()
    }
}
