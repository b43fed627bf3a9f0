package unnamed;

/** Hears how SyncManager.fetchRemoteData ended: whether it was sent, and the error's message if not. */
public interface SyncCallback {
    void onSyncResult(boolean success, String message);
}
