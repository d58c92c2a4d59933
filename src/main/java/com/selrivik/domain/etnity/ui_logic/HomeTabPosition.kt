/*
 * Holds one tab index as an Int, and the companion constants give the seven indices, 0 to 6.
 */
package com.selrivik.domain.etnity.ui_logic

class HomeTabPosition(val tabPosition: Int) {

    companion object {

        const val MARKET = 0
        const val PRIVATE_PRODUCTS = 1
        const val CAMPAIGNS = 2
        const val VACANCIES = 3
        const val RESUMES = 4
        const val COMPANIES = 5
        const val PERSONS = 6
    }
}
