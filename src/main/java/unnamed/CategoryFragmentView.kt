package unnamed

/**
 * 带分类标签页的页面
 */
interface CategoryFragmentView : CategoryGridView
