package unnamed

/**
 * A popup that runs its own set-up steps. BaseBottomPopupView hands its onCreate to these hooks
 * (onCreated, onDialogCreate, init) instead of its own view/listener/data hooks; each dialog calls
 * the steps it needs. [execute] runs the data, view and event steps in that order.
 */
interface DialogTask {
    fun initView()

    fun onCreated() {}
    fun onDialogCreate() {}
    fun init() {}

    fun initData() {}
    fun initEvent() {}
    fun initObservers() {}
    fun prepareData() {}
    fun setupViewPager() {}
    fun afterInit() {}

    fun execute() {
        initData()
        initView()
        initEvent()
    }

    fun release() {}
}
