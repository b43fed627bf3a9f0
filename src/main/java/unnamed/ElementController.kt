package unnamed

import android.opengl.GLSurfaceView
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.magic.element.ElementAdapter
import com.dalritro.pipi.wallpaper.magic.element.ElementBean

/**
 * The element list of a magic wallpaper page ([root] holds its RecyclerView): choosing an element
 * makes it the one the renderer of [glSurfaceView] draws.
 */
class ElementController(
    private val root: View,
    private val elements: ArrayList<ElementBean>,
    private val glSurfaceView: GLSurfaceView
) {
    private val adapter = ElementAdapter()

    fun start() {
        root.findViewById<RecyclerView>(R.id.recyclerViewElements)?.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = this@ElementController.adapter
            visibility = View.VISIBLE
        }
        adapter.setList(elements)
        adapter.setOnItemClickListener { _, _, position ->
            if (position == adapter.getSelectedPosition()) return@setOnItemClickListener
            adapter.setSelectedPosition(position)
            elements[position].materialNo?.let { WallpaperPathManager.setLockName(it) }
            glSurfaceView.requestRender()
        }
    }
}
