/*
 * Shared Compose building blocks for the remote's screens: a gradient button, white text, rows for
 * found devices, TV apps, languages and subscription plans, a muted looping video, and helpers
 * that format names, prices and billing dates. There is also a modifier that paints an inner
 * shadow. The list rows share one rounded shape and one faint white background. Selection is drawn
 * by SelectionMark, which shows selectedDot for the chosen row and an outlined circle for the
 * rest. VideoPlayer keeps its ExoPlayer while it stays in composition and passes it to
 * VideoPlayerDisposable when it leaves.
 */
package com.zaldaria.firetv.remote.components

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.view.TextureView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.toRect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import coil.compose.AsyncImage
import com.android.billingclient.api.ProductDetails
import com.zaldaria.firetv.remote.R
import com.zaldaria.firetv.remote.model.MyLanguage
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Currency
import java.util.Locale

/**
 * Used for clipping and for borders by the device, language and subscription rows, so their
 * corners match.
 */
private val rowShape = RoundedCornerShape(15.dp)
/**
 * Six percent white over the dark background; the selected subscription row uses twelve percent
 * instead.
 */
private val rowBackground = Color.White.copy(alpha = 0.06f)

/**
 * The gradient is clipped to the rounded corners before clickable, so the press ripple follows the
 * corners too. The label is centred and kept to one line, so a long label is cut instead of making
 * the button taller.
 */
@Composable
fun MyButton(
    modifier: Modifier = Modifier,
    text: String,
    fontSize: TextUnit = 16.sp,
    cornerRadius: Dp = 20.dp,
    onClick: () -> Unit
) {
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(cornerRadius))
            .background(Brush.horizontalGradient(listOf(Color(0xFF5B8CFF), Color(0xFF2F5BEA))))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        MyText(text = text, fontSize = fontSize, fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center, maxLines = 1)
    }
}

/**
 * Thin wrapper over Text with defaults for the dark theme: 14 sp, normal weight, white and no line
 * limit. Every style argument is passed through unchanged.
 */
@Composable
fun MyText(
    modifier: Modifier = Modifier,
    text: String,
    fontSize: TextUnit = 14.sp,
    lineHeight: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight = FontWeight.Normal,
    color: Color = Color.White,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE
) {
    Text(
        text = text, modifier = modifier, color = color, fontSize = fontSize,
        fontWeight = fontWeight, textAlign = textAlign, lineHeight = lineHeight, maxLines = maxLines
    )
}

/**
 * The whole row and the trailing arrow both call onClick, each through its own wrapper, so tapping
 * the arrow acts like tapping the row. The 5 dp vertical padding comes before clip and clickable,
 * so it stays outside the background and the touch area. The inner padding comes after them, so it
 * is inside both.
 */
@Composable
fun AvailableDevice(name: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 5.dp)
            .clip(rowShape)
            .background(rowBackground)
            .clickable(onClick = AvailableDeviceRowClick(onClick))
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(painterResource(R.drawable.ic_tv), "", Modifier.size(26.dp))
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the name the width left over by the icon and arrow. The single line
        // keeps a long name from making the row taller.
        MyText(modifier = Modifier.weight(1f), text = name, fontSize = 15.sp,
            fontWeight = FontWeight.Medium, maxLines = 1)
        Icon(
            Icons.AutoMirrored.Filled.KeyboardArrowRight, "", tint = Color.White,
            modifier = Modifier.clip(CircleShape).clickable(onClick = AvailableDeviceArrowClick(onClick))
        )
    }
}

/**
 * One tile for a TV app: the icon is loaded asynchronously from its URL, and the name sits below
 * it in up to two centred lines.
 */
@Composable
fun AddedChannel(modifier: Modifier, name: String, icon: String, onClick: () -> Unit) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Remembered, so recompositions reuse the same faint square. It shows while loading and
        // whenever the image can't be shown.
        val placeholder = remember { ColorPainter(Color.White.copy(alpha = 0.1f)) }
        AsyncImage(
            model = icon,
            contentDescription = name,
            modifier = Modifier
                .size(60.dp)
                .clip(RoundedCornerShape(12.dp)),
            placeholder = placeholder,
            error = placeholder,
            fallback = placeholder,
            contentScale = ContentScale.Crop
        )
        Spacer(Modifier.height(6.dp))
        MyText(text = name, fontSize = 12.sp, lineHeight = 15.sp, textAlign = TextAlign.Center, maxLines = 2)
    }
}

/**
 * The selected language gets a 60 percent white border. Other rows keep a transparent 1 dp border,
 * so the layout doesn't shift when the selection changes.
 */
@Composable
fun LanguageItem(language: MyLanguage, selected: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(rowShape)
            .background(rowBackground)
            .border(1.dp, if (selected) Color.White.copy(alpha = 0.6f) else Color.Transparent, rowShape)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(painterResource(language.flag), language.name, Modifier.size(30.dp).clip(CircleShape),
            contentScale = ContentScale.Crop)
        Spacer(Modifier.width(12.dp))
        MyText(modifier = Modifier.weight(1f), text = language.name, fontSize = 15.sp, fontWeight = FontWeight.Medium)
        SelectionMark(selected)
    }
}

/**
 * Shows a plan's label and its price, both taken from the offer; the selected row gets a brighter
 * background and a solid white border.
 */
