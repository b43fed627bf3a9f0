package unnamed

/**
 * HomePresenter 持有的页面
 */
typealias PageView = BaseCallback
