package com.selrivik.data.api.response.geo

/**
 *      CityId          - id Поселения
 *      RegionId        - id Области/Края
 *      ColorsUrl       - Ссылка на карту цветов
 *      CountryId       - id Страны
 *      DistrictId      - id Края/Округа
 *      Id              - id гео объекта
 *      Name            - Название
 *      Type            - тип гео объекта, по умолчанию не задан
 *
 */
data class GeoItemResponse (
    val cityId: Int,
    val colorsURL: String?,
    val countryId: Int,
    val districtId: Int,
    val id: Int,
    val name: String?,
    val regionId: Int,
    var type: Int? = null
)
