/*
 * Same flow for the payment type: the click passes the dropdown arrow, the payment options and a
 * callback to the fragment's popup.
 */
package com.selrivik.presentation.screens.order_form

import android.view.View
import android.widget.ImageView
import com.selrivik.R

internal class PaymentTypeTriggerClickListener(
    private val owner: OrderConfirmFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The chosen position goes to the view model, and the fragment's view must be non-null.
        owner.showPopUp(
            v,
            owner.view!!.findViewById<ImageView>(R.id.order_confirm_payment_type_dropdown),
            owner.viewModel.paymentTypeOptions,
            { position: Int -> owner.viewModel.onPaymentTypeSelected(position) }
        )
    }
}
