/*
 * Message history query; defaults: fromId 0, 10000 records, DESC sentTime order.
 */
package com.selrivik.data.api.request.chat_and_dialogs

class MessagesRequest(
    val correspondentId: Int,
    val fromId: Int = 0,
    val recordsCount: Int = 10000,
    val order: MessageOrderRequest = MessageOrderRequest()
)
