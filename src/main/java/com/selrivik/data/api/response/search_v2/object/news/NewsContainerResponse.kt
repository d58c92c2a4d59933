/*
 * Wraps one news entity, which is held in the source field.
 */
package com.selrivik.data.api.response.search_v2.`object`.news

class NewsContainerResponse(val source: NewsEntityResponse)
