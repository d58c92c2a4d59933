/*
 * Screen that reuses all of the behaviour of AllProductsOfUserFragment and changes only the
 * toolbar title to the services string.
 */
package com.selrivik.presentation.screens.all_user_items.services

import androidx.annotation.StringRes
import com.selrivik.R
import com.selrivik.presentation.screens.all_user_items.products.AllProductsOfUserFragment

class AllServicesFragment : AllProductsOfUserFragment() {

    @StringRes
    override val toolbarTitleRes = R.string.all_user_items_toolbar_title_services
}
