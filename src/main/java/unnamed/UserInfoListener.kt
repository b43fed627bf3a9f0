/*
 * Callback notified with the updated user info bean.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.UserInfoBean

interface UserInfoListener:BaseCallback {

    fun onUserInfoChanged(userInfo:UserInfoBean)

}