@Composable
fun SubscriptionItem(offerDetails: ProductDetails.SubscriptionOfferDetails, selected: Boolean, onClick: () -> Unit) {
    // basePlanId is split on dashes, underscores and spaces, and each piece goes through
    // GetSubscriptionName before the pieces are joined with single spaces.
    val name = offerDetails.basePlanId.split('-', '_', ' ').joinToString(" ", transform = GetSubscriptionName)
    // The price comes from the last pricing phase. When there are no phases, the price is blank
    // instead of throwing.
    val price = offerDetails.pricingPhases.pricingPhaseList.lastOrNull()?.formattedPrice ?: ""
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(rowShape)
            .background(if (selected) Color.White.copy(alpha = 0.12f) else rowBackground)
            .border(1.dp, if (selected) Color.White else Color.White.copy(alpha = 0.15f), rowShape)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        SelectionMark(selected)
        Spacer(Modifier.width(12.dp))
        MyText(modifier = Modifier.weight(1f), text = name, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
        MyText(text = price, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * Both states are 20 dp circles, so changing the selection doesn't move the text beside it.
 */
@Composable
private fun SelectionMark(selected: Boolean) {
    if (selected) selectedDot()
    else Box(Modifier.size(20.dp).border(1.dp, Color.White.copy(alpha = 0.4f), CircleShape))
}

/**
 * Plays uri muted and on repeat, starting as soon as it is prepared, and fills the available
 * space.
 */
@Composable
fun VideoPlayer(context: Context, uri: String) {
    // The block runs once while VideoPlayer stays in composition, so the player keeps the uri it
    // had when it was first built.
    val exoPlayer = remember {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(MediaItem.fromUri(uri))
            volume = 0f
            repeatMode = Player.REPEAT_MODE_ALL
            playWhenReady = true
            prepare()
        }
    }
    // The factory runs once per view and hands the new TextureView to the player as its video
    // output.
    AndroidView(
        factory = { TextureView(it).also(exoPlayer::setVideoTextureView) },
        modifier = Modifier.fillMaxSize()
    )
    // Keyed on Unit, so the effect is set up once, and the VideoPlayerDisposable it returns runs
    // when VideoPlayer leaves composition.
    DisposableEffect(Unit) { VideoPlayerDisposable(exoPlayer) }
}

/**
 * Empty pieces are dropped, so runs of separators collapse: "a--b" splits into "a", "" and "b" and
 * joins as two words.
 */
fun capitalizeWords(s: String): String =
    s.split(' ', '-', '_').filter { it.isNotEmpty() }.joinToString(" ", transform = CapitalizeWords)

/**
 * Play Billing gives amounts in micros, so 4990000 with "USD" becomes 4.99, laid out the way the
 * default locale formats that currency.
 */
fun formatPriceAmountMicros(micros: Long, currencyCode: String): String {
    val format = NumberFormat.getCurrencyInstance()
    format.currency = Currency.getInstance(currencyCode)
    return format.format(micros / 1_000_000.0)
}

/**
 * Adds a period such as "P1M" or "P1Y2M" to the current date and formats the result. Letters other
 * than Y, M, W and D, such as the leading P, are skipped. A period with no matching pair gives the
 * current date.
 */
fun getBillingDateFromPeriod(period: String): String {
    val calendar = Calendar.getInstance()
    // Each number-letter pair is applied in turn, so "P1Y2M" adds one year and then two months.
    // Lowercase letters work because the period is upper-cased first.
    Regex("(\\d+)([YMWD])").findAll(period.uppercase()).forEach {
        val n = it.groupValues[1].toInt()
        when (it.groupValues[2]) {
            "Y" -> calendar.add(Calendar.YEAR, n)
            "M" -> calendar.add(Calendar.MONTH, n)
            "W" -> calendar.add(Calendar.WEEK_OF_YEAR, n)
            "D" -> calendar.add(Calendar.DAY_OF_MONTH, n)
        }
    }
    // The month name and the field order follow the default locale's language.
    return SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(calendar.time)
}

/**
 * Draws the content, then paints the shadow inside the shape. The outline is filled with color in
 * its own layer. A copy that is shrunk by spread, offset and optionally blurred is then cut out of
 * it with DST_OUT. Color is left only along the edges that the offset moves away from.
 */
fun Modifier.innerShadow(shape: Shape, color: Color, blur: Dp, offsetY: Dp, offsetX: Dp, spread: Dp): Modifier =
    drawWithContent {
        drawContent()
        val spreadPx = spread.toPx()
        // Each side loses spread, and coerceAtLeast keeps both sides non-negative: a 20 dp box
        // with 4 dp spread leaves a 12 dp hole.
        val shadowSize = Size((size.width - 2 * spreadPx).coerceAtLeast(0f), (size.height - 2 * spreadPx).coerceAtLeast(0f))
        drawIntoCanvas { canvas ->
            val paint = Paint()
            val frame = paint.asFrameworkPaint()
            frame.isAntiAlias = true
            frame.color = color.toArgb()
            // saveLayer isolates this drawing, so DST_OUT erases only the fill drawn here and not
            // the content below.
            canvas.saveLayer(size.toRect(), paint)
            canvas.drawOutline(shape.createOutline(size, layoutDirection, this), paint)
            frame.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
            // BlurMaskFilter accepts only a positive radius, so a blur of 0 skips it and leaves a
            // hard edge.
            if (blur.toPx() > 0f) frame.maskFilter = BlurMaskFilter(blur.toPx(), BlurMaskFilter.Blur.NORMAL)
            // DST_OUT uses only the source alpha, so opaque black removes the fill completely
            // where the hole is solid.
            frame.color = android.graphics.Color.BLACK
            // Shifting by spread as well centres the smaller hole inside the outline when both
            // offsets are zero.
            canvas.translate(offsetX.toPx() + spreadPx, offsetY.toPx() + spreadPx)
            canvas.drawOutline(shape.createOutline(shadowSize, layoutDirection, this), paint)
            // restore composites the layer back onto the canvas and undoes the translate.
            canvas.restore()
        }
    }
