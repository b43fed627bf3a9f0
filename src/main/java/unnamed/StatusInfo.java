package unnamed;

/** The status block of an SDK answer (ApiResponseParser): whether it is active, and since when. */
public class StatusInfo {
    public boolean active;
    public long timestamp;
}
