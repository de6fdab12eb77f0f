/*
 * Runs the launch flow. It shows a splash, asks Google Play for an update, waits for a network
 * connection, and then sends the user to onboarding, to a premium offer or to MainActivity.
 * onCreate copies ad flags from the Firebase realtime database into MyUtils, builds the Compose
 * tree and starts checkUpdate once. checkUpdate either opens updateApp's dialog or calls the
 * goNext callback, which writes the Compose state. Two states, isOnboarding and isPremiumVisible,
 * choose what is drawn, while PrefManager's stored first-launch, premium and locale values choose
 * each branch. Every route to MainActivity also finishes this activity.
 */
package com.zaldaria.firetv.remote

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.zaldaria.firetv.remote.components.MyButton
import com.zaldaria.firetv.remote.model.OnboardItem
import com.zaldaria.firetv.remote.premium.PremiumScreen
import com.zaldaria.firetv.remote.ui.theme.FireRemoteTheme
import com.zaldaria.firetv.remote.utils.BillingManager
import com.zaldaria.firetv.remote.utils.LocaleHelper
import com.zaldaria.firetv.remote.utils.MyUtils
import com.zaldaria.firetv.remote.utils.PrefManager

class OnboardingActivity : ComponentActivity() {

    /**
     * Pages through the three onboarding items with a single index. On the last page it marks the
     * first launch done and then either calls showPremium or opens MainActivity. The list is
     * rebuilt on each recomposition, but the index survives it through remember.
     */
    @Composable
    fun OnboardingScreen(showPremium: () -> Unit) {
        val onboardList = listOf(
            OnboardItem(
                image = R.drawable.onboarding1,
                title = getString(R.string.onboarding1_title)
            ),
            OnboardItem(
                image = R.drawable.onboarding2,
                title = getString(R.string.onboarding2_title),
                desc = getString(R.string.onboarding2_desc)
            ),
            OnboardItem(
                image = R.drawable.onboarding3,
                title = getString(R.string.onboarding3_title),
                desc = getString(R.string.onboarding3_desc)
            )
        )
        // Starts at 0 and only ever grows by 1 per Next press. With three items it takes the
        // values 0, 1 and 2, so every onboardList[index.value] read stays in range.
        val index = remember { mutableStateOf(0) }
        // Children are stacked in order at the bottom centre: the full-screen picture, then the
        // text, then the shadow strip, then the button. Later children draw over earlier ones.
        Box(
            modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter
        ) {
            // FillBounds stretches the page picture to the whole screen, ignoring its aspect
            // ratio.
            Image(
                painter = painterResource(onboardList[index.value].image),
                contentDescription = "",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
            Column(
                modifier = Modifier.padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The animation is keyed on the title string. When it changes, the old title fades
                // out with no delay and the new one fades in over 300 ms after a 100 ms delay. Two
                // pages with equal titles would swap without any animation.
                AnimatedContent(
                    targetState = onboardList[index.value].title,
                    modifier = Modifier.fillMaxWidth(),
                    transitionSpec = {
                        fadeIn(
                            animationSpec = tween(
                                300, delayMillis = 100
                            ), initialAlpha = 0f
                        ) togetherWith fadeOut(animationSpec = tween(delayMillis = 0), targetAlpha = 0f)
                    }, label = ""
                ) { targetState ->
                    Text(
                        text = targetState,
                        textAlign = TextAlign.Center,
                        fontSize = 20.sp,
                        fontFamily = FontFamily.SansSerif,
                        fontWeight = FontWeight.SemiBold,
                        color = Color.White,
                        lineHeight = 28.sp
                    )
                }
                // Animates the description the same way as the title, but with smaller grey text.
                AnimatedContent(
                    targetState = onboardList[index.value].desc,
                    modifier = Modifier.fillMaxWidth(),
                    transitionSpec = {
                        fadeIn(
                            animationSpec = tween(
                                300, delayMillis = 100
                            ), initialAlpha = 0f
                        ) togetherWith fadeOut(animationSpec = tween(delayMillis = 0), targetAlpha = 0f)
                    }, label = ""
                ) { targetState ->
                    Text(
                        text = targetState,
                        textAlign = TextAlign.Center,
                        fontSize = 16.sp,
                        fontFamily = FontFamily.SansSerif,
                        fontWeight = FontWeight.Medium,
                        color = Color.LightGray,
                        lineHeight = 20.sp
                    )
                }
                // Lifts the text above the button. The button takes 55 dp plus 20 dp of bottom
                // padding, which is 75 dp, so 80 dp leaves a 5 dp gap.
                Spacer(modifier = Modifier.height(80.dp))
            }
            // Drawn after the text, so the shadow lies over the lower part of the page rather than
            // under it.
            Image(
                painter = painterResource(R.drawable.bottom_shadow),
                contentDescription = "",
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.FillWidth
            )
            MyButton(
                modifier = Modifier
                    .padding(bottom = 20.dp)
                    .width(162.dp)
                    .height(55.dp), text = getString(R.string.next), fontSize = 20.sp
            ) {
                // With three items the last index is 2. Presses at 0 and 1 advance the page, and a
                // press at 2 ends onboarding.
                if (index.value >= onboardList.size - 1) {
                    // Recorded before branching, so on the next launch the LaunchedEffect check
                    // takes the returning-user path in either case.
                    PrefManager(this@OnboardingActivity).setFirstLaunchDone()
                    if (!PrefManager(this@OnboardingActivity).isPremium) {
                        // The caller's callback sets isPremiumVisible, which slides PremiumScreen
                        // over this screen.
                        showPremium.invoke()
                    } else {
                        startActivity(Intent(this@OnboardingActivity, MainActivity::class.java))
                        finish()
                    }
                } else {
                    index.value += 1
                }
            }
        }
    }

    /**
     * Sets the locale, starts the one-shot ad-flag read, and then composes the splash, the
     * onboarding and the premium layers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContent, so the getString calls made while composing resolve against the
        // stored locale.
        LocaleHelper.setLocale(this, PrefManager(this).locale)
        setContent {
            // Ad flags are read from the "ads" node in the realtime database
            FirebaseDatabase.getInstance().reference.child("ads").addListenerForSingleValueEvent(
                object : ValueEventListener {
                    override fun onDataChange(snapshot: DataSnapshot) {

                        // If the node is missing, or onCancelled fires, all four MyUtils flags
                        // keep the values they had before.
                        if (snapshot.exists()) {
                            if (snapshot.hasChild("show_admob")) {
                                // Each flag is copied only when its child exists and reads as a
                                // non-null Boolean. For example, a node holding only show_admob =
                                // false changes SHOW_ADMOB alone.
                                snapshot.child("show_admob").getValue(Boolean::class.java)
                                    ?.let { value ->
                                        MyUtils.SHOW_ADMOB = value
                                    }
                            }
                            if (snapshot.hasChild("remote_banner")) {
                                snapshot.child("remote_banner").getValue(Boolean::class.java)
                                    ?.let { value ->
                                        MyUtils.REMOTE_BANNER = value
                                    }
                            }
                            if (snapshot.hasChild("home_rewarded")) {
                                snapshot.child("home_rewarded").getValue(Boolean::class.java)
                                    ?.let { value ->
                                        MyUtils.HOME_REWARDED = value
                                    }
                            }
                            if (snapshot.hasChild("remote_rewarded")) {
                                snapshot.child("remote_rewarded").getValue(Boolean::class.java)
                                    ?.let { value ->
                                        MyUtils.REMOTE_REWARDED = value
                                    }
                            }
                        }
                    }

                    override fun onCancelled(error: DatabaseError) {
                    }
                }
            )
            FireRemoteTheme {
                // Stays false while the splash is shown, and becomes true only when goNext finds a
                // first launch.
                val isOnboarding = remember { mutableStateOf(false) }
                // Set by goNext for a returning non-premium user, or by OnboardingScreen's last
                // page. It also turns on the back handler.
                val isPremiumVisible = remember { mutableStateOf(false) }

                // goNext picks the start: a first launch shows onboarding, a returning non-premium
                // user sees the premium screen over the splash, and a premium user goes straight
                // to MainActivity. The check runs once, not again on each recomposition.
                LaunchedEffect(Unit) {
                    // goNext runs only after the update and network checks pass, so the splash
                    // stays up until then. If the user cancels the update dialog, goNext never
                    // runs.
                    checkUpdate {
                        if (!PrefManager(this@OnboardingActivity).isFirstLaunch) {
                            if (!PrefManager(this@OnboardingActivity).isPremium) {
                                isPremiumVisible.value = true

                            } else {
                                startActivity(
                                    Intent(
                                        this@OnboardingActivity, MainActivity::class.java
                                    )
                                )
                                finish()
                            }
                        } else {
                            isOnboarding.value = true
                        }
                    }
                }
                // Active only while the premium layer is showing. Back then opens MainActivity
                // instead of closing the app; at all other times back behaves as usual.
                BackHandler(enabled = isPremiumVisible.value) {
                    if (isPremiumVisible.value) {
                        startActivity(
                            Intent(
                                this@OnboardingActivity, MainActivity::class.java
                            )
                        )
                        finish()
                    }
                }
                // false shows the splash and true shows OnboardingScreen. Changing the state
                // animates between the two with AnimatedContent's default transition.
                AnimatedContent(targetState = isOnboarding.value) { isOnboard ->
                    if (isOnboard) {
                        OnboardingScreen {
                            isPremiumVisible.value = true
                        }
                    } else {
                        // The splash is a cropped full-screen background with the 125 dp app icon
                        // centred on top.
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            Image(
                                painter = painterResource(R.drawable.bg_splash),
                                contentDescription = "",
                                modifier = Modifier.fillMaxSize(),
                                contentScale = ContentScale.Crop
                            )
                            Image(
                                painter = painterResource(R.drawable.app_icon),
                                contentDescription = "",
                                modifier = Modifier.size(125.dp)
                            )
                        }
                    }
                }
                // MyUtils holds the billing manager, so one instance is created here on first use
                // and reused after that.
                if (MyUtils.billingManager == null) {
                    MyUtils.billingManager = BillingManager(this)
                }
                // The product list is collected only while the lifecycle is at least STARTED.
                // premiumList.value is the latest list, and recomposition passes it to
                // PremiumScreen.
                val premiumList =
                    MyUtils.billingManager!!.productsList.collectAsStateWithLifecycle(
                        lifecycle
                    )

                // Declared after the AnimatedContent, so when visible it covers the splash or the
                // onboarding. Both offsets equal the full height: on a 2000 px tall layout it
                // enters from y = 2000 up to 0, and leaves the same way.
                AnimatedVisibility(
                    visible = isPremiumVisible.value, enter = slideInVertically(
                        initialOffsetY = { fullHeight ->
                            fullHeight
                        }), exit = slideOutVertically(
                        targetOffsetY = { fullHeight ->
                            fullHeight
                        })
                ) {
                    // The trailing lambda is PremiumScreen's way out, and it always leads to
                    // MainActivity.
                    PremiumScreen(this@OnboardingActivity, premiumList.value) {
                        startActivity(
                            Intent(
                                this@OnboardingActivity, MainActivity::class.java
                            )
                        )
                        finish()
                    }
                }
            }
        }
    }

    /**
     * The dialog cannot be cancelled by touching outside, so the user must either update or
     * cancel; cancelling finishes the activity and goNext never runs. Update runs the check
     * again, so a user who comes back without updating meets the dialog again or goes on.
     */
    private fun updateApp(goNext: () -> Unit) {
        // Builds the update prompt. Its buttons either send the user to the store listing or close
        // the activity.
        val builder = AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.app_update_message)).setCancelable(false)
            .setPositiveButton(getString(R.string.update_now)) { _, _ ->
                val packageName = try {
                    // Inside the click lambda, packageName resolves to the activity's own package;
                    // the literal in the catch branch is used only if that read throws.
                    packageName
                } catch (e: Exception) {
                    "com.zaldaria.firetv.remote"
                }
                // Tries the market: scheme first, which needs an installed app that handles it.
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")
                        )
                    )
                } catch (anfe: ActivityNotFoundException) {
                    // No handler for market: throws ActivityNotFoundException, so the same listing
                    // is opened as an https link instead.
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                        )
                    )
                }
                // Runs right after the store is launched, without waiting for the user to come
                // back.
                checkUpdate(goNext)
            }.setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.cancel()
                // Leaves the app. No goNext is called, so no screen is chosen.
                finish()
            }
        val alert = builder.create()
        alert.setTitle(getString(R.string.app_update))
        alert.show()
    }

    fun checkUpdate(goNext: () -> Unit) {
        // Asks Google Play asynchronously for update info. The result is handled in the success or
        // failure listener, never inline.
        val appUpdateManager = AppUpdateManagerFactory.create(this)
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener {
            // An update is offered only when one is available and the flexible type is allowed.
            // Otherwise the flow goes on to the network check.
            if (it.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && it.isUpdateTypeAllowed(
                    AppUpdateType.FLEXIBLE
                )
            ) {
                updateApp(goNext)
            } else {
                // Only the CONNECTED state counts as online. A null active network, or one that is
                // connecting, takes the retry branch.
                val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
                if (activeNetwork?.state == NetworkInfo.State.CONNECTED) {
                    // data network is connected (WiFi, GPRS, etc)
                    goNext.invoke()
                } else {
                    // Shows a short network error and asks Google Play again. The wrapper lambda
                    // only forwards to goNext, so goNext is still called once the device is
                    // connected.
                    Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT)
                        .show()
                    checkUpdate {
                        goNext.invoke()
                    }
                }
            }
        }.addOnFailureListener {
            // A failed Play query is treated like a missing update: being connected is enough to
            // go on.
            val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
            if (activeNetwork?.state == NetworkInfo.State.CONNECTED) {
                // data network is connected (WiFi, GPRS, etc)
                Log.e("EEEEEEEEEEEE", "failure${it.message}")
                // Logs the failure message, then continues as if no update were pending.
                goNext.invoke()
            } else {
                Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show()
                // Offline and without update info, the check repeats just as on the success path,
                // showing a toast on each round.
                checkUpdate {
                    goNext.invoke()
                }
            }
        }
    }
}
