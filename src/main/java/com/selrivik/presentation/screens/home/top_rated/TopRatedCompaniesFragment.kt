/*
 * Shows the top-rated companies as a list under a toolbar whose navigation icon acts as Back. The
 * injected view model supplies companiesData, which is mapped into CompanyListItem rows for one
 * DifferAdapter, and onStart asks it to refresh each time the screen becomes visible.
 */
package com.selrivik.presentation.screens.home.top_rated

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import app.modules.recycler_screen.DifferAdapter

import com.selrivik.R
import com.selrivik.presentation.platform.BaseVMFragment
import com.selrivik.presentation.platform.extensions.nonNullObserve
import com.selrivik.presentation.platform.extensions.setUpLinear
import com.selrivik.presentation.screens.home.items.adapter_delegates.CompanyAdapterDelegate
import com.selrivik.presentation.screens.home.items.adapter_delegates.items.CompanyListItem
import com.selrivik.presentation.view_model.TopRatedCompaniesViewModel

import org.koin.android.ext.android.inject

class TopRatedCompaniesFragment : BaseVMFragment<TopRatedCompaniesViewModel>() {

    override val viewModel: TopRatedCompaniesViewModel by inject()
    override val layoutId: Int = R.layout.fragment_top_companies

    private val mAdapter = DifferAdapter().apply {
        // The click callback ignores its second argument and sends only the row position to the
        // view model.
        addDelegate(CompanyAdapterDelegate { position, _ -> viewModel.navigateToCompany(position) })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<Toolbar>(R.id.rating_toolbar).setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }

        view.findViewById<RecyclerView>(R.id.rating_rv).setUpLinear(mAdapter)

        viewModel.companiesData.nonNullObserve(viewLifecycleOwner) {
            mAdapter.items = it.map { company -> CompanyListItem(company) }
        }
    }

    override fun onStart() {
        super.onStart()
        viewModel.updateTopRatedCompanies()
    }

    override fun onDestroyView() {
        // The adapter is a fragment field that outlives each view, so clearing it here unhooks the
        // old RecyclerView before that view is destroyed.
        view?.findViewById<RecyclerView>(R.id.rating_rv)?.adapter = null
        super.onDestroyView()
    }

}
