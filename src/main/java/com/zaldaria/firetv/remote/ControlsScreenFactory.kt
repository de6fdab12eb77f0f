/*
 * Builds a ComposeView for a given Context and fills it with ControlsScreenContent. It hands over
 * the two pager states, the activity, the connect, premium and voice callbacks, the voice intent
 * and the shared mutable states. Because it is typed as (Context) -> ComposeView, it can be passed
 * anywhere a function that makes a view from a context is expected.
 */
package com.zaldaria.firetv.remote

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ComposeView

internal class ControlsScreenFactory(
    private val controlsPagerState: PagerState,
    private val pagerState: PagerState,
    private val activity: MainActivity,
    private val showConnectDevice: () -> Unit,
    private val voiceLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val voiceIntent: Intent,
    private val showSearchDialog: MutableState<Boolean>,
    private val controlsType: MutableState<Int>,
    private val showPremium: () -> Unit,
    private val cBottom: MutableState<Int>
) : (Context) -> ComposeView {
    /**
     * Each call makes a new ComposeView, but the MutableState objects are passed by reference, so
     * every view built here reads and writes the same shared state.
     */
    override fun invoke(context: Context): ComposeView {
        val view = ComposeView(context)
        // The view is created before setContent so that ControlsScreenContent can be given its own
        // hosting view as an argument.
        view.setContent {
            ControlsScreenContent(
                controlsPagerState,
                pagerState,
                activity,
                view,
                showConnectDevice,
                voiceLauncher,
                voiceIntent,
                showSearchDialog,
                controlsType,
                showPremium,
                cBottom
            )
        }
        // setContent only registers the content, which is composed once the returned view is
        // attached to a window.
        return view
    }
}
