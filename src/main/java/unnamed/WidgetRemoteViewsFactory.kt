/*
 * Supplies the rows of a collection-backed app widget through RemoteViewsService. onCreate fills
 * ten text items, getViewAt turns each one into a RemoteViews row with a click fill-in intent that
 * carries its position, and onDestroy clears the list. The widget id is read from the creating
 * intent during construction.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RemoteViews
import android.widget.RemoteViewsService

import com.telvalio.tcbz.R

class WidgetRemoteViewsFactory(
    private val mContext: Context,
    intent: Intent
) : RemoteViewsService.RemoteViewsFactory {
    private val mWidgetItems: MutableList<WidgetItem2> = mutableListOf()
    private val appWidgetId: Int

    /**
     * Items are labeled with their index plus "!", so position 3 shows "3!"; the three-second
     * sleep then holds the calling thread before any row is served.
     */
    override fun onCreate() {
        // 添加Item数据
        for (i in 0 until MAX_ITEMS) {
            mWidgetItems.add(WidgetItem2(i.toString() + "!"))
        }
        try {
            Thread.sleep(3000)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    override fun onDataSetChanged() {}
    override fun onDestroy() {
        mWidgetItems.clear()
    }

    override fun getCount(): Int {
        return MAX_ITEMS
    }

    /**
     * The fill-in intent only adds extras, which the system merges into the pending-intent
     * template set on the collection view, so a click delivers this row's position.
     */
    override fun getViewAt(position: Int): RemoteViews {
        val rv = RemoteViews(mContext.packageName, R.layout.test_widget_item)
        rv.setTextViewText(R.id.widget_item, mWidgetItems[position].text)

        // 点击列表的Intent（通过该Intent添加点击事件）
        val bundle = Bundle()
        bundle.putInt(KeyedTextHelper.resolveText(""), position)
        val fillInIntent = Intent()
        fillInIntent.putExtras(bundle)
        rv.setOnClickFillInIntent(R.id.widget_item, fillInIntent)
        return rv
    }

    /**
     * Null asks the host to show its default loading view.
     */
    override fun getLoadingView(): RemoteViews? {
        return null
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    /**
     * Ids equal positions, and hasStableIds reports that each id stays tied to the same row.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    companion object {
        private const val MAX_ITEMS = 10
    }

    init {
        appWidgetId = intent.getIntExtra(KeyedTextHelper.resolveText(""), 0)
    }
}
