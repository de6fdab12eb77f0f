/*
 * Connects to Google Play Billing, loads the details of one subscription product into a state
 * flow, launches the purchase flow and records premium status. Constructing the class builds the
 * client and starts the connection. Once setup reports OK, owned subscriptions are queried and the
 * product details are fetched. Purchases reported to the client's listener go through
 * verifySubPurchase, which acknowledges them if needed and sets premium. Premium is written both
 * to PrefManager and to MyUtils.IS_PREMIUM, so the two stay in step.
 */
package com.zaldaria.firetv.remote.utils

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.flow.MutableStateFlow

class BillingManager constructor(val context: Context) {
    /**
     * Starts empty and is replaced only when a product-details query returns a non-empty list, so
     * collectors keep the previous value when a query returns nothing.
     */
    var productsList = MutableStateFlow<List<ProductDetails>>(emptyList())

    private var billingClient: BillingClient? = null

    init {
        billingClient = getBillingClient()
        establishConnection()
    }

    /**
     * Builds the single client on first use. Its listener receives every purchase update, and only
     * an OK result with a non-empty list is passed on for verification.
     */
    private fun getBillingClient(): BillingClient {
        if (billingClient == null) {
            billingClient = BillingClient
                .newBuilder(context)
                .setListener { result, list ->
                    if (result.responseCode == BillingClient.BillingResponseCode.OK && !list.isNullOrEmpty()) {
                        for (purchase in list) {
                            verifySubPurchase(purchase)
                        }
                    }
                }

                .enablePendingPurchases()
                .build()
        }
        return billingClient!!
    }

    private fun establishConnection() {
        getBillingClient().startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    queryPurchases()
                    showProducts()

                }
            }

            // Reconnects on every disconnect, and each successful setup runs the purchase and
            // product queries again.
            override fun onBillingServiceDisconnected() {
                establishConnection()
            }
        })
    }

    /**
     * Asks for the details of the one subscription product. The response code is not checked; only
     * a non-empty result list updates productsList.
     */
    fun showProducts() {
        val list = ArrayList<QueryProductDetailsParams.Product>()
            .apply {
                add(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("sub_fire_remote")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
                )
            }


        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder()
                .setProductList(list)
                .build()

        getBillingClient().queryProductDetailsAsync(queryProductDetailsParams)
        { billingResult, prodDetailsList ->

            if (!prodDetailsList.isNullOrEmpty()) {
                productsList.value = prodDetailsList


            }
        }
    }


    /**
     * productDetails is expected to come from productsList and offerToken from one of its
     * subscription offers. context is cast to Activity for launchBillingFlow, so the manager must
     * be built with an Activity.
     */
    fun launchPurchaseFlow(
        productDetails: ProductDetails,
        offerToken: String
    ) {
        productDetails.subscriptionOfferDetails
        val productDetailsParamsList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                .setProductDetails(productDetails)
                .setOfferToken(offerToken).build()
        )

        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList).build()


        // Launch the billing flow
        getBillingClient().launchBillingFlow(context as Activity, billingFlowParams)
    }

    /**
     * A purchase that is purchased but not yet acknowledged grants premium only after the
     * acknowledgement returns OK. Already acknowledged purchases grant it at once.
     */
    private fun verifySubPurchase(purchases: Purchase?) {

        // Only completed purchases grant premium; pending ones are left until they complete
        if (purchases != null && purchases.purchaseState != Purchase.PurchaseState.PURCHASED) {
            return
        }

        // Grants premium for acknowledged purchases, otherwise acknowledges the purchase first
        if (purchases != null && purchases.isAcknowledged) {
            PrefManager(context).setPremium(true)
            MyUtils.IS_PREMIUM = true
            return
        }

        val acknowledgePurchaseParams =
            AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchases!!.purchaseToken)
                .build()

        billingClient!!.acknowledgePurchase(acknowledgePurchaseParams)
        { billingResult: BillingResult ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                PrefManager(context).setPremium(true)
                MyUtils.IS_PREMIUM = true
            }
        }
    }

    /**
     * Only an error result clears premium. An OK result with no purchased subscription leaves the
     * stored flag unchanged.
     */
    fun queryPurchases() {
        getBillingClient().queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS)
                .build(),
        ) { billingResult, purchaseList ->

            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                if (purchaseList.any { it.purchaseState == Purchase.PurchaseState.PURCHASED }) {
                    PrefManager(context).setPremium(true)
                    MyUtils.IS_PREMIUM = true
                }
            } else {
                PrefManager(context).setPremium(false)
                MyUtils.IS_PREMIUM = false
            }
        }
    }
}
