/*
 * Hosts the whole remote app inside one ComposeView: onCreate restores settings, reconnects a
 * saved device and sets the content, while RemoteScreen holds the UI flags and draws the header,
 * three tabs, full-screen overlays and dialogs. Remote buttons end in executeCommand, which checks
 * the connection and sends a shell line such as "input keyevent 4" through fireTvViewModel;
 * without a connection the caller's fallback runs instead. The add-device overlay drives a
 * repeating network scan through startScanning and stopScanning, with one scan job at a time.
 * Connection state flows from the view model's LiveData into the isConnected Compose state that
 * the screen reads.
 */
package com.zaldaria.firetv.remote

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.speech.RecognizerIntent
import android.view.GestureDetector
import android.view.HapticFeedbackConstants
import android.view.KeyEvent
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.google.firebase.database.FirebaseDatabase
import com.zaldaria.firetv.remote.components.MyButton
import com.zaldaria.firetv.remote.components.MyText
import com.zaldaria.firetv.remote.ft_apis.FireTvViewModel
import com.zaldaria.firetv.remote.model.Channels
import com.zaldaria.firetv.remote.model.MyLanguage
import com.zaldaria.firetv.remote.premium.PremiumScreen
import com.zaldaria.firetv.remote.remote.model.Device
import com.zaldaria.firetv.remote.remote.utils.CommandHelper
import com.zaldaria.firetv.remote.remote.utils.DevicePref
import com.zaldaria.firetv.remote.remote_ecp.api.DeviceRequests
import com.zaldaria.firetv.remote.ui.theme.FireRemoteTheme
import com.zaldaria.firetv.remote.ui.theme.black900
import com.zaldaria.firetv.remote.ui.theme.grey900
import com.zaldaria.firetv.remote.utils.AdUtils
import com.zaldaria.firetv.remote.utils.BillingManager
import com.zaldaria.firetv.remote.utils.LoadAppsData
import com.zaldaria.firetv.remote.utils.LocaleHelper
import com.zaldaria.firetv.remote.utils.MyUtils
import com.zaldaria.firetv.remote.utils.PrefManager
import com.zaldaria.firetv.remote.viewmodel.AppViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The view models are scoped to this activity and outlive configuration changes, unlike the
 * remembered state in RemoteScreen.
 */
