package com.allevan.android.goevent.modules.ordering

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.allevan.android.goevent.R
import com.allevan.android.goevent.goframework.GOFragment
import com.allevan.android.goevent.modules.ordering.model.Vendor

/**
 * Base of the ordering screens: the vendors, the basket and the way from one screen to the next.
 */
abstract class OrderingBaseFragment : GOFragment() {

    inner class Repository {
        /**
         * Null until the vendors are read, or for an unknown id.
         */
        fun getVendorById(id: String): Vendor? =
            Ordering.getVendorsProvider(requireContext()).vendorsLiveData.value?.first?.get(id)
    }

    val repository = Repository()

    val basket: Ordering.Basket
        get() = Ordering.getBasket(requireContext())

    val basketPersistence: Ordering.Basket?
        get() = context?.let { Ordering.getBasket(it) }

    /**
     * Shows a new fragmentClass, with bundle as its arguments, over the screen in R.id.fragment
     * (hidden meanwhile); back brings that screen back. fragment is the screen that asks.
     */
    fun startFragment(fragment: Fragment, fragmentClass: Class<out GOFragment>, bundle: Bundle?) {
        val next = fragmentClass.newInstance()
        next.arguments = bundle
        parentFragmentManager.beginTransaction().apply {
            parentFragmentManager.findFragmentById(R.id.fragment)?.let { hide(it) }
        }.add(R.id.fragment, next).addToBackStack(null).commit()
    }

    /**
     * A screen startFragment hides stops being the active one; shown again by back, it is again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) onFragmentInactive() else onFragmentActive()
    }

    /**
     * A scrolling list of texts; a row with an action runs it when tapped.
     */
    fun rows(rows: List<Pair<String?, (() -> Unit)?>>): View = ScrollView(context).apply {
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            rows.forEach { (text, action) ->
                addView(TextView(context).apply {
                    this.text = text
                    setPadding(32, 24, 32, 24)
                    action?.let { setOnClickListener { it() } }
                })
            }
        })
    }
}
