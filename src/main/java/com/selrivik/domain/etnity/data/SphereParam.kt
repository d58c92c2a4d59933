/*
 * Holds an id and a name together with a list of SphereParamValue entries.
 */
package com.selrivik.domain.etnity.data

class SphereParam(val id: Int, val name: String, val values: List<SphereParamValue>)
