/*
 * Carries the fetched DevicesUserInfo and a VIP text; getUserInfo, getInfo and info all return the
 * same userInfo field.
 */
package unnamed;

import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo;

/** Posted when the device user's info (VIP state) has been fetched. */
public class UserInfoEvent {
    /**
     * Null until setUserInfo is called.
     */
    private DevicesUserInfo userInfo;
    /**
     * Starts as an empty string, so a reader gets "" rather than null until setVipDoc is called.
     */
    private String vipDoc = "";

    public DevicesUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(DevicesUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getVipDoc() {
        return vipDoc;
    }

    public void setVipDoc(String vipDoc) {
        this.vipDoc = vipDoc;
    }

    public DevicesUserInfo getInfo() {
        return userInfo;
    }

    public DevicesUserInfo info() {
        return userInfo;
    }
}
