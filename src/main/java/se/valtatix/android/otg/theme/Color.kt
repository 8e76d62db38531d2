/*
 * Defines the app's colours as light and dark pairs, with two ways to choose a side. toArgb
 * chooses from the night-mode bits of the application context's configuration and returns an
 * Android int colour. The ColorScheme getters choose from the luminance of the scheme's
 * background, so they follow whichever scheme they are read from. avatarColorOf and
 * colorFromContact hash a room's or person's key into avatarColors, falling back to names when
 * there is no key, so each keeps one colour. Math.floorMod keeps negative hash codes in range: -7
 * over the six colours gives index 5, where % would give -1.
 */
package se.valtatix.android.otg.theme

import android.content.res.Configuration
import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.api.internal.dto.ChatSessionDTO
import se.valtatix.api.internal.dto.ContactDTO

/** One of the app's colours, in its light and dark theme forms. */
class AppColor(val light: Color, val dark: Color)

/** The app's colours. */
object AppColors {
    /**
     * Each pair is (light, dark). toArgb and the ColorScheme getters below read these, so a new
     * colour needs an entry here and, for Compose, a matching getter.
     */
    val appBrand = AppColor(Color(0xFF1565C0), Color(0xFF64B5F6))
    val iconOnBrand = AppColor(Color.White, Color(0xFF0D1B2A))
    val appDarkGrey = AppColor(Color(0xFF424242), Color(0xFFE0E0E0))
    val appMidGrey = AppColor(Color(0xFF757575), Color(0xFFBDBDBD))
    val appLightGrey = AppColor(Color(0xFFBDBDBD), Color(0xFF616161))
    val appSuperLightGrey = AppColor(Color(0xFFEEEEEE), Color(0xFF2C2C2C))
    val appIcon = AppColor(Color(0xFF616161), Color(0xFFBDBDBD))
    val appOrnament = AppColor(Color(0xFFE0E0E0), Color(0xFF3A3A3A))
    val appRed = AppColor(Color(0xFFC62828), Color(0xFFEF5350))
    val appYellow = AppColor(Color(0xFFF9A825), Color(0xFFFFD54F))
    val appGreen = AppColor(Color(0xFF2E7D32), Color(0xFF66BB6A))
    val appTeamGreen = AppColor(Color(0xFF00897B), Color(0xFF4DB6AC))
    val appWhite = AppColor(Color.White, Color(0xFF1E1E1E))
    val appBackground = AppColor(Color.White, Color(0xFF121212))
    val appBackgroundSettings = AppColor(Color(0xFFF5F5F5), Color(0xFF1A1A1A))
    val appElevationMid = AppColor(Color(0xFFFAFAFA), Color(0xFF232323))
    val appTextLight = AppColor(Color(0xFF9E9E9E), Color(0xFF9E9E9E))
    val appLink = AppColor(Color(0xFF1E88E5), Color(0xFF90CAF9))
    val appPBXQueue = AppColor(Color(0xFF6A1B9A), Color(0xFFBA68C8))
    val appPBXConference = AppColor(Color(0xFF00838F), Color(0xFF4DD0E1))
    val appPBXRefer = AppColor(Color(0xFFEF6C00), Color(0xFFFFB74D))
    val appPBXVoicemail = AppColor(Color(0xFFAD1457), Color(0xFFF06292))
    val appPBXChannel = AppColor(Color(0xFF2E7D32), Color(0xFF81C784))

    /** The colours avatars without a picture are drawn in. */
    internal val avatarColors = listOf(appBrand, appPBXQueue, appPBXConference, appPBXRefer, appPBXVoicemail, appTeamGreen)
}

