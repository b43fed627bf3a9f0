package com.dalritro.pipi.wallpaper

import localserver.LocalContentServer
import org.junit.rules.ExternalResource
import unnamed.AdConfig

/**
 * For one test class: points the app at the local content server and, with [bindServices], has Robolectric bind the
 * app's own services as the system would; both are undone after the class.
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
}
