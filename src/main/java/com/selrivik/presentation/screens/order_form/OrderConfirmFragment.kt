/*
 * Binds the order confirmation form to an injected OrderConfirmViewModel, and all form state lives
 * in that view model. Text inputs feed the view model's data holders, and trigger rows hand this
 * fragment to listener classes. Observers of the view model's LiveData then style errors, label
 * selected values, prefill inputs from a user profile, swap the loading overlay and open the
 * success dialog. onViewCreated wires everything each time the view is built. onStop clears dialog
 * data, and onDestroy clears the selected geo, so a selection outlives view recreation but not the
 * fragment.
 */
package com.selrivik.presentation.screens.order_form

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.selrivik.R
import com.selrivik.domain.etnity.data.OrderCreateDictionary
import com.selrivik.presentation.platform.BaseVMFragment
import com.selrivik.presentation.platform.extensions.nonNullObserve
import com.selrivik.presentation.platform.extensions.observeNullable
import com.selrivik.presentation.platform.extensions.onTextChanged
import com.selrivik.presentation.platform.extensions.phoneInput
import com.selrivik.presentation.view_model.OrderConfirmViewModel
import com.google.android.material.button.MaterialButton
import org.koin.android.ext.android.inject

class OrderConfirmFragment : BaseVMFragment<OrderConfirmViewModel>() {
    /**
     * Resolved from Koin lazily, on first access, so the same instance serves every view this
     * fragment creates.
     */
    override val viewModel: OrderConfirmViewModel by inject()
    override val layoutId: Int = R.layout.fragment_order_create_confirm

