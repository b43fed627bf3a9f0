package unnamed

class TargetHolder {
    private var target: TargetItem? = null

    fun setTarget(target: TargetItem) {
        this.target = target
    }
}
