/*
 * Holds one selectable option: an id, its text and a nullable list of strings.
 */
package com.selrivik.domain.etnity.data

class SphereEnum(val id: Int, val text: String, val fieldsOnSelect: List<String>?)
