/*
 * Defines the app's text sizes and builds TextStyle and SpanStyle values from them as Typography
 * extensions. Each getter calls style with a size and a weight and creates a new object. The
 * Typography it is called on is ignored, so the results are the same whatever the theme's
 * typography is.
 */
package se.valtatix.android.otg.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/** The app's text sizes. */
enum class FontSize(val fontSize: TextUnit) {
    H2(20.sp),
    H3(17.sp),
    SUBTITLE1(15.sp),
    SUBTITLE2(13.sp)
}

/**
 * Sets only size and weight; colour, font family and line height stay unspecified.
 */
private fun style(size: FontSize, weight: FontWeight) = TextStyle(fontSize = size.fontSize, fontWeight = weight)

val Typography.h2Bold: TextStyle get() = style(FontSize.H2, FontWeight.Bold)
val Typography.h2Regular: TextStyle get() = style(FontSize.H2, FontWeight.Normal)
val Typography.h3Bold: TextStyle get() = style(FontSize.H3, FontWeight.Bold)
val Typography.h3Regular: TextStyle get() = style(FontSize.H3, FontWeight.Normal)
val Typography.subtitle1Bold: TextStyle get() = style(FontSize.SUBTITLE1, FontWeight.Bold)
val Typography.subtitle1Medium: TextStyle get() = style(FontSize.SUBTITLE1, FontWeight.Medium)
val Typography.subtitle1Regular: TextStyle get() = style(FontSize.SUBTITLE1, FontWeight.Normal)
val Typography.subtitle2Bold: TextStyle get() = style(FontSize.SUBTITLE2, FontWeight.Bold)
val Typography.subtitle2Regular: TextStyle get() = style(FontSize.SUBTITLE2, FontWeight.Normal)
/**
 * Same size and weight as subtitle1Medium, and body below matches subtitle1Regular.
 */
val Typography.button: TextStyle get() = style(FontSize.SUBTITLE1, FontWeight.Medium)
val Typography.body: TextStyle get() = style(FontSize.SUBTITLE1, FontWeight.Normal)

/**
 * toSpanStyle keeps the size and weight, for styling a range inside annotated text.
 */
val Typography.h3RegularSpan: SpanStyle get() = h3Regular.toSpanStyle()
val Typography.subTitle2BoldPSpan: SpanStyle get() = subtitle2Bold.toSpanStyle()
val Typography.subTitle2RegularSpan: SpanStyle get() = subtitle2Regular.toSpanStyle()
