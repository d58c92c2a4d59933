/*
 * Wraps an equality spec under "=", used as FilterRequest's "OR" branch.
 */
package com.selrivik.data.api.request.list

import com.google.gson.annotations.SerializedName

class LogicalOrFilterContainer(@SerializedName("=") val spec: SpecParamsFilterRequest)
