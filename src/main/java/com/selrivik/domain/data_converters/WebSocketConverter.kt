/*
 * Converts chat traffic between FlatBuffers bytes and MessageItem. Incoming bytes are optionally
 * inflated, read as a Message table and mapped relative to the current user. Read and delivered
 * notices are built as a MessageId table placed behind a three-byte prefix. endcode and decode
 * wrap the java.util.zip Deflater and Inflater, using the zlib format those classes produce by
 * default.
 */
package com.selrivik.domain.data_converters

import com.selrivik.data.websocket.Message
import com.selrivik.data.websocket.MessageId
import com.selrivik.domain.etnity.data.FileData
import com.selrivik.domain.etnity.data.MessageItem
import com.google.flatbuffers.FlatBufferBuilder
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.zip.Deflater
import java.util.zip.Inflater

internal fun ByteArray.toMessageItem(
    currentUserId: Int,
    isCompressed: Boolean
): MessageItem {

    // Compressed payloads are inflated with decode before parsing; otherwise the bytes are wrapped
    // as they are.
    val messageBytes= if (isCompressed){
        decode()
    }else{
        this
    }

    // Only the first legacy attachment is read below, and only when its url is present. A read
    // time above 0 marks the message as read.
    val entity = Message.getRootAsMessage(ByteBuffer.wrap(messageBytes))


    // Direction follows the sender: with current user 5, a message from 7 to 5 is incoming with
    // correspondent 7, and one from 5 to 7 is outgoing, also with correspondent 7. messageId is
    // fixed at 0, and the server id goes in newMessageId.
    return MessageItem(
        newMessageId = entity.messageID(),
        stringText = entity.msgText(),
        messageId = 0,
        file = if (entity.legacyAttachmentsLength() > 0 && entity.legacyAttachments(0).url() != null) FileData(
            originalUrl = entity.legacyAttachments(0).url(),
            thumbUrl = null,
            originalFileName = entity.legacyAttachments(0).originalFilename()
        ) else null,
        sendTime = entity.datetimeSent(),
        readTime = entity.datetimeRead(),
        isIncoming = currentUserId != entity.fromUID().toInt(),
        corresponsentId = if (currentUserId != entity.fromUID().toInt()) entity.fromUID()
            .toInt() else entity.toUID().toInt(),
        isRead = entity.datetimeRead() > 0,

        )
}


internal fun ByteArray.endcode(): ByteArray {
    val compresser = Deflater().apply {
        setInput(this@endcode)
        finish()
    }
    // A single deflate call writes at most twice the input size, and the result is trimmed to the
    // bytes actually produced.
    val result = ByteArray(size * 2)
    val filds = compresser.deflate(result)
    compresser.end()
    return result.sliceArray((0 until filds))
}

internal fun ByteArray.decode(): ByteArray {
    val decompresser = Inflater().apply {
        setInput(this@decode)
    }
    // Inflated output is collected in chunks of ten times the input size. The loop runs until the
    // stream reports finished or inflate returns 0, which it does when it needs more input or a
    // dictionary.
    val result = ByteArray(this.size * 10)
    val output = ByteArrayOutputStream()
    do {
        val filds = decompresser.inflate(result)
        output.write(result, 0, filds)
    } while (filds > 0 && !decompresser.finished())
    // end frees the native zlib memory held by each Deflater or Inflater.
    decompresser.end()
    return output.toByteArray()
}


/**
 * convert to byte array
 * */
internal fun MessageItem.toReadNotifyMessage(): ByteArray {
    val messageType = byteArrayOf(
        0x80.toByte(),
        0x65,
        0x01
    )

    // The message id string must be created before startMessageId, because FlatBuffers cannot nest
    // object creation inside a table. The builder grows past 1024 bytes as needed, and
    // sizedByteArray copies out only the finished bytes.
    val builder = FlatBufferBuilder(1024)
    val messageId = builder.createString(this.newMessageId)

    MessageId.startMessageId(builder)
    MessageId.addMessageID(builder, messageId)
    MessageId.addChatId(builder, this.corresponsentId)
    val messageIdOffset = MessageId.endMessageId(builder)
    builder.finish(messageIdOffset)

    return messageType.plus(
        builder.sizedByteArray()
    )
}

internal fun MessageItem.toDeliveredNotifiedMessage(): ByteArray {
    // Same layout as toReadNotifyMessage, differing only in the middle byte of the prefix.
    val messageType = byteArrayOf(
        0x80.toByte(),
        0x64,
        0x01
    )

    val builder = FlatBufferBuilder(1024)
    val messageId = builder.createString(this.newMessageId)

    MessageId.startMessageId(builder)
    MessageId.addMessageID(builder, messageId)
    MessageId.addChatId(builder, this.corresponsentId)
    val messageIdOffset = MessageId.endMessageId(builder)
    builder.finish(messageIdOffset)



    return messageType.plus(
        builder.sizedByteArray()
    )
}
