/*
 * Carries one Boolean telling whether an entity update was successful.
 */
package com.selrivik.data.api.response.entity_update

class EntityUpdateResponse(val successful: Boolean)
