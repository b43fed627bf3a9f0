package unnamed;

import java.util.List;

/** The SDK's host configuration ({@link ApiResponseParser#parseConfig}): package names of partner apps. */
public class ConfigResponse {
    /** The apps, by preference, one of which is taken as the host when installed. */
    public List<String> hosts;
    /** The apps whose data is fetched ahead when installed. */
    public List<String> prefetchUrls;
    /** The apps counted as valid hosts when installed. */
    public List<String> validHosts;
}
