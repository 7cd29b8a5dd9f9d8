/*
 * Stateless singleton used as a one-argument function value; its result never depends on the
 * argument passed.
 */
package com.fennetor.app.feature.order

/** 默认的 contentType：所有条目都返回 null。 */
object ItemsDefaultKey : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
                return null
            }
}
