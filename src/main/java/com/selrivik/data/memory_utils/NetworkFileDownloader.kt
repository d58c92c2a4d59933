/*
 * Contract for fetching a file from a URL and saving it on the device.
 */
package com.selrivik.data.memory_utils

interface NetworkFileDownloader {
    fun loadImageFromUrl(url: String)
}
