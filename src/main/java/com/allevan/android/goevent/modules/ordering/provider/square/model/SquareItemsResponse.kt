package com.allevan.android.goevent.modules.ordering.provider.square.model

/** Catalog objects of type ITEM. */
class SquareItemsResponse(val objects: List<Item>?) : SquareResponse() {

    class Item(val id: String?, val item_data: ItemData?)

    class ItemData(
        val name: String?,
        val description: String?,
        val image_ids: List<String>?,
        val modifier_list_info: List<ModifierListInfo>?,
        val variations: List<Variation>?
    )

    class ModifierListInfo(val modifier_list_id: String?)

    /** What an order line names (SquareOrder.LineItem.catalog_object_id is a variation id). */
    class Variation(val id: String?, val item_variation_data: VariationData?)

    class VariationData(val name: String?, val price_money: SquareMoney?)
}
