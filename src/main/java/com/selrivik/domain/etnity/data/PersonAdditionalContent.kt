/*
 * PersonAdditionalContent bundles lists of products, resumes and ProductHot news items, and
 * compares by identity.
 */
package com.selrivik.domain.etnity.data

class PersonAdditionalContent(
    val products: List<Product>,
    val resume: List<Resume>,
    val news: List<ProductHot>
)
