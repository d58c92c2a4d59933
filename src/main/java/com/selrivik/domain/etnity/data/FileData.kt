/*
 * Holds a required original URL plus a nullable thumbnail URL and a nullable original file name.
 */
package com.selrivik.domain.etnity.data

data class FileData(val originalUrl: String, val thumbUrl: String?, val originalFileName: String?)
