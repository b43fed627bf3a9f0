package com.dalritro.pipi.wallpaper.landing

import com.dalritro.pipi.wallpaper.landing.core.view.LandingService

/** The landing live wallpaper as the system knows it (the component set by LandingHelper). */
class LandingWallpaperService : LandingService()
