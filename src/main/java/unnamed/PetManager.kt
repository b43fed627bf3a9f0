/*
 * Keeps the app's link to a bound pet service and forwards pet requests to its binder, skipping
 * each request while no binder is held. init keeps the application weakly and binds the service;
 * when it connects, the binder is held as a weak reference and pets saved as JSON in
 * SharedPreferences are restored through it. Adding a pet first checks the overlay permission and
 * then the current pet count, which decides between adding directly and showing a dialog. A busy
 * flag is set by most requests and cleared by stopAll.
 */
package unnamed

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.text.TextUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.pet.AddPet4DoubleDialog
import com.dalritro.pipi.wallpaper.pet.AddPet4SingleDialog
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie
import com.dalritro.pipi.wallpaper.pet.PetBean
import com.dalritro.pipi.wallpaper.pet.PetService
import com.dalritro.pipi.wallpaper.pet.PetView4Float
import com.lxj.xpopup.XPopup
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.lang.ref.WeakReference

object PetManager {

    /**
     * Unlike removePet below, this leaves busy unchanged.
     */
    fun deletePet(newBean: PetBean) {
        val getBinder = this.getBinder()
        if (getBinder != null) {
            getBinder.removePet(newBean)
        }
    }

    /**
     * Call this before the other methods: they all need the binder, which only the service
     * connection sets, and binding completes asynchronously, so requests made before
     * onServiceConnected are dropped.
     */
    fun init(newApplication: Application) {
        this.contextRef = WeakReference<Context>(newApplication)
        bindPetService(newApplication)
    }

    fun setBusyState(state: Boolean) {
        this.busy = state
    }

    /**
     * busy is set even when no binder is held, so the flag can change while the request itself is
     * skipped.
     */
    fun replacePet(oldBean: PetBean, newBean: PetBean) {
        this.busy = true
        val getBinder = this.getBinder()
        if (getBinder != null) {
            getBinder.replacePet(oldBean, newBean)
        }
    }

    fun removePet(bean: PetBean) {
        this.busy = true
        val getBinder = this.getBinder()
        if (getBinder != null) {
            getBinder.addPet(bean)
        }
    }

    fun stopAll() {
        this.busy = false
        val getBinder = this.getBinder()
        if (getBinder != null) {
            getBinder.stopAll()
        }
    }

    fun resumeAll() {
        this.busy = true
        val getBinder = this.getBinder()
        if (getBinder != null) {
            getBinder.resumeAll()
        }
    }

    /**
     * An empty list stores an empty string, which restorePets skips through TextUtils.isEmpty.
     * Otherwise only the beans are serialized, not the views.
     */
    fun savePets(pets: List<PetView4Float>) {
        val str = this.petListKey
        if (pets.size <= 0) {
            SPUtils.getInstance().put(str, "")
            return
        }
        val arrayList = ArrayList<PetBean>()
        for (pet in pets) {
            arrayList.add(pet.petBean)
        }
        SPUtils.getInstance().put(str, GsonUtils.toJson(arrayList))
    }

    /**
     * Any parse or binder error is swallowed. The sticky event is posted whenever at least one
     * bean was read, even if no binder is held, and subscribers that register later still receive
     * it.
     */
    fun restorePets() {
        try {
            val json = SPUtils.getInstance().getString(this.petListKey)
            if (!TextUtils.isEmpty(json)) {
                val arrayList = GsonUtils.fromJson<ArrayList<PetBean>>(
                    json,
                    GsonUtils.getListType(PetBean::class.java)
                )
                if (arrayList != null && arrayList.size > 0) {
                    val getBinder = this.getBinder()
                    if (getBinder != null) {
                        getBinder.setPets(arrayList)
                    }
                    EventBus.getDefault().postSticky(PetStickyEvent())
                }
            }
        } catch (e: Exception) {
            // restoring saved pets is best effort
        }
    }

    /**
     * Gives an empty list when no binder is held or its list is null, so callers never get null.
     */
    fun getPets(): List<PetView4Float> {
        val getBinder = this.getBinder()
        var petViewList: List<PetView4Float>? = null
        if (getBinder != null) {
            petViewList = getBinder.petViewList
        }
        return petViewList ?: ArrayList()
    }

    /**
     * Matches by bean id only and scans the whole list.
     */
    fun containsPet(bean: PetBean): Boolean {
        var flag = false
        val pets = getPets()
        for (elem in pets) {
            if (elem.petBean.id == bean.id) {
                flag = true
            }
        }
        return flag
    }

    /**
     * Builds external cache dir, separator, a fixed segment, separator, the id plus a suffix, and
     * a trailing separator, so a file name can be appended directly. If the application or cache
     * dir is unavailable, StringBuilder appends the text "null" as the first part.
     */
    fun getPetDir(petBean: PetBean): String {
        val sb = StringBuilder()
        val application = MainApplication.getCachedInstance()
        val absolutePath =
            if (application != null) application.applicationContext?.externalCacheDir?.absolutePath else null
        sb.append(absolutePath)
        sb.append(File.separator)
        val str2 =
            StringDecoder.decode("")
        sb.append(str2)
        sb.append(File.separator)
        sb.append(petBean.id)
        sb.append(StringDecoder.decode(""))
        sb.append(File.separator)
        val sb2 = sb.toString()
        return sb2
    }

