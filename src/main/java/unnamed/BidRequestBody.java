package unnamed;

import java.util.List;

/**
 * The GDT server-to-server bid request as JSON (BiddingSource.requestBidViaJson): the app, the slot asked
 * with its screen size, the device with its ids, and the SDK's buyer data. fastjson writes the public fields.
 */
public class BidRequestBody {
    public String token;
    public List<BidImpItem> imps;
    public BidScreenInfo app;
    public BidDeviceInfo device;
    public BidSdkInfo sdkInfo;

    /** One slot asked: its id, the slot id at the network, extra text and the screen it shows on. */
    public static class BidImpItem {
        public String id;
        public String extra;
        public BidScreenInfo screen;
        public String tagId;

        public static class BidScreenInfo {
            public int height;
            public int width;
        }
    }

    /** The app asking: its id at the network, package and name. */
    public static class BidScreenInfo {
        public String id;
        public String bundle;
        public String name;
    }

    public static class BidDeviceInfo {
        public String userAgent;
        public int height;
        public int width;
        public int connectionType;
        public String imei;
        public String imeiMd5;
        public String sessionId;
        public BidDeviceExt ext;
        public String make;
        public String model;
        public String os;
        public String osVersion;
        public String deviceType;
        public String language;
        public BidDeviceIds ids;

        public static class BidDeviceExt {
            public String vendor;
        }

        public static class BidDeviceIds {
            public String oaid;
            public String androidId;
        }
    }

    /** The GDT SDK's buyer id and info for the slot, the WeChat install state and the open SDK version. */
    public static class BidSdkInfo {
        public String id;
        public boolean wxInstalled;
        public String sdkVersion;
        public String sdkInfo;
    }
}
