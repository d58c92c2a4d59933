/*
 * Wraps a single resume entity, held in the source property, as one search result.
 */
package com.selrivik.data.api.response.search_v2.`object`.resumes

class ResumeContainerResponse(val source: ResumeEntityResponse)
