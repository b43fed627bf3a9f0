package unnamed;

import com.alibaba.fastjson.JSON;
import com.talratra.guang.adcore.ad.data.pb.GlobalConfigBeanPb;

/**
 * Reads the global config answer (ConfigFetcher's protobuf request) into the SDK's strategy, the way
 * ConfigLoader2 reads the JSON answer.
 */
public class ResponseParser {

    public static AdConfig2 parse(GlobalConfigBeanPb.Resp resp) {
        if (resp == null || resp.getConfig().isEmpty()) {
            return null;
        }
        return JSON.parseObject(resp.getConfig(), AdConfig2.class);
    }
}
