package com.selrivik.di

import com.selrivik.presentation.view_model.AllCompanyOpinionsViewModel
import com.selrivik.presentation.view_model.AllProductsHotViewModel
import com.selrivik.presentation.view_model.AllProductsViewModel
import com.selrivik.presentation.view_model.AllResumesViewModel
import com.selrivik.presentation.view_model.AllVacanciesViewModel
import com.selrivik.presentation.view_model.CallRequestViewModel
import com.selrivik.presentation.view_model.CatalogizatorActivityViewModel
import com.selrivik.presentation.view_model.CatalogizatorViewModel
import com.selrivik.presentation.view_model.ChatViewModel
import com.selrivik.presentation.view_model.CompaniesPageViewModel
import com.selrivik.presentation.view_model.CompanyCardViewModel
import com.selrivik.presentation.view_model.DialogsViewModel
import com.selrivik.presentation.view_model.ExtendedSearchViewModel
import com.selrivik.presentation.view_model.GeoSelectorViewModel
import com.selrivik.presentation.view_model.HomeViewModel
import com.selrivik.presentation.view_model.HrSpheresViewModel
import com.selrivik.presentation.view_model.IncomingOrdersViewModel
import com.selrivik.presentation.view_model.MainViewModel
import com.selrivik.presentation.view_model.NavigationDrawerViewModel
import com.selrivik.presentation.view_model.OrderConfirmViewModel
import com.selrivik.presentation.view_model.OrderCountViewModel
import com.selrivik.presentation.view_model.OrderFormViewModel
import com.selrivik.presentation.view_model.OrderViewModel
import com.selrivik.presentation.view_model.OutgoingOrdersViewModel
import com.selrivik.presentation.view_model.PersonCardViewModel
import com.selrivik.presentation.view_model.PersonsPageViewModel
import com.selrivik.presentation.view_model.ProductCardViewModel
import com.selrivik.presentation.view_model.ProductHotCardViewModel
import com.selrivik.presentation.view_model.ProductPrivateCardViewModel
import com.selrivik.presentation.view_model.ProductsHotPageViewModel
import com.selrivik.presentation.view_model.ProductsPageViewModel
import com.selrivik.presentation.view_model.ProductsPrivatePageViewModel
import com.selrivik.presentation.view_model.ProfileEditViewModel
import com.selrivik.presentation.view_model.ResumeCardViewModel
import com.selrivik.presentation.view_model.ResumesPageViewModel
import com.selrivik.presentation.view_model.SearchResultViewModel
import com.selrivik.presentation.view_model.SignInViewModel
import com.selrivik.presentation.view_model.SignUpViewModel
import com.selrivik.presentation.view_model.SpheresViewModel
import com.selrivik.presentation.view_model.SplashViewModel
import com.selrivik.presentation.view_model.TopRatedCompaniesViewModel
import com.selrivik.presentation.view_model.VacanciesPageViewModel
import com.selrivik.presentation.view_model.VacancyCardViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val viewModelModule = module {
    viewModel { HomeViewModel(get()) }
    viewModel { ProductsPageViewModel(get()) }
    viewModel { ProductsPrivatePageViewModel(get()) }
    viewModel { ProductsHotPageViewModel(get()) }
    viewModel { VacanciesPageViewModel(get()) }
    viewModel { ResumesPageViewModel(get()) }
    viewModel { CompaniesPageViewModel(get()) }
    viewModel { PersonsPageViewModel(get()) }
    viewModel { NavigationDrawerViewModel(get()) }
    viewModel { SplashViewModel(get()) }
    viewModel { CompanyCardViewModel(get()) }
    viewModel { SignInViewModel(get()) }
    viewModel { SignUpViewModel(get()) }
    viewModel { ExtendedSearchViewModel(get()) }
    viewModel { ProductCardViewModel(get()) }
    viewModel { ProductPrivateCardViewModel(get()) }
    viewModel { ProductHotCardViewModel(get()) }
    viewModel { VacancyCardViewModel(get()) }
    viewModel { ResumeCardViewModel(get()) }
    viewModel { PersonCardViewModel(get()) }
    viewModel { AllProductsHotViewModel(get()) }
    viewModel { AllProductsViewModel(get()) }
    viewModel { AllResumesViewModel(get()) }
    viewModel { AllVacanciesViewModel(get()) }
    viewModel { SearchResultViewModel(get()) }
    viewModel { IncomingOrdersViewModel(get()) }
    viewModel { OutgoingOrdersViewModel(get()) }
    viewModel { OrderViewModel(get()) }
    viewModel { ProfileEditViewModel(get()) }
    viewModel { CatalogizatorViewModel(get()) }
    viewModel { SpheresViewModel(get()) }
    viewModel { GeoSelectorViewModel(get()) }
    viewModel { DialogsViewModel(get()) }
    viewModel { ChatViewModel(get()) }
    viewModel { MainViewModel(get()) }
    viewModel { TopRatedCompaniesViewModel(get()) }
    viewModel { HrSpheresViewModel(get()) }
    viewModel { CatalogizatorActivityViewModel(get()) }
    viewModel { AllCompanyOpinionsViewModel(get()) }
    viewModel { OrderFormViewModel(get()) }
    viewModel { CallRequestViewModel(get()) }
    viewModel { OrderCountViewModel(get()) }
    viewModel { OrderConfirmViewModel(get()) }
}
