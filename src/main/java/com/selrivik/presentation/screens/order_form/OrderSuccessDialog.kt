/*
 * Builds a one-button success alert. Its button runs the onClose callback given to the constructor
 * or, when that is null, presses back on the host activity.
 */
package com.selrivik.presentation.screens.order_form

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.selrivik.R

// Диалог, пересозданный системой (поворот, восстановление), действия не получает: закрытие, как у OrderConfirmFragment, ведёт назад
class OrderSuccessDialog(private val onClose: (() -> Unit)? = null) : DialogFragment() {
    /**
     * The fallback runs only when onClose is null: a present callback returns Unit, which is not
     * null, so ?: never falls through after it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.order_success_title)
            .setMessage(R.string.order_success_message)
            .setPositiveButton(R.string.order_success_close) { _, _ -> onClose?.invoke() ?: requireActivity().onBackPressed() }
            .create()
}
