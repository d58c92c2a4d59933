/*
 * Exposes a Koin module whose definitions come from DataModuleDeclaration.
 */
package com.selrivik.di

import org.koin.core.module.Module
import org.koin.dsl.module

val dataModule: Module = module(moduleDeclaration = DataModuleDeclaration)
