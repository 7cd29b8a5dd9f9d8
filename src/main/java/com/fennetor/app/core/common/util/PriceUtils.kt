package com.fennetor.app.core.common.util

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Price formatting helpers for the mall app.
 *
 * Converts amounts given in fen (分, cents of a yuan) to yuan strings.
 */
object PriceUtils {

    private val HUNDRED = BigDecimal(100)

    /**
     * Convert a fen value to a yuan-denominated, plain decimal string with 2
     * fractional digits, e.g. `1099` -> `"10.99"`, `0` -> `"0.00"`.
     *
     * Negative / null inputs clamp to `"0.00"` defensively.
     */
    fun fenToYuan(fen: Long?): String {
        // Null and negative amounts both become 0, so the result is never negative.
        val safe = fen?.takeIf { it >= 0 } ?: 0L
        // Scale 2 with HALF_UP, so 1099 gives "10.99". toPlainString keeps the output out of
        // exponent notation.
        return BigDecimal(safe).divide(HUNDRED, 2, RoundingMode.HALF_UP).toPlainString()
    }

    fun fenToYuan(fen: Int?): String = fenToYuan(fen?.toLong())
}
