/*
 * A page of modifier lists: each list has a name and its modifiers, each with a name and a price;
 * any field may be null.
 */
package com.allevan.android.goevent.modules.ordering.provider.square.model

/** Catalog objects of type MODIFIER_LIST. */
class SquareModifiersResponse(val objects: List<ModifierList>?) : SquareResponse() {

    class ModifierList(val id: String?, val modifier_list_data: ModifierListData?)

    class ModifierListData(val name: String?, val modifiers: List<Modifier>?)

    class Modifier(val id: String?, val modifier_data: ModifierData?)

    class ModifierData(val name: String?, val price_money: SquareMoney?)
}
