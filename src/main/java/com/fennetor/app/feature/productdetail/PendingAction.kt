package com.fennetor.app.feature.productdetail

/** 待执行操作：无 / 加购 / 立即购买。*/
internal enum class PendingAction { NONE, ADD_CART, BUY_NOW }
