/*
 * A sphere entry; params can nest further SearchedSphere entries, and lazyFields holds SphereParam
 * values.
 */
package com.selrivik.domain.etnity.data

class SearchedSphere(val id:Int,
                     val name:String,
                     val params:List<SearchedSphere>? = null,
                     val lazyFields:List<SphereParam>? = null)