    private var successDialog: OrderSuccessDialog = OrderSuccessDialog { requireActivity().onBackPressed() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        successDialog = OrderSuccessDialog { requireActivity().onBackPressed() }

        requireView().findViewById<Toolbar>(R.id.order_confirm_toolbar)
            .setNavigationOnClickListener { requireActivity().onBackPressed() }

        requireView().findViewById<MaterialButton>(R.id.order_confirm_from_profile_data)
            .setOnClickListener {
                // Inputs are filled from a user only in the userLiveData observer further down,
                // never directly by this click.
                viewModel.getProfileData()
            }

        requireView().findViewById<LinearLayout>(R.id.order_confirm_geo_trigger)
            .setOnClickListener {
                viewModel.onGeoTriggerClicked()
            }

        requireView().findViewById<MaterialButton>(R.id.sign_in_main_action)
            .setOnClickListener { viewModel.onMainActionClicked() }

        // The view lifecycle owner is passed rather than the fragment, because the view can be
        // destroyed and rebuilt while the fragment lives on.
        requireView().findViewById<EditText>(R.id.address_input).onTextChanged(
            viewLifecycleOwner,
            viewModel.deliveryAddressData
        )

        requireView().findViewById<EditText>(R.id.email_input).onTextChanged(
            viewLifecycleOwner,
            viewModel.emailData
        )

        // The phone field goes through phoneInput instead of onTextChanged, and takes the data
        // holder before the lifecycle owner.
        requireView().findViewById<EditText>(R.id.phone_input).phoneInput(
            viewModel.phoneData,
            viewLifecycleOwner
        )

        requireView().findViewById<EditText>(R.id.name_input).onTextChanged(
            viewLifecycleOwner,
            viewModel.physNameData
        )

        requireView().findViewById<EditText>(R.id.comment_input).onTextChanged(
            viewLifecycleOwner,
            viewModel.commentData
        )

        // Each trigger listener receives this fragment, so it can reach fragment members such as
        // the internal showPopUp.
        requireView().findViewById<LinearLayout>(R.id.order_confirm_delivery_type_trigger)
            .setOnClickListener(DeliveryTypeTriggerClickListener(this))

        requireView().findViewById<LinearLayout>(R.id.order_confirm_payment_type_trigger)
            .setOnClickListener(PaymentTypeTriggerClickListener(this))

        requireView().findViewById<LinearLayout>(R.id.order_confirm_communication_type_trigger)
            .setOnClickListener(CommunicationTypeTriggerClickListener(this))

        // Error observers pass no errorText, so each error TextView keeps the text it already has
        // and only its visibility and the input background change.
        viewModel.addressError.nonNullObserve(viewLifecycleOwner) {
            setUpErrorInputField(
                it,
                requireView().findViewById<EditText>(R.id.address_input),
                requireView().findViewById(R.id.address_input_error)
            )
        }

        viewModel.emailError.nonNullObserve(viewLifecycleOwner) {
            setUpErrorInputField(
                it,
                requireView().findViewById<EditText>(R.id.email_input),
                requireView().findViewById(R.id.email_input_error)
            )
        }

        viewModel.phoneError.nonNullObserve(viewLifecycleOwner) {
            setUpErrorInputField(
                it,
                requireView().findViewById<EditText>(R.id.phone_input),
                requireView().findViewById(R.id.phone_input_error)
            )
        }

        viewModel.physError.nonNullObserve(viewLifecycleOwner) {
            setUpErrorInputField(
                it,
                requireView().findViewById<EditText>(R.id.name_input),
                requireView().findViewById(R.id.name_input_error)
            )
        }

        viewModel.commentError.nonNullObserve(viewLifecycleOwner) {
            setUpErrorInputField(
                it,
                requireView().findViewById<EditText>(R.id.comment_input),
                requireView().findViewById(R.id.comment_input_error)
            )
        }

        // Selector rows use setTriggerError, which styles the LinearLayout trigger rather than an
        // EditText.
        viewModel.geoError.nonNullObserve(viewLifecycleOwner) {
            setTriggerError(
                it,
                requireView().findViewById(R.id.order_confirm_geo_trigger),
                requireView().findViewById(R.id.geo_trigger_error)
            )
        }

        viewModel.deliveryTypeError.nonNullObserve(viewLifecycleOwner) {
            setTriggerError(
                it,
                requireView().findViewById(R.id.order_confirm_delivery_type_trigger),
                requireView().findViewById(R.id.delivery_type_error)
            )
        }

        viewModel.paymentTypeError.nonNullObserve(viewLifecycleOwner) {
            setTriggerError(
                it,
                requireView().findViewById(R.id.order_confirm_payment_type_trigger),
                requireView().findViewById(R.id.payment_type_trigger_error)
            )
        }

        viewModel.communicationTypeError.nonNullObserve(viewLifecycleOwner) {
            setTriggerError(
                it,
                requireView().findViewById(R.id.order_confirm_communication_type_trigger),
                requireView().findViewById(R.id.communication_type_trigger_error)
            )
        }

        // observeNullable is used because null means nothing is selected, which restores the
        // placeholder string and hides the header label.
        viewModel.selectedGeoData.observeNullable(viewLifecycleOwner) {
            setTriggerSelected(
                it?.name,
                requireView().findViewById(R.id.order_confirm_geo),
                requireView().findViewById(R.id.geo_trigger_label),
                R.string.order_confirm_city
            )
        }

        viewModel.selectedDeliveryType.observeNullable(viewLifecycleOwner) {
            setTriggerSelected(
                it?.name,
                requireView().findViewById(R.id.order_confirm_delivery_type),
                requireView().findViewById(R.id.delivery_trigger_label),
                R.string.order_confirm_delivery_type,
            )
        }

        viewModel.selectedPaymentType.observeNullable(viewLifecycleOwner) {
            setTriggerSelected(
                it?.name,
                requireView().findViewById(R.id.order_confirm_payment_type),
                requireView().findViewById(R.id.payment_trigger_label),
                R.string.order_confirm_payment_type,
            )
        }

        viewModel.selectedCommunicationType.observeNullable(viewLifecycleOwner) {
            setTriggerSelected(
                it?.name,
                requireView().findViewById(R.id.order_confirm_communication_type),
                requireView().findViewById(R.id.communication_type_trigger_label),
                R.string.order_confirm_connection_type,
            )
        }

        // Prefill runs only when exactly one of person or company is set. If both are set or
        // neither is, the when matches nothing and the inputs stay untouched.
        viewModel.userLiveData.observeNullable(viewLifecycleOwner) { user ->
            if (user != null) {
                when {
                    (user.person != null && user.company == null) -> {
                        user.person?.let {profile ->
                            if (profile.address.isNullOrBlank().not()) requireView().findViewById<EditText>(R.id.address_input).setText(profile.address.toString())
                            if (profile.email.isNullOrBlank().not()) requireView().findViewById<EditText>(R.id.email_input).setText(profile.email.toString())
                            if (profile.phone.isNullOrBlank().not()) requireView().findViewById<EditText>(R.id.phone_input).setText(profile.phone.toString())
                            if (profile.name.isNullOrBlank().not()) requireView().findViewById<EditText>(R.id.name_input).setText(profile.name.toString())
                        }
                    }
                    (user.company != null && user.person == null) -> {
                        // The company branch fills the name input from physName rather than a name
                        // field.
                        user.company?.let {profile ->
                            if (profile.address.isNullOrBlank().not()) requireView().findViewById<EditText>(R.id.address_input).setText(profile.address.toString())
                            if (profile.email.isNullOrBlank().not()) requireView().findViewById<EditText>(R.id.email_input).setText(profile.email.toString())
                            if (profile.phone.isNullOrBlank().not()) requireView().findViewById<EditText>(R.id.phone_input).setText(profile.phone.toString())
                            if (profile.physName.isNullOrBlank().not()) requireView().findViewById<EditText>(R.id.name_input).setText(profile.physName.toString())
                        }
                    }
                }
            }
        }

        // true shows the loading overlay and hides the scrolling content, and false does the
        // reverse.
        viewModel.isLoading.nonNullObserve(viewLifecycleOwner) { show: Boolean -> showLoading(show) }
        // Only true emissions act, and a false leaves any shown dialog in place.
        viewModel.isCompleted.nonNullObserve(viewLifecycleOwner) { show: Boolean -> showSuccessDialog(show) }
        // A true value pops the screen the same way as the toolbar's navigation button.
        viewModel.isBack.nonNullObserve(viewLifecycleOwner) { isBack ->
            if (isBack) {
                requireActivity().onBackPressed()
            }
        }
    }

