/*
 * Holds the shared helpers that home-screen widgets use to turn views into bitmaps, build launch
 * intents and compute date figures. Rendering starts with getWidgetSize, which returns a pixel
 * width at index 0 and a height at index 1. createBitmapFromView measures, lays out and draws the
 * view offscreen at that size, and roundBitmapCorners or createBackgroundBitmap can post-process
 * the result. Launch intents are built in two steps: resolveActivityPackage finds the package that
 * handles an intent, then createShortcutIntent turns it into an explicit launcher intent, and
 * either step can end in null. The object keeps no fields, but several methods dereference
 * MainApplication.getCachedInstance()!!, so they must run after that instance exists.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RemoteViews
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.UriUtils
import com.luck.picture.lib.entity.LocalMedia
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.telvalio.tcbz.R
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.model.AspectRatio
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment

import java.io.File
import java.io.FileOutputStream
import java.util.Calendar
import java.util.regex.Matcher
import java.util.regex.Pattern

object WidgetUtils {

    /**
     * Packs an opacity fraction into the top byte of a colour and keeps its RGB bits. For example,
     * alpha 0.5 and 0xFF123456 give (127 shl 24) + 0x123456 = 0x7F123456. The alpha byte is
     * clamped to 0..255, so 1.5 becomes 255 and -0.2 becomes 0.
     */
    fun  applyAlpha(alpha: Float, color: Int) = ((255 * alpha).toInt().coerceAtLeast(0).coerceAtMost(255) shl 24) + (color and 0xffffff)

    /**
     * Keys run from 1 to 12, so the caller must pass a one-based month; a zero-based
     * Calendar.MONTH value would be off by one.
     */
    fun getMonthName(temp: Int):String{
        val monthMap = mapOf(
            1 to StringDecoder.decode(""),
            2 to StringDecoder.decode(""),
            3 to StringDecoder.decode(""),
            4 to StringDecoder.decode(""),
            5 to StringDecoder.decode(""),
            6 to StringDecoder.decode(""),
            7 to StringDecoder.decode(""),
            8 to StringDecoder.decode(""),
            9 to StringDecoder.decode(""),
            10 to StringDecoder.decode(""),
            11 to StringDecoder.decode(""),
            12 to StringDecoder.decode("")
        )
       // Any number outside 1..12 gives an empty string instead of null.
       return monthMap[temp] ?:""
    }


    /**
     * 相册
     */
    fun createGalleryIntent(): Intent? {
        // The intent pairs a StringDecoder action with the external images URI. Only the package
        // that resolves it matters, because the returned intent is rebuilt by createShortcutIntent
        // as a launcher intent for that package.
        val intent = Intent(StringDecoder.decode(""), MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        val appInstalled1 = resolveActivityPackage(intent)
        if (appInstalled1.isEmpty()) {
            return null
        }
        return createShortcutIntent(appInstalled1)
    }


    fun  createViewIntent(): Intent {
        val intent = Intent(StringDecoder.decode(""), Uri.parse(StringDecoder.decode("")))
        return intent
    }

    /**
     * Uses the same resolve-then-relaunch pattern as createGalleryIntent, but resolves against a
     * parsed URI.
     */
    fun getDefaultLauncherIntent(): Intent?{
        val uri = Uri.parse(StringDecoder.decode(""))
        val appInstalled1 = resolveActivityPackage(Intent(StringDecoder.decode(""), uri))
        if (appInstalled1.isEmpty()) {
            return null
        }
        return createShortcutIntent(appInstalled1)
    }

    /**
     * Builds a display string for the ROM version. The result is empty when RomUtils reports none
     * of the handled ROMs.
     */
    fun getRomVersion(): String{
        var romVision = ""
        // This branch is taken only when the first RomUtils check holds and the reflected property
        // equals the expected value. Otherwise the when below picks a prefix from
        // RomUtils.getRomInfo().
        if (RomUtils.isHuawei() && checkSystemPropertyMatch()) {
            romVision = StringDecoder.decode("") + readSystemPropertyValue()
        }else{
            val romInfo = RomUtils.getRomInfo()
            when {
                RomUtils.isHuawei() -> {
                    romVision = StringDecoder.decode("") + romInfo.version
                }

                RomUtils.isXiaomi() -> {
                    romVision =
                        StringDecoder.decode("") + firstVersionToken(romInfo.version)
                }

                RomUtils.isOppo() -> romVision = StringDecoder.decode("") + romInfo.version
                // This branch returns the raw version without a prefix, unlike the other branches.
                RomUtils.isVivo() -> romVision = romInfo.version
            }
        }
        return romVision
    }

    /**
     * 通过反射读取属性值并与期望值比较
     */
    private fun checkSystemPropertyMatch(): Boolean {
        // Looks up a no-argument method by reflection and compares its result with an expected
        // string. Any reflection failure is printed and counts as no match.
        var isMatch = false
        try {
            val c = Class.forName(StringDecoder.decode(""))
            val m = c.getMethod(StringDecoder.decode(""))
            // The Class object is passed as the receiver, which Method.invoke ignores for a static
            // method. The expected string sits on the left of ==, so a null result compares as
            // false instead of throwing.
            isMatch = StringDecoder.decode("") == m.invoke(c)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isMatch
    }


    /**
     * 通过反射读取属性值
     */
    private fun readSystemPropertyValue(): String {
        try {
            val c = Class.forName(StringDecoder.decode(""))
            val m = c.getMethod(StringDecoder.decode(""))
            // Returns "" when the lookup, the invoke or the String cast throws.
            return m.invoke(c) as String
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }


    /**
     * Takes capture group 1 of the first regex match and keeps the text before the first separator
     * match. Without a match, or with a null group, it returns "".
     */
    private fun firstVersionToken(raw: String): String {
        val m: Matcher =
            Pattern.compile(StringDecoder.decode("")).matcher(
                raw
            )
        if (m.find()) {
            val g1 = m.group(1)
            g1?.let {
                val parts =
                    g1.split(Regex(StringDecoder.decode("")))
                // Kotlin's split always returns at least one element, so index 0 exists even when
                // no separator occurs.
                return parts[0]
            }
        }
        return ""
    }

    fun getWeekdayName(): String {
        val calendar = Calendar.getInstance()
        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
        // DAY_OF_WEEK is always 1 (SUNDAY) to 7 (SATURDAY), so the else branch only guards the
        // when.
        return when (dayOfWeek) {
            Calendar.SUNDAY -> StringDecoder.decode("")
            Calendar.MONDAY -> StringDecoder.decode("")
            Calendar.TUESDAY -> StringDecoder.decode("")
            Calendar.WEDNESDAY -> StringDecoder.decode("")
            Calendar.THURSDAY -> StringDecoder.decode("")
            Calendar.FRIDAY -> StringDecoder.decode("")
            Calendar.SATURDAY -> StringDecoder.decode("")
            else -> ""
        }
    }

    /**
     * 获取Widget大小
     */
    fun getWidgetSizeFor(context: Context, config:WidgetConfigEntity): IntArray {
        return getWidgetSize(context,config.getCategory())
    }

    /**
     * 获取Widget大小
     */
    fun getWidgetSize(context: Context, code: String): IntArray {
        // The IntArray is indexed as [width, height] in pixels by every caller in this object.
        return  WidgetSizeHelper.dimensionsForRatio(context, code)
    }

    /**
     * 获取Widget布局初始化参数
     */
    fun createLayoutParams(context: Context, code: String): ViewGroup.LayoutParams {
        val widgetSize = getWidgetSize(context, code)
        return ViewGroup.LayoutParams(widgetSize[0], widgetSize[1])
    }

    /**
     * 获取Widget布局初始化参数
     */
    fun createWidgetLayoutParams(context: Context, config:WidgetConfigEntity): ViewGroup.LayoutParams {
        val widgetSize = getWidgetSizeFor(context,config)
        return ViewGroup.LayoutParams(widgetSize[0], widgetSize[1])
    }

    /**
     * 获取视图渲染Bitmap
     */
    fun captureViewBitmap(view: View): Bitmap {
        return ImageUtils.view2Bitmap(view)
    }

    /**
     * 按指定宽高测量、布局并渲染视图为Bitmap
     */
    fun createBitmapFromView(view: View, width:Int, height:Int): Bitmap {
        // The view is measured with EXACTLY specs, so it takes exactly width by height whatever
        // its own layout params say. It does not have to be attached to a window.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        // Layout must follow measure and come before draw. Without it, the view keeps zero bounds
        // and the bitmap stays blank.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * 获取Widget视图渲染Bitmap
     */
    fun captureWidgetBitmap(view: View, config: WidgetConfigEntity): Bitmap{
        val viewSize = getWidgetSizeFor(view.context, config)
        return createBitmapFromView(view, viewSize[0],viewSize[1])
    }

    /**
     * 获取Widget视图渲染Bitmap（含圆角裁剪）
     */
    fun captureRoundedWidgetBitmap(view: View, config: WidgetConfigEntity, cornerPx: Float=view.context.resources.getDimensionPixelSize(R.dimen.of8d).toFloat(), quality: Int=100): Bitmap{
        // The bitmap is sized from the widget config, so the same view renders at different sizes
        // for different categories.
        val viewSize = getWidgetSizeFor(view.context, config)
        return roundBitmapCorners(createBitmapFromView(view, viewSize[0],viewSize[1]), cornerPx, quality)
    }

    /**
     * 获取Widget视图渲染Bitmap（含圆角裁剪）
     */
    fun captureRoundedBitmap(view: View,width:Int,height:Int, cornerPx: Float=view.context.resources.getDimensionPixelSize(R.dimen.of8d).toFloat(), quality: Int=100): Bitmap{
        return roundBitmapCorners(createBitmapFromView(view, width,height), cornerPx, quality)
    }

    /**
     * 渲染Bitmap（圆角裁剪）
     */
    fun roundBitmapCorners(bitmap: Bitmap, cornerPx: Float, quality: Int): Bitmap {
        // Draws a rounded mask onto a transparent bitmap of the same size, then draws the source
        // with SRC_IN so that only pixels inside the mask survive.
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint()
        val rect = Rect(0, 0, bitmap.width, bitmap.height)
        val rectF = RectF(0F, 0F, bitmap.width * 1.0f, bitmap.height * 1.0f)
        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        paint.color = Color.BLACK
        canvas.drawRoundRect(rectF, cornerPx, cornerPx, paint)
        // With SRC_IN, the source is kept only where the black rounded rectangle already has
        // alpha, so the corners become transparent.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        // quality is a percentage of full opacity, and integer division rounds it down. 100 gives
        // 255, 50 gives 127 (12750 / 100).
        paint.alpha = 255 * quality / 100
        canvas.drawBitmap(bitmap, rect, rect, paint)
        return output
    }



    /**
     * 获取默认Intent
     */
    fun getDefaultIntent(): Intent? {
        // Resolves the intent's default handler and returns a launcher intent for that package. It
        // returns null when nothing resolves or the package has no launcher activity.
        val appInstalled1 = resolveActivityPackage(Intent(StringDecoder.decode("")))
        if (appInstalled1.isEmpty()) {
            return null
        }
        return createShortcutIntent(appInstalled1)
    }

    fun getPackageLaunchIntent(): Intent? {
        val homePackPames =  resolveActivityPackage(Intent(StringDecoder.decode("")))
        if (homePackPames.isEmpty()) {
            return null
        }
        return createShortcutIntent(homePackPames)
    }

    fun getSettingsAppIntent(): Intent? {
        val intent = Intent(StringDecoder.decode(""), Uri.parse(StringDecoder.decode("")))
        val appInstalled1 = resolveActivityPackage(intent)
        if (appInstalled1.isEmpty()) {
            return null
        }
        return createShortcutIntent(appInstalled1)
    }


    /**
     * Builds an explicit intent with a component, a boolean extra set to true, and NEW_TASK plus
     * CLEAR_TOP, so it can be started from a non-activity context.
     */
    @SuppressLint("WrongConstant")
    fun createLauncherIntent(): Intent {
        val intent = Intent(StringDecoder.decode(""))
        intent.component = ComponentName(StringDecoder.decode(""), StringDecoder.decode(""))
        intent.putExtra(StringDecoder.decode(""), true)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        return intent
    }

    /**
     * 创建快捷方式Intent
     */
    fun createShortcutIntent(homePackPames:String ):Intent?{
        // Uses !! on the cached application, so this throws NullPointerException if called before
        // that instance is set.
        val app: Context = MainApplication.getCachedInstance()!!.applicationContext
        val acName = ShortcutsManager.findLauncherActivity(app, homePackPames)
        // An empty activity name means no launcher entry was found for the package, and the caller
        // then gets null.
        if (acName.isNotEmpty()) {
            val intent1 = Intent(StringDecoder.decode(""))
            intent1.addCategory(StringDecoder.decode(""))
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent1.component = ComponentName(homePackPames, acName)
            return intent1
        }
        return null

    }

    /**
     * 解析可处理该Intent的Activity所在包名
     */
    fun  resolveActivityPackage(intent: Intent):String{
         // MATCH_DEFAULT_ONLY limits the search to activities in the DEFAULT category, which is
         // what an implicit startActivity would use.
         val context: Context = MainApplication.getCachedInstance()!!.applicationContext
         val resolveInfo =
             context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
         val currentHomePackage = resolveInfo?.activityInfo?.packageName
         // Turns both a null result and an empty package name into "", which every caller here
         // treats as "not available".
         if (currentHomePackage.isNullOrEmpty()) return ""
         return currentHomePackage
    }

    /**
     * Returns the seven day-of-month numbers of the current Sunday-to-Saturday week. They wrap
     * across month ends, for example [28, 29, 30, 31, 1, 2, 3].
     */
    fun getWeekDayNumbers(): IntArray {
        val calendar = Calendar.getInstance()
        calendar.firstDayOfWeek = Calendar.SUNDAY  // 一周的第一天为周日

        // 设置当前日期到这一周的第一天
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)

        val result = IntArray(7)  // 初始化存储日期数组

        // Each add moves one day forward, and Calendar rolls the month over, so the numbers
        // restart at 1 after the month's last day.
        for (i in 0 until 7) {
            // 获取当前日历的日期并将其加入数组
            result[i] = calendar.get(Calendar.DAY_OF_MONTH)
            // 移动到下一天
            calendar.add(Calendar.DATE, 1)
        }
        return result
    }

    // 计算当前月份中剩余的天数
    fun getRemainingDaysInMonth(): Int {
        val calendar = Calendar.getInstance()
        val currentDay = calendar.get(Calendar.DAY_OF_MONTH)
        val maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        // On the 10th of a 30-day month this gives 20. On the last day it gives 0.
        return maxDay - currentDay
    }


    fun getMonthProgress(): Float {
        val calendar = Calendar.getInstance()
        val currentDay = calendar.get(Calendar.DAY_OF_MONTH)
        val totalDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        // Day 15 of 30 gives 50.0. The result is never 0, because days start at 1, and it reaches
        // 100.0 on the last day.
        return currentDay.toFloat() / totalDay * 100
    }


    /**
     * 获取距离年底的时间差距（天时分）
     */
    fun getTimeUntilYearEnd(): IntArray {
        val ceres = Calendar.getInstance()
        // The target is the last millisecond of 31 December of the current year, so the difference
        // is never negative.
        val newYear = Calendar.getInstance().apply {
            set(ceres.get(Calendar.YEAR), Calendar.DECEMBER, 31, 23, 59, 59)
            set(Calendar.MILLISECOND, 999)
        }
        val diff = newYear.timeInMillis - ceres.timeInMillis
        // A difference of 90,061,000 ms gives 1 day, 1 hour (3,661,000 / 3,600,000) and 1 minute
        // (61,000 / 60,000). The seconds are dropped.
        val day = diff / (24 * 60 * 60 * 1000)
        val hour = diff % (24 * 60 * 60 * 1000) / (60 * 60 * 1000)
        val minute = diff % (60 * 60 * 1000) / (60 * 1000)
        return intArrayOf(day.toInt(), hour.toInt(), minute.toInt())
    }

    fun createAppStoreIntent(): Intent {
        val intent = Intent(StringDecoder.decode(""), Uri.parse(StringDecoder.decode("")))
        return intent
    }

    fun createBrowserIntent(): Intent {
        val intent = Intent(StringDecoder.decode(""), Uri.parse(StringDecoder.decode("")))
        return intent
    }

    /**
     * 跳转微信小程序
     */
    fun launchWeChatMiniProgram() {
        // Creates the WXAPIFactory API with the application context and an app id, then sends a
        // launch request for the release build of the mini program named in userName.
        val api = WXAPIFactory.createWXAPI(MainApplication.getCachedInstance()!!.applicationContext, StringDecoder.decode(""))
        val req = WXLaunchMiniProgram.Req().apply {
            userName = StringDecoder.decode("")
            miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        }
        api.sendReq(req)
    }

    /**
     * 将View添加到布局
     */
    fun wrapViewInLayout(context: Context, view: View): View {
        val linearLayout = LinearLayout(context)
        linearLayout.apply {
            // Sizes the LinearLayout with a fixed widget code and centres the child inside it.
            layoutParams = createLayoutParams(context, StringDecoder.decode(""))
            gravity = Gravity.CENTER
            addView(view)
        }
        return linearLayout
    }

    /**
     * 通过文件路径设置ImageView图片
     */
    fun setImageFromPath(path: String, image: ImageView):Boolean {
        var result = false
        try {
            // A path that starts with the StringDecoder prefix is parsed as a Uri and resolved to
            // a file through UriUtils. Any other path is read as a plain file path.
            val bitmap = if (path.startsWith(StringDecoder.decode(""))) {
                BitmapFactory.decodeFile(
                    UriUtils.uri2File(
                        Uri.parse(path)
                    ).path
                )
            } else {
                BitmapFactory.decodeFile(path)
            }
            image.setImageBitmap(bitmap)
            result = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The result is true whenever no exception escapes. BitmapFactory.decodeFile returns null
        // for an unreadable file, and that null is passed to the ImageView as is.
        return result
    }

    /**
     * formatFileSize
     *
     * @param fileSize 大小
     */
    fun formatFileSize(fileSize: Long): String {
        val units = arrayOf(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
        var size = fileSize.toDouble()
        var unitIndex = 0
        // Divides by 1024 until the value is under 1024 or the last of the five units is reached.
        // For example, 1536 gives 1.5 with units[1]. Negative sizes stay at index 0.
        while (size >= 1024.0 && unitIndex < 4) {
            size /= 1024
            unitIndex++
        }
        return String.format(StringDecoder.decode(""), size, units[unitIndex])
    }

    @JvmStatic
    private fun hivLaunchCropper(ratioX: Float, ratioY: Float, fragment: Fragment?, path: Uri?, destinationUri: Uri?, dataSource: ArrayList<String>?, requestCode: Int) {
        // Any null argument ends the call silently and starts no crop screen.
        if (fragment == null) return
        if (path == null) return
        if (destinationUri == null) return

        val cropBuilder = UCrop.of(path, destinationUri)
        val obtain = UCrop.Options()
        // The label is built from truncated ratios, so 16f and 9f give "16:9". It is the only
        // aspect-ratio option, at index 0.
        val numberString = "${ratioX.toInt()}:${ratioY.toInt()}"
        obtain.setAspectRatioOptions(0, AspectRatio(numberString, ratioX, ratioY))
        cropBuilder.withOptions(obtain)

        // The crop result goes to the fragment's onActivityResult under requestCode.
        cropBuilder.start(fragment.requireContext(), fragment, requestCode)
    }


    fun pickImageWithCrop(context: Context, imageSize:Int, margin: Float, corner: Float, callback: PathsCallback) {
        // Uses a one-column grid when a single image is allowed and two columns otherwise.
        val spanCount = if (imageSize == 1) 1 else 2
        // The context must be an Activity, or the cast throws ClassCastException. margin and
        // corner are truncated to Int and passed as the crop aspect ratio.
        PictureSelector.create(context as android.app.Activity)
            .openGallery(RequestCodes.chooseMode())
            .maxSelectNum(imageSize)
            .isCamera(false)
            .isCompress(true)
            .minimumCompressSize(20 * 1024)
            .imageSpanCount(spanCount)
            .imageEngine(PickerImageEngine.getInstance())
            .isEnableCrop(true)
            .withAspectRatio(margin.toInt(), corner.toInt())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(list: MutableList<LocalMedia>?) {
                    if (list == null) return
                    // Takes the cropped path when the item was cut and the original path
                    // otherwise, then drops empty paths. The callback may therefore get fewer
                    // paths than were picked.
                    val urls = list.map { if (it.isCut) it.cutPath else it.realPath }
                    callback.onPathsSelected(urls.filter{it.isNotEmpty()})
                }
                // Cancelling never calls the callback.
                override fun onCancel() { }
            })
    }

    interface PathsCallback {
        fun onPathsSelected(paths: List<String>)
    }


    fun getSpanCount(config: WidgetConfigEntity, col:Int): Int {
        // Maps a quick-start widget and its item count to a grid span. For example, grid 42 with 5
        // items gives 2, and grid 44 gives 7 only for 7 items. Every other widget and count falls
        // back to 4.
        when(config.getCode()){
            //快捷启动-22
            WidgetType.Quick_Start_Grid_22.getCode() ->{
                return when(col){
                    2 -> 2
                    3 -> 3
                    else -> 4
                }
            }
            WidgetType.Quick_Start_Grid_42.getCode() ->{
                return when(col){
                    4 -> 1
                    5 -> 2
                    6 -> 3
                    else -> 4
                }
            }
            WidgetType.Quick_Start_Grid_44.getCode() ->{
                return when(col){
                   7 -> 7
                    else ->  4
                }
            }
            else ->{
                return 4

            }
        }
    }



    fun isPinWidgetSupported(): Boolean {
        val appWidgetManager = AppWidgetManager.getInstance(MainApplication.getCachedInstance()!!)
        // Pinning is offered only on API 26 or later and on the ROMs listed by RomUtils. Even
        // then, AppWidgetManager decides through isRequestPinAppWidgetSupported.
        return when {
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (RomUtils.isHuawei() || RomUtils.isOppo() || RomUtils.getRomInfo().name== StringDecoder.decode(""))) -> appWidgetManager.isRequestPinAppWidgetSupported
            else -> false
        }
    }


    //  根据应用启动入口
    fun setClickIntent(remoteViews: RemoteViews, context: Context, viewId: Int, requestCode: Int, intent: Intent?) {
        if (intent == null) return
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // requestCode and target. Views that need different intents therefore need different
        // requestCodes.
        val pi = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        remoteViews.setOnClickPendingIntent(viewId, pi)
    }

    /**
     * Walks the tree depth first and appends every TextView to outList. It returns the number of
     * non-ViewGroup views visited, so an empty ViewGroup counts 0 and a null view counts 0.
     */
    fun collectTextViews(view: View?, outList: MutableList<TextView>): Int {
        if (view == null) return 0
        return if (view is ViewGroup) {
            var c = 0
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                // A layout holding a TextView, an ImageView and a nested group with one TextView
                // returns 3 and adds 2 TextViews.
                c += if (child is ViewGroup) {
                    collectTextViews(view.getChildAt(i), outList)
                } else if (child is TextView) {
                    outList.add(child)
                    1
                } else {
                    1
                }
            }
            c
        } else {
            if (view is TextView) outList.add(view)
            1
        }
    }


    fun createNewTaskIntent(): Intent {
        val intent = Intent(StringDecoder.decode(""))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        return intent
    }

    /**
     * 创建带标志的Intent，以确保活动在新的任务栈中启动。
     */
    fun createFlaggedIntent(): Intent {
        val intent = Intent(StringDecoder.decode(""))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        return intent
    }

    fun createClearTopIntent(): Intent {
        val intent = Intent(StringDecoder.decode(""))
        intent.setPackage(StringDecoder.decode(""))
        // This action replaces the one passed to the constructor, because the later assignment
        // wins. setPackage limits resolution to that one package.
        intent.action = StringDecoder.decode("")
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
        return intent
    }

    /**
     * 创建打开应用内Widget页面的Intent
     */
    fun createWidgetPageIntent(): Intent {
        val intent = Intent(StringDecoder.decode(""))
        intent.addCategory(StringDecoder.decode(""))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The extra names WidgetFragment's class, and the explicit component targets this app's
        // MyLauncherActivity.
        intent.putExtra(StringDecoder.decode(""), WidgetFragment::class.java.name)
        intent.component = ComponentName(
            MainApplication.getCachedInstance()!!.applicationContext.packageName,
            MyLauncherActivity::class.java.name
        )
        return intent
    }


    fun createComponentIntent(): Intent {
        val intent = Intent()
        intent.component = ComponentName(StringDecoder.decode(""), StringDecoder.decode(""))
        intent.action = StringDecoder.decode("")
        return intent
    }


    /**
     * 保存App图标到本地文件
     */
    fun saveAppIcon(context: Context,quickStartAppBean: QuickStartAppBean) {
        // Returns without writing when the bean holds no bitmap.
        val drawable = quickStartAppBean.bitmap ?: return
        // The file name comes from the package name after a character replacement. loadAppIcon
        // derives the same path, so the two derivations must match.
        val iconPath = FilePaths.getDirPath(context, quickStartAppBean.appPackName.replace(StringDecoder.decode(""), StringDecoder.decode("")))
        // Deletes any previous icon so that createOrExistsFile starts from a fresh file.
        if (FileUtils.isFileExists(iconPath)) { FileUtils.delete(iconPath) }
        if (FileUtils.createOrExistsFile(iconPath)) {
            val myCaptureFile = File(iconPath)
            // use closes the stream even when compress throws. PNG is lossless, so the quality
            // value 100 has no effect on the output.
            FileOutputStream(myCaptureFile).use { bos ->
                drawable.compress(Bitmap.CompressFormat.PNG, 100, bos)
            }
        } else {
            Log.d(StringDecoder.decode(""), StringDecoder.decode("") + iconPath)
        }
    }

    /**
     * 加载App快捷启动Icon
     */
    fun loadAppIcon(context:Context,quickStartAppBean: QuickStartAppBean): Bitmap? {
        // Returns null when no icon was saved. decodeFile also returns null if the file cannot be
        // decoded.
        val iconPath = FilePaths.getDirPath(context, quickStartAppBean.appPackName.replace(StringDecoder.decode(""), StringDecoder.decode("")))
        return if (File(iconPath).exists()) {
            BitmapFactory.decodeFile(iconPath)
        } else {
            null
        }
    }


    // The names the widget styles use for the renderers and intents above
    fun captureBitmap(view: View, width: Int, height: Int): Bitmap = createBitmapFromView(view, width, height)

    fun viewToBitmap(view: View, width: Int, height: Int): Bitmap = createBitmapFromView(view, width, height)

    fun viewToBitmap(view: View, config: WidgetConfigEntity): Bitmap = captureWidgetBitmap(view, config)

    fun createBitmap(view: View, config: WidgetConfigEntity): Bitmap = captureWidgetBitmap(view, config)

    fun createWidgetBitmap(view: View, config: WidgetConfigEntity): Bitmap = captureWidgetBitmap(view, config)

    fun renderWidgetBitmap(view: View, config: WidgetConfigEntity): Bitmap = captureWidgetBitmap(view, config)

    fun widgetViewToBitmap(view: View, config: WidgetConfigEntity): Bitmap = captureWidgetBitmap(view, config)

    /**
     * Uses the default corner radius from R.dimen.of8d and full opacity.
     */
    fun createRoundedBitmap(view: View, width: Int, height: Int): Bitmap = captureRoundedBitmap(view, width, height)

    /** A widget background rendered at the widget's size, at the opacity (percent) chosen for it. */
    fun createBackgroundBitmap(view: View, width: Int, height: Int, offsetAlpha: Int = 100): Bitmap {
        val source = createBitmapFromView(view, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val paint = Paint()
        // The percentage is clamped to 0..100 before scaling. For example, 40 gives an alpha of
        // 102 (10200 / 100).
        paint.alpha = 255 * offsetAlpha.coerceIn(0, 100) / 100
        // Drawing with the paint's alpha onto a transparent bitmap scales the opacity of every
        // pixel in the rendered view.
        Canvas(bitmap).drawBitmap(source, 0f, 0f, paint)
        return bitmap
    }

    /**
     * Returns null under the same conditions as getDefaultIntent.
     */
    fun createDefaultViewIntent(): Intent? = getDefaultIntent()

    fun createPhoneIntent(): Intent? = getSettingsAppIntent()

    fun enter2CellularIntent(): Intent = createFlaggedIntent()

    fun createWidgetSetupIntent(): Intent = createWidgetPageIntent()
}
