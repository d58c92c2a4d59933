/*
 * Displays a single chat conversation and lets the user send text, pictures and arbitrary files.
 * Views forward input to the injected ChatViewModel, and the fragment observes its LiveData to
 * fill the message list, the header, the refresh spinner and the input field. Attachments come
 * either from EasyImage's camera/gallery chooser or from the system document picker, and both
 * results arrive in onActivityResult. A document pick is first copied into a file in the cache
 * folder and then handed to the view model. Runtime permissions are handled by
 * PermissionsDispatcher, so permission-gated actions must be started through the generated
 * ...WithPermissionCheck functions.
 */
package com.selrivik.presentation.screens.chat_and_dialogs.chat

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.util.Log
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.modules.recycler_screen.DifferAdapter
import br.com.instachat.emojilibrary.model.layout.EmojiEditText
import com.selrivik.R
import com.selrivik.presentation.platform.BaseVMFragment
import com.selrivik.presentation.platform.extensions.nonNullObserve
import com.selrivik.presentation.platform.extensions.loadImageFromUrl
import com.selrivik.presentation.platform.extensions.onTextChanged
import com.selrivik.presentation.screens.chat_and_dialogs.chat.adapter.MessageAdapterDelegate
import com.selrivik.presentation.screens.chat_and_dialogs.chat.adapter.MessageListItem
import com.selrivik.presentation.view_model.ChatViewModel
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import kotlinx.android.synthetic.main.fragment_chat.*
import org.koin.android.ext.android.inject
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions
import pl.aprilapps.easyphotopicker.ChooserType
import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage
import pl.aprilapps.easyphotopicker.MediaFile
import pl.aprilapps.easyphotopicker.MediaSource

@RuntimePermissions
class ChatFragment: BaseVMFragment<ChatViewModel>() {

    private lateinit var messageInput: EmojiEditText
    override val viewModel: ChatViewModel by inject()
    override val layoutId: Int = R.layout.fragment_chat
    private lateinit var easyImage: EasyImage

    /**
     * The delegate's click callback receives the tapped file and a flag. When the flag is true,
     * the file is opened through showImages starting at index 0. When it is false, the user is
     * asked whether to save the file, using its original URL and name.
     */
    var messageAdapter: DifferAdapter = DifferAdapter().apply {
        addDelegate(
            MessageAdapterDelegate(
                { file, type ->
                    if (type) {
                        showImages(listOf(file), 0)
                    } else {
                        showFileSaveMessage(file.originalUrl, file.originalFileName)
                    }
                }
            )
        )
    }


    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Built here rather than at construction because it needs a Context. Only one item can be
        // picked, and captured photos are also copied to the public gallery folder.
        easyImage = EasyImage.Builder(requireContext())
            .allowMultiple(false)
            .setCopyImagesToPublicGalleryFolder(true)
            .setChooserType(ChooserType.CAMERA_AND_GALLERY)
            .build()

        scroll_down_imageButton.setOnClickListener {
            // Jumps to the newest item; lastIndex is -1 on an empty list.
            chat_rv.scrollToPosition(messageAdapter.items.lastIndex)
        }

