/*
 * Draws a paywall-style subscription screen: a fixed video header with a close icon, a scrollable
 * block of feature tiles, plan rows and prices built from the first product's subscription offers,
 * and a purchase button. The single piece of shared state is selectedPlan, an index into that
 * product's subscriptionOfferDetails list. The plan rows write it, and the offer line, date and
 * price rows and the purchase button all read it, so a tap on a plan recomposes every dependent
 * row at once. The close icon starts fully transparent, and a LaunchedEffect at the end fades it
 * in after a delay.
 */
package com.zaldaria.firetv.remote.premium

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.billingclient.api.ProductDetails
import com.zaldaria.firetv.remote.R
import com.zaldaria.firetv.remote.components.MyButton
import com.zaldaria.firetv.remote.components.MyText
import com.zaldaria.firetv.remote.components.SubscriptionItem
import com.zaldaria.firetv.remote.components.VideoPlayer
import com.zaldaria.firetv.remote.components.capitalizeWords
import com.zaldaria.firetv.remote.components.formatPriceAmountMicros
import com.zaldaria.firetv.remote.components.getBillingDateFromPeriod
import com.zaldaria.firetv.remote.ui.theme.black900
import com.zaldaria.firetv.remote.ui.theme.grey900
import com.zaldaria.firetv.remote.utils.BillingManager
import com.zaldaria.firetv.remote.utils.MyUtils
import kotlinx.coroutines.delay