    /**
     * The when is an exhaustive expression over PetAnimLottie, so a new enum value needs a branch
     * here before this compiles.
     */
    fun getAnimationFileName(anim: PetAnimLottie): String {
        return when (anim) {
            PetAnimLottie.DOWN_ANIM -> StringDecoder.decode("")
            PetAnimLottie.UP_ANIM -> StringDecoder.decode("")
            PetAnimLottie.LEFT_ANIM -> StringDecoder.decode("")
            PetAnimLottie.RIGHT_ANIM -> StringDecoder.decode("")
        }
    }

    /**
     * The path is the pet directory plus the animation's file name; whether the file exists is not
     * checked.
     */
    fun getAnimFile(petBean: PetBean, anim: PetAnimLottie): File {
        return File(
            getPetDir(
                petBean
            ) + getAnimationFileName(
                anim
            )
        )
    }

    /**
     * Flag 1 is Context.BIND_AUTO_CREATE, so binding starts the service if it is not running.
     */
    private fun bindPetService(context: Application) {
        context.bindService(
            Intent(context, PetService::class.java),
            this.serviceConnection, 1
        )
    }

    /**
     * Null both before the first connection and after the weak reference is cleared; every caller
     * treats null as "skip".
     */
    private fun getBinder(): PetService.PetBinder? {
        val weakReference = this.binderRef
        return weakReference?.get()
    }

    /**
     * A bean whose id is already present is rejected with a toast. Otherwise the pet count picks
     * the path: with 0 the bean is handed over through removePet and the callback gets 1; with 1
     * or 2 the single or double dialog opens and receives the callback; with 3 or more nothing
     * happens and the callback is never called.
     */
    private fun addPetInternal(context: Context, newBean: PetBean, callback: Callback3<Int>? = null) {
        if (containsPet(newBean)) {
            ToastUtils.showShort(StringDecoder.decode(""), *arrayOfNulls(0))
            return
        }
        val size = getPets().size
        if (size != 0) {
            if (size == 1) {
                XPopup.Builder(context)
                    .asCustom(AddPet4SingleDialog(context, newBean, callback))
                    .show()
            } else if (size == 2) {
                XPopup.Builder(context)
                    .asCustom(AddPet4DoubleDialog(context, newBean, callback))
                    .show()
            }
        } else {
            removePet(newBean)
            if (callback != null) {
                callback.call(1)
            }
        }
    }

    /**
     * From API 23 on, a missing overlay permission opens a dialog. Confirming calls
     * AppLifecycleTracker.setSkipAdOnResume before the system overlay request. A grant logs an
     * event and continues with addPetInternal, and a denial only shows a toast. Below API 23 the
     * check is skipped.
     */
    fun addPetChecked(context: Context, newBean: PetBean, callback: Callback3<Int>? = null) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (PermissionUtils.isGrantedDrawOverlays()) {
                addPetInternal(context, newBean, callback)
            } else {
                XPopup.Builder(context)
                    .asCustom(
                        RequestFloatPermissionDialog(
                            context,
                            object : RequestFloatPermissionDialog.FloatPermissionCallback {
                                override fun onConfirm() {
                                    AppLifecycleTracker.setSkipAdOnResume()
                                    PermissionUtils.requestDrawOverlays(object :
                                        PermissionUtils.SimpleCallback {
                                        override fun onGranted() {
                                            EventTracker.trackEvent(
                                                StringDecoder.decode(""),
                                                EventTracker.buildEvent(
                                                    StringDecoder.decode(""), StringDecoder.decode(""),
                                                    StringDecoder.decode(""), StringDecoder.decode("")
                                                )
                                            )
                                            addPetInternal(context, newBean, callback)
                                        }

                                        override fun onDenied() {
                                            ToastUtils.showShort(
                                                StringDecoder.decode(""), *arrayOfNulls(0)
                                            )
                                        }
                                    })
                                }
                            },
                            0
                        )
                    )
                    .show()
            }
        } else {
            addPetInternal(context, newBean, callback)
        }
    }

    /**
     * Written by onServiceConnected. Because the reference is weak, getBinder can return null once
     * the binder is collected.
     */
    var binderRef: WeakReference<PetService.PetBinder>? = null

    /**
     * Weakly holds the Application passed to init.
     */
    var contextRef: WeakReference<Context>? = null

    /**
     * Outside code changes this only through setBusyState and the forwarding methods.
     */
    var busy = false
        private set

    /**
     * SharedPreferences key for the saved pet JSON, shared by savePets and restorePets.
     */
    val petListKey = StringDecoder.decode("")

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        // The cast assumes the service returns a PetService.PetBinder. Restoring runs on every
        // connection, so saved pets are pushed again each time the service connects.
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            Tag.log(StringDecoder.decode(""))
            val petBinder = iBinder as PetService.PetBinder
            binderRef = WeakReference(petBinder)
            restorePets()
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            Tag.log(StringDecoder.decode(""))
        }
    }

    /**
     * Created once, when PetManager is first accessed.
     */
    val dimens = PetDimens()

    /**
     * Sizes in pixels: a 130dp square pet, 50dp side and 80dp top margins, and the navigation bar
     * height as bottom margin, all read at construction, so later screen or bar changes are not
     * reflected.
     */
    class PetDimens {
        val height = ConvertUtils.dp2px(130.0f)
        val width = ConvertUtils.dp2px(130.0f)
        val sideMargin = ConvertUtils.dp2px(50.0f)
        val topMargin = ConvertUtils.dp2px(80.0f)
        val bottomMargin = BarUtils.getNavBarHeight()
    }
}
