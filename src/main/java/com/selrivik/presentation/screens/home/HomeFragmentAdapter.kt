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
    override fun getItem(position: Int): Fragment =
        when (position) {
            0 -> {
                val fragment = ProductsPageFragment()
                fragment
            }

            1 -> {
                val fragment = ProductsPrivatePageFragment()
                fragment
            }

            2 -> {
                val fragment = ProductsHotPageFragment()

                fragment
            }

            3 -> {
                val fragment = VacanciesPageFragment()

                fragment
            }

            4 -> {
                val fragment = ResumesPageFragment()

                fragment
            }

            5 -> {
                val fragment = CompaniesPageFragment()

                fragment
            }

            6 -> {
                val fragment = PersonsPageFragment()

                fragment
            }

            else -> Fragment()
        }

    override fun getCount(): Int {
        return pageTitles.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return pageTitles[position]
    }
}
