package com.allevan.android.goevent.modules.ordering.provider.square.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** An amount in the currency's smallest unit (cents). */
@Parcelize
class SquareMoney(val amount: Int, val currency: String?) : Parcelable
