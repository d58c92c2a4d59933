package com.selrivik.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val viewModelModule = module {
    viewModel(definition = SplashViewModelDefinition)
    viewModel(definition = ProductPrivateCardViewModelDefinition)
    viewModel(definition = ProductCardViewModelDefinition)
    viewModel(definition = ProductHotCardViewModelDefinition)
    viewModel(definition = ExtendedSearchViewModelDefinition)
    viewModel(definition = CompanyCardViewModelDefinition)
    viewModel(definition = SignUpViewModelDefinition)
    viewModel(definition = VacancyCardViewModelDefinition)
    viewModel(definition = HomeViewModelDefinition)
    viewModel(definition = SignInViewModelDefinition)
}
