package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 广告提供者接口
 */
public interface AdProvider {
    
    /**
     * 获取广告结果
     * @param config 广告配置
     * @return 广告结果，可能为 null
     */
    @Nullable
    AdResult provide(@NotNull AdConfig config);
}
