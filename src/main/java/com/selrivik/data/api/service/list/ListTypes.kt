/*
 * Compile-time string keys for list types, each a dotted name under a content, geo or generic
 * prefix; being const, every use site gets the value inlined.
 */
package com.selrivik.data.api.service.list

const val OPINIONS_TYPE = "content.opinions"

const val PRODUCT_TYPE = "content.goods"

const val RESUMES_TYPE = "content.resumes"

const val USER_RATING_TYPE = "content.ratings"

const val PERSONS_TYPE = "content.persons"

const val COMPANIES_TYPE = "content.companies"

const val VACANCIES_TYPE = "content.vacancies"

const val NEWS_TYPE = "content.news"

const val CITIES_TYPE = "geo.cities"

const val REGIONS_TYPE = "geo.regions"

const val EMPLOYMENT_CATEGORY_TYPE = "generic.employmentCategories"

const val EMPLOYMENT_TYPE = "generic.employmentTypes"
