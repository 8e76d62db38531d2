package se.valtatix.android.otg.shared.compose

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.skydoves.landscapist.animation.crossfade.CrossfadePlugin
import com.skydoves.landscapist.components.ImagePluginComponent
import com.skydoves.landscapist.components.imagePlugins
import com.skydoves.landscapist.components.rememberImageComponent
import com.skydoves.landscapist.plugins.ImagePlugin
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import se.valtatix.android.otg.theme.appBackground
import se.valtatix.android.otg.theme.appIconOnBrand
import se.valtatix.android.otg.theme.appLightGrey

/**
 * Fades loaded images in over 150 ms.
 */
private val avatarImagePlugins: @Composable (ImagePluginComponent.() -> Unit) = {
    +CrossfadePlugin(duration = 150)
}

/**
 * The avatar of a user or chat room: the initials on their colour, covered by the picture once it
 * has loaded, with the availability dot at the bottom end.
 */
@Composable
fun AvatarView(
    model: AvatarViewModel,
    availability: MutableState<ProfileAvailability?> = model.profileAvailability(),
    size: AvatarViewSize = AvatarViewSize.DEFAULT,
    modifier: Modifier = Modifier,
    alpha: Float = 1f
) {
    val context = LocalContext.current
    val url = model.glideURL(context)
    // Loaded through Glide with the API's credentials; a failed load leaves the initials showing.
    // Glide answers on the main thread, and an avatar that leaves the composition clears its load, so
    // no load outlives it (a running one would hold up the end of its composition until it answered).
    val image by produceState<ImageBitmap?>(null, url) {
        value = url?.let {
            val glide = Glide.with(context)
            suspendCancellableCoroutine { loaded ->
                // Glide begins a failed load again when the activity starts again: only the first answer counts.
                val target = object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        if (loaded.isActive) loaded.resume(resource.asImageBitmap())
                    }
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        if (loaded.isActive) loaded.resume(null)
                    }
                    override fun onLoadCleared(placeholder: Drawable?) {}
                }
                loaded.invokeOnCancellation { glide.clear(target) }
                glide.asBitmap().load(it).into(target)
            }
        }
    }
    val component = rememberImageComponent(avatarImagePlugins)
    val initials = model.initials()
    Box(modifier.size(size.size()).alpha(alpha)) {
        Box(
            Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(model.roundedCornerPercent()))
                .background(initials?.second ?: MaterialTheme.colorScheme.appLightGrey),
            contentAlignment = Alignment.Center
        ) {
            initials?.let { Text(it.first, style = size.textStyle(), color = MaterialTheme.colorScheme.appIconOnBrand) }
            image?.let { bitmap ->
                // The painter plugins (the crossfade) wrap the bitmap's painter in turn.
                val painter = component.imagePlugins.filterIsInstance<ImagePlugin.PainterPlugin>()
                    .fold(BitmapPainter(bitmap) as Painter) { painter, plugin -> plugin.compose(bitmap, painter) }
                Image(
                    painter = painter,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
        }
        availability.value?.let {
            Box(
                Modifier
                    .align(Alignment.BottomEnd)
                    .size(size.availabilityOuterSize())
                    .background(MaterialTheme.colorScheme.appBackground, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Box(Modifier.size(size.availabilityInnerSize()).background(it.color(), CircleShape))
            }
        }
    }
}
