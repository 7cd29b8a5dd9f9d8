/*
 * Common contract for block models, each exposing its DiyBlockStyle.
 */
package com.fennetor.app.core.model

interface DiyComponent {
    val style: DiyBlockStyle
}
