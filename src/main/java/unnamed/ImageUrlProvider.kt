package unnamed

/** An item with a preview image: the wallpapers of the live-wallpaper notification and of the operation pushes. */
interface ImageUrlProvider {
    var imgUrl: String
}
