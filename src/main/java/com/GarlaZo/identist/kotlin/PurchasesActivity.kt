/*
 * Runs a subscription screen for a user e-mail passed in the intent, with the RevenueCat SDK
 * configured to use that e-mail as its app user ID. onCreate binds the views and puts the annual
 * button into its loading state, and onResume then asks the SDK for offerings and customer info.
 * updateOfferings turns an offering into the button's label, and the companion refreshStatus turns
 * customer info into the status line. Both use the lateinit views assigned in onCreate, so they
 * must run after it. For an active Premium entitlement, refreshStatus also works out a one-year
 * period ending at expiration and passes it to a database record load.
 */
package com.GarlaZo.identist.kotlin

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.GarlaZo.identist.R
import com.bumptech.glide.Glide
import com.bumptech.glide.loadRecord
import com.google.firebase.database.DatabaseReference
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.PackageType
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import com.revenuecat.purchases.getCustomerInfoWith
import com.revenuecat.purchases.getOfferingsWith

import java.time.ZoneId

import app.callbacks.ModelFactory
import app.callbacks2.DatabaseRefs
import app.callbacks2.RecordCallbacks
import app.dispatch.ScreenHost
import app.license.ActionClickListener
import app.license.CustomerInfoCallback
import app.license.EntitlementCallback
import app.license.PurchaseErrorHandler

import java.text.DateFormat
import java.util.Locale

