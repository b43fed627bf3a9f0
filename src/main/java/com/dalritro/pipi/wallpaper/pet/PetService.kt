/*
 * Bound service whose binder owns the floating pet views shown on the desktop. Clients call
 * setPets, addPet, removePet or replacePet, and each view is matched to its PetBean by id. After
 * an add or a removal, the whole list is saved through PetManager.savePets and announced on the
 * EventBus. The list is synchronized, and a single PetDialog is created on first use and then
 * reused.
 */
package com.dalritro.pipi.wallpaper.pet

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.view.WindowManager
import com.blankj.utilcode.util.ToastUtils
import java.util.Collections
import org.greenrobot.eventbus.EventBus
import unnamed.IntValueHolder
import unnamed.KeyedTextHelper
import unnamed.PayCallback
import unnamed.PetLoader
import unnamed.PetManager
import unnamed.RefreshEvent

class PetService : Service() {
    /**
     * Set on every onBind, so only the latest binder is kept for onDestroy to release.
     */
    private var petBinder: PetBinder? = null

    override fun onBind(intent: Intent): IBinder? {
        val petBinder = PetBinder()
        this.petBinder = petBinder
        return petBinder
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // If no client ever bound, petBinder is null and release is skipped.
        petBinder?.release()
    }

    /**
     * 桌宠服务的 Binder
     */
    inner class PetBinder : Binder() {
        /**
         * Lazy, so the system service lookup waits until first access, after the service has its
         * context.
         */
        private val winManager by lazy {
            getSystemService(KeyedTextHelper.resolveText("")) as WindowManager
        }

        /**
         * 当前的宠物弹窗
         */
        var dialog: PetDialog? = null

        /**
         * 桌面上的宠物对象
         */
        private var petViews: MutableList<PetView4Float> =
            Collections.synchronizedList(ArrayList())

        /**
         * This is the same synchronized list behind a read-only type, not a copy, so callers see
         * later adds and removes.
         */
        val petViewList: List<PetView4Float>
            get() = petViews

        /**
         * 停止所有宠物的动作
         */
        fun stopAll() {
            // Hides each view but keeps it in the list, so resumeAll can show them again.
            petViews.forEach {
                it.hide()
            }
        }

        /**
         * 设置一系列宠物
         */
        fun setPets(pets: ArrayList<PetBean>) {
            // The new views are created but not shown or saved here, and resumeAll is what
            // displays them.
            petViews.clear()
            pets.forEach {
                val petView = PetView4Float(this@PetService, it)
                petViews.add(petView)
            }
        }

        fun resumeAll() {
            petViews.forEach {
                it.show()
            }
        }

        /**
         * 将给定的宠物在桌面上移除
         */
        fun removePet(pet: PetBean) {
            // The match is held until the loop ends and removed afterwards, so the list is not
            // changed while forEach walks it.
            var temp: PetView4Float? = null
            petViews.forEach {
                if (it.petBean.id == pet.id) {
                    it.hide()
                    temp = it
                }
            }
            temp?.let {
                petViews.remove(it)
            }

            // Saves whatever remains, even when no view matched.
            PetManager.savePets(petViews)

            EventBus.getDefault().post(IntValueHolder())
        }

        /**
         * 向桌面添加一个宠物
         */
        fun addPet(pet: PetBean) {
            resumeAll()//先把所有宠物复原
            // PetLoader reports back through the callback, and on failure nothing is added or
            // saved.
            PetLoader(pet, object : PayCallback<PetBean, PetBean> {
                override fun onFailure(bean: PetBean) {
                    ToastUtils.showShort(KeyedTextHelper.resolveText(""))
                }

                override fun onSuccess(bean: PetBean) {
                    // show() returns the view, so it can be added to the list directly.
                    petViews.add(PetView4Float(this@PetService, pet).show())
                    //新增之后都需要重新把所有宠物都保存一下
                    PetManager.savePets(petViews)
                    EventBus.getDefault().post(RefreshEvent())
                    EventBus.getDefault().post(IntValueHolder())
                }
            }).load()
        }

        fun showDialog(pet: PetBean) {
            // Only the first call creates the dialog, and later calls reuse it for another pet.
            if (dialog == null) {
                dialog = PetDialog(this@PetService)
            }
            dialog?.show(pet)
        }

        fun dismissDialog() {
            dialog?.dismiss()
        }

        /**
         * 替换一个宠物
         */
        fun replacePet(old: PetBean, new: PetBean) {
            // Steps run in order: remove and save the old pet, show the rest, then load the new
            // one. addPet calls resumeAll again.
            removePet(old)
            resumeAll()
            addPet(new)
        }

        fun release() {
        }
    }
}
