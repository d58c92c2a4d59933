/*
 * Contract for observing the current resume card and replacing it.
 */
package com.selrivik.domain.repository.list_card

import com.selrivik.domain.etnity.data.Resume
import io.reactivex.Observable

interface ResumeCardRepository {

    fun observeResume(): Observable<Resume>

    fun updateResume(resume: Resume)

}
