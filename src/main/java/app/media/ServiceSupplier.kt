/*
 * Produces one object on demand, chosen by a kind code that decides how target is cast and what is
 * read from it. The results include a provider's current value, the camera system service,
 * activity callbacks and a share-provider authority. Any kind outside 0 to 5 treats target as a
 * ProviderHolder, and a target of the wrong type throws ClassCastException only when invoke runs.
 */
package app.media

import android.app.Activity
import android.content.Context
import android.hardware.camera2.CameraManager

import binding.ActivityBinding
import binding.ActivityCallbacks

import camera.listener.PluginContext

import util.PackageUtils

import providers.ProviderHolder

import pipeline.ServiceHolder

import share.ShareHelper

import sources.ProviderSource

class ServiceSupplier(
    val kind: Int,
    val target: Any,
) : () -> Any? {
    override fun invoke(): Any? =
        when (kind) {
            0 -> (target as MediaProcessor).provider.get()
            1 -> (target as ShareHelper).let { helper ->
                PackageUtils.concat(
                    ((helper.activity as Activity?) ?: (helper.context as Context)).packageName,
                    ".flutter.share_provider",
                )
            }
            2 -> (target as PluginContext).context
                .getSystemService(Context.CAMERA_SERVICE) as CameraManager
            3 -> (target as ServiceHolder).provider.get()
            4 -> (target as ActivityBinding).let { activityBinding ->
                ActivityCallbacks(activityBinding)
            }
            5 -> (target as ProviderSource).provider.get()
            else -> (target as ProviderHolder).provider.get()
        }
}
