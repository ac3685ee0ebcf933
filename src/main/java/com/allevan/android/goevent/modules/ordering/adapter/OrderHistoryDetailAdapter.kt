/*
 * Binds a list of order items to plain text rows, each showing the item's title and total price.
 */
package com.allevan.android.goevent.modules.ordering.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.allevan.android.goevent.modules.ordering.model.OrderItem

/**
 * The items of a past order, one row each with its price.
 */
class OrderHistoryDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<OrderItem> = listOf()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(16, 16, 16, 16) }) {}

    /**
     * Two spaces separate title and price; e.g. 2 of a 350-cent item with one 50-cent modifier
     * read "2 x name, modifier  $8.00".
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = items[position].let { "${it.title}  ${it.totalPrice.priceToString}" }
    }
}
