/*
 * Plain holder for four read-only list properties; services reuse the Product type, and news uses
 * ProductHot.
 */
package com.selrivik.domain.etnity.data

class CompanyAdditionalContent(
    val products: List<Product>,
    val services: List<Product>,
    val vacancies: List<Vacancy>,
    val news: List<ProductHot>
)
