/*
 * Builds the controls tab: a top two-page pager switches between a D-pad and a touchpad, a lower
 * pager shows two more pages with dot indicators, and a last row opens voice input, a search
 * dialog and settings. The selected control page lives in both controlsPagerState and
 * controlsType, and the LaunchedEffect copies the pager's page into controlsType. Presses go to
 * small action objects that receive the activity, the view and showConnectDevice. DPadKey places
 * one round key inside the pad box.
 */
package com.zaldaria.firetv.remote

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.RequestDisallowInterceptTouchEvent
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zaldaria.firetv.remote.components.MyText
import com.zaldaria.firetv.remote.ui.theme.grey700

/**
 * The controls: D-pad or touchpad (controlsType 0 or 1), the key and app pages, and voice,
 * keyboard and TV settings.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ControlsScreenContent(
    controlsPagerState: PagerState,
    pagerState: PagerState,
    activity: MainActivity,
    view: ComposeView,
    showConnectDevice: () -> Unit,
    voiceLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    voiceIntent: Intent,
    showSearchDialog: MutableState<Boolean>,
    controlsType: MutableState<Int>,
    showPremium: () -> Unit,
    cBottom: MutableState<Int>
) {
    // The scope is handed to the two page-selection actions that move controlsPagerState.
    val scope = rememberCoroutineScope()
    // remember with no key builds the handler and pager content once; arguments passed on later
    // recompositions do not replace them.
    val touchHandler = remember { ControlsTouchHandler(controlsType, activity, showPremium, view) }
    val pagerContent = remember { ControlsPagerContent(cBottom, pagerState, activity, view, showConnectDevice) }
    // Restarts on each page change, so controlsType follows the pager: page 0 is the D-pad, 1 the
    // touchpad.
    LaunchedEffect(controlsPagerState.currentPage) { controlsType.value = controlsPagerState.currentPage }

    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Each icon's list index is the page it selects; the icon whose index equals controlsType
        // is opaque, the other drawn at 40%.
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            listOf(
                R.drawable.ic_controls to ScrollToFirstPage(scope, controlsPagerState),
                R.drawable.ic_touchpad to ScrollToSecondPage(scope, controlsPagerState)
            ).forEachIndexed { type, (icon, select) ->
                Image(
                    painterResource(icon), "",
                    Modifier.size(40.dp).clip(RoundedCornerShape(10.dp)).clickable(onClick = select),
                    alpha = if (controlsType.value == type) 1f else 0.4f
                )
            }
        }
        // User swiping is off, so the top pager changes only through the two icons. Each page gets
        // its own layer scale; the D-pad page shrinks towards 70% as it moves off centre.
        HorizontalPager(controlsPagerState, Modifier.fillMaxWidth().height(260.dp), userScrollEnabled = false) { page ->
            Box(
                Modifier.fillMaxSize().graphicsLayer(
                    if (page == 0) DPadPageScale(controlsPagerState, page) else TouchpadPageScale(controlsPagerState, page)
                ),
                contentAlignment = Alignment.Center
            ) {
                // Page 0 lays the pad image under five keys; each key's action receives
                // controlsType, the activity, the view and showConnectDevice.
                if (page == 0) {
                    Box(Modifier.size(240.dp)) {
                        Image(painterResource(R.drawable.pad), "", Modifier.fillMaxSize())
                        DPadKey(Alignment.TopCenter, "▲", UpKeyAction(controlsType, activity, view, showConnectDevice))
                        DPadKey(Alignment.BottomCenter, "▼", DownKeyAction(controlsType, activity, view, showConnectDevice))
                        DPadKey(Alignment.CenterStart, "◀", LeftKeyAction(controlsType, activity, view, showConnectDevice))
                        DPadKey(Alignment.CenterEnd, "▶", RightKeyAction(controlsType, activity, view, showConnectDevice))
                        DPadKey(Alignment.Center, "OK", CenterKeyAction(controlsType, activity, view, showConnectDevice))
                    }
                } else {
                    // Keeps vertical swipes from the scrolling column around the pad.
                    val keepTouches = remember { RequestDisallowInterceptTouchEvent() }
                    // On every event the filter asks parents not to intercept, passes the
                    // MotionEvent to touchHandler and returns true, so the touchpad consumes each
                    // event itself.
                    Box(
                        Modifier.padding(horizontal = 20.dp).fillMaxSize().clip(RoundedCornerShape(20.dp))
                            .background(Color(0xFF2A2A2E))
                            .pointerInteropFilter(keepTouches) { keepTouches(true); touchHandler(it); true },
                        contentAlignment = Alignment.Center
                    ) {
                        MyText(text = activity.getString(R.string.swipe_to_move_tap_to_select), color = Color.LightGray)
                    }
                }
            }
        }
        Spacer(Modifier.height(16.dp))
        // The pager content is called with the PagerScope as receiver plus the page index.
        HorizontalPager(pagerState, Modifier.fillMaxWidth()) { page -> pagerContent(this, page) }
        Row(Modifier.padding(8.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // Two dots for the two lower pages; the dot equal to cBottom is white. cBottom is only
            // read here.
            repeat(2) {
                Box(Modifier.size(8.dp).clip(CircleShape).background(if (cBottom.value == it) Color.White else grey700))
            }
        }
        Row(Modifier.fillMaxWidth().padding(20.dp), horizontalArrangement = Arrangement.SpaceEvenly) {
            // Every bottom action receives the activity and view; voice also gets the launcher and
            // intent, search the dialog flag.
            listOf(
                R.drawable.ic_alexa to VoiceClickAction(activity, view, voiceLauncher, voiceIntent),
                R.drawable.ic_keyboard to SearchClickAction(activity, view, showSearchDialog),
                R.drawable.ic_settings to OpenSettingsAction(activity, view, showConnectDevice)
            ).forEach { (icon, action) ->
                Image(
                    painterResource(icon), "",
                    Modifier.size(56.dp).clip(CircleShape).clickable(onClick = action)
                )
            }
        }
    }
}

@Composable
private fun BoxScope.DPadKey(alignment: Alignment, label: String, onClick: () -> Unit) {
    // clip comes before clickable, so the press ripple stays inside the 72dp circle; align sets
    // the key on an edge or the middle of the pad box.
    Box(
        Modifier.align(alignment).size(72.dp).clip(CircleShape).clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        MyText(text = label, fontSize = 22.sp)
    }
}
