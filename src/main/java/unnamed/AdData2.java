package unnamed;

/**
 * 激励视频额外奖励的回调数据
 */
public class AdData2 {
}
