/*
 * Koin definition that resolves the RetrofitHolder from the scope and has its fileServer Retrofit
 * instance create the FileUploadService implementation. The parameters are unused.
 */
package com.selrivik.di

import com.selrivik.data.api.service.FileUploadService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FileUploadServiceDefinition : Function2<Scope, DefinitionParameters, FileUploadService> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): FileUploadService = scope.get<RetrofitHolder>().fileServer.create(FileUploadService::class.java)
}
