/*
 * Wraps a value that may be null inside a non-null object.
 */
package com.selrivik.domain.etnity

class NullableRxContainer<T>(
    val data: T?
)
