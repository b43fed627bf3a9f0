/*
 * Registers six implementation classes with ServiceLocator, each keyed by the canonical name of
 * its interface or base class, so a later lookup by that interface name finds the implementation.
 * runRegistrations makes the calls in a fixed order, and registerPair builds the key and passes
 * the pair on.
 */
package unnamed;

public class ClassPairRegistry {

    public static void runRegistrations() {
        long startTime = System.currentTimeMillis();
        // Each of the six pairs uses a different interface class, so no key is registered twice in
        // one run.
        registerPair(AnalyticsService.class, AppInfoProvider.class);
        registerPair(AdConfigService2.class, AdConfigService2Impl.class);
        registerPair(ApiCallbacks.class, ApiCallbacksImpl.class);
        registerPair(UserService.class, UserServiceImpl.class);
        registerPair(OrderService.class, com.talratra.guang.pack.WxOrderService.class);
        registerPair(AuthService.class, AlipayHandler.class);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822317L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    /**
     * 以接口类（或父类）的规范名为 key，将实现类注册到 {@link ServiceLocator} 中。
     *
     * @param interfaceClass 接口类或基类（注册时的 key）
     * @param implClass      实现类
     */
    private static void registerPair(Class<?> interfaceClass, Class<?> implClass) {
        long startTime = System.currentTimeMillis();
        // getCanonicalName gives the dotted source name, for example Outer.Inner rather than
        // Outer$Inner.
        String key = interfaceClass.getCanonicalName();
        implClass.getCanonicalName();
        ServiceLocator.register(key, implClass);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822317L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }
}