//======================
// Premium screen
//======================
@Composable
fun PremiumScreen(context: Context, productsList: List<ProductDetails?>, onBackClick: () -> Unit) {
    // Holds the close icon's alpha. It starts at 0 and is only raised by the LaunchedEffect at the
    // bottom, which animates it to 0.7.
    val showCloseButton = remember { Animatable(0f) }

    // Index into offerDetailsList, the full offer list, not into the de-duplicated list of rows
    // shown. Its default of 0 preselects the first offer. Because it is saved with
    // rememberSaveable, the choice survives a configuration change.
    val selectedPlan = rememberSaveable {
        mutableStateOf(0)
    }

    // The empty clickable makes the whole screen absorb taps, so touches on blank areas are
    // consumed here and go nowhere else.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .clickable { }
            .background(
                Brush.verticalGradient(
                    listOf(grey900, black900)))
        ,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The header has a fixed height of 275dp. The close icon is declared after the video, so
        // it is drawn on top of it, and TopStart pins the icon to the top-left corner.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(275.dp)
                .background(Color.White),
            contentAlignment = Alignment.TopStart
        ){
            // Builds an android.resource URI from the app's package name and the raw resource id,
            // so the player streams the bundled video.
            VideoPlayer(context,"android.resource://" + context.packageName + "/" + R.raw.p_video)

            // The icon's alpha follows the Animatable, and tapping it hands control back to the
            // caller through onBackClick.
            Image(painterResource(R.drawable.outline_cancel_24), "",
                Modifier
                    .padding(start = 20.dp, top = 20.dp)
                    .size(30.dp)
                    .clip(CircleShape)
                    .clickable { onBackClick.invoke() },
                alpha = showCloseButton.value,
                colorFilter = ColorFilter.tint(Color.White)
            )
        }

        // Only the content below the header scrolls. The video header stays in place while the
        // plans and button move.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, end = 20.dp, top = 4.dp)
                .verticalScroll(rememberScrollState())
            ,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // This is the first row of feature tiles. Each tile has weight 1f, so the two tiles
            // share the width equally, with a thin divider between them.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {

                Row(
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 10.dp)
                    ,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    Image(
                        painter = painterResource(R.drawable.ic_multiple_deivces), "",
                        modifier = Modifier
                            .width(34.dp)
                            .height(30.dp))

                    Spacer(Modifier.width(10.dp))

                    MyText(text = context.getString(R.string.add_multiple_devices),
                        maxLines = 2,
                        fontSize = 12.sp, lineHeight = 15.sp, fontWeight = FontWeight.Bold
                    )
                }

                // Padding is applied before background, so the background only fills the inner
                // area. Of the 50dp height, 10dp top and 10dp bottom stay clear, leaving a 30dp
                // visible line.
                Box(modifier = Modifier
                    .width(1.dp)
                    .height(50.dp)
                    .padding(vertical = 10.dp)
                    .background(Color.White.copy(alpha = 0.15f))
                )

                Row(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 15.dp)
                    ,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    Image(
                        painter = painterResource(R.drawable.ic_remove), "",
                        modifier = Modifier
                            .width(30.dp)
                            .height(30.dp))

                    Spacer(Modifier.width(10.dp))

                    MyText(text = context.getString(R.string.no_ads),
                        maxLines = 2,
                        fontSize = 12.sp, lineHeight = 15.sp, fontWeight = FontWeight.Bold
                    )
                }
            }


            // This is a horizontal separator drawn as two weighted 1dp lines with a 20dp gap
            // between them, mirroring the vertical divider in the tile rows.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                ,
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.CenterVertically
            ) {

                Box(modifier = Modifier
                    .weight(1f)
                    .height(1.dp)
                    .background(Color.White.copy(alpha = 0.15f))
                )

                Spacer(Modifier.width(20.dp))

                Box(modifier = Modifier
                    .weight(1f)
                    .height(1.dp)
                    .background(Color.White.copy(alpha = 0.15f))
                )
            }


            // This second tile row uses the same layout as the first, so the two rows line up into
            // a two-by-two grid.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                ,
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {

                Row(
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 10.dp)
                    ,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    Image(
                        painter = painterResource(R.drawable.ic_screen_mirroring), "",
                        modifier = Modifier
                            .width(34.dp)
                            .height(30.dp))

                    Spacer(Modifier.width(10.dp))

                    MyText(text = context.getString(R.string.high_quality_screen_mirroring),
                        maxLines = 2,
                        fontSize = 12.sp, lineHeight = 15.sp, fontWeight = FontWeight.Bold
                    )
                }

                Box(modifier = Modifier
                    .width(1.dp)
                    .height(50.dp)
                    .padding(vertical = 10.dp)
                    .background(Color.White.copy(alpha = 0.15f))
                )

                Row(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 15.dp)
                    ,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    Image(
                        painter = painterResource(R.drawable.ic_support), "",
                        modifier = Modifier
                            .width(30.dp)
                            .height(30.dp))

                    Spacer(Modifier.width(10.dp))

                    MyText(text = context.getString(R.string.instant_support),
                        maxLines = 2,
                        fontSize = 12.sp, lineHeight = 15.sp, fontWeight = FontWeight.Bold
                    )
                }
            }

            Spacer(Modifier.height(8.dp))
            // Only the first product is used. If the list is empty, its first entry is null, or it
            // has no offer details, the whole pricing block is skipped. The purchase button below
            // is still shown.
            if(productsList.isNotEmpty() && productsList[0] != null) {
                if (productsList[0]!!.subscriptionOfferDetails != null) {

                    // Every later read of selectedPlan indexes into this list, so the stored index
                    // must stay within its bounds.
                    val offerDetailsList = productsList[0]!!.subscriptionOfferDetails!!


                    // The offer line appears only when the selected entry has a non-empty offerId.
                    // For an entry with no offer it is skipped. The text joins the capitalized
                    // offerId with the cancel-anytime string.
                    if(offerDetailsList[selectedPlan.value] != null){
                        offerDetailsList[selectedPlan.value]!!.offerId?.let {
                            if (it.isNotEmpty()){

                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                    ,
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Icon(imageVector = Icons.Default.Check, contentDescription = "", tint = Color.White)

                                    Spacer(Modifier.width(8.dp))

                                    MyText(text = capitalizeWords(it)+", "+context.getString(R.string.cancel_anytime),
                                        fontSize = 14.sp, lineHeight = 18.sp
                                    )
                                }

                                Spacer(Modifier.height(4.dp))
                            }
                        }
                    }


                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                        ,
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(imageVector = Icons.Default.Check, contentDescription = "", tint = Color.White)

                        Spacer(Modifier.width(8.dp))

                        // This reminder row is shown whenever offer details exist, whichever plan
                        // is selected.
                        MyText(text = context.getString(R.string.google_remind_), fontSize = 14.sp, lineHeight = 18.sp)
                    }

                    Spacer(Modifier.height(8.dp))

                    //================
                    // show plans
                    //================
                    val done = mutableListOf<String>()
                    // Rows are de-duplicated by basePlanId, keeping the first entry for each base
                    // plan in list order. Each row keeps its original index. For example, with
                    // entries [plan A with offer (0), plan A base (1), plan B base (2)], rows
                    // appear for indexes 0 and 2, and index 1 can never be selected.
                    offerDetailsList.forEachIndexed { ind, productDetails ->
                        if (productDetails != null) {
                            if (!done.contains(productDetails.basePlanId)) {
                                done.add(productDetails.basePlanId)

                                // A row is highlighted when its original index equals
                                // selectedPlan. Tapping it stores that index, and this recomposes
                                // the offer line, the date and price rows, and the target of the
                                // purchase button.
                                SubscriptionItem(productDetails, selectedPlan.value == ind) {
                                    selectedPlan.value = ind
                                }

                                Spacer(Modifier.height(8.dp))
                            }
                        }
                    }



                    // This block is guarded by the same null check on the selected entry as the
                    // offer line above. It shows the next billing date with its price, then the
                    // price due today.
                    if(offerDetailsList[selectedPlan.value] != null){
                        //======================
                        // show next date
                        //======================
                        Spacer(Modifier.height(2.dp))

                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                            ,
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {

                            // The label reads "next" by default and switches to "due" only when
                            // the selected entry carries a non-empty offerId.
                            var nextOrDue = context.getString(R.string.next)
                            offerDetailsList[selectedPlan.value]!!.offerId?.let{
                                if (it.isNotEmpty()){
                                    nextOrDue = context.getString(R.string.due)
                                }
                            }

                            // The billing period is taken from the first pricing phase. In Play
                            // Billing this is an ISO 8601 duration string, and
                            // getBillingDateFromPeriod turns it into the date shown.
                            val billingPeriod = offerDetailsList[selectedPlan.value]!!.pricingPhases.pricingPhaseList[0].billingPeriod


                            MyText(modifier = Modifier.weight(1f), text = "$nextOrDue ${getBillingDateFromPeriod(billingPeriod)}"
                                ,fontSize = 14.sp, lineHeight = 16.sp, fontWeight = FontWeight.SemiBold
                            )

                            Spacer(Modifier.width(3.dp))

                            // With a non-empty offerId, the price shown beside the date comes from
                            // phase 1, the phase after the offer. Otherwise it comes from phase 0.
                            // So an offered entry needs at least two pricing phases. For example,
                            // with a trial phase of 0 micros followed by a regular phase, the
                            // regular price is shown here.
                            val phase = offerDetailsList[selectedPlan.value]!!.offerId?.let{
                                if (it.isNotEmpty()){
                                    offerDetailsList[selectedPlan.value]!!.pricingPhases.pricingPhaseList[1]
                                }else offerDetailsList[selectedPlan.value]!!.pricingPhases.pricingPhaseList[0]
                            } ?: offerDetailsList[selectedPlan.value]!!.pricingPhases.pricingPhaseList[0]

                            // Prices arrive in micros, where 1,000,000 micros equal one currency
                            // unit, so 4,990,000 stands for 4.99. The amount and the currency code
                            // are passed together to the formatter.
                            MyText(text = formatPriceAmountMicros(phase.priceAmountMicros, phase.priceCurrencyCode)
                                ,
                                fontSize = 14.sp,
                                lineHeight = 16.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        }

                        Spacer(Modifier.height(4.dp))


                        //======================
                        // show due today price
                        //======================
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                            ,
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Row(
                                modifier = Modifier
                                    .weight(1f)
                                ,
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {

                                // The left part takes weight 1f, which pushes the price to the
                                // right edge and leaves room for the optional offer tag.
                                MyText(text = context.getString(R.string.due_today)
                                    ,fontSize = 14.sp, lineHeight = 16.sp, fontWeight = FontWeight.SemiBold
                                )

                                //==========================
                                // show offer applied or not
                                //==========================
                                offerDetailsList[selectedPlan.value]!!.offerId?.let{
                                    // The green tag, showing the capitalized offerId in
                                    // parentheses, appears only for a non-empty offerId, the same
                                    // condition that chooses "due" and phase 1 above.
                                    if (it.isNotEmpty()){
                                        MyText(text = " ("+ capitalizeWords(offerDetailsList[selectedPlan.value]!!.offerId!!)+")"
                                            , color = Color.Green
                                            ,fontSize = 12.sp, lineHeight = 16.sp, fontWeight = FontWeight.SemiBold
                                        )
                                    }
                                }
                            }
                            Spacer(Modifier.width(3.dp))

                            // The amount due today always comes from phase 0. For an entry whose
                            // first phase is a 0-micros trial, this shows a zero amount while the
                            // row above shows the later price.
                            val phase = offerDetailsList[selectedPlan.value]!!.pricingPhases.pricingPhaseList[0]

                            MyText(text = formatPriceAmountMicros(phase.priceAmountMicros, phase.priceCurrencyCode)
                                ,fontSize = 14.sp, lineHeight = 16.sp, fontWeight = FontWeight.SemiBold
                            )
                        }
                    }



                }
            }

            Spacer(Modifier.height(10.dp))
            //==========================
            // get premium button
            //==========================
            MyButton(modifier = Modifier.fillMaxWidth().height(55.dp),
                text = context.getString(R.string.get_premium_now),
                onClick = {

                    if (productsList.isNotEmpty() && productsList[0] != null) {
                        // These checks repeat the display guards, so the button does nothing
                        // unless a selected offer entry exists.
                        if (productsList[0]!!.subscriptionOfferDetails != null) {

                            val offerDetailsList = productsList[0]!!.subscriptionOfferDetails!!

                            if (offerDetailsList[selectedPlan.value] != null) {
                                // The billing manager is kept in a shared field on MyUtils and
                                // created here only if it is absent, so later taps reuse the same
                                // instance.
                                if(MyUtils.billingManager == null) MyUtils.billingManager = BillingManager(context)
                                // The purchase is launched for the first product, using the
                                // offerToken of the entry at selectedPlan. That entry therefore
                                // decides which base plan and offer are bought.
                                MyUtils.billingManager!!.launchPurchaseFlow(productsList[0]!!, offerDetailsList[selectedPlan.value]!!.offerToken)
                            }
                        }
                    }
                }
            )

            Spacer(Modifier.height(7.dp))
            // A centered note follows the button, separated by small spacers above and below.
            MyText(
                text = context.getString(R.string.subscription_note),
                fontSize = 13.sp, lineHeight = 17.sp, textAlign = TextAlign.Center
            )

            Spacer(Modifier.height(15.dp))
        }
    }

    // The constant key 1 means this effect starts once, when the screen enters composition, and is
    // not restarted by recomposition. After 6,000 ms it animates the close icon's alpha from 0 to
    // 0.7 over 500 ms. If the screen leaves composition first, the coroutine is cancelled.
    LaunchedEffect(1){
        delay(6*1000)
        showCloseButton.animateTo(.7f, tween(500))
    }
}