    override fun onStop() {
        // Runs before super.onStop, so the view model is cleared while this fragment is still the
        // one stopping.
        viewModel.clearDialogData()
        super.onStop()
    }

    override fun onDestroy() {
        // Tied to fragment destruction rather than view destruction, so a chosen geo survives the
        // view being rebuilt while the fragment is kept.
        viewModel.clearSelectedGeo()
        super.onDestroy()
    }

    // Shows the items as a popup menu anchored to the view, flipping the arrow icon while it is open
    internal fun showPopUp(
        view: View,
        dropDownView: ImageView,
        items: List<OrderCreateDictionary>,
        itemSelected: (id: Int) -> Unit
    ) {
        // The arrow flips up when the popup opens, and the dismiss listener below flips it back
        // down.
        dropDownView.setImageDrawable(requireContext().getDrawable(R.drawable.ic_baseline_arrow_up_24))

        val menu = PopupMenu(requireContext(), view)
        val itemList = items.map {
            // Each entry uses its dictionary id as the menu item id and its list position as the
            // order. For example, items [id 7 "Courier", id 3 "Pickup"] get orders 0 and 1, and
            // tapping "Pickup" calls itemSelected(3). indexOf returns the first equal match, so
            // equal duplicates share one order value.
            menu.menu.add(0, it.id, items.indexOf(it), it.name)
        }

        menu.setOnMenuItemClickListener { item ->
            itemSelected.invoke(item.itemId)
            // Returning true marks the click as handled.
            return@setOnMenuItemClickListener true
        }

        menu.setOnDismissListener {
            // PopupMenu dismisses after an item click as well as on an outside touch, so both
            // paths restore the down arrow.
            dropDownView.setImageDrawable(requireContext().getDrawable(R.drawable.ic_baseline_arrow_down_24))
        }
        menu.show()
    }

