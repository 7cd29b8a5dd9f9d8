/*
 * A content-type function that ignores its argument and always returns null.
 */
package com.fennetor.app.feature.address

object NullItemKey : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = null
}
