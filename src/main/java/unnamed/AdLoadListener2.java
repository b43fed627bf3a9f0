package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/** Who hears a position config request's answer (AdLoadRequest, AdPositionConfigLoader): the config, or the error. */
public interface AdLoadListener2 {
    void onSuccess(PositionConfigBean config);

    void onError(int code, String message);
}
