/*
 * Bottom sheet that confirms an order cancellation. The positive button runs the action passed to
 * the constructor or, when there is none, calls cancelOrder on the parent OrderFragment's view
 * model, then closes the sheet. The negative button only closes it.
 */
package com.selrivik.presentation.screens.orders

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selrivik.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton

class OrderCancelBottomSheet(val action: (() -> Unit)? = null) : BottomSheetDialogFragment() {
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Makes the dialog window background transparent so only the inflated layout is drawn. The
        // safe calls skip this when no dialog or window exists yet.
        dialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return inflater.inflate(R.layout.bottom_sheet_order_cancel, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getView()!!.findViewById<MaterialButton>(R.id.order_positive_button).setOnClickListener {
            // лист, пересозданный системой (поворот, восстановление), действия не получает: заказ отменяет экран заказа
            action?.invoke() ?: (parentFragment as? OrderFragment)?.viewModel?.cancelOrder()
            dismiss()
        }
        // Dismissing here cancels nothing; the order stays as it was.
        getView()!!.findViewById<MaterialButton>(R.id.order_negative_button).setOnClickListener { dismiss() }
    }
}
