package unnamed;

/** Told by {@link StatEventHandler} when stored events are due to be sent: 2 on reaching the batch size, 3 when forced. */
public interface StatListener {
    void onStatus(int status);
}
