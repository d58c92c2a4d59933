/*
 * Immutable pair of an integer id and a name, with no behaviour.
 */
package com.selrivik.domain.etnity.data

class SphereParamValue(val id: Int, val name: String)
