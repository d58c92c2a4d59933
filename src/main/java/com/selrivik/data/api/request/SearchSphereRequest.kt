/*
 * Request body holding the name text used to search spheres.
 */
package com.selrivik.data.api.request

class SearchSphereRequest(val name: String)
