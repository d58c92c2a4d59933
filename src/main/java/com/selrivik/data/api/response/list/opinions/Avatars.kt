/*
 * Pairs the optional userFrom and userTo records that an opinion response carries as its avatars.
 */
package com.selrivik.data.api.response.list.opinions

data class Avatars(
    val userFrom: UserFrom?,
    val userTo: UserTo?
)
