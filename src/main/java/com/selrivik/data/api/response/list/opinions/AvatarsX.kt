/*
 * Empty class with no fields, so a comment's avatars value carries no data.
 */
package com.selrivik.data.api.response.list.opinions

class AvatarsX
