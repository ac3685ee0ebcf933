/*
 * Formats cents as dollars: 1234 gives "$12.34" and 5 gives "$0.05".
 */
package com.allevan.android.goevent.modules.ordering.model

import java.util.Locale

/**
 * An amount in cents.
 */
class Price(val amount: Int) {

    val priceToString: String
        get() = String.format(Locale.US, "$%d.%02d", amount / 100, amount % 100)
}
