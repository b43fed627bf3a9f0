package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABEnum

/** The pay code's name for the A/B experiments. */
typealias ABType = PiPiABEnum
