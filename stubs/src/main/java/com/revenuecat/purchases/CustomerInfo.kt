// Replaces RevenueCat's CustomerInfo, EntitlementInfos and EntitlementInfo
// (com.revenuecat.purchases): what a user is entitled to.
package com.revenuecat.purchases

import java.util.Date

class CustomerInfo(val entitlements: EntitlementInfos)

class EntitlementInfos(val all: Map<String, EntitlementInfo>) {
    operator fun get(s: String): EntitlementInfo? = all[s]
}

class EntitlementInfo(val identifier: String, val isActive: Boolean, val expirationDate: Date?)
