/*
 * Company page of the home screen, built on HomePageFragment. It supplies an injected view model,
 * delegates for company rows and the top-rating block, and a mapper from loaded companies to list
 * items. Row and rating clicks go to the view model. The FAQ action opens a help link through a
 * system chooser.
 */
package com.selrivik.presentation.screens.home.items.pages

import android.content.Intent
import android.net.Uri
import app.modules.recycler_screen.ListItem
import app.modules.recycler_screen.PaginatedAdapter
import com.selrivik.domain.etnity.data.Company
import com.selrivik.presentation.screens.home.items.adapter_delegates.CompanyAdapterDelegate
import com.selrivik.presentation.screens.home.items.adapter_delegates.CompanyRatingAdapterDelegate
import com.selrivik.presentation.screens.home.items.adapter_delegates.items.CompanyListItem
import com.selrivik.presentation.screens.home.items.adapter_delegates.items.RatingCompaniesListItem
import com.selrivik.presentation.screens.home.items.common.HomePageFragment
import com.selrivik.presentation.view_model.CompaniesPageViewModel
import org.koin.android.ext.android.inject

class CompaniesPageFragment : HomePageFragment<Company, CompaniesPageViewModel>() {

    override val viewModel: CompaniesPageViewModel by inject()

    /**
     * Company rows pass position and id to navigateToCard. The rating block gets three callbacks:
     * an item click calls navigateToCompanyFromTop with 0 as its second argument, then FAQ, then
     * show all.
     */
    override val addDelegate: (paginatedAdapter: PaginatedAdapter) -> Unit = {
        it.addDelegate(CompanyAdapterDelegate { position, id ->
            viewModel.navigateToCard.invoke(position, id)
        })

        it.addDelegate(CompanyRatingAdapterDelegate({ position -> viewModel.navigateToCompanyFromTop(position, 0) },
            { showFaq() }, { viewModel.navigateToAllTopCompanies() }))
    }

    override val pagePositionForCounter: Int = 5

    override val createListItems: (items: List<Company>) -> List<ListItem> = { items ->
        mutableListOf<ListItem>().apply {
            // The rating block is added first, and only if ratingListLiveData holds a value when
            // this mapper runs; it is not observed here.
            viewModel.ratingListLiveData.value?.let { add(RatingCompaniesListItem(it)) }

            addAll(items.map { CompanyListItem(it) })
        }
    }

    private fun showFaq() {
        showOpenLinkMessage("https://portal.example/help/25/?id=25")
    }

    private fun showOpenLinkMessage(url: String) {
        // A string without "http" becomes an http URI with the string as its scheme-specific part.
        // Any other string is parsed as is, so the FAQ link takes the else branch. The chooser
        // title embeds the link.
        if (!url.contains("http")) {
            startActivity(
                Intent.createChooser(
                    Intent(Intent.ACTION_VIEW, Uri.fromParts("http", url, null)),
                    "Открыть ссылку $url"
                )
            )
        } else {
            startActivity(
                Intent.createChooser(
                    Intent(Intent.ACTION_VIEW, Uri.parse(url)),
                    "Открыть ссылку $url"
                )
            )
        }
    }
}
