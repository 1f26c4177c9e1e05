// Replaces RevenueCat's PurchasesError and PurchasesErrorCode (com.revenuecat.purchases).
package com.revenuecat.purchases

class PurchasesError(val code: PurchasesErrorCode, val underlyingErrorMessage: String? = null) {
    val message: String get() = code.description

    override fun toString() = "PurchasesError(code=$code, underlyingErrorMessage=$underlyingErrorMessage, message='$message')"
}

/**
 * Only one code here; RevenueCat defines many.
 */
enum class PurchasesErrorCode(val description: String) {
    StoreProblemError("There was a problem with the store.")
}
