/*
 * Unchecked exception that carries an optional code and text; its localized message reports
 * fieldMessage rather than message.
 */
package com.selrivik.domain

class DataError(
    val code: Int?,
    override val message: String?,
    val fieldMessage: String,
    val text: String?
) : RuntimeException() {

    override fun getLocalizedMessage(): String?
        = fieldMessage
}
