/*
 * Reuses the product list screen for announcements, overriding only the string resource the base
 * screen shows as its toolbar title.
 */
package com.selrivik.presentation.screens.all_user_items.announcements

import com.selrivik.R
import com.selrivik.presentation.screens.all_user_items.products.AllProductsOfUserFragment

class AllUserAnnouncementsFragment : AllProductsOfUserFragment() {

    override val toolbarTitleRes: Int = R.string.all_user_items_toolbar_title_annoucements
}
