package unnamed

/** The gender the user picked in GenderDialog, as its label. */
interface GenderSelectListener {
    fun onGenderSelected(gender: String?)
}
