package com.selrivik.data.memory_utils

import android.app.DownloadManager
import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.util.ArrayMap
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.util.Arrays

class DownloadService : IntentService("DownloadService") {

    companion object {

        private val DESTINATION_PATH = "downloadmanager_DownloadService_Destination_path"
        private val DOWNLOAD_MIME = "downloadmanager_DownloadService_Download_mime"
        private val DOWNLOAD_NAME = "downloadmanager_DownloadService_Download_name"
        private val DOWNLOAD_PATH = "downloadmanager_DownloadService_Download_path"

        fun getDownloadService(callingClassContext: Context, downloadPath: String, fileName: String,
                               destinationPath: String?, mime: String = ""): Intent =
                Intent(callingClassContext, DownloadService::class.java)
                        .putExtra(DOWNLOAD_NAME, fileName)
                        .putExtra(DOWNLOAD_PATH, downloadPath)
                        .putExtra(DESTINATION_PATH, destinationPath)
                        .putExtra(DOWNLOAD_MIME, mime)

        val defaultDestinationPath: String = Environment.DIRECTORY_DOWNLOADS

        val downloads = ArrayMap<Long, String>()

        fun getDownloadFileName(downloadId: Long?): String? {
            var downloadName: String? = null

            if (downloads.containsKey(downloadId)) {
                downloadName = downloads.get(downloadId)
                downloads.remove(downloadId)
            }

            return downloadName

        }
    }

    var downloadManager: DownloadManager? = null

    override fun onHandleIntent(intent: Intent?) {
        val downloadPath = intent!!.getStringExtra(DOWNLOAD_PATH)
        var destinationPath = intent.getStringExtra(DESTINATION_PATH)
        val fileName = intent.getStringExtra(DOWNLOAD_NAME)
        val mime = intent.getStringExtra(DOWNLOAD_MIME) ?: ""

        if (destinationPath == null) {
            destinationPath = defaultDestinationPath
        }

        startDownload(downloadPath!!, destinationPath, fileName, mime)

    }

    private fun startDownload(downloadPath: String, destinationPath: String, fileName: String?, mime: String? = null) {
        val uri = Uri.parse(downloadPath)

        var downloadName: String = if (fileName.isNullOrEmpty()) uri.lastPathSegment!! else fileName

        // Shorten over-long names to 127 characters, keeping the extension
        if (downloadName.length > 127) {
            var names = downloadName.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            var extension = ""
            if (names.size > 1 && names[names.size - 1].length < 126) {
                extension = names[names.size - 1]
                names = Arrays.copyOf(names, names.size - 1)
            }
            val nameWithoutExtension = TextUtils.join(".", names)
            downloadName = nameWithoutExtension.substring(0, 126 - extension.length)
            if (extension.isNotEmpty()) downloadName += ".$extension"
        }

        try {
            OkHttpClient().newCall(Request.Builder().url(downloadPath).build()).execute().use { response ->
                if (response.isSuccessful)
                    File(getExternalFilesDir(destinationPath), downloadName).outputStream().use { response.body!!.byteStream().copyTo(it) }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

}
