/*
 * Draws the two pages of a horizontal pager as grids of clickable images and records the pager's
 * current page in a shared state. Page 0 holds six key buttons in two rows of three. Each button
 * builds an action object from the activity, the view and the connect-device callback, then
 * invokes it on the spot. Page 1 holds four shortcut images in two rows of two; these take only
 * the activity. After laying out either page, the code copies the pager's current page into
 * cBottom, so other composables reading that state follow the pager.
 */
package com.zaldaria.firetv.remote

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * Passed directly as the pager's page-content lambda, since it implements the composable
 * (PagerScope, Int) function type. cBottom is shared with the caller and written on every
 * composition of page 0 or page 1. showConnectDevice is only handed on to the page 0 key actions.
 */
class ControlsPagerContent(
    private val cBottom: MutableState<Int>,
    private val pagerState: PagerState,
    private val activity: MainActivity,
    private val view: ComposeView,
    private val showConnectDevice: () -> Unit
) : @Composable (PagerScope, Int) -> Unit {
    @Composable
    override fun invoke(pagerScope: PagerScope, page: Int) {
        // Only pages 0 and 1 are handled; any other index draws nothing and leaves cBottom
        // unchanged.
        when (page) {
            // Page 0: remote control buttons
            0 -> {
                // The outer 20 dp side padding and the row's 12 dp side padding leave the full
                // width minus 64 dp for each row of buttons.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier.fillMaxWidth()
                        .padding(horizontal = 20.dp)
                ) {
                    // SpaceBetween places the three 90 dp buttons at the left edge, centre and
                    // right edge. On a 360 dp wide pager, 296 dp are usable, leaving 26 dp of gap
                    // split into two 13 dp spaces.
                    Row(
                        modifier = Modifier.fillMaxWidth()
                            .padding(horizontal = 12.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A new BackKeyClickAction is built on every tap and invoked at once, so
                        // no action object outlives a click. An empty contentDescription gives the
                        // image no spoken label.
                        Image(
                            painter = painterResource(R.drawable.ic_go_back),
                            contentDescription = "",
                            modifier = Modifier.height(49.dp).width(90.dp)
                                .clip(RoundedCornerShape(20.dp))
                                .clickable { BackKeyClickAction(activity, view, showConnectDevice)() }
                        )
                        Image(
                            painter = painterResource(R.drawable.ic_options),
                            contentDescription = "",
                            modifier = Modifier.height(49.dp).width(90.dp)
                                .clip(RoundedCornerShape(20.dp))
                                .clickable { MenuKeyClickAction(activity, view, showConnectDevice)() }
                        )
                        Image(
                            painter = painterResource(R.drawable.ic_home),
                            contentDescription = "",
                            modifier = Modifier.height(49.dp).width(90.dp)
                                .clip(RoundedCornerShape(20.dp))
                                .clickable { HomeKeyClickAction(activity, view, showConnectDevice)() }
                        )
                    }
                    // The 12 dp spacer is the only vertical gap between the two key rows.
                    Spacer(modifier = Modifier.height(12.dp))
                    // Uses the same size, shape and spacing as the first row, so the two rows line
                    // up column by column.
                    Row(
                        modifier = Modifier.fillMaxWidth()
                            .padding(horizontal = 12.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Like the other key buttons, it receives showConnectDevice. The action
                        // can then call it, which these key actions may do when there is no device
                        // to send to.
                        Image(
                            painter = painterResource(R.drawable.ic_rewind),
                            contentDescription = "",
                            modifier = Modifier.height(49.dp).width(90.dp)
                                .clip(RoundedCornerShape(20.dp))
                                .clickable { RewindKeyClickAction(activity, view, showConnectDevice)() }
                        )
                        Image(
                            painter = painterResource(R.drawable.ic_play_pause),
                            contentDescription = "",
                            modifier = Modifier.height(49.dp).width(90.dp)
                                .clip(RoundedCornerShape(20.dp))
                                .clickable { PlayPauseKeyClickAction(activity, view, showConnectDevice)() }
                        )
                        Image(
                            painter = painterResource(R.drawable.ic_forward),
                            contentDescription = "",
                            modifier = Modifier.height(49.dp).width(90.dp)
                                .clip(RoundedCornerShape(20.dp))
                                .clickable { FastForwardKeyClickAction(activity, view, showConnectDevice)() }
                        )
                    }
                }
                // This writes pagerState.currentPage, not page. A neighbouring page composed while
                // the pager rests elsewhere therefore stores the resting page. For example, if
                // page 1 is composed while the pager shows page 0, cBottom is still set to 0.
                cBottom.value = pagerState.currentPage
            }

            // Page 1: streaming app shortcuts
            1 -> {
                // Page 1 uses the same outer padding as page 0, so both pages share the same left
                // and right margins.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier.fillMaxWidth()
                        .padding(horizontal = 20.dp)
                ) {
                    // Two 140 dp images take 280 dp. On the 296 dp usable width from the example
                    // above, this leaves a 16 dp gap between them.
                    Row(
                        modifier = Modifier.fillMaxWidth()
                            .padding(horizontal = 12.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The launch actions are built from the activity alone, without the view
                        // or the connect-device callback. Each tap creates a new object and
                        // invokes it immediately.
                        Image(
                            painter = painterResource(R.drawable.c_netflix),
                            contentDescription = "",
                            modifier = Modifier.height(52.dp).width(140.dp)
                                .clip(RoundedCornerShape(13.dp))
                                .clickable { NetflixLaunchClick(activity)() }
                        )
                        Image(
                            painter = painterResource(R.drawable.c_star),
                            contentDescription = "",
                            modifier = Modifier.height(52.dp).width(140.dp)
                                .clip(RoundedCornerShape(13.dp))
                                .clickable { StarPlusLaunchClick(activity)() }
                        )
                    }
                    // This gap is 6 dp, half the spacing of page 0, because the 52 dp shortcut
                    // tiles are taller than the key buttons.
                    Spacer(modifier = Modifier.height(6.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth()
                            .padding(horizontal = 12.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The second row mirrors the first: the same 140 by 52 dp tile and 13 dp
                        // corner clip.
                        Image(
                            painter = painterResource(R.drawable.c_disney),
                            contentDescription = "",
                            modifier = Modifier.height(52.dp).width(140.dp)
                                .clip(RoundedCornerShape(13.dp))
                                .clickable { DisneyPlusLaunchClick(activity)() }
                        )
                        Image(
                            painter = painterResource(R.drawable.c_hulu),
                            contentDescription = "",
                            modifier = Modifier.height(52.dp).width(140.dp)
                                .clip(RoundedCornerShape(13.dp))
                                .clickable { HuluLaunchClick(activity)() }
                        )
                    }
                }
                // This has the same effect as the page 0 assignment. Whichever of the two pages is
                // composed, cBottom ends up holding the pager's current page.
                cBottom.value = pagerState.currentPage
            }
        }
    }
}
