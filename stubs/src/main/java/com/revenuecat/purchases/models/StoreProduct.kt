// Replaces RevenueCat's StoreProduct, Price and StoreTransaction (com.revenuecat.purchases.models).
package com.revenuecat.purchases.models

interface StoreProduct {
    val price: Price
}

class Price(val formatted: String, val amountMicros: Long, val currencyCode: String)

/** A completed purchase; the stand-in makes none. */
class StoreTransaction(val orderId: String?)
