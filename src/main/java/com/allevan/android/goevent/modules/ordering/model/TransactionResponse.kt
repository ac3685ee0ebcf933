/*
 * Common parcelable base for payment transaction results. It exposes a list of errors and the view
 * type the confirmation screen uses to present them, and ErrorType names the error categories.
 */
package com.allevan.android.goevent.modules.ordering.model

import android.os.Parcelable
import com.allevan.android.goevent.modules.ordering.OrderingConfirmationFragment

abstract class TransactionResponse : Parcelable {

    enum class ErrorType {
        API_ERROR,
        AUTHENTICATION_ERROR,
        INVALID_REQUEST_ERROR,
        RATE_LIMIT_ERROR,
        PAYMENT_METHOD_ERROR,
        REFUND_ERROR
    }

    abstract val errors: List<Any>?
    abstract val errorType: OrderingConfirmationFragment.ErrorViewType?
}
