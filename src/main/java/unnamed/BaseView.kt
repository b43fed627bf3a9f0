package unnamed

/** A part of a page, built over views the page already holds: its views set up, data loaded, listeners added. */
abstract class BaseView {
    abstract fun initView()
    abstract fun initData()
    abstract fun initListeners()
    abstract fun onDestroy()

    fun execute() {
        initView()
        initData()
        initListeners()
    }
}