    private fun showSuccessDialog(isSuccessDialog: Boolean) {
        // false emissions are ignored, so this never hides the dialog.
        if (isSuccessDialog) {
            showSuccessDialogue()
        }
    }

    private fun showLoading(isLoading: Boolean) {
        // The loading layout and the content are kept mutually exclusive, so exactly one of them
        // is visible after each call.
        if (isLoading) {
            requireView().findViewById<ConstraintLayout>(R.id.order_confirm_loading).visibility =
                View.VISIBLE
            requireView().findViewById<NestedScrollView>(R.id.order_confirm_content).visibility =
                View.GONE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.order_confirm_loading).visibility =
                View.GONE
            requireView().findViewById<NestedScrollView>(R.id.order_confirm_content).visibility =
                View.VISIBLE
        }
    }

    private fun setTriggerError(
        isError: Boolean,
        trigger: LinearLayout,
        errorTextView: TextView
    ) {
        // The error background and the visible message always change together, and false restores
        // the normal grid background.
        if (isError) {
            trigger.setBackgroundResource(R.drawable.background_grid_item_error)
            errorTextView.visibility = View.VISIBLE
        } else {
            trigger.setBackgroundResource(R.drawable.background_grid_item)
            errorTextView.visibility = View.GONE
        }
    }

    private fun setTriggerSelected(
        stringValue: String?,
        textView: TextView,
        headerTextView: TextView,
        textRes: Int
    ) {
        // A non-null name is shown with its header visible. Null resets the text to textRes and
        // hides the header, so the placeholder itself acts as the label.
        if (stringValue != null) {
            textView.text = stringValue
            headerTextView.visibility = View.VISIBLE
        } else {
            textView.setText(textRes)
            headerTextView.visibility = View.GONE
        }
    }

    /**
     * Public, unlike the other helpers, and takes an optional errorText that replaces the message
     * only when it is given.
     */
    fun setUpErrorInputField(
        isError: Boolean,
        editText: EditText,
        errorTextView: TextView,
        errorText: String? = null,
    ) {
        // The text is set before visibility changes, so a message shown by this call is already
        // the new one.
        if (errorText != null) errorTextView.text = errorText
        if (isError) {
            editText.setBackgroundResource(R.drawable.background_grid_item_error)
            errorTextView.visibility = View.VISIBLE
        } else {
            editText.setBackgroundResource(R.drawable.background_grid_item)
            errorTextView.visibility = View.GONE
        }
    }

    private fun showSuccessDialogue() {
        // The lookup by tag finds a dialog that is still attached, including one the fragment
        // manager restored after recreation.
        val savedSuccessDialog =
            childFragmentManager.findFragmentByTag(SUSSES_DIALOG_TAG) as OrderSuccessDialog?
        if (savedSuccessDialog != null) {
            // When a dialog is already attached, this call dismisses it and shows none, so two
            // true emissions in a row close the first dialog rather than stacking a second.
            // dismissAllowingStateLoss works even after the state has been saved.
            savedSuccessDialog.dismissAllowingStateLoss()
            // Flushes the removal immediately, so a later tag lookup no longer finds the dismissed
            // dialog.
            childFragmentManager.executePendingTransactions()
        } else {
            // A fresh dialog is built here rather than reusing the successDialog field, and its
            // callback pops the screen.
            OrderSuccessDialog { requireActivity().onBackPressed() }
                .show(childFragmentManager, SUSSES_DIALOG_TAG)

            // Commits the show right away, so a quick second emission finds the dialog by tag
            // instead of adding another.
            childFragmentManager.executePendingTransactions()
        }
    }

    companion object {
        /**
         * The one tag used both to show the success dialog and to find it again in the child
         * fragment manager.
         */
        const val SUSSES_DIALOG_TAG = "success"
    }
}
