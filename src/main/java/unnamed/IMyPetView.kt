package unnamed

import com.dalritro.pipi.wallpaper.pet.PetBean

/** The "my pets" page: the user's pets, or the error that kept them away. */
interface IMyPetView {
    fun showPetList(list: ArrayList<PetBean>)

    fun showError(code: Int)
}
