package unnamed;

/**
 * Told by DeviceInfoManager when the device-id start has ended: whether the id it got is valid, and
 * the id.
 */
public interface InitListener {
    void onInitFinished(boolean success, String id);
}
