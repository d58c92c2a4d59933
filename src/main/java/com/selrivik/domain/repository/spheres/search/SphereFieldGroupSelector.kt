/*
 * Extracts a field's group number, usable as a sort or grouping key.
 */
package com.selrivik.domain.repository.spheres.search

import com.selrivik.domain.etnity.data.SphereField

internal object SphereFieldGroupSelector : Function1<SphereField, Int> {
    override fun invoke(it: SphereField): Int {
        return it.group
    }
}
