package unnamed

/** The age range the user picked in AgeDialog, as its label. */
interface AgeSelectListener {
    fun onAgeSelected(age: String?)
}
