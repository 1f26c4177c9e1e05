// Replaces RevenueCat's Kotlin helpers getOfferingsWith, getCustomerInfoWith and purchaseWith
// (com.revenuecat.purchases): lambdas in place of callback objects.
package com.revenuecat.purchases

import com.revenuecat.purchases.interfaces.PurchaseCallback
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback
import com.revenuecat.purchases.models.StoreTransaction

fun Purchases.getOfferingsWith(onError: (PurchasesError) -> Unit, onSuccess: (Offerings) -> Unit) =
    getOfferings(object : ReceiveOfferingsCallback {
        override fun onReceived(offerings: Offerings) = onSuccess(offerings)
        override fun onError(error: PurchasesError) = onError(error)
    })

fun Purchases.getCustomerInfoWith(onError: (PurchasesError) -> Unit, onSuccess: (CustomerInfo) -> Unit) =
    getCustomerInfo(object : ReceiveCustomerInfoCallback {
        override fun onReceived(customerInfo: CustomerInfo) = onSuccess(customerInfo)
        override fun onError(error: PurchasesError) = onError(error)
    })

/**
 * Purchases.purchase here always reports a store error with userCancelled false, so onSuccess
 * never runs; RevenueCat calls it after a completed purchase.
 */
fun Purchases.purchaseWith(
    purchaseParams: PurchaseParams,
    onError: (PurchasesError, Boolean) -> Unit,
    onSuccess: (StoreTransaction?, CustomerInfo) -> Unit
) = purchase(purchaseParams, object : PurchaseCallback {
    override fun onCompleted(storeTransaction: StoreTransaction, customerInfo: CustomerInfo) = onSuccess(storeTransaction, customerInfo)
    override fun onError(error: PurchasesError, userCancelled: Boolean) = onError(error, userCancelled)
})
