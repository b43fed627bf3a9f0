package unnamed;

/** Told whether the privacy agreement has been accepted ({@link AppSettings#handleResponse}). */
public interface SettingsCallback {
    void onResult(boolean agreed);
}
