/*
 * Forwards both calls unchanged to ResumeCardCache; unlike the vacancy repository, the observed
 * stream is not passed through performOnBackgroundOutOnMain.
 */
package com.selrivik.domain.repository.list_card

import com.selrivik.data.cache.ResumeCardCache
import com.selrivik.domain.etnity.data.Resume
import io.reactivex.Observable

class ResumeCardRepositoryImpl(private val resumeCardCache: ResumeCardCache) : ResumeCardRepository {

    override fun observeResume(): Observable<Resume> = resumeCardCache.observeResume()

    override fun updateResume(resume: Resume) = resumeCardCache.updateResume(resume)

}
