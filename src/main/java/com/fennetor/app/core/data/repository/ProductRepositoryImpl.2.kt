package com.fennetor.app.core.data.repository

import com.fennetor.app.core.model.ProductCategory
import com.fennetor.app.core.model.ProductProperty
import com.fennetor.app.core.model.ProductSku
import com.fennetor.app.core.model.ProductSpu
import com.fennetor.app.core.model.ProductSpuDetail
import com.fennetor.app.core.network.model.ProductCategoryDto
import com.fennetor.app.core.network.model.ProductPropertyDto
import com.fennetor.app.core.network.model.ProductSkuDto
import com.fennetor.app.core.network.model.ProductSpuDetailDto
import com.fennetor.app.core.network.model.ProductSpuDto

/** 商品 DTO → 领域模型转换（id 为空的条目返回 null，由调用方丢弃）。 */
private fun ProductSpuDto.toModel(): ProductSpu? = ProductSpu(
    id = id ?: return null,
    name = name.orEmpty(),
    introduction = introduction,
    picUrl = picUrl,
    price = price ?: 0,
    marketPrice = marketPrice,
    salesCount = salesCount ?: 0,
    stock = stock ?: 0,
)

/**
 * A missing parentId becomes 0.
 */
private fun ProductCategoryDto.toModel(): ProductCategory? = ProductCategory(
    id = id ?: return null,
    parentId = parentId ?: 0,
    name = name.orEmpty(),
    picUrl = picUrl,
)

/**
 * description takes the first non-null of description, mobileIntro and intro, so an empty
 * description still wins over the later two. SKUs without an id are dropped.
 */
private fun ProductSpuDetailDto.toModel(): ProductSpuDetail? = ProductSpuDetail(
    id = id ?: return null,
    name = name.orEmpty(),
    introduction = introduction,
    description = description ?: mobileIntro ?: intro,
    categoryId = categoryId,
    supplierName = supplierName,
    picUrl = picUrl,
    sliderPicUrls = sliderPicUrls.orEmpty(),
    specType = specType ?: false,
    price = price ?: 0,
    marketPrice = marketPrice,
    stock = stock ?: 0,
    salesCount = salesCount ?: 0,
    skus = skus.orEmpty().mapNotNull { it.toModel() },
)

/**
 * An SKU with a null id is discarded. Its properties never are, because property conversion cannot
 * fail.
 */
private fun ProductSkuDto.toModel(): ProductSku? = ProductSku(
    id = id ?: return null,
    properties = properties.orEmpty().map { it.toModel() },
    price = price ?: 0,
    marketPrice = marketPrice,
    vipPrice = vipPrice,
    picUrl = picUrl,
    stock = stock ?: 0,
)

/**
 * Never returns null: missing ids become 0 and missing names become empty strings.
 */
fun ProductPropertyDto.toModel() = ProductProperty(
    propertyId = propertyId ?: 0,
    propertyName = propertyName.orEmpty(),
    valueId = valueId ?: 0,
    valueName = valueName.orEmpty(),
)
