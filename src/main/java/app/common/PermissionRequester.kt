package app.common

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Asks for runtime permissions. MainActivity.onRequestPermissionsResult hands the answer to
 * request 43254 to resultListener: true when nothing was denied.
 */
object PermissionRequester {
    /**
     * Both fine and coarse location are asked for together, and the answer is true only when
     * neither is denied.
     */
    val LOCATION_PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    @JvmField
    var resultListener: ((Boolean) -> Unit)? = null

    /** Answers true at once when every permission is already held, otherwise asks the user. */
    fun requestPermissions(activity: Activity, permissions: Array<String>, callback: (Boolean) -> Unit) {
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            callback(true)
        } else {
            // Only the latest callback is kept, so a second request made before the answer
            // replaces the first listener.
            resultListener = callback
            // 43254 must match the code MainActivity checks in onRequestPermissionsResult, and
            // AppRun asserts it too.
            ActivityCompat.requestPermissions(activity, permissions, 43254)
        }
    }
}
