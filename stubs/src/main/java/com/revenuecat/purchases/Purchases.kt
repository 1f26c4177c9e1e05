// Replaces RevenueCat's Purchases SDK (com.revenuecat.purchases.Purchases, PurchasesConfiguration):
// a billing stand-in with no store. It never contacts a server; every user is unpaid and a
// purchase fails.
package com.revenuecat.purchases

import android.content.Context
import com.revenuecat.purchases.interfaces.LogInCallback
import com.revenuecat.purchases.interfaces.PurchaseCallback
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback
import com.revenuecat.purchases.models.Price
import com.revenuecat.purchases.models.StoreProduct
import java.util.UUID

class Purchases private constructor(appUserID: String) {
    var appUserID = appUserID
        private set

    /** No store holds an entitlement, so every user gets customer info without one. */
    fun getCustomerInfo(callback: ReceiveCustomerInfoCallback) =
        callback.onReceived(CustomerInfo(EntitlementInfos(emptyMap())))

    fun logIn(newAppUserID: String, callback: LogInCallback) {
        appUserID = newAppUserID
        callback.onReceived(CustomerInfo(EntitlementInfos(emptyMap())), knownUsers.add(newAppUserID))
    }

    /** The one annual package of the shop; no store quotes a price for it. */
    fun getOfferings(callback: ReceiveOfferingsCallback) {
        val product = object : StoreProduct {
            override val price = Price("-", 0L, "")
        }
        val offering = Offering("default", listOf(Package("\$rc_annual", PackageType.ANNUAL, product, "default")))
        callback.onReceived(Offerings(offering, mapOf(offering.identifier to offering)))
    }

    /** There is no store to buy from: the purchase fails, not cancelled by the user. */
    fun purchase(params: PurchaseParams, callback: PurchaseCallback) =
        callback.onError(PurchasesError(PurchasesErrorCode.StoreProblemError, "No store is available"), false)

    companion object {
        private var instance: Purchases? = null
        private val knownUsers = mutableSetOf<String>()

        @JvmStatic
        val sharedInstance: Purchases
            get() = instance ?: throw UninitializedPropertyAccessException(
                "There is no singleton instance. Make sure you configure Purchases before trying to get the default instance."
            )

        @JvmStatic
        fun configure(configuration: PurchasesConfiguration): Purchases =
            Purchases(configuration.appUserID ?: "\$RCAnonymousID:" + UUID.randomUUID().toString().replace("-", ""))
                .also { instance = it }
    }
}

class PurchasesConfiguration(val appUserID: String?) {
    /** The API key names an account on RevenueCat's servers, which the stand-in never contacts. */
    class Builder(private val context: Context, private val apiKey: String) {
        private var appUserID: String? = null

        fun appUserID(appUserID: String?) = apply { this.appUserID = appUserID }

        fun build() = PurchasesConfiguration(appUserID)
    }
}
