/*
 * Shows one order's details and actions on a screen backed by OrderViewModel, which is injected
 * lazily with Koin. onViewCreated wires the three lists, the buttons and the LiveData observers.
 * Each orderData value goes through showOrder, which sets the header views, button visibility and
 * status colours, refills the three adapters and then calls viewModel.viewOrder(). Tapping an
 * email or phone item passes the value to the view model; its emailData or phoneData emission
 * opens a yes/no dialog that starts a mail chooser or places a call. Calls go through
 * PermissionsDispatcher, so CALL_PHONE is requested first and the grant result is routed back
 * through onRequestPermissionsResult.
 */
package com.selrivik.presentation.screens.orders

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.modules.recycler_screen.DifferAdapter
import app.modules.recycler_screen.ListItem
import com.selrivik.R
import com.selrivik.domain.etnity.data.Order
import com.selrivik.presentation.common_ui.DismissDialogListener
import com.selrivik.presentation.platform.BaseVMFragment
import com.selrivik.presentation.platform.extensions.formatPhone
import com.selrivik.presentation.platform.extensions.loadImageFromUrlCrop
import com.selrivik.presentation.platform.extensions.moneyFormatPrice
import com.selrivik.presentation.platform.extensions.nonNullObserve
import com.selrivik.presentation.platform.extensions.setUpLinear
import com.selrivik.presentation.screens.list_card.adapter.base.BaseBottomItem
import com.selrivik.presentation.screens.orders.adapter.BaseNavigationItem
import com.selrivik.presentation.screens.orders.adapter.OrderParamAdapterDelegate
import com.selrivik.presentation.screens.orders.adapter.OrderParamLinkAdapterDelegate
import com.selrivik.presentation.view_model.OrderViewModel
import kotlinx.android.synthetic.main.fragment_order.*
import org.koin.android.ext.android.inject
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class OrderFragment : BaseVMFragment<OrderViewModel>() {

    /**
     * inject returns a Lazy, so the view model is resolved on the first read of viewModel, not
     * when the fragment is constructed.
     */
    private val viewModelLazy = inject<OrderViewModel>()
    override val layoutId = R.layout.fragment_order
    override val viewModel: OrderViewModel get() = viewModelLazy.value


    private val orderParamAdapter = DifferAdapter().apply {
        addDelegate(OrderParamAdapterDelegate())
    }

    /**
     * Only contractorAdapter registers OrderParamLinkAdapterDelegate, and setContractorParams is
     * the only place that adds BaseNavigationItem entries.
     */
    private val contractorAdapter = DifferAdapter().apply {
        addDelegate(OrderParamAdapterDelegate())
        addDelegate(OrderParamLinkAdapterDelegate())
    }

    private val additionalContentAdapter = DifferAdapter().apply {
        addDelegate(OrderParamAdapterDelegate())
    }

    companion object {
        /**
         * showSuccessDialogue looks up the cancel bottom sheet by this tag in childFragmentManager
         * to tell whether one is already shown.
         */
        const val DIALOG_TAG = "dialog_confirm"
    }

    val dialog = OrderCancelBottomSheet() {
        viewModel.cancelOrder()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        order_toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        order_params_rv.setUpLinear(orderParamAdapter)
        order_contractor_params_rv.setUpLinear(contractorAdapter)
        order_options_rv.setUpLinear(additionalContentAdapter)

        order_button_confirm.setOnClickListener { viewModel.orderConfirm() }
        // This opens or closes the cancel bottom sheet. The order is cancelled only from that
        // sheet's callback, not directly by this tap.
        order_button_cancel.setOnClickListener { showSuccessDialogue() }

        order_button_open_dialog.setOnClickListener {
            viewModel.navigateToChat()
        }

        // Every emission rebuilds the whole screen and its lists. Each rebuild also ends by
        // calling viewModel.viewOrder().
        viewModel.orderData.nonNullObserve(viewLifecycleOwner){
            showOrder(it)
        }

        viewModel.emailData.nonNullObserve(viewLifecycleOwner){
            showEmailMessage(it!!)
        }

        viewModel.phoneData.nonNullObserve(viewLifecycleOwner){
            showCallMessage(it!!)
        }

        // A true value closes the screen through back navigation. A false value leaves the screen
        // open.
        viewModel.isConfirmed.nonNullObserve(viewLifecycleOwner){
            if (it) {
                requireActivity().onBackPressed()
            }
        }
        viewModel.isLoading.nonNullObserve(viewLifecycleOwner) {
            if (it) {
                order_loading_frame.visibility = View.VISIBLE
            } else {
                order_loading_frame.visibility = View.GONE
            }
        }
    }

    override fun onStop() {
        // The email and phone observers open a dialog for each value they receive. Asking the view
        // model to clear dialog data before stopping decides whether a dialog reopens when
        // observers attach again.
        viewModel.clearDialogData()
        super.onStop()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // This two-argument overload comes from PermissionsDispatcher and uses the grant result to
        // decide whether the pending call runs.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun showOrder(order: Order) {
        if (order.imageUrl != null) {
            // Prefers the thumbnail URL. It falls back to originalUrl only when thumbUrl is null.
            order_content_sub.loadImageFromUrlCrop(
                order.imageUrl?.thumbUrl ?: order.imageUrl?.originalUrl,
                false,
                requireContext()
            )
        } else {
            order_content_sub.setImageDrawable(requireContext().getDrawable(R.drawable.ic_news_placeholder))
        }

        if(!order.categoryName.isNullOrBlank()){
            order_product_sphere.visibility = View.VISIBLE
            order_product_sphere.text = order.categoryName
        } else{
            order_product_sphere.visibility = View.GONE
        }

        when {
            // The confirm button shows only for incoming orders whose status contains "новый" or
            // "просмотрен", ignoring case. For example, "Новый" matches. Outgoing orders always
            // hide it.
            order.isIncoming && order.status?.contains("новый", true) == true ->{
                //показываем кнопку подтверждения
                order_button_confirm.visibility = View.VISIBLE
            }
            order.isIncoming && order.status?.contains("просмотрен", true) == true ->{
                //показываем кнопку подтверждения
                order_button_confirm.visibility = View.VISIBLE
            }
            else -> {
                //скрываем кнопку подтверждения
                order_button_confirm.visibility = View.GONE
            }
        }

        // This runs after the confirm check and overrides it. Any status containing "отменён"
        // hides both buttons, and a null status counts as not cancelled, so the cancel button
        // shows.
        when(order.status?.contains("отменён", true) == true){
            true -> {
                order_button_confirm.visibility = View.GONE
                //скрываем кнопку отмены
                order_button_cancel.visibility = View.GONE
            }
            false -> {
                //показываем кнопку отмены
                order_button_cancel.visibility = View.VISIBLE
            }
        }

        if (order.productGeo != null) {
            // District wins over city. For example, district null and city "Kazan" gives "Kazan".
            // With both null the empty string hides the view.
            var geo = order.productGeo!!.district ?: order.productGeo!!.city ?: ""

            when(geo.isNullOrBlank()){
                true -> {
                    order_product_geo.visibility = View.GONE
                }
                false -> {
                    order_product_geo.text = geo
                    order_product_geo.visibility = View.VISIBLE
                }
            }
        } else order_product_geo.visibility = View.GONE

        if (order.productName.isNullOrBlank()) {
            order_product_name.setText(R.string.order_card_product_name_none)
        } else {
            order_product_name.text  = order.productName
        }

        // The header shows the unit price. The total is computed separately in setOrdersParams.
        order_product_price.text  = moneyFormatPrice(order.productPrice.toDouble(), requireContext())

        val status = order.status
        if (status != null) {
            order_card_status_container.visibility = View.VISIBLE
            order_card_status.text = status

            // Matches the exact status string only, unlike the contains checks above. An unlisted
            // status sets no colours, so the views keep whatever colours an earlier emission set.
            when (status) {
                "Новый" -> {
                    order_card_status.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))

                    order_card_status_title.let {
                        it.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                    }
                    order_card_status_line.let {
                        it.setBackgroundResource(R.color.colorPrimary)
                    }
                }
                "Просмотрен" -> {
                    order_card_status.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                    order_card_status_title.let {
                        it.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))

                    }
                    order_card_status_line.let {
                        it.setBackgroundResource(R.color.colorPrimary)
                    }
                }
                "Отменён покупателем" -> {
                    order_card_status.setTextColor(ContextCompat.getColor(requireContext(), R.color.ref_red_ui))
                    order_card_status_title.let {
                        it.setTextColor(ContextCompat.getColor(requireContext(), R.color.ref_red_ui))
                    }
                    order_card_status_line.let {
                        it.setBackgroundResource(R.color.ref_red_ui)
                    }
                }
                "Отменён продавцом" -> {
                    order_card_status.setTextColor(ContextCompat.getColor(requireContext(), R.color.ref_red_ui))

                    order_card_status_title.let {
                        it.setTextColor(ContextCompat.getColor(requireContext(), R.color.ref_red_ui))

                    }
                    order_card_status_line.let {
                        it.setBackgroundResource(R.color.ref_red_ui)
                    }
                }
                "Подтверждён" -> {
                    order_card_status.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                    order_card_status_title.let {
                        it.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                    }
                    order_card_status_line.let {
                        it.setBackgroundResource(R.color.colorPrimary)
                    }
                }
            }
        } else {
            order_card_status_container.visibility = View.GONE
        }

        // The three lists are refilled on every emission, and viewOrder is called only after they
        // are filled.
        setOrdersParams(order)
        setContractorParams(order)
        setOrderOptions(order)
        viewModel.viewOrder()
    }

    private fun setOrderOptions(order: Order) {

        // Only non-blank fields become rows, in a fixed order. An order with none of them gives an
        // empty list.
        val params = ArrayList<ListItem>()
        if (!order.contactType.isNullOrBlank()) {
            params.add(
                BaseBottomItem(
                    getString(R.string.order_card_title_communication_type),
                    order.contactType!!
                )
            )
        }

        if (!order.deliveryType.isNullOrBlank()) {
            params.add(BaseBottomItem(getString(R.string.order_card_title_delivery_type), order.deliveryType!!))
        }

        if (!order.deliveryRegion.isNullOrBlank()) {
            params.add(
                BaseBottomItem(
                    getString(R.string.order_card_title_delivery_region),
                    order.deliveryRegion!!
                )
            )
        }

        if (!order.deliveryCity.isNullOrBlank()) {
            params.add(BaseBottomItem(getString(R.string.order_card_title_delivery_city), order.deliveryCity!!))
        }

        if (!order.deliveryAddress.isNullOrBlank()) {
            params.add(BaseBottomItem(getString(R.string.order_card_title_delivery_address), order.deliveryAddress!!))
        }

        if (!order.typeOfPayment.isNullOrBlank()) {
            params.add(BaseBottomItem(getString(R.string.order_card_title_payment_type), order.typeOfPayment!!))
        }



        // setItems is followed by a full notifyDataSetChanged, so every row redraws.
        additionalContentAdapter.setItems(params)
        additionalContentAdapter.notifyDataSetChanged()
    }

    private fun setContractorParams(order: Order) {

        // The header reads as buyer for incoming orders and as seller otherwise. The party fields
        // below still come from the seller* fields in both cases.
        when(order.isIncoming){
            true -> order_contractor_type_text_view.setText(R.string.order_card_buyer_header)
            false -> order_contractor_type_text_view.setText(R.string.order_card_seller_header)
        }

        val params = ArrayList<ListItem>()
        // With a seller name, the name is a navigation row to the company card and the contact is
        // a plain row. Without a name, the contact itself becomes a navigation row to the person
        // card. If the contact is also blank, no party row is added.
        if (!order.sellerName.isNullOrBlank()) {
            params.add(BaseNavigationItem(getString(R.string.order_card_title_company), order.sellerName!!) {
                viewModel.toCompanyCard()
            })
            if(!order.sellerContact.isNullOrBlank())             params.add(BaseBottomItem(getString(R.string.order_card_title_company_contact), order.sellerContact!!))

        } else {
            // если пустое
            if(!order.sellerContact.isNullOrBlank())             params.add(BaseNavigationItem(getString(R.string.order_card_title_person), order.sellerContact!!) {
                viewModel.toPersonCard()
            })

        }

        if (!order.sellerEmail.isNullOrBlank()) {
            // Tapping hands the email to the view model. The dialog opens only when emailData then
            // emits.
            params.add(BaseBottomItem(getString(R.string.order_card_title_email), order.sellerEmail!!) { email ->
                viewModel.updateEmailToSend(email)
            })
        }
        if (!order.sellerPhone.isNullOrBlank()) {
            // The row shows formatPhone's output. The call itself uses whatever value the item
            // passes to the lambda.
            params.add(BaseBottomItem(getString(R.string.order_card_title_phone), formatPhone(order.sellerPhone!!)) { phone ->
                viewModel.updatePhoneToCall(phone)
            })
        }

        contractorAdapter.setItems(params)
        contractorAdapter.notifyDataSetChanged()
    }

    private fun setOrdersParams(order: Order) {

        val params = ArrayList<ListItem>()
        // With a positive count, quantity and total rows are shown. For example, price 150 and
        // count 3 gives 450. A count of zero or less shows only the unit price under the
        // total-price title.
        if (order.productCount > 0){
            params.add(BaseBottomItem(getString(R.string.order_card_title_quantity), order.productCount.toString()))
            params.add(BaseBottomItem(getString(R.string.order_card_title_total_price), moneyFormatPrice((order.productPrice * order.productCount).toDouble(), requireContext())))
        }
        else {
            params.add(BaseBottomItem(getString(R.string.order_card_title_total_price), moneyFormatPrice(order.productPrice.toDouble(), requireContext())))
        }
        if (!order.comment.isNullOrBlank()) {
            params.add(BaseBottomItem(getString(R.string.order_card_title_comment), order.comment!!))
        }
        // The creation-time row is always last and is added even when the other optional rows are
        // absent.
        params.add(BaseBottomItem(getString(R.string.order_card_title_creation_time), order.createdAt))

        orderParamAdapter.setItems(params)
        orderParamAdapter.notifyDataSetChanged()
    }

    private fun showEmailMessage(email: String) {
        showDialogMessage(R.string.action_dialog_email_send, email){
            // The address goes in as the mailto scheme-specific part, and the chooser lets the
            // user pick the mail app.
            val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", it, null))
            startActivity(Intent.createChooser(intent, "Отправить сообщение"))
        }
    }

    private fun showCallMessage(phone: String) {
        showDialogMessage(R.string.action_dialog_phone, phone){
            // callWithPermissionCheck comes from PermissionsDispatcher because of
            // @RuntimePermissions and @NeedsPermission. It runs call at once if CALL_PHONE is
            // held, otherwise after the user grants it.
            callWithPermissionCheck(it)
        }
    }

    /**
     * The dialog is shown here, before the builder is returned. The positive button passes
     * actionString to the callback, and the negative button uses DismissDialogListener.
     */
    private fun showDialogMessage(messageResId: Int, actionString: String, positiveActionFun: (String) -> Unit): AlertDialog.Builder{
        val builder = AlertDialog.Builder(requireContext())
        builder.setMessage(
            getString(messageResId)
        )
        builder.setNegativeButton(R.string.no, DismissDialogListener)
        builder.setPositiveButton(R.string.yes) { dialog, _ ->
            run {
                // The dialog is dismissed before the action runs, so it is closed by the time the
                // chooser or call activity starts.
                dialog.dismiss()
                positiveActionFun(actionString)
            }
        }
        builder.show()
        return builder
    }

    @NeedsPermission(Manifest.permission.CALL_PHONE)
    fun call(phone: String){
        // ACTION_CALL places the call directly instead of opening the dialer, which is why
        // CALL_PHONE is required.
        startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$phone")))
    }

    private fun showSuccessDialogue(){
        // A second tap while the sheet is shown dismisses it instead of stacking another one.
        val bottomSheetFragment = childFragmentManager.findFragmentByTag(DIALOG_TAG) as OrderCancelBottomSheet?
        if (bottomSheetFragment != null) {
            bottomSheetFragment.dismissAllowingStateLoss()
            // Running pending transactions right away makes the add or remove visible to the next
            // findFragmentByTag. Otherwise a quick second tap could still see the old state.
            childFragmentManager.executePendingTransactions()
        } else {
            OrderCancelBottomSheet() {
                viewModel.cancelOrder()
            }.show(childFragmentManager, DIALOG_TAG)
            childFragmentManager.executePendingTransactions()

        }
    }
}
