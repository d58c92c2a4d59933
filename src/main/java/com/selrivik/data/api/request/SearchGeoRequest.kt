/*
 * Request body holding the name text used to search geo entries.
 */
package com.selrivik.data.api.request

class SearchGeoRequest(val name: String)
