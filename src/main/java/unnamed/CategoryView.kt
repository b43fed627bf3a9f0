package unnamed

/** The category list's view: [CategoryGridView] under the name LandingWallpaperFragment and HomePresenter give it. */
typealias CategoryView = CategoryGridView
