package app.compress

import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.Toast

import androidx.core.widget.ContentLoadingProgressBar
import androidx.emoji2.text.l_2
import androidx.emoji2.text.m_2
import androidx.emoji2.text.n_2

import app.media.ResultStore

import com.dorneza.photo.compressor.reduce.size.Activities.CompressionActivity
import com.dorneza.photo.compressor.reduce.size.Activities.MainActivity
import com.dorneza.photo.compressor.reduce.size.Activities.MyCompressedImages
import com.dorneza.photo.compressor.reduce.size.Activities.ResultActivity
import com.dorneza.photo.compressor.reduce.size.R
import com.google.android.gms.common.util.PlatformVersion
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import com.vungle.ads.J

import deferred.DeferredWork

import graphics.TypefaceFiles
import graphics.TypefaceHelper

import pending.PendingWork

import proxy.ProxyNotificationSetup

import queued.QueuedWork

import tracing.TraceHelper

class BackgroundTask(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : Runnable {
    /**
     * kind selects both the cast applied to target and the action. A target of another type throws
     * ClassCastException.
     */
    override fun run() {
        when (kind) {
            0 -> {
                with(target as CompressionActivity) {
                    try {
                        // An empty outputPath adds nothing to pathList for this image.
                        if (outputPath != "") pathList!!.add(outputPath)
                        CompressionActivity.updateStatusText(this)
                        // The last image is at index size - 1. Only after it are the results saved
                        // and ResultActivity opened.
                        if (currentIndex < MainActivity.selectedImages.size - 1) {
                            currentIndex++
                            runCompression()
                        } else {
                            ResultStore.getInstance(this)
                            ResultStore.saveResults(pathList)
                            val intent = Intent(this, ResultActivity::class.java).apply {
                                putExtra("type", comingFrom)
                            }
                            startActivity(intent)
                            // Closing this screen after starting ResultActivity keeps it off the
                            // back stack.
                            finish()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            1 -> {
                (target as MainActivity).apply {
                    Toast.makeText(this, getString(R.string.no_one_is_available_offline),
                        Toast.LENGTH_SHORT).show()
                }
            }
            2 -> {
                (target as MyCompressedImages).swipeRefreshLayout.isRefreshing = false
            }
            3 -> {
                (target as ContentLoadingProgressBar).visibility = View.GONE
            }
            4 -> {
                with(target as l_2.b_2) {
                    // Returns before any font fetch when h is already null.
                    synchronized(d) {
                        if (h == null) return
                    }
                    try {
                        val fontRequestResult = d()
                        val statusCode = fontRequestResult.status
                        // Status 2 only takes and releases the lock. It still fails the non-zero
                        // check below.
                        if (statusCode == 2) {
                            synchronized(d) {}
                        }
                        // Every status other than 0, including 2, ends in the catch and is
                        // reported through h.a.
                        if (statusCode != 0) {
                            throw RuntimeException("fetchFonts result is not OK. ($statusCode)")
                        }
                        lateinit var metadataRepo: n_2
                        try {
                            // Each of the two nested trace sections is closed by its own finally.
                            // Begin and end stay paired even when opening the file fails.
                            TraceHelper.Api.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                            val typeface = TypefaceHelper.impl.createFromFonts(a, arrayOf(fontRequestResult), 0)
                            val buffer = TypefaceFiles.mapFile(a, fontRequestResult.fileUri)
                            // A null buffer or typeface is turned into an exception so it takes
                            // the same failure path.
                            if (buffer == null || typeface == null) {
                                throw RuntimeException("Unable to open file.")
                            }
                            metadataRepo = try {
                                TraceHelper.Api.beginSection("EmojiCompat.MetadataRepo.create")
                                n_2(typeface, m_2.a(buffer))
                            } finally {
                                TraceHelper.Api.endSection()
                            }
                        } finally {
                            TraceHelper.Api.endSection()
                        }
                        // h is checked again under d. A null h skips delivery.
                        synchronized(d) {
                            h?.b(metadataRepo)
                        }
                        // b() runs on both the success and the failure path.
                        b()
                    } catch (e: Throwable) {
                        synchronized(d) {
                            h?.a(e)
                        }
                        b()
                    }
                }
            }
            5 -> {
                com.monetization.ads.mediation.banner.e_2.b(target as com.monetization.ads.mediation.banner.d_2)
            }
            6 -> {
                J.b.d(target as J)
            }
            7 -> {
                com.vungle.ads.internal.b_2.a.f(target as com.vungle.ads.internal.b_2)
            }
            8 -> {
                com.vungle.ads.internal.presenter.g_2.d(target as com.vungle.ads.internal.presenter.g_2)
            }
            9 -> {
                (target as PendingWork).execute()
            }
            10 -> {
                DeferredWork.runDeferred(target as DeferredWork)
            }
            11 -> {
                QueuedWork.runQueued(target as QueuedWork)
            }
            else -> {
                // Every kind outside 0..11, including negatives, is treated as FirebaseMessaging.
                val firebaseMessaging = target as FirebaseMessaging
                val context = firebaseMessaging.d
                val applicationContext = context.applicationContext
                // Once proxy_notification_initialized is true in these preferences, nothing below
                // runs.
                if (!(applicationContext ?: context).getSharedPreferences("com.google.firebase.messaging", 0).getBoolean("proxy_" +
                        "notification_initialized", false)) {
                    // Stays true unless the manifest metadata
                    // firebase_messaging_notification_delegation_enabled is present and says
                    // otherwise.
                    var delegateToSystemTray = true
                    try {
                        val applicationContext1 = context.applicationContext
                        val packageManager = applicationContext1.packageManager
                        if (packageManager != null) {
                            val applicationInfo = packageManager.getApplicationInfo(
                                applicationContext1.packageName,
                                PackageManager.GET_META_DATA
                            )
                            if (applicationInfo != null) {
                                val metaData = applicationInfo.metaData
                                if (metaData != null &&
                                    metaData.containsKey("firebase_messaging_notification_delegation_enabled")) {
                                    delegateToSystemTray = applicationInfo.metaData
                                        .getBoolean("firebase_messaging_notification_delegation_enabled")
                                }
                            }
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                        // Without readable metadata the default stays in effect
                    }
                    // Below Android Q nothing is set up. From Q on, ProxyNotificationSetup runs
                    // synchronously on this thread.
                    if (!PlatformVersion.isAtLeastQ()) {
                        Tasks.forResult(null)
                    } else {
                        val completionSource = TaskCompletionSource<Void>()
                        ProxyNotificationSetup(context, delegateToSystemTray, completionSource).run()
                        completionSource.task
                    }
                }
            }
        }
    }
}
