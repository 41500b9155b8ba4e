// Stand-in for the SDK's MultiplePermissionsRequester: a real runtime-permission request through the activity.
package com.zipoapps.permissions

import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

class MultiplePermissionsRequester(
    private val activity: AppCompatActivity,
    private val permissions: Array<String>
) {
    private var pending: ((Boolean) -> Unit)? = null

    // Registered at construction, which callers do in onCreate.
    private val launcher = activity.registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        val onResult = pending
        pending = null
        onResult?.invoke(permissions.all { result[it] == true })
    }

    /** onResult gets true when all permissions are granted, else false. */
    fun request(onResult: (Boolean) -> Unit) {
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            onResult(true)
            return
        }
        pending = onResult
        launcher.launch(permissions)
    }
}