        chat_toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }

        chat_input_panel.apply {
            messageInput = findViewById<EmojiEditText>(R.id.input)
            messageInput.onTextChanged(viewLifecycleOwner, viewModel.messageInput)
            findViewById<FloatingActionButton>(R.id.send).setOnClickListener {
                viewModel.onSendClicked()
            }
            findViewById<ImageButton>(R.id.image_picker_btn).setOnClickListener {
                viewModel.onCameraClicked()
            }
            findViewById<ImageButton>(R.id.file_picker_btn).setOnClickListener {
                viewModel.onGalleryClicked()
            }
            findViewById<ImageView>(R.id.emojiButton).visibility = View.GONE
        }

        chat_swipe_layout.setOnRefreshListener {
            viewModel.updateMessages(true)
        }

        chat_rv.adapter = messageAdapter
        // On every scroll, the button and pull-to-refresh are updated from the last visible row.
        // Once the last row is on screen, the visible range is reported as read, with
        // lastVisibleItem + 1 passed as the end bound. Example: with 10 items and rows 4..9
        // visible, this calls notifyMessagesAsRead(4, 10).
        chat_rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int,
            ) {
                val lastVisibleItem = (recyclerView.layoutManager as LinearLayoutManager)
                    .findLastVisibleItemPosition()
                val firstVisibleItem = (recyclerView.layoutManager as LinearLayoutManager)
                    .findFirstVisibleItemPosition()
                setFloatingButtonVisibility(lastVisibleItem, messageAdapter.items.lastIndex)
                if (lastVisibleItem == messageAdapter.items.lastIndex) {
                    viewModel.notifyMessagesAsRead(firstVisibleItem, lastVisibleItem + 1)
                }
            }
        })

        viewModel.messagesData.nonNullObserve(viewLifecycleOwner) {
            // Runs after the diff has been applied. Only while the list is not being scrolled, the
            // layout state is saved and restored. Unless the first visible row is 0, the list is
            // then moved to size when viewModel.newMessage is set, or to size - 1 otherwise; with
            // 20 items that is 20 or 19.
            messageAdapter.submitList(it.map { MessageListItem(it) }) {
                if (chat_rv.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    val recyclerViewState =
                        chat_rv.layoutManager?.onSaveInstanceState()
                    val position =
                        (chat_rv.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

                    // restore RecyclerView state
                    chat_rv.layoutManager?.onRestoreInstanceState(recyclerViewState)
                    if (position != 0) {
                        val offset =
                            if (viewModel.newMessage) messageAdapter.items.size else messageAdapter.items.size - 1
                        chat_rv.scrollToPosition(offset)
                    }

                }
            }

        }

        viewModel.dialogLiveData.nonNullObserve(viewLifecycleOwner) {
            // Falls back to the bundled round avatar when the URL is null or blank. The title uses
            // the person's name when only a person is set and the company's name when only a
            // company is set. In every other case, including when both or neither are set, it uses
            // correspondentName.
            if (!(it.userAvatarUrl.isNullOrBlank())) {
                chat_user_picture.loadImageFromUrl(it.userAvatarUrl, true)
            } else {
                chat_user_picture.setImageDrawable(
                    requireContext().getDrawable(
                        R.drawable.ic_acc_round
                    )
                )
            }
            when {
                (it.fromPerson != null && it.fromCompany == null) ->
                    chat_user_name.text = it.fromPerson?.name
                (it.fromPerson == null && it.fromCompany != null) ->
                    chat_user_name.text = it.fromCompany?.name
                else -> chat_user_name.text = it.correspondentName
            }
        }

        // A true value opens the EasyImage camera-or-gallery chooser, after the permission check.
        viewModel.showCameraData.nonNullObserve(viewLifecycleOwner) {
            if(it) {
                galleryWithPermissionCheck()
            }
        }

        // A true value opens the system document picker, after the permission check.
        viewModel.showGalleryData.nonNullObserve(viewLifecycleOwner) {
            if(it) {
                fileManagerWithPermissionCheck()
            }
        }

        viewModel.isRefreshing.nonNullObserve(viewLifecycleOwner) {
            chat_swipe_layout.isRefreshing = it
        }
        viewModel.messageSended.nonNullObserve(viewLifecycleOwner) {
            // Clears the typed text when the view model emits true.
            if (it) {
                messageInput.setText("")
            }
        }
        // Marks the screen active. onStart sets the flag again, and onStop and onDestroy clear it,
        // so it follows the screen through stop/start cycles.
        viewModel.setChatScreenActive(true)

    }

    override fun onStart() {
        super.onStart()
        viewModel.setChatScreenActive(true)
        viewModel.updateMessagesOnStart(true)
    }

    override fun onStop() {
        super.onStop()
        viewModel.setChatScreenActive(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the loaded messages when the fragment itself is destroyed.
        viewModel.clearMessages()
        viewModel.setChatScreenActive(false)

    }

    /**
     * PermissionsDispatcher generates galleryWithPermissionCheck, which requests the three listed
     * permissions and calls this function only once they are granted.
     */
    @NeedsPermission(CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
    fun gallery() {
        easyImage.openChooser(this)
    }

    @NeedsPermission(CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
    fun fileManager() {
        // Opens the Storage Access Framework picker for any openable document. The result arrives
        // in onActivityResult under SAF_REQUEST_CODE.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.flags = (Intent.FLAG_GRANT_READ_URI_PERMISSION
            or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
        intent.type = "*/*"
        startActivityForResult(intent, SAF_REQUEST_CODE)
    }

    @NeedsPermission(CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
    @Throws(IOException::class)
    fun camera() {
        easyImage.openCameraForImage(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are split by request code. The document picker's result is copied into a local
        // file, and every other result is passed to EasyImage's handler.
        if (requestCode == SAF_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.data != null) {
                    // Only a successful result that carries a URI is used; a cancelled or empty
                    // result sends nothing.
                    viewModel.setSendingFile(pickFile(requireContext(), data.data!!))
                }
            }
        } else {
            easyImage.handleActivityResult(
                requestCode,
                resultCode,
                data,
                requireActivity(),
                object : DefaultCallback() {
                    override fun onMediaFilesPicked(imageFiles: Array<MediaFile>, source: MediaSource) {
                        // Because of allowMultiple(false), a single file is expected, so only the
                        // first one is sent.
                        viewModel.setSendingFile(imageFiles.first().file)
                    }

                }
            )
        }

    }

    /**
     * Callers pass the last index, not a count. The scroll-down button shows while the last
     * visible row is above the last item, and pull-to-refresh is enabled only once the last item
     * is visible. Example: with 10 items and last visible row 7, 7 < 9, so the button is shown and
     * refresh is disabled.
     */
    private fun setFloatingButtonVisibility(lastVisibleItemPosition: Int, itemsCount: Int) {
        if (lastVisibleItemPosition < itemsCount) {
            scroll_down_imageButton.visibility = View.VISIBLE
        } else {
            scroll_down_imageButton.visibility = View.GONE
        }
        chat_swipe_layout.isEnabled = lastVisibleItemPosition >= itemsCount
    }

    /**
     * Confirmation dialog for a tapped non-image attachment. Only the positive button starts the
     * save, through saveImage.
     */
    internal fun showFileSaveMessage(fileUrl: String, filename: String?) {
        AlertDialog.Builder(requireContext())
            .setMessage("Сохранить файл?")
            .setPositiveButton(R.string.yes) { dialog, _ ->
                dialog.dismiss()
                saveImage(fileUrl, filename)
            }
            .setNegativeButton(R.string.no) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to the dispatcher that PermissionsDispatcher generates. Without this
        // call, the ...WithPermissionCheck functions would never go on after the system permission
        // dialog.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun saveImage(imageUrl: String, filename: String?) {
        // Routed through the permission check so that saveBigImage runs only with write access.
        saveBigImageWithPermissionCheck(imageUrl, filename)
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    @NeedsPermission(WRITE_EXTERNAL_STORAGE)
    fun saveBigImage(imageUrl: String, filename: String?) {
        loadToGallery(imageUrl, filename)
    }

    /**
     * Copies the picked document into the app's cache folder and returns that copy, so the view
     * model gets a plain File instead of a content URI.
     */
    private fun pickFile(context: Context, uri: Uri): File {
        val inputStream = context.contentResolver.openInputStream(
            uri)
        val tempImageFile = tempImageDirectory(context)
        // Taking .name keeps only the last path segment of the reported name.
        val displayName = File(getDisplayName(uri, context)).name
        // Appends the extension derived from the MIME type when one is known and the name does not
        // already end with it. Example: display name "report" with type application/pdf becomes
        // "report.pdf", while "report.pdf" stays as it is.
        val file = if (getMimeType(context, uri) != null && getMimeType(context, uri) != "null" && !displayName.endsWith("." + getMimeType(context, uri))) File(
            tempImageFile,
            displayName + "." + getMimeType(context, uri)
        ) else
            File(tempImageFile, displayName)
        // An existing file with the same name is not an error, because FileOutputStream truncates
        // and overwrites it.
        file.createNewFile()
        // Throws if the resolver returns no stream.
        writeToFile(inputStream!!, file)
        Log.d("path", file.absolutePath)
        return file
    }

    /**
     * Copies in 1 KB chunks until read reports the end of the stream, and use closes both streams.
     * Any exception is only printed, so the caller still gets a file that may be empty or partial.
     */
    private fun writeToFile(inputStream: InputStream, file: File) {
        try {
            inputStream.use { FileOutputStream(file).use { out ->
                val buf = ByteArray(1024)
                var len: Int
                while (inputStream.read(buf).also { len = it } > 0) {
                    out.write(buf, 0, len)
                }
            } }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun tempImageDirectory(context: Context): File {
        // Created on demand; every picked document is copied into this folder.
        val mainDir = File(context.cacheDir, "SelrivikChats")
        if (!mainDir.exists()) {
            mainDir.mkdirs()
        }
        return mainDir
    }

    /**
     * Reads DISPLAY_NAME from the first row of the provider's metadata. Returns an empty string
     * when the query gives no cursor or no rows, and closes the cursor whenever one was returned.
     */
    fun getDisplayName(uri: Uri, context: Context): String {
        var result: String = ""
        val cursor = context.contentResolver.query(uri, null, null, null, null)
        if (cursor != null && cursor.moveToFirst()) {
            result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
        }
        cursor?.close()

        return result
    }


    /**
     * Returns a file extension, not a MIME type. For content URIs it maps the resolver's type to
     * an extension, and for other URIs it takes the extension from the path; the result may be
     * null.
     */
    private fun getMimeType(context: Context, uri: Uri): String? {
        return if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
            MimeTypeMap.getSingleton().getExtensionFromMimeType(context.contentResolver.getType(uri))
        } else {
            MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(uri.path)).toString())
        }
    }

    companion object {

        /**
         * Request code that tells document-picker results apart from EasyImage's results in
         * onActivityResult.
         */
        private const val SAF_REQUEST_CODE = 2048

    }
}
