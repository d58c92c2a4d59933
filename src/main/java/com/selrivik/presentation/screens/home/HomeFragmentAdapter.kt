/*
 * Supplies the home screen's pager with its pages: the count and titles come from the given title
 * list, while each position maps to a fixed page fragment.
 */
package com.selrivik.presentation.screens.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.selrivik.presentation.screens.home.items.pages.CompaniesPageFragment
import com.selrivik.presentation.screens.home.items.pages.PersonsPageFragment
import com.selrivik.presentation.screens.home.items.pages.ProductsHotPageFragment
import com.selrivik.presentation.screens.home.items.pages.ProductsPageFragment
import com.selrivik.presentation.screens.home.items.pages.ProductsPrivatePageFragment
import com.selrivik.presentation.screens.home.items.pages.ResumesPageFragment
import com.selrivik.presentation.screens.home.items.pages.VacanciesPageFragment

class HomeFragmentAdapter(
    private val pageTitles: List<String>,
    fm: FragmentManager,
    behavior: Int
): FragmentStatePagerAdapter(fm, behavior) {
    /**
     * Positions 0 to 6 each get a new instance of their page fragment; any higher position gets an
     * empty Fragment, so titles past the seventh show blank pages.
     */
    override fun getItem(position: Int): Fragment =
        when (position) {
            0 -> {
                ProductsPageFragment()
            }

            1 -> {
                ProductsPrivatePageFragment()
            }

            2 -> {
                ProductsHotPageFragment()
            }

            3 -> {
                VacanciesPageFragment()
            }

            4 -> {
                ResumesPageFragment()
            }

            5 -> {
                CompaniesPageFragment()
            }

            6 -> {
                PersonsPageFragment()
            }

            else -> Fragment()
        }

    /**
     * The title list alone sets the page count, so fewer than seven titles hides the later pages.
     */
    override fun getCount(): Int {
        return pageTitles.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return pageTitles[position]
    }
}
