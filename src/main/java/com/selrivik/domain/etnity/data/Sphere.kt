/*
 * A sphere record; children and parentSphereName are mutable, so they can be set after
 * construction.
 */
package com.selrivik.domain.etnity.data

class Sphere(
    val id:Int,
    val pid:Int,
    val name:String,
    val sphereFields:List<SphereField>?,
    var children:Boolean = false,
    var parentSphereName:String? = null)
