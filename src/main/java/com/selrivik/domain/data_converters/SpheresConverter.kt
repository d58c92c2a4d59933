package com.selrivik.domain.data_converters

import com.selrivik.data.api.response.spheres.SphereResponse
import com.selrivik.domain.etnity.data.Sphere
import com.selrivik.domain.etnity.data.SphereEnum
import com.selrivik.domain.etnity.data.SphereField

internal fun SphereResponse.toDomainField(): List<SphereField> {
    val data = mutableListOf<SphereField>()
    // A response with no id is treated as the root sphere, and every field it yields is marked
    // fieldOnSelect.
    val isRoot = this.id == null
    this.fields.values.map {
        if (it.type == "enum" || it.type == "range") {


            if (it.definition.fieldName != "priceValue") {

                data.add(
                    SphereField(
                        visibleName = it.definition.visibleName,
                        fieldName = it.definition.fieldName,
                        type = it.type,
                        sphereEnums = it.definition.definition.enums?.map {
                            // sphereEnums stays null when the definition has no enums, rather than
                            // becoming an empty list.
                            SphereEnum(
                                id = it.id,
                                text = it.text,
                                fieldsOnSelect = it.fieldsOnSelect
                            )
                        },
                        fieldOnSelect = isRoot,
                    )
                )
            }

        }
    }
    return data

}


internal fun SphereResponse.toDomain(
    isFieldsOnSelect: Boolean = false,

): Sphere {

    val data = mutableListOf<SphereField>()
    this.fields.values.map {
        if (it.type == "enum" || it.type == "range") {


            data.add(
                SphereField(
                    visibleName = it.definition.visibleName,
                    fieldName = it.definition.fieldName,
                    type = it.type,
                    sphereEnums = it.definition.definition.enums?.map {
                        SphereEnum(
                            id = it.id,
                            text = it.text,
                            fieldsOnSelect = it.fieldsOnSelect
                        )
                    },
                    fieldOnSelect = isFieldsOnSelect,
                    min = it.definition.definition.min,
                    max = it.definition.definition.max,
                    order = it.definition.definition.visibleOrderId,
                    group = it.definition.definition.visibleGroupId

                )
            )

        }
    }



    // With isFieldsOnSelect the fields stay in the response map's iteration order. Otherwise they
    // are sorted ascending by group, then by order, and the whole list is reversed, so it ends
    // descending on both. For example, groups 1 and 2 with orders 1 and 3 come out as (2,3),
    // (2,1), (1,3), (1,1).
    if (!isFieldsOnSelect) {
        val value = mutableListOf<SphereField>()
        value.addAll(
            data.sortedWith(
                compareBy<SphereField> {
                    it.group
                }.thenBy {
                    it.order
                }
            ).reversed()
        )
        // Поле типа предложения, если оно есть у сферы, идёт первым
        value.firstOrNull { it.fieldName == "typeOfOffer" }?.let {
            value.remove(it)
            value.add(0, it)
        }

        // Missing id and pid become 0 and a missing name becomes an empty string, in both
        // branches.
        return Sphere(
            id = this.id ?: 0,
            pid = this.pid ?: 0,
            name = this.name ?: "",
            sphereFields = value,

            )
    }

    return Sphere(
        id = this.id ?: 0,
        pid = this.pid ?: 0,
        name = this.name ?: "",
        sphereFields = data,

        )
}
