package com.allevan.android.goevent.modules.ordering.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A variation of an item of the backend catalog (id is the variation's), with its quantity and
 * the modifiers chosen for it. Prices are in cents.
 */
@Parcelize
data class OrderItem(
    val id: String,
    val name: String?,
    val price: Int,
    val imageUrl: String?,
    var quantity: Int = 1,
    val modifiers: List<Modifier> = listOf()
) : Parcelable {

    @Parcelize
    data class Modifier(val id: String, val name: String?, val price: Int) : Parcelable

    /**
     * The price with the modifiers, times the quantity.
     */
    val totalPrice: Price
        get() = Price((price + modifiers.sumOf { it.price }) * quantity)

    val title: String
        get() = "$quantity x $name" + modifiers.joinToString("") { ", " + it.name }
}
