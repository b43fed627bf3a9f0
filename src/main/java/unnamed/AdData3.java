package unnamed;

/**
 * 广告容器中展示的广告数据
 */
public class AdData3 {
}
