package unnamed

import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum

/** Finds the island pet for a widget code; IslandPetEnum.Null when none matches. */
object IslandPetResolver {
    fun resolve(code: String?): IslandPetEnum =
        IslandPetEnum.values().firstOrNull { it != IslandPetEnum.Null && it.petId == code } ?: IslandPetEnum.Null
}
