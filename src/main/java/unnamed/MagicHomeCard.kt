/*
 * Drives a home-screen card that shows a horizontal list of MagicBean items and opens either a
 * full list screen or a preview screen. start() wires the click handlers and then registers this
 * card with a HomePresenter as its listener before making a request with argument 1. The presenter
 * delivers results through onMagicBeansReceived, which attaches a layout manager and the adapter
 * to the RecyclerView and then fills the adapter. Each click reports a tracking event before it
 * launches the matching activity.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.MagicActivity
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import com.dalritro.pipi.wallpaper.magic.interact.MagicHeadAdapter

class MagicHomeCard(val context: Context, val view: View) : MagicBeanListener {
    private var presenter = HomePresenter()
    private var adapter = MagicHeadAdapter()

    fun start() {
        bindListeners()
        loadMagics()
    }

    private fun bindListeners() {
        view.findViewById<TextView>(R.id.moreMagicHome).setOnClickListener { v->
            EventTracker.report(
                StringDecoder.decode(""),
                EventTracker.createEvent(
                    StringDecoder.decode(""),
                    page = StringDecoder.decode(""),
                    module = StringDecoder.decode(""),
                    banner_name = StringDecoder.decode("")
                )
            )

            val intent = Intent(context, MagicActivity::class.java)
            context.startActivity(intent)
        }
        // Position i indexes the adapter's current data, and the cast assumes every item there is
        // a MagicBean.
        adapter?.setOnItemClickListener { baseAdapter, _, i ->
            val item = baseAdapter.data[i] as MagicBean

            val event = EventTracker.createEvent(
                action_type = StringDecoder.decode(""),
                page = StringDecoder.decode(""),
                module = StringDecoder.decode(""),
                banner_name = StringDecoder.decode(""),
                article_id = item.id.toString()
            )
            EventTracker.report(StringDecoder.decode(""), event)

            context.apply {
                val intent = Intent(this, MagicPreviewActicity::class.java)
                // The clicked bean is passed whole as an intent extra to the preview screen.
                intent.putExtra(StringDecoder.decode(""), item)
                startActivity(intent)
            }
        }
    }

    private fun loadMagics() {
        // The listener is set before the request so that the result has a receiver.
        presenter.setMagicListView(this)
        presenter.requestSearchHistory(1)
    }

    override fun onMagicBeansReceived(beans: ArrayList<MagicBean>) {
        // The layout manager and adapter are reassigned each time results arrive.
        view.findViewById<RecyclerView>(R.id.magicHomeRecyclerView).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        view.findViewById<RecyclerView>(R.id.magicHomeRecyclerView).adapter = adapter
        adapter.setList(beans)
    }

    /**
     * Page changes are ignored by this card.
     */
    override fun onPageChanged(page: Int) {}
}
