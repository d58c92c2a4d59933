package com.selrivik.data.api.request.files

/**
 * Binds every id in fileIds to the one entity named by entityId and entityType.
 */
class FileBindRequest(
    val fileIds: List<Int>,
    val entityId: Int,
    val entityType: String
)
