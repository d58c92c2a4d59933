package com.selrivik.data.api.response.list.geo

class RegionListResponse