/** The colour as an ARGB int, in the form of the app's current day or night mode. */
fun AppColor.toArgb(): Int {
    // Masks uiMode down to its night bits before comparing. When the context or its configuration
    // is null, the chain yields null, the comparison is false and the light form is used.
    val night = ValtatixApplication.appContext?.resources?.configuration?.uiMode
        ?.and(Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    val color = if (night) dark else light
    // Compose channels are floats from 0 to 1, and multiplying by 255 then truncating maps them to
    // bytes, so an alpha of 0.5 gives 127, not 128.
    return android.graphics.Color.argb(
        (color.alpha * 255).toInt(), (color.red * 255).toInt(), (color.green * 255).toInt(), (color.blue * 255).toInt()
    )
}

/**
 * Judges the scheme by its background, not by the system setting. A scheme with a Color.White
 * background (luminance 1) therefore picks the light form even in night mode.
 */
private val ColorScheme.isLight: Boolean get() = background.luminance() > 0.5f
private fun ColorScheme.pick(color: AppColor): Color = if (isLight) color.light else color.dark

/**
 * Each getter calls pick anew, so the colour follows the scheme it is read from and is never
 * cached.
 */
val ColorScheme.appBrand: Color get() = pick(AppColors.appBrand)
val ColorScheme.appIconOnBrand: Color get() = pick(AppColors.iconOnBrand)
/**
 * Uses the iconOnBrand pair, the same one appIconOnBrand uses, so both give the same colour.
 */
val ColorScheme.appTextOnBrand: Color get() = pick(AppColors.iconOnBrand)
val ColorScheme.appDarkGrey: Color get() = pick(AppColors.appDarkGrey)
val ColorScheme.appMidGrey: Color get() = pick(AppColors.appMidGrey)
val ColorScheme.appLightGrey: Color get() = pick(AppColors.appLightGrey)
val ColorScheme.appSuperLightGrey: Color get() = pick(AppColors.appSuperLightGrey)
val ColorScheme.appIcon: Color get() = pick(AppColors.appIcon)
val ColorScheme.appOrnament: Color get() = pick(AppColors.appOrnament)
val ColorScheme.appRed: Color get() = pick(AppColors.appRed)
val ColorScheme.appYellow: Color get() = pick(AppColors.appYellow)
val ColorScheme.appGreen: Color get() = pick(AppColors.appGreen)
val ColorScheme.appTeamGreen: Color get() = pick(AppColors.appTeamGreen)
val ColorScheme.appWhite: Color get() = pick(AppColors.appWhite)
val ColorScheme.appBackground: Color get() = pick(AppColors.appBackground)
val ColorScheme.appBackgroundSettings: Color get() = pick(AppColors.appBackgroundSettings)
val ColorScheme.appElevationMid: Color get() = pick(AppColors.appElevationMid)
val ColorScheme.appTextLight: Color get() = pick(AppColors.appTextLight)
val ColorScheme.appLink: Color get() = pick(AppColors.appLink)
val ColorScheme.appPBXQueue: Color get() = pick(AppColors.appPBXQueue)
val ColorScheme.appPBXConference: Color get() = pick(AppColors.appPBXConference)
val ColorScheme.appPBXRefer: Color get() = pick(AppColors.appPBXRefer)
val ColorScheme.appPBXVoicemail: Color get() = pick(AppColors.appPBXVoicemail)
val ColorScheme.appPBXChannel: Color get() = pick(AppColors.appPBXChannel)

/** The room's avatar colour: the same for the same room every time. */
fun avatarColorOf(chatSession: ChatSessionDTO): AppColor =
    AppColors.avatarColors[Math.floorMod((chatSession.key?.key ?: chatSession.name ?: "").hashCode(), AppColors.avatarColors.size)]

/** The same colour for the same room every time. */
fun ColorScheme.colorFromChatSession(chatSession: ChatSessionDTO): Color = pick(avatarColorOf(chatSession))

/** The same colour for the same person every time. */
fun ColorScheme.colorFromContact(contact: ContactDTO): Color =
    pick(AppColors.avatarColors[Math.floorMod((contact.key?.key ?: "${contact.firstName} ${contact.lastName}").hashCode(), AppColors.avatarColors.size)])
