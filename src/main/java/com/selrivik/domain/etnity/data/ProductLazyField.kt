/*
 * Plain pair of a name string and a value string, with no behaviour.
 */
package com.selrivik.domain.etnity.data

class ProductLazyField(val name: String, val value: String)