class MainActivity : ComponentActivity() {
    /** Ad-gated actions of a free user since the last rewarded ad. */
    var COUNT = 0
    val fireTvViewModel: FireTvViewModel by viewModels()
    val appViewModel: AppViewModel by viewModels()
    var commandHelper: CommandHelper? = null
    var gestureDetector: GestureDetector? = null
    /** Packages found on a TV that the "apps" node does not know yet. */
    val dbRef = FirebaseDatabase.getInstance().reference.child("new_apps")
    /**
     * Compose copy of the view model's connection flag; the observer in onCreate writes it and the
     * content reads it.
     */
    private val isConnected = mutableStateOf(false)
    private lateinit var rootView: ComposeView
    /**
     * Holds the running scan loop so stopScanning can cancel it; null when no scan runs.
     */
    private var scanJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LocaleHelper.setLocale(this, PrefManager(this).locale)
        // The stored haptic setting is copied into the view model, so the first executeCommand
        // already sees it.
        appViewModel.setHapticFeedback(PrefManager(this).isHapticFeedback())
        LoadAppsData().loadData()
        AdUtils.loadRewardedAd(this)
        // true goes through lifecycleScope.markConnected, while false clears the state at once;
        // the observer is bound to this activity's lifecycle.
        fireTvViewModel.isConnected.observe(this, ChangeObserver<Boolean> { connected ->
            if (connected) lifecycleScope.markConnected(isConnected) else isConnected.value = false
        })
        // The saved device is reconnected at start; a device that is off stays unconnected.
        val saved = DevicePref(this).connectedDevice
        // Reconnects only if a device was saved and the view model is not already connected, for
        // example after a rotation. The work runs on IO, runCatching drops any exception, and the
        // callback reads nothing from the result.
        if (saved != null && !isDeviceConnected()) lifecycleScope.launch(Dispatchers.IO) {
            runCatching {
                fireTvViewModel.connect(saved.host, object : FireTvViewModel.ConnectionCallback {
                    override fun onConnectionResult(success: Boolean) {}
                })
            }
        }
        // rootView is kept in a field so composables can hand it on as the View for commands and
        // haptic feedback.
        rootView = ComposeView(this)
        rootView.setContent { FireRemoteTheme { RemoteScreenContent(this, isConnected) } }
        setContentView(rootView)
    }

    @Composable
    fun RemoteScreen(isConnected: Boolean) {
        // All flags below use remember, so they survive recomposition but reset when the activity
        // is recreated.
        val scope = rememberCoroutineScope()
        val rateUsDialog = remember { mutableStateOf(false) }
        val showConnectInfoDialog = remember { mutableStateOf(false) }
        val showAddDeviceScreen = remember { mutableStateOf(false) }
        val showLanguagesScreen = remember { mutableStateOf(false) }
        val showPremiumScreen = remember { mutableStateOf(false) }
        val showSearchDialog = remember { mutableStateOf(false) }
        val searchedValue = remember { mutableStateOf("") }
        val mOldText = remember { mutableStateOf("") }
        val voiceText = remember { mutableStateOf("") }
        val searchVoiceText = remember { mutableStateOf(false) }
        val channels = remember { mutableStateOf(listOf<Channels>()) }
        val availableDevices = remember { mutableStateOf(listOf<Device>()) }
        // Read once: the user's name for the saved device, its model name when that name is empty,
        // or an empty string with no saved device; ConnectDeviceAction receives this state.
        val dName = remember {
            mutableStateOf(DevicePref(this).connectedDevice?.let {
                it.userDeviceName.ifEmpty { it.modelName }
            } ?: "")
        }
        val currentScreen = remember(CurrentScreenInitializer)
        val controlsType = remember(ControlsTypeState)
        val cBottom = remember { mutableStateOf(0) }
        // Both pagers have two pages: controlsPagerState picks D-pad or touchpad, pagerState the
        // lower key pages.
        val controlsPagerState = rememberPagerState { 2 }
        val pagerState = rememberPagerState { 2 }
        // The result handler gets voiceText and searchVoiceText; the searchVoiceText effect below
        // sends the text.
        val voiceLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            VoiceResultHandler(voiceText, searchVoiceText)
        )
        val voiceIntent = remember {
            Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.search_through_voice))
        }
        // Built once and given to AndroidView on the controls tab; its callbacks write the flags
        // declared above.
        val controlsFactory = remember {
            ControlsScreenFactory(
                controlsPagerState, pagerState, this, ControlsShowConnectDevice(showAddDeviceScreen),
                voiceLauncher, voiceIntent, showSearchDialog, controlsType,
                ControlsShowPremium(showPremiumScreen), cBottom
            )
        }
        // The manager is shared through MyUtils and created by the first composition that finds it
        // missing; the !! relies on that assignment.
        if (MyUtils.billingManager == null) MyUtils.billingManager = BillingManager(this)
        // Collects products only while the lifecycle is at least started, giving the premium
        // overlay its list.
        val premiumList = MyUtils.billingManager!!.productsList.collectAsStateWithLifecycle(lifecycle)

        LaunchedEffect(Unit) {
            val pref = PrefManager(this@MainActivity)
            // Runs once when the screen enters composition; the dialog opens only if both
            // preference checks pass.
            if (pref.checkLaunchCount() && pref.shouldShowRatingDialog()) rateUsDialog.value = true
        }
        LaunchedEffect(isConnected) {
            // Keyed on the connection flag, so every reconnect reloads channels; ChannelsLoaded
            // ignores an empty result and keeps the last list.
            if (isConnected) loadChannels(ChannelsLoaded(channels))
        }
        LaunchedEffect(searchVoiceText.value) {
            if (searchVoiceText.value) {
                // Sends the current text, then resets the flag; going back to false lets the next
                // recognition raise it and restart this effect.
                SendVoiceText(this@MainActivity)(voiceText.value)
                searchVoiceText.value = false
            }
        }
        LaunchedEffect(showAddDeviceScreen.value) {
            // Opening the add-device overlay starts the scan and closing it stops it; results
            // reach availableDevices through AddNewDeviceScanResult.
            if (showAddDeviceScreen.value) startScanning(AddNewDeviceScanResult(availableDevices, this@MainActivity))
            else stopScanning()
        }
        // Enabled only while an overlay or dialog is open; then back closes them all at once,
        // otherwise back falls to the activity's default handling.
        BackHandler(
            rateUsDialog.value || showConnectInfoDialog.value || showAddDeviceScreen.value ||
                    showLanguagesScreen.value || showPremiumScreen.value,
            CloseScreensOnBack(
                rateUsDialog, showConnectInfoDialog, showAddDeviceScreen, showLanguagesScreen, showPremiumScreen
            )
        )

        // Children drawn later sit on top, so the overlays declared after this column cover the
        // header, tabs and navigation bar.
        Box(Modifier.fillMaxSize().background(grey900)) {
            Column(Modifier.fillMaxSize()) {
                Row(
                    Modifier.fillMaxWidth().padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    PowerButton(this@MainActivity, rootView)()
                    Spacer(Modifier.width(12.dp))
                    // Tapping the name area opens the device picker whether or not a device is
                    // connected.
                    Column(Modifier.weight(1f).clickable(onClick = DeviceNameClick(showAddDeviceScreen))) {
                        // Shows the device name only while connected, otherwise a connect prompt.
                        MyText(
                            text = if (isConnected) dName.value else getString(R.string.connect_device),
                            fontSize = 16.sp, fontWeight = FontWeight.Bold, maxLines = 1
                        )
                        MyText(
                            text = getString(if (isConnected) R.string.connected else R.string.not_connected),
                            fontSize = 12.sp, color = if (isConnected) Color.Green else Color.LightGray
                        )
                    }
                    Image(
                        painterResource(R.drawable.round_add_24), getString(R.string.add),
                        Modifier.size(36.dp).clip(RoundedCornerShape(10.dp))
                            .clickable(onClick = AddDeviceClick(showAddDeviceScreen))
                    )
                    Spacer(Modifier.width(10.dp))
                    Image(
                        painterResource(R.drawable.ic_premium), "",
                        Modifier.size(36.dp).clip(RoundedCornerShape(10.dp))
                            .clickable(onClick = PremiumIconClick(showPremiumScreen))
                    )
                }
                Box(Modifier.weight(1f)) {
                    // currentScreen is set by the bottom bar: 0 controls, 1 channels, any other
                    // value the settings list.
                    when (currentScreen.value) {
                        // The controls tab is the ComposeView made by controlsFactory, embedded as
                        // an Android view.
                        0 -> AndroidView(controlsFactory, Modifier.fillMaxSize())
                        1 -> Column(
                            Modifier.fillMaxSize().padding(16.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            if (isConnected) {
                                // Channels show in three fixed columns only while connected;
                                // otherwise a hint and a connect button appear.
                                LazyVerticalGrid(
                                    GridCells.Fixed(3),
                                    content = ChannelsGridContent(channels.value, this@MainActivity, this)
                                )
                            } else {
                                MyText(text = getString(R.string.make_sure_device_connected))
                                Spacer(Modifier.height(16.dp))
                                ChannelsConnectButton(
                                    this@MainActivity, rootView, ChannelsShowConnectDevice(showAddDeviceScreen)
                                )()
                            }
                        }
                        else -> Column(Modifier.fillMaxSize().padding(20.dp)) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Image(painterResource(R.drawable.ic_haptic_feedback), "", Modifier.size(28.dp))
                                Spacer(Modifier.width(12.dp))
                                MyText(Modifier.weight(1f), getString(R.string.haptic_feedback), 16.sp)
                                // The switch writes the view model, read by executeCommand at
                                // once, and the preferences, read again in onCreate.
                                Switch(appViewModel.isHapticFeedback.value, { on ->
                                    appViewModel.setHapticFeedback(on)
                                    PrefManager(this@MainActivity).setHapticFeedback(on)
                                })
                            }
                            Spacer(Modifier.height(16.dp))
                            Row(
                                Modifier.fillMaxWidth().clickable(onClick = ShowLanguagesScreen(showLanguagesScreen)),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Image(painterResource(R.drawable.ic_languages), "", Modifier.size(28.dp))
                                Spacer(Modifier.width(12.dp))
                                MyText(text = getString(R.string.language), fontSize = 16.sp)
                            }
                        }
                    }
                }
                Row(
                    Modifier.fillMaxWidth().background(black900).padding(vertical = 10.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly
                ) {
                    // Each icon's list index is the tab value it sets; the active one is opaque,
                    // the others drawn at 40%.
                    listOf(R.drawable.ic_controls, R.drawable.ic_channels, R.drawable.ic_settings_nav)
                        .forEachIndexed { index, icon ->
                            Image(
                                painterResource(icon), "",
                                Modifier.size(40.dp).clip(RoundedCornerShape(10.dp))
                                    .clickable { currentScreen.value = index },
                                alpha = if (currentScreen.value == index) 1f else 0.4f
                            )
                        }
                }
            }

            if (showAddDeviceScreen.value) {
                // Back icon and cancel button share this action.
                val stopScanningAction = StopScanningAction(this@MainActivity, showAddDeviceScreen)
                // The empty clickable takes taps on the overlay so they do not reach the tabs
                // underneath.
                Column(Modifier.fillMaxSize().background(black900).clickable { }.padding(20.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Image(
                            painterResource(R.drawable.ic_back), "",
                            Modifier.size(30.dp).clickable(onClick = stopScanningAction)
                        )
                        Spacer(Modifier.width(12.dp))
                        MyText(Modifier.weight(1f), getString(R.string.select_device), 20.sp, fontWeight = FontWeight.Bold)
                        MyText(
                            Modifier.clickable(onClick = ShowConnectInfoAction(showConnectInfoDialog)),
                            getString(R.string.connect_info), 14.sp, color = Color.Cyan
                        )
                    }
                    Spacer(Modifier.height(16.dp))
                    LazyColumn(
                        Modifier.weight(1f),
                        content = AddNewDeviceList(
                            availableDevices, this@MainActivity,
                            remember { ConnectDeviceAction(scope, dName, this@MainActivity, showAddDeviceScreen, channels) },
                            ShowConnectInfoAction(showConnectInfoDialog), scope
                        )
                    )
                    MyButton(Modifier.fillMaxWidth().height(50.dp), getString(R.string.cancel), onClick = stopScanningAction)
                }
            }

            if (showLanguagesScreen.value) {
                val pref = remember { PrefManager(this@MainActivity) }
                // Starts from the stored language each time the overlay opens, so a choice left
                // with back is not kept.
                val selectedLanguage = remember(calculation = SelectedLanguageInit(pref))
                val languages = MyLanguage.languages
                Column(Modifier.fillMaxSize().background(black900).clickable { }.padding(20.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Image(
                            painterResource(R.drawable.ic_back), "",
                            Modifier.size(30.dp).clickable(onClick = LanguagesBackClick(showLanguagesScreen))
                        )
                        Spacer(Modifier.width(12.dp))
                        MyText(Modifier.weight(1f), getString(R.string.language), 20.sp, fontWeight = FontWeight.Bold)
                    }
                    Spacer(Modifier.height(16.dp))
                    LazyColumn(Modifier.weight(1f)) {
                        // Items are keyed by language code, so each row keeps its identity when
                        // the list changes.
                        items(
                            languages.size,
                            LanguagesItemKeyProvider({ it.code }, languages),
                            LanguagesItemContentTypeProvider(LanguagesItemNullContentType, languages)
                        ) { LanguageItemContent(languages, selectedLanguage, it) }
                    }
                    MyButton(
                        Modifier.fillMaxWidth().height(50.dp), getString(R.string.done),
                        onClick = LanguagesDoneAction(pref, selectedLanguage, this@MainActivity)
                    )
                }
            }

            // The lambda returns the full height, so the premium screen slides in from, and out
            // to, the bottom edge.
            AnimatedVisibility(
                showPremiumScreen.value,
                enter = slideInVertically { it }, exit = slideOutVertically { it }
            ) {
                PremiumScreen(this@MainActivity, premiumList.value, PremiumBackClick(showPremiumScreen))
            }
        }

        // Tapping outside or pressing back on the dialog goes through RateUsDismissRequest.
        if (rateUsDialog.value) Dialog(RateUsDismissRequest(rateUsDialog)) {
            Column(
                Modifier.clip(RoundedCornerShape(20.dp)).background(grey900).padding(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(painterResource(R.drawable.rate), "", Modifier.size(64.dp))
                MyText(text = getString(R.string.rate_us), fontSize = 20.sp, fontWeight = FontWeight.Bold)
                MyText(text = getString(R.string.rateus_msg))
                Spacer(Modifier.height(16.dp))
                MyButton(
                    Modifier.fillMaxWidth().height(48.dp), getString(R.string.ratenow),
                    onClick = RateNowClick(this@MainActivity, rateUsDialog)
                )
                Row(Modifier.fillMaxWidth().padding(top = 12.dp), Arrangement.SpaceBetween) {
                    MyText(Modifier.clickable(onClick = RateLaterClick(rateUsDialog)), getString(R.string.later))
                    MyText(
                        Modifier.clickable(onClick = RateNoThanksClick(this@MainActivity, rateUsDialog)),
                        getString(R.string.no_thanks)
                    )
                }
            }
        }

        if (showConnectInfoDialog.value) Dialog(ConnectInfoDismissRequest(showConnectInfoDialog)) {
            Column(
                Modifier.clip(RoundedCornerShape(20.dp)).background(grey900).padding(20.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                MyText(text = getString(R.string.enable_connection_info), fontSize = 18.sp, fontWeight = FontWeight.Bold)
                Image(painterResource(R.drawable.firetv_enable), "", Modifier.fillMaxWidth().height(120.dp))
                // Four numbered steps, each a title followed by a smaller grey description.
                listOf(
                    R.string.enable_connection_info1 to R.string.enable_connection_info_desc1,
                    R.string.enable_connection_info2 to R.string.enable_connection_info_desc2,
                    R.string.enable_connection_info3 to R.string.enable_connection_info_desc3,
                    R.string.enable_connection_info4 to R.string.enable_connection_info_desc4
                ).forEach { (step, desc) ->
                    Spacer(Modifier.height(8.dp))
                    MyText(text = getString(step), fontWeight = FontWeight.SemiBold)
                    MyText(text = getString(desc), fontSize = 12.sp, color = Color.LightGray)
                }
                Spacer(Modifier.height(16.dp))
                MyButton(
                    Modifier.fillMaxWidth().height(48.dp), getString(R.string.ok),
                    onClick = ConnectInfoOkClick(showConnectInfoDialog)
                )
            }
        }

        if (showSearchDialog.value) Dialog(SearchDialogDismissRequest(showSearchDialog)) {
            SearchDialogContent(showSearchDialog, searchedValue, this@MainActivity, mOldText)()
        }
    }

    /** Shows a rewarded ad when one is ready; the action runs once its reward is earned. */
    fun showRewardedAd(done: () -> Unit) {
        AdUtils.showRewardedAd(this, done)
    }

    fun performChannelLaunch(channel: Channels) {
        // monkey with -p and the launcher category sends one event that opens the channel's app;
        // this call skips executeCommand's connection check and haptic feedback.
        fireTvViewModel.execute("monkey -p ${channel.packageName} -c android.intent.category.LAUNCHER 1\n")
    }

    fun onRemoteButtonClick(view: View, keyCode: Int, onNotConnected: () -> Unit) {
        // Key presses become an input keyevent command, e.g. KEYCODE_BACK gives "input keyevent
        // 4".
        executeCommand(view, "input keyevent $keyCode", onNotConnected)
    }

    /** Sends a shell command to the TV; without a connection onNotConnected runs instead. */
    fun executeCommand(view: View, command: String, onNotConnected: () -> Unit) {
        // Haptic feedback comes before the connection check, so the press is felt even when
        // onNotConnected runs.
        if (appViewModel.isHapticFeedback.value) performHapticFeedback(view)
        // The trailing newline ends the line for the shell.
        if (isDeviceConnected()) fireTvViewModel.execute("$command\n") else onNotConnected()
    }

    /** Types text on the TV; callers send spaces as "%s". */
    fun sendStringLiteral(text: String) {
        // Wraps the text in single quotes and turns each quote into '\'' (close, escaped quote,
        // reopen), e.g. it's becomes 'it'\''s'.
        fireTvViewModel.execute("input text '${text.replace("'", "'\\''")}'\n")
    }

    fun obtainPowerMode() {
        // Sends the power key without the connection check or haptic feedback.
        fireTvViewModel.execute("input keyevent ${KeyEvent.KEYCODE_POWER}\n")
    }

    /**
     * A LiveData value that is still null counts as not connected.
     */
    fun isDeviceConnected(): Boolean = fireTvViewModel.isConnected.value == true

    /** Searches the network until a device answers or stopScanning is called. */
    private fun startScanning(onResult: (List<Device>?) -> Unit) {
        // Cancels any earlier loop first, so one scan job runs at a time.
        stopScanning()
        scanJob = lifecycleScope.launch {
            while (isActive) {
                // Each round runs discovery on the IO dispatcher; an exception becomes null, and
                // onResult receives that null.
                val devices = withContext(Dispatchers.IO) {
                    runCatching { DeviceRequests.discoverFireTvDevices() }.getOrNull()
                }
                // A round ending after cancellation does not deliver its result; delay waits one
                // second between rounds and also ends the loop on cancellation.
                if (isActive) onResult(devices)
                delay(1000)
            }
        }
    }

    fun stopScanning() {
        // Cancel then clear, so calling this with no scan running does nothing.
        scanJob?.cancel()
        scanJob = null
    }

    fun loadChannels(onLoadFinished: (List<Channels>) -> Unit) {
        // ChannelsFetchedHandler receives the callback and this activity.
        fireTvViewModel.fetchChannels(ChannelsFetchedHandler(onLoadFinished, this))
    }

    fun rateApp() {
        try {
            // Tries the store app's market link first; if no app handles it, the same package id
            // opens through MyUtils.PLAYSTORE_URL as a web link.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(MyUtils.PLAYSTORE_URL + packageName)))
        }
    }

    fun performHapticFeedback(view: View) {
        // VIRTUAL_KEY is the feedback constant for on-screen key presses.
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
    }
}
