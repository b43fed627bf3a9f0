/*
 * Lazily builds one shared ServiceFactory the first time create is called and returns service
 * instances from it. It also supplies a DefaultNetUtils on first access.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp

import unnamed.DefaultNetUtils
import unnamed.NetUtils
import unnamed.ServiceFactory

/**
 * Holds the shared service factory and creates services from it.
 */
object Net {
     lateinit var retrofit: ServiceFactory

    fun <T : Any> create(service: Class<T>): T {
        // A factory is built only when none is set, so assigning retrofit before the first call
        // replaces this empty configuration.
        if (!Net::retrofit.isInitialized) {
            retrofit = ServiceFactory.create {
            }
        }
        return retrofit.create(service)
    }

    private var service: NetUtils? = null
    val utils: NetUtils
        get() {
            if (service == null) {
                service = DefaultNetUtils()
            }
            return service!!
        }

}
