package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.pet.PetBean
import org.json.JSONObject

/**
 * Loads pets from the app's server: the pet list page by page ("pets"), the user's own pets
 * ("myPets"), and records a pet the user has unlocked ("savePet"). The list sits under the
 * payload key the app reads.
 */
class PetPresenter {
    private var listView: PetListView? = null
    private var myPetView: IMyPetView? = null

    fun attachView(view: PetListView): PetPresenter {
        listView = view
        return this
    }

    fun setView(view: PetListView): PetPresenter = attachView(view)

    fun attachView(view: IMyPetView): PetPresenter {
        myPetView = view
        return this
    }

    fun loadPetList(page: Int, pageSize: Int) {
        val body = JSONObject().put("page", page).put("pageSize", pageSize)
        ApiRequestSender.call("pets", body, { listView?.onPetsLoaded(parse(it)) }, { listView?.onPetsLoaded(ArrayList()) })
    }

    fun requestPage(page: Int, pageSize: Int) = loadPetList(page, pageSize)

    fun fetchPets() {
        ApiRequestSender.call("myPets", null, { myPetView?.showPetList(parse(it)) },
            { myPetView?.showError(it.optInt("code", -1)) })
    }

    companion object {
        fun onPetSaved(bean: PetBean) {
            ApiRequestSender.call("savePet", JSONObject().put("id", bean.id), {}, {})
        }

        private fun parse(json: JSONObject): ArrayList<PetBean> {
            val list: ArrayList<PetBean>? = try {
                GsonUtils.fromJson(json.optString(ApiRequestSender.PAYLOAD_KEY), GsonUtils.getListType(PetBean::class.java))
            } catch (e: Exception) {
                null
            }
            return list ?: ArrayList()
        }
    }
}
