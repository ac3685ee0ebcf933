package com.allevan.android.goevent.modules.ordering.provider.square.model

/**
 * The body of SquareEndpoint.publishOrder; Gson writes these field names as the JSON keys. The
 * backend prices the order from its catalog; an order sent again with the same idempotency_key
 * gets the first answer back and is not charged twice.
 */
class SquareOrder(
    val idempotency_key: String,
    val line_items: List<LineItem>,
    val tip_money: SquareMoney?
) {
    /** catalog_object_id is a variation id; quantity is a whole number of at least 1, as text. */
    class LineItem(val catalog_object_id: String, val quantity: String, val modifiers: List<Modifier>?)

    /** catalog_object_id is a modifier id of a list the line's item offers. */
    class Modifier(val catalog_object_id: String)
}
