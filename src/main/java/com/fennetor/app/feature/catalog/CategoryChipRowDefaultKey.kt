package com.fennetor.app.feature.catalog

// Default per-item lambda that always yields null.
object CategoryChipRowDefaultKey : (Any?) -> Nothing? {
    /**
     * The Nothing? result lets this one object serve any nullable-result lambda.
     */
    override fun invoke(item: Any?): Nothing? = null
}
