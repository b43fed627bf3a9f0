package unnamed

import com.dalritro.pipi.wallpaper.pet.PetBean

/** A page that lists pets page by page (PetAct, PetFragment). */
interface PetListView {
    fun onPetsLoaded(list: ArrayList<PetBean>)
}
