/*
 * Reuses the product card screen as it is and changes only the toolbar title, which shows the
 * service title string.
 */
package com.selrivik.presentation.screens.list_card.service

import com.selrivik.R
import com.selrivik.presentation.screens.list_card.product.ProductCardFragment

class ServiceCardFragment : ProductCardFragment() {

    override val toolbarTitleRes: Int = R.string.card_toolbar_title_service

}
