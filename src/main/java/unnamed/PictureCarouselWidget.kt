/*
 * Draws a photo carousel widget on each update. It inflates a category-specific view and shows the
 * next photo from the first list in PictureConfig, or a fixed drawable chosen by widget code when
 * there are no photos. It then adds a border, captures the view as a rounded bitmap and pushes it
 * through AppWidgetManager. A RepeatingTimer calls updateViews on every tick, and its period is
 * reset from the config on each draw. performUpdate stops the timer, stores the context, rewinds
 * the photo index and draws once before restarting the timer. The context and the index are shared
 * by performUpdate and the timer ticks.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RemoteViews
import com.telvalio.tcbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoBean
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoListBean
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig

class PictureCarouselWidget(widgetId: Int, widgetInfo: WidgetConfigEntity) :
    BaseWidgetProvider(widgetId, widgetInfo, false) {
    private var context: Context? = null
    /**
     * -1 means nothing has been shown yet; the advance in updateViews turns it into 0 for the
     * first photo.
     */
    private var currentPhotoIndex = -1

    // 定时器，用于定时更新
    private var updateScheduler = RepeatingTimer(object : RepeatingTimer.TickListener {
        override fun onTick() {
            updateViews()
        }
    })

    override fun performUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetInfo: WidgetInfo,
        widgetEntity: WidgetConfigEntity
    ) {
        // Stopping before the reset and starting after the first draw makes a fresh update restart
        // the carousel at the first photo, using the current config's period.
        updateScheduler.stop()
        this.context = context
        currentPhotoIndex = -1
        updateViews()
        updateScheduler.start()
    }

    private fun updateViews() {
        val context = this.context
        // Ticks that come before the first performUpdate find no context and draw nothing.
        if (context == null) return

        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(
            when (widgetInfo.category) {
                KeyedTextHelper.resolveText("") ->
                    R.layout.view_widget_picture_carousel_42_1
                KeyedTextHelper.resolveText("") ->
                    R.layout.view_widget_picture_carousel_44_1
                else ->
                    R.layout.view_widget_picture_carousel_22_1
            }, null
        )
        var config: PictureConfig? = widgetInfo.parseConfig(PictureConfig::class.java)
        // When parseConfig gives null, the default for this widget code is used, so the later
        // steps always have a config.
        if (config == null) {
            config = PictureConfig.createDefault(widgetInfo.code)
        }
        // 设置定时更新时间
        updateScheduler.setPeriodMillis(config.pollingInterval.interval)

        val photoLists: List<MultiPhotoListBean> = config.photos.photos

        // Only the first photo list is shown; any further lists are ignored.
        val photoList: List<MultiPhotoBean> = if (photoLists.isNotEmpty())
            photoLists[0].photos
        else emptyList<MultiPhotoBean>()

        if (photoList.isNotEmpty()) {
            try {
                // The index advances and wraps around. With 3 photos it goes -1, 0, 1, 2, 0. If
                // the list shrank to 3 while the index was 5, 5+1 >= 3 resets it to 0.
                if (currentPhotoIndex + 1 >= photoList.size) currentPhotoIndex = 0
                else currentPhotoIndex++

                val image = view.findViewById<ImageView>(dev.utils.R.id.image)
                WidgetUtils.setImageFromPath(photoList[currentPhotoIndex].fileUrl, image)
            } catch (e: Exception) {
                // A failed photo load is only logged; the widget is still captured and pushed
                // without that image.
                e.printStackTrace()
            }
        } else {
            val image = view.findViewById<ImageView?>(dev.utils.R.id.image)
            if (image != null) {
                // Without photos, a drawable is picked by widget code. Paired 22 and 44 codes
                // share one drawable, and unlisted codes get kjwx_t.
                when (widgetInfo.code) {
                    WidgetType.Picture_Carousel_Normal_42.code, -> image.setImageResource(
                        R.mipmap.kjwx6s
                    )

                    WidgetType.Picture_Carousel_Normal_44.code, -> image.setImageResource(
                        R.mipmap.kjwxi4
                    )

                    WidgetType.Picture_Loving_Couple_22.code,
                    WidgetType.Picture_Loving_Couple_44.code, -> image.setImageResource(R.mipmap.kju633)

                    WidgetType.Picture_Polaroid_44.code, -> image.setImageResource(R.mipmap.kjllq8)

                    WidgetType.Picture_Film_44.code, -> image.setImageResource(R.mipmap.kju68d)

                    WidgetType.Picture_Simple_Tv_44.code, -> image.setImageResource(R.mipmap.kjlli4)

                    WidgetType.Picture_National_Day_44.code, -> image.setImageResource(R.mipmap.kjll1q)

                    WidgetType.Picture_MidAutumn_Day_44.code, -> image.setImageResource(R.mipmap.kjllpi)

                    WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code,
                    WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code, -> image.setImageResource(R.mipmap.kju6rg)

                    WidgetType.Picture_Christmas_Tassel_22.code,
                    WidgetType.Picture_Christmas_Tassel_44.code, -> image.setImageResource(R.mipmap.kju6sy)

                    WidgetType.Picture_Christmas_Cute_22.code,
                    WidgetType.Picture_Christmas_Cute_44.code, -> image.setImageResource(R.mipmap.kju6jz)

                    WidgetType.Picture_Christmas_Boy_22.code,
                    WidgetType.Picture_Christmas_Boy_44.code, -> image.setImageResource(R.mipmap.kju6i4)

                    WidgetType.Picture_Christmas_Photos_Frame_22.code,
                    WidgetType.Picture_Christmas_Photos_Frame_44.code, -> image.setImageResource(R.mipmap.kju6tt)

                    else ->
                        image.setImageResource(R.mipmap.kjwx_t)
                }
            }
        }
        val ivBorder = view.findViewById<ImageView>(R.id.ivBorder)

        BorderApplier.applyBorder(
            ivBorder,
            widgetInfo,
            config.border.borderBean.borderName
        )

        // The remote layout follows the same category keys as the inflated view, so both choices
        // take the same branch.
        val widgetView: RemoteViews = createRemoteViews(
            context, when (widgetInfo.category) {
                KeyedTextHelper.resolveText("") ->
                    R.layout.layout_widget_custom_remote_temple_42
                KeyedTextHelper.resolveText("") ->
                    R.layout.layout_widget_custom_remote_temple_44
                else ->
                    R.layout.layout_widget_custom_remote_temple_22
            }
        )

        // The first two entries of the computed size are passed as the capture dimensions of the
        // rounded bitmap.
        val size = WidgetUtils.getWidgetSizeFor(context, widgetInfo)
        widgetView.setImageViewBitmap(
            R.id.bg,
            WidgetUtils.captureRoundedBitmap(view, size[0], size[1])
        )

        widgetView.setOnClickPendingIntent(
            R.id.rootView,
            createPendingIntent(context, widgetId)
        )

        AppWidgetManager.getInstance(context)
            .updateAppWidget(widgetId, widgetView)
    }
}
