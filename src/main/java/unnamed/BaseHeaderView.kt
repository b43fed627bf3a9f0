package unnamed

/** A header part of a page, built over views the page already holds: its views set up, listeners added, data bound. */
abstract class BaseHeaderView {
    abstract fun setupViews()
    abstract fun addListeners()
    abstract fun bindData()
    /** the header goes out of sight */
    abstract fun onHide()

    fun execute() {
        setupViews()
        addListeners()
        bindData()
    }
}
