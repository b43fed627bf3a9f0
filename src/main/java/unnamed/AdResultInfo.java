/*
 * Response body adding the ad position id, error type and result info, bound to snake_case JSON
 * keys by fastjson.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class AdResultInfo extends AdBaseResponse
{
    //对应的广告位
    @JSONField(name = "adpos_id")
    public String adposId;

    @JSONField(name = "error_type")
    public String errorType;

    @JSONField(name = "result_info")
    public String resultInfo;
}
