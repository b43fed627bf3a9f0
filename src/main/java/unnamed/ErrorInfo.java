package unnamed;

import java.util.List;

/**
 * The SDK's config answer (ApiResponseParser.parseItem): the common answer with the notice it may
 * carry (title, text, button, link), the codes it blocks, and where an error came from.
 */
public class ErrorInfo extends ResponseData {
    public boolean retryable;
    public String errorMessage;
    public String title;
    public String detail;
    public String tip;
    public boolean showDialog;
    public boolean finishActivity;
    public long timeoutMillis;
    public boolean canClose;
    public String url;
    public String buttonText;
    public List<String> tags;
    public String icon;
    public String extra;
    public List<String> blockedCodes;
    public int errorCode;
    public String requestId;
    public String adSource;
}
