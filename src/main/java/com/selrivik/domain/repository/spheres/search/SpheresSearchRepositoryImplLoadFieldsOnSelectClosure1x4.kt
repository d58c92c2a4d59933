package com.selrivik.domain.repository.spheres.search

import com.selrivik.domain.etnity.data.SphereField

internal object SpheresSearchRepositoryImplLoadFieldsOnSelectClosure1x4 : Function1<SphereField, Int> {
    override fun invoke(it: SphereField): Int {
        return it.order
    }
}
