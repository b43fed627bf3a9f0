/*
 * Carries a wallpaper id and one status code; each is-method tests the code against one of the
 * four constants, so a code outside 1 to 4 makes all four false.
 */
package unnamed;

/**
 * 壁纸状态变化（收藏、点赞及其取消），列表据此更新对应条目
 */
public class WallPaperStatusEvent {
    public static final int COLLECT = 1;
    public static final int LIKE = 2;
    public static final int CANCEL_COLLECT = 3;
    public static final int CANCEL_LIKE = 4;

    private final int wallpaperId;
    private final int status;

    /**
     * The status is not checked, so any int is kept as given.
     */
    public WallPaperStatusEvent(int wallpaperId, int status) {
        this.wallpaperId = wallpaperId;
        this.status = status;
    }

    public int getWallpaperId() {
        return wallpaperId;
    }

    public boolean isCollect() {
        return status == COLLECT;
    }

    public boolean isLike() {
        return status == LIKE;
    }

    public boolean isCancelCollect() {
        return status == CANCEL_COLLECT;
    }

    public boolean isCancelLike() {
        return status == CANCEL_LIKE;
    }
}
