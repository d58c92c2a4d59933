/*
 * Downloads a file from a URL in a background service and lets the user open a finished download.
 * Callers build an Intent with getDownloadService and start it. onHandleIntent reads the extras,
 * fills in the default folder and passes them to startDownload, which shortens the name and writes
 * the response body through OkHttp. The shared downloads map links DownloadManager ids to display
 * names. Both onDownloadComplete and getDownloadFileName read an entry and remove it, so each name
 * is handed out once. When the user confirms the prompt, the receiver looks up the download, picks
 * a MIME type through getMimeType and opens the file with openDownloadedAttachment.
 */
package com.selrivik.data.memory_utils

import android.app.DownloadManager
import android.app.IntentService
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.util.ArrayMap
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.util.Arrays
import java.util.Locale

/**
 * IntentService handles one Intent at a time on its worker thread, so the blocking network call in
 * startDownload stays off the main thread.
 */
class DownloadService : IntentService("DownloadService") {

    companion object {

        private val DESTINATION_PATH = "downloadmanager_DownloadService_Destination_path"
        private val DOWNLOAD_MIME = "downloadmanager_DownloadService_Download_mime"
        private val DOWNLOAD_NAME = "downloadmanager_DownloadService_Download_name"
        private val DOWNLOAD_PATH = "downloadmanager_DownloadService_Download_path"

        /**
         * A null destinationPath is allowed; onHandleIntent then falls back to
         * defaultDestinationPath.
         */
        fun getDownloadService(callingClassContext: Context, downloadPath: String, fileName: String,
                               destinationPath: String?, mime: String = ""): Intent =
                Intent(callingClassContext, DownloadService::class.java)
                        .putExtra(DOWNLOAD_NAME, fileName)
                        .putExtra(DOWNLOAD_PATH, downloadPath)
                        .putExtra(DESTINATION_PATH, destinationPath)
                        .putExtra(DOWNLOAD_MIME, mime)

        /**
         * Used as the type argument of getExternalFilesDir, so files land in the app's own
         * external Downloads folder, not the public one.
         */
        val defaultDestinationPath: String = Environment.DIRECTORY_DOWNLOADS

        /**
         * Maps DownloadManager ids to display names; an entry is removed on its first lookup by
         * either getDownloadFileName or onDownloadComplete.
         */
        val downloads = ArrayMap<Long, String>()

        /**
         * Returns the stored name and removes it, so a second call for the same id, or an id never
         * stored, gives null.
         */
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
            // Example: a 200-character name ending in .pdf keeps pdf as its extension, its base is
            // cut to 126 - 3 = 123 characters and .pdf is added back, giving 127 characters; a
            // name with no dot is simply cut to 126.
            var names = downloadName.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            var extension = ""
            // An extension of 126 characters or more is not split off, since 126 minus its length
            // would leave no room for the base.
            if (names.size > 1 && names[names.size - 1].length < 126) {
                extension = names[names.size - 1]
                names = Arrays.copyOf(names, names.size - 1)
            }
            val nameWithoutExtension = TextUtils.join(".", names)
            downloadName = nameWithoutExtension.substring(0, 126 - extension.length)
            if (extension.isNotEmpty()) downloadName += ".$extension"
        }

        try {
            // execute blocks the worker thread until the response arrives; use closes the response
            // afterwards.
            OkHttpClient().newCall(Request.Builder().url(downloadPath).build()).execute().use { response ->
                if (response.isSuccessful)
                    // Only a 2xx response is written, and an existing file with the same name in
                    // that folder is overwritten.
                    File(getExternalFilesDir(destinationPath), downloadName).outputStream().use { response.body!!.byteStream().copyTo(it) }
            }
        } catch (e: IOException) {
            // Network and file errors are only logged, and the caller gets no signal.
            e.printStackTrace()
        }

    }

}


