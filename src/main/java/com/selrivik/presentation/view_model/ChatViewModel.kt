/*
 * Keeps the chat screen's state in LiveData: the dialog being shown, its message list and flags
 * for sending, camera, gallery and refresh, and forwards user actions to the chat repositories. On
 * creation it subscribes to the repository's message and showing-dialog streams, so messagesData
 * and dialogLiveData follow them. Sending text or a file first appends a local placeholder
 * message, then calls sendMessageSingle, and send errors go to responseErrorHandler. Scrolling
 * reports visible incoming messages as read and lowers the cached new-events count. Every Rx
 * subscription is added to disposables.
 */
package com.selrivik.presentation.view_model

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.selrivik.data.cache.chat.ChatEventsCache
import com.selrivik.domain.etnity.data.DialogItem
import com.selrivik.domain.etnity.data.FileData
import com.selrivik.domain.etnity.data.MessageItem
import com.selrivik.domain.repository.auth.AuthRepository
import com.selrivik.domain.repository.chat.ChatEventsRepository
import com.selrivik.domain.repository.chat.ChatRepository
import com.selrivik.presentation.platform.BaseViewModel
import io.reactivex.rxkotlin.plusAssign
import java.io.File

class ChatViewModel(
    private val authRepository: AuthRepository,
    private val chatsRepository: ChatRepository,
    private val chatEventsRepository: ChatEventsRepository,
    private val chatEventsCache: ChatEventsCache
) : BaseViewModel() {

    val dialogLiveData = MutableLiveData<DialogItem>()

    val messagesData = MutableLiveData<List<MessageItem>>()

    val messageSended = MutableLiveData<Boolean>()

    val messageInput = MutableLiveData<String>()

    val showCameraData = MutableLiveData<Boolean>()

    val showGalleryData = MutableLiveData<Boolean>()

    val isRefreshing = MutableLiveData<Boolean>()

    val fileToSend = MutableLiveData<File>()

    var newMessage = false

    init {
        messageSended.postValue(false)
        // observeForever has no lifecycle owner, so this observer lives as long as the LiveData;
        // any non-null input resets messageSended, while the null posted after a send leaves it
        // true.
        messageInput.observeForever {
            if (it != null) {
                messageSended.postValue(false)
            }
        }

        showCameraData.postValue(false)
        showGalleryData.postValue(false)
        isRefreshing.postValue(false)
        // setSendingFile only posts the file, and this observer then uploads it through
        // sendFileServer; null values are ignored.
        fileToSend.observeForever {
            it?.let {
                sendFileServer(it)
            }
        }
        observeShowingDialog()
        disposables +=
            chatsRepository.observeMessages()
                .subscribe({
                    messagesData.postValue(it)
                }, {
                    it.printStackTrace()
                })
    }

    fun setChatScreenActive(isActive: Boolean){
        chatEventsRepository.setFromChats(isActive)
    }


    fun onSendClicked() {
        if (!messageInput.value.isNullOrBlank()) {
            updateMessageLocal(messageInput.value!!)
            val messageText: String = messageInput.value!!
            messageInput.postValue(null)
            messageSended.postValue(true)
            disposables +=
                chatsRepository
                    .sendMessageSingle(
                        authRepository.getUser().id!!,
                        chatsRepository.getShowingDialog().correspondentID,
                        messageText,
                        null
                    )
                    .subscribe({

                    }, {
                        it.printStackTrace()
                        responseErrorHandler.invoke(it)
                    })
        }
    }



    /**
     * Copies the current list and appends a placeholder with id 0 and the current time, then posts
     * the new list. With isUrl the text is empty and value is a local file path wrapped in
     * FileData with fileName. The placeholder stays until observeMessages or updateMessages posts
     * a new list.
     */
    private fun updateMessageLocal(value: String, isUrl: Boolean = false, fileName: String? = null) {
        val list = ArrayList<MessageItem>()
        list.addAll(messagesData.value ?: listOf())
        if (!isUrl)
            list.add(
                MessageItem(
                    0,
                    "",
                    value,
                    null,
                    System.currentTimeMillis(),
                    0L,
                    false,
                    chatsRepository.getShowingDialog().correspondentID,
                    false
                )
            )
        else
            list.add(
                MessageItem(
                    0,
                    "",
                    "",
                    FileData(value, null, fileName),
                    System.currentTimeMillis(),
                    0L,
                    false,
                    chatsRepository.getShowingDialog().correspondentID,
                    false,
                    isUrl
                )
            )
        messagesData.postValue(list)
    }

    /**
     * Does nothing without a user id. withProgressIndication only chooses whether the spinner
     * shows, and doFinally clears isRefreshing after success or error.
     */
    fun updateMessages(withProgressIndication: Boolean = true) {
        if (authRepository.getUser().id != null) {
            isRefreshing.postValue(withProgressIndication)
            disposables +=
                chatsRepository
                    .updateSingleMessages(
                        authRepository.getUser().id!!,
                        chatsRepository.getShowingDialog().correspondentID
                    )
                    .doFinally { isRefreshing.postValue(false) }
                    .subscribe({
                        messagesData.postValue(it)
                    }, {
                        it.printStackTrace()
                        responseErrorHandler.invoke(it)
                    })
        }
    }

    private fun observeShowingDialog() {
        disposables +=
            chatsRepository.observeShowingDialog()
                .subscribe({
                    dialogLiveData.postValue(it)
                }, {
                    it.printStackTrace()
                })
    }

    fun onCameraClicked() {
        showCameraData.postValue(true)
    }

    fun onGalleryClicked() {
        showGalleryData.postValue(true)
    }

    fun setSendingFile(file: File) {
        fileToSend.postValue(file)
    }

    /**
     * Takes the correspondent from dialogLiveData rather than getShowingDialog(), so
     * dialogLiveData must already hold a dialog when a file is posted.
     */
    fun sendFileServer(file: File) {
        updateMessageLocal(file.absolutePath, true, file.name)
        disposables +=
            chatsRepository.sendMessageSingle(
                authRepository.getUser().id!!,
                dialogLiveData.value!!.correspondentID,
                "",
                file
            )
                .subscribe({ }, {
                    it.printStackTrace()
                    responseErrorHandler.invoke(it)
                })

    }



    fun clearMessages(){
        chatsRepository.clearMessages()
        // The empty list is posted directly, so the screen clears without waiting for the
        // repository stream.
        messagesData.postValue(arrayListOf())
    }

    /**
     * subList's end is exclusive and is clamped to the list size. For example, with 10 messages,
     * first -1 and last 12 give subList(0, 10), while first 2 and last 4 cover indices 2 and 3.
     */
    fun notifyMessagesAsRead(firstVisibleItemPosition: Int, lastVisibleItemPosition: Int){
        if (messagesData.value != null && messagesData.value!!.isNotEmpty()){
            // Visible range is clamped to the bounds of the loaded list
            val visibleMessages = messagesData.value!!
                .subList(
                    if (firstVisibleItemPosition < 0) 0 else firstVisibleItemPosition,
                    if (lastVisibleItemPosition < 0 || messagesData.value!!.size < lastVisibleItemPosition)
                        messagesData.value!!.size
                    else lastVisibleItemPosition
                )
            // Every visible incoming message gets a read event, including ones already marked
            // read.
            visibleMessages.map {
                if (it.isIncoming) notifyMessageRead(it)
            }
            // счётчик падает только на входящие, ещё не прочитанные; они помечаются, чтобы новая прокрутка не вычла их снова
            val unread = visibleMessages.filter { it.isIncoming && !it.isRead }.onEach { it.isRead = true }
            // With getNewEventsCount() returning 5 and two unread messages visible, the stored
            // count becomes 3. The next line then sets the new-events flag from the count as it is
            // read again.
            chatEventsCache.updateNewMessagesCount(chatEventsCache.getNewEventsCount() - unread.size)
            chatEventsCache.updateNewEvents(chatEventsCache.getNewEventsCount() > 0)
        }
    }

    private fun notifyMessageRead(message: MessageItem){
        Log.d("sending", "sending")
        disposables +=
            chatEventsRepository.sendMessageReadEvent(message)
                .subscribe({}, {
                    it.printStackTrace()
                })
    }

    /**
     * With shouldSync false nothing is loaded. An empty or missing list refreshes with the
     * spinner, and otherwise the refresh runs silently.
     */
    fun updateMessagesOnStart(shouldSync: Boolean) {
        if (shouldSync && (messagesData.value == null || messagesData.value?.isEmpty() == true))
            updateMessages(true)
        else if (shouldSync) updateMessages(false) // пока чат был скрыт (onStop), входящие шли мимо него
    }
}
