/*
 * Lets the user pick a communication type: each click passes the clicked view, the dropdown arrow
 * image, the view model's options and a position callback to the owner's popup.
 */
package com.selrivik.presentation.screens.order_form

import android.view.View
import android.widget.ImageView
import com.selrivik.R

internal class CommunicationTypeTriggerClickListener(
    private val owner: OrderConfirmFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The fragment's view must exist here, since the !! throws when it is null.
        owner.showPopUp(
            v,
            owner.view!!.findViewById<ImageView>(R.id.order_confirm_communication_type_dropdown),
            owner.viewModel.communicationTypeOptions,
            { position: Int -> owner.viewModel.onCommunicationTypeSelected(position) }
        )
    }
}