class PurchasesActivity : ScreenHost() {
    /**
     * Assigned in onCreate and also written by the companion refreshStatus, so it must not be used
     * before onCreate runs.
     */
    lateinit var mTextViewStatus: TextView
    lateinit var mProgressBar: ProgressBar
    lateinit var mButtonSubAnnual: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purchases)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.show()

        // Close the screen when no usable user e-mail was passed in
        val userEmail = intent.getStringExtra("EXTRA_USER_EMAIL")
        // A blank value, or the literal text "null" in any case, counts as missing.
        if (userEmail == null || userEmail.trim().isEmpty() || userEmail.lowercase(Locale.getDefault()) == "null") {
            finish()
        }

        Purchases.configure(PurchasesConfiguration.Builder(this, "REVENUECAT_API_KEY_PLACEHOLDER").appUserID(userEmail).build())

        // The !! makes onCreate throw if the layout lacks one of these views.
        mTextViewStatus = findViewById<TextView>(R.id.text_view_status)!!
        mProgressBar = findViewById<ProgressBar>(R.id.progress_bar)!!
        mButtonSubAnnual = findViewById<Button>(R.id.button_sub_annual)!!

        val imageViewWindows: ImageView = findViewById<ImageView>(R.id.image_view_windows)!!

        imageViewWindows.setColorFilter(Color.argb(0, 0, 0, 0))

        Glide.with(this)
            .asGif()
            .placeholder(R.drawable.logo_shop)
            .load(R.drawable.logo_shop)
            .into(imageViewWindows)

        // The screen stays open only when the SDK's app user ID matches the passed e-mail,
        // ignoring case. In that case the button starts in the loading state until offerings
        // arrive.
        if (!userEmail.equals(Purchases.sharedInstance.appUserID, ignoreCase = true)) {
            finish()
        } else {
            updateOfferings(null)
        }
    }

    /**
     * A null argument means offerings have not arrived yet, so the button is disabled with the
     * loading text. Otherwise only the current offering's annual package is used.
     */
    fun updateOfferings(offerings: Offerings?) {
        if (offerings == null) {
            mButtonSubAnnual.text = getString(R.string.loading)
            mButtonSubAnnual.isEnabled = false
        } else {
            val current = offerings.current
            if (current != null) {
                val annual = current.annual
                if (annual != null) {
                    val price = annual.product.price
                    // For any other package type, the enum value itself is put into the label.
                    val periodRaw = if (annual.packageType == PackageType.ANNUAL) getString(R.string.year) else annual.packageType

                    // For example, a formatted price "$9.99" and the year string "year" give the
                    // label "$9.99 / year".
                    val tag = "${price.formatted} / $periodRaw"
                    // The label is kept in the tag because setLoadingState reads the button text
                    // back from it.
                    mButtonSubAnnual.tag = tag

                    setLoadingState(mButtonSubAnnual, false)
                    mButtonSubAnnual.setOnClickListener(ActionClickListener(0, this, annual, mButtonSubAnnual))
                } else {
                    // This re-enables the button with whatever tag it already has, or with "NULL"
                    // if none was set.
                    setLoadingState(mButtonSubAnnual, false)
                    Log.e("Purchases Sample", "Error loading package")
                }
            } else {
                Log.e("Purchases Sample", "Error loading current offering")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so offerings and customer info are fetched again whenever the
        // screen returns to the foreground.
        Purchases.sharedInstance.getOfferingsWith(PurchaseErrorHandler(this, 0), PurchaseErrorHandler(this, 1))
        Purchases.sharedInstance.getCustomerInfoWith(PurchaseErrorHandler(this, 2), PurchaseErrorHandler(this, 3))
    }

    fun setLoadingState(button: Button, loading: Boolean) {
        // When loading stops, the text comes from the tag stored by updateOfferings.
        button.text = if (loading) getString(R.string.loading) else if (button.tag != null) button.tag as String else "NULL"
        button.isEnabled = !loading
        mProgressBar.visibility = if (loading) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * Passed to EntitlementCallback as its initial state.
         */
        const val DEFAULT_STATE = 0

        @JvmStatic
        fun refreshStatus(activity: PurchasesActivity, info: CustomerInfo) {
            // Only the entitlement keyed "Premium" decides the status. If it is missing, it is
            // handled the same way as an inactive one.
            val proEntitlement = info.entitlements["Premium"]

            if (proEntitlement != null && proEntitlement.isActive) {
                // The status has two lines: status, then expiration as a medium-style date, or "-"
                // when there is no expiration date.
                activity.mTextViewStatus.text = activity.formatSubscriptionStatus(proEntitlement.isActive) + "\n" + activity.formatExpirationLine(proEntitlement.expirationDate?.let { date ->
                    java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM).format(date)
                } ?: "-")

                val emailUser = Purchases.sharedInstance.appUserID

                // Converted to a local date in the device's time zone before the subtraction.
                val curDate = proEntitlement.expirationDate!!
                    .toInstant().atZone(ZoneId.systemDefault()).toLocalDate()

                // The subscription period is taken as the year before expiration
                val startDate = curDate.minusYears(1L)

                val referenceData: DatabaseReference = DatabaseRefs.getSubscriptionsReference()
                val userId = DatabaseRefs.getUserId()

                loadRecord(ModelFactory(11), userId, referenceData, RecordCallbacks(
                    referenceData, userId, startDate, emailUser, 1
                ))

            } else {
                // With no active entitlement, the status shows the loading text and customer info
                // is requested again. The result goes through a callback that holds the
                // "main_prefs" preferences and the current entitlement.
                activity.mTextViewStatus.text = activity.getString(R.string.loading)

                Purchases.sharedInstance.getCustomerInfo(CustomerInfoCallback(
                    activity.applicationContext.getSharedPreferences(
                        "main_prefs",
                        Context.MODE_PRIVATE), EntitlementCallback(
                        DEFAULT_STATE,
                        activity,
                        proEntitlement),
                    0
                ))
            }
        }
    }

    /**
     * A null expiration leaves an empty value after the label.
     */
    fun formatExpirationLine(expiration: String?): String = String.format(
        Locale.getDefault(),
        "%s: %s",
        getString(R.string.subscription_status_expiration_date),
        expiration ?: ""
    )
    /**
     * Builds "label: value", where the value is the active or the none string depending on the
     * flag.
     */
    fun formatSubscriptionStatus(active: Boolean): String = String.format(
        Locale.getDefault(),
        "%s: %s",
        getString(R.string.subscription_status_title),
        getString(if (active) R.string.subscription_status_active else R.string.subscription_status_none)
    )
}
