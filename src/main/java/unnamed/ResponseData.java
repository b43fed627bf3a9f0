package unnamed;

import java.util.List;

/**
 * The common part of an SDK answer as ApiResponseParser fills it, with the session values the
 * SDK's sync (SyncManager) keeps from it.
 */
public class ResponseData {
    public String message;
    public boolean success;
    public int code;
    public int type;
    public StatusInfo status;
    public boolean forceUpdate;
    public String redirectUrl;
    public boolean needLogin;
    public List<String> labels;
    public long expireTime;

    public String token;
    public String userId;
    public boolean sessionValid;
    public int sessionType;
    public boolean cacheEnabled;
    public String cacheData;
    public boolean cached;
}