/**
 * Acts only on completion broadcasts whose id is in DownloadService.downloads; the entry is
 * removed at once, so a repeated broadcast for that id brings no second prompt.
 */
val onDownloadComplete: BroadcastReceiver = object : BroadcastReceiver() {
    override fun onReceive(mContext: Context, intent: Intent) {
        //Fetching the download id received with the broadcast

        val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
        val downloadManager: DownloadManager? =
            mContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        //Checking if the received broadcast is for our enqueued download by matching download id
        if (DownloadService.downloads.containsKey(id) && downloadManager != null) {
            val downloadName = DownloadService.downloads[id]
            DownloadService.downloads.remove(id)
            val listener = DialogInterface.OnClickListener { dialogInterface: DialogInterface, which: Int ->
                when (which) {
                    DialogInterface.BUTTON_POSITIVE -> {
                        val query = DownloadManager.Query()
                        query.setFilterById(id)
                        val c = downloadManager.query(query)
                        // The query filters by a single id; if no row comes back, nothing is
                        // opened and the dialog just closes.
                        if (c.moveToFirst()) {
                            val status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))
                            val file = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                            val type = c.getString(c.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE))
                            // Downloads that have not succeeded, or that have no local URI, are
                            // passed over without a message.
                            if (status == DownloadManager.STATUS_SUCCESSFUL && file != null) {
                                val uri = Uri.parse(file)
                                val mimeType1: String? = getMimeType(uri, mContext)
                                // file is non-null here, so getMimeType supplies the type unless
                                // the URI string is empty; in that case DownloadManager's media
                                // type is used.
                                openDownloadedAttachment(downloadName ?: "", mContext, uri, if (file.isEmpty()) type else mimeType1)
                            }
                        }
                        c.close()
                        dialogInterface.dismiss()
                    }
                    DialogInterface.BUTTON_NEGATIVE -> dialogInterface.dismiss()
                }
            }
            val builder: AlertDialog.Builder = AlertDialog.Builder(mContext)
            // The prompt asks whether to open the file saved to the download folder: Да opens it,
            // Нет only dismisses the dialog.
            builder.setMessage("Файл: " + downloadName + "скачан в директорию загрузки. Открыть его?")
                .setPositiveButton("Да", listener)
                .setNegativeButton("Нет", listener)
                .show()
        }
    }
}


fun getMimeType(uri: Uri, context: Context): String? {
    return if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
        //If scheme is a content
        context.contentResolver.getType(uri)
    } else {
        //Otherwise guess the type from the file extension
        val fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.lowercase(Locale.getDefault()))
    }
}

/**
 * A null URI does nothing. A file: URI is rewrapped through FileProvider under
 * com.selrivik.provider, so the viewer gets a content: URI that FLAG_GRANT_READ_URI_PERMISSION
 * lets it read; getUriForFile throws IllegalArgumentException if the file lies outside the
 * provider's configured paths.
 */
fun openDownloadedAttachment(fileName: String, context: Context, attachmentUri: Uri?, attachmentMimeType: String?) {
    var attachmentUri = attachmentUri
    if (attachmentUri != null) {
        if (ContentResolver.SCHEME_FILE == attachmentUri.scheme) {
            // FileUri - Convert it to contentUri.
            val file = File(attachmentUri.path)
            attachmentUri = FileProvider.getUriForFile(context, "com.selrivik.provider", file)
        }
        val openAttachmentIntent = Intent(Intent.ACTION_VIEW)
        openAttachmentIntent.setDataAndType(attachmentUri, attachmentMimeType)
        openAttachmentIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        try {
            context.startActivity(openAttachmentIntent)
        } catch (e: ActivityNotFoundException) {
            // If no app can handle the type, the user gets a short toast naming the file instead
            // of a crash.
            Toast.makeText(context, "Не найдено установленное приложение для открытия файла $fileName", Toast.LENGTH_SHORT)
                .show()
            println(e.localizedMessage)
        }
    }
}
