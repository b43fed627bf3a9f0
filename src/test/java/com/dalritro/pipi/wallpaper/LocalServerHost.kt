package com.dalritro.pipi.wallpaper

import android.app.Service
import android.content.ComponentName
import android.os.Handler
import android.os.Looper
import localserver.LocalContentServer
import org.junit.rules.ExternalResource
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowStatFs
import unnamed.AdConfig

/**
 * For one test class: points the app at the local content server and, with [bindServices], has Robolectric bind the
 * app's own services as the system would; both are undone after the class.
 *
 * Also a test's `@Rule` (the same object), for jobs that download: the storage has free space (Robolectric's StatFs
 * answers 0, and FileDownloader refuses to write) and the services the app starts run as the system runs a started
 * service (Robolectric only records `startService`; FileDownloader starts its own so); they are destroyed after the test.
 */
class LocalServerHost(private val bindServices: Boolean = true) : ExternalResource() {
    override fun before() {
        if (bindServices) System.setProperty("robolectric.bindRealServices", "true")
        System.setProperty(AdConfig.BASE_URL_PROPERTY, LocalContentServer.start())
    }

    override fun after() {
        LocalContentServer.stop()
        System.clearProperty(AdConfig.BASE_URL_PROPERTY)
        if (bindServices) System.clearProperty("robolectric.bindRealServices")
    }

    override fun apply(base: Statement, description: Description): Statement =
        if (!description.isTest) super.apply(base, description) else object : Statement() {
            override fun evaluate() {
                ShadowStatFs.registerStats("/", 1 shl 20, 1 shl 20, 1 shl 20)
                val running = HashMap<ComponentName, ServiceController<Service>>()
                val main = Handler(Looper.getMainLooper())
                var startId = 0
                val system = object : Runnable {
                    override fun run() {
                        main.postDelayed(this, 100)
                        while (true) {
                            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService ?: break
                            val service = running.getOrPut(intent.component!!) {
                                @Suppress("UNCHECKED_CAST")
                                Robolectric.buildService(Class.forName(intent.component!!.className) as Class<Service>, intent).create()
                            }
                            service.get().onStartCommand(intent, 0, ++startId)
                        }
                    }
                }
                main.post(system)
                try {
                    base.evaluate()
                } finally {
                    main.removeCallbacks(system)
                    running.values.forEach { it.destroy() }
                }
            }
        }
}
