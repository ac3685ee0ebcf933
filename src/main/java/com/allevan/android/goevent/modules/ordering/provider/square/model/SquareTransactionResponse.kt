package com.allevan.android.goevent.modules.ordering.provider.square.model

import android.os.Parcelable
import com.allevan.android.goevent.modules.ordering.OrderingConfirmationFragment.ErrorViewType
import com.allevan.android.goevent.modules.ordering.model.TransactionResponse
import kotlinx.parcelize.Parcelize

/**
 * The backend's answer to SquareEndpoint.publishOrder: the order and its transaction, or errors.
 */
@Parcelize
class SquareTransactionResponse(
    val order: Order?,
    val transaction: Transaction?,
    override val errors: List<Error>?
) : TransactionResponse() {

    override val errorType: ErrorViewType?
        get() = when {
            errors.isNullOrEmpty() -> null
            errors.any { it.category == ErrorType.PAYMENT_METHOD_ERROR } -> ErrorViewType.Payment
            else -> ErrorViewType.Order
        }

    /** The first tender's id, which SquareEndpoint.getReceiptURL takes. */
    val tenderId: String?
        get() = transaction?.tenders?.firstOrNull()?.id

    @Parcelize
    class Order(val id: String?, val total_money: SquareMoney?) : Parcelable

    @Parcelize
    class Transaction(val id: String?, val tenders: List<Tender>?) : Parcelable

    @Parcelize
    class Tender(val id: String?, val amount_money: SquareMoney?) : Parcelable

    /** A category Gson does not know from ErrorType reads as null. */
    @Parcelize
    class Error(val category: ErrorType?, val code: String?, val detail: String?) : Parcelable
}
