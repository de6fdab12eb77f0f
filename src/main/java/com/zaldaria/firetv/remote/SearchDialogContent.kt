/*
 * Draws the search dialog: a rounded gradient card with a close icon, a single-line text field
 * bound to the shared search text, and a placeholder shown while that text is empty. All state
 * lives in the MutableState holders passed in, so the caller owns visibility and text. Typed input
 * goes to SearchTextChanged along with the activity and the previous-text holder. The close icon
 * hands the visibility flag to DismissSearchDialog.
 */
package com.zaldaria.firetv.remote

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zaldaria.firetv.remote.components.MyText
import com.zaldaria.firetv.remote.ui.theme.grey200
import com.zaldaria.firetv.remote.ui.theme.grey700

/**
 * Keeps no state of its own; each recomposition reads searchedValue.value, so a write to that
 * holder from anywhere redraws both the field and the placeholder.
 */
class SearchDialogContent(
    private val showSearchDialog: MutableState<Boolean>,
    private val searchedValue: MutableState<String>,
    private val activity: MainActivity,
    private val mOldText: MutableState<String>
) {
    /**
     * The operator invoke lets an instance be called like a composable function, so it has to run
     * inside composition, where painterResource and remember work.
     */
    @Composable
    operator fun invoke() {
        // Modifier order matters: clip before background keeps the gradient inside the 20.dp
        // corners, the border follows the same shape, and padding comes last so it insets the
        // content but not the border.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(20.dp))
                .background(
                    brush = Brush.verticalGradient(
                        listOf(
                            Color(0XFF29292B),
                            Color(0XFF1A1A1D),
                        )
                    )
                )
                .border(
                    width = 1.dp,
                    color = grey200,
                    shape = RoundedCornerShape(20.dp)
                )
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Alignment.End overrides the column's centred alignment for this child only. The
            // click handler is remembered with showSearchDialog as its key, so it is rebuilt only
            // when a different holder is passed.
            Image(
                painter = painterResource(R.drawable.ic_close),
                contentDescription = "",
                modifier = Modifier
                    .size(25.dp)
                    .clip(CircleShape)
                    .align(Alignment.End)
                    .clickable(
                        onClick = remember(showSearchDialog) { DismissSearchDialog(showSearchDialog) }
                    )
            )

            Spacer(Modifier.height(16.dp))

            // The Box stacks its children, so the placeholder drawn after the field overlays it at
            // the same CenterStart position.
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(45.dp)
                    .clip(RoundedCornerShape(30.dp))
                    .background(Color.Black.copy(alpha = 0.3f))
                    .padding(horizontal = 16.dp),
                contentAlignment = Alignment.CenterStart,
            ) {
                // The field is controlled: it shows only searchedValue.value, so typed text
                // appears only if SearchTextChanged writes it back into that holder.
                BasicTextField(
                    value = searchedValue.value,
                    onValueChange = SearchTextChanged(searchedValue, activity, mOldText),
                    modifier = Modifier
                        .fillMaxWidth(),
                    textStyle = TextStyle(
                        color = Color(0XFFFFFFFF),
                        fontSize = 12.sp,
                        lineHeight = 18.sp
                    ),
                    singleLine = true,
                    maxLines = 1,
                    cursorBrush = Brush.linearGradient(
                        listOf(
                            Color.White,
                            Color.White,
                        )
                    ),
                )

                // The check is for an empty string only, so a single typed space already hides the
                // placeholder.
                if (searchedValue.value.isEmpty()) {
                    MyText(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 1.5.dp),
                        text = activity.getString(R.string.type_here),
                        fontSize = 13.sp,
                        lineHeight = 18.sp,
                        fontWeight = FontWeight.Medium,
                        color = grey700,
                        maxLines = 1
                    )
                }
            }
        }
    }
}
