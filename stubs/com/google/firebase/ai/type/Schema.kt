package com.google.firebase.ai.type

/**
 * STAND-IN for Firebase AI (not served by any registry here): the shape a JSON answer must have,
 * an object of named properties, an array of one item shape, or a string.
 */
class Schema private constructor(
    val type: String,
    val properties: Map<String, Schema>? = null,
    val items: Schema? = null
) {
    companion object {
        fun obj(properties: Map<String, Schema>): Schema = Schema("OBJECT", properties = properties)

        fun array(items: Schema): Schema = Schema("ARRAY", items = items)

        fun str(): Schema = Schema("STRING")
    }
}
