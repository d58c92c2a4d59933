/*
 * Starts URL downloads through DownloadService inside an Rx Completable and shows a toast when
 * that action completes. downLoadImage only builds and starts the service intent, so the toast
 * follows the service start, not the written file.
 */
package com.selrivik.data.memory_utils

import android.content.Context
import android.net.Uri
import android.widget.Toast

import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

import com.selrivik.performOnBackgroundOutOnMain

class NetworkFileDownloaderImpl(
    val context: Context,

) : NetworkFileDownloader {

    val disposable = CompositeDisposable()

    override fun loadImageFromUrl(url: String) {
        disposable += performOnBackgroundOutOnMain(Completable.fromAction {
            downLoadImage(url)
        })
            .subscribe({
                Toast.makeText(context, "Файл сохранен", Toast.LENGTH_LONG).show()
            }, {
                it.printStackTrace()
            })
    }

    fun downLoadImage(url: String, filename: String? = null) {
        val uri = Uri.parse(url)
        // The default name is the last path segment, e.g. .../img/cat.png gives cat.png; the null
        // destination makes the service use its Downloads default.
        val imageName = uri.pathSegments.last() ?: ""
        context.startService(DownloadService.getDownloadService(context, url, filename ?: imageName, null))
    }
}
