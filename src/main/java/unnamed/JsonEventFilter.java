/*
 * Decides whether a JSON-described event should be intercepted, returning true to stop it and
 * otherwise passing it to a wrapped EventGate. Each call reads the whitelist from the
 * AnalyticsService through ServiceLocator. It then checks the event name against three specific
 * rule names, each with its own condition on the head object. An event that matches none of those
 * names is intercepted only if the whitelist contains it.
 */
package unnamed;

import java.util.List;

import org.json.JSONObject;

/**
 * 事件过滤器装饰器
 * <p>
 * 根据事件名和内容决定是否拦截事件，未拦截的交由委托对象处理
 */
public class JsonEventFilter implements EventGate
{

    private final EventGate delegate;  // 委托对象，用于处理未被过滤的事件

    /**
     * 构造函数，创建事件过滤器实例
     *
     * @param delegate 委托对象，用于处理未被过滤的事件
     */
    public JsonEventFilter(EventGate delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public boolean offerEvent(String declaredEvent, JSONObject head)
    {
        // The whitelist is read again on every call, so changes in AnalyticsService take effect at
        // once; null or empty means no event is whitelisted.
        List<String> onlyWhiteList = ServiceLocator.get(AnalyticsService.class).getEventWhitelist();

        // optInt and optBoolean fall back to 0 and false, so a head missing both keys counts as
        // cleared.
        boolean flagsCleared = head.optInt(KeyedTextHelper.resolveText("")) == 0 && !head.optBoolean(KeyedTextHelper.resolveText(""));
        boolean allowWhiteList = onlyWhiteList != null && onlyWhiteList.size() > 0 && onlyWhiteList.contains(declaredEvent);
        // A missing code also reads as 0 here, so it counts as non-200.
        boolean whitelistedNon200 = allowWhiteList && head.optInt(KeyedTextHelper.resolveText("")) != 200;

        // 判断事件名，应用相应的处理规则
        boolean matchesWhitelistRule = KeyedTextHelper.resolveText("").equals(declaredEvent);
        boolean matchesFlagRule = KeyedTextHelper.resolveText("").equals(declaredEvent);
        boolean matchesCodeRule = KeyedTextHelper.resolveText("").equals(declaredEvent);

        // 如果匹配特定事件名且符合对应规则，则拦截该事件
        if ((matchesWhitelistRule || matchesFlagRule || matchesCodeRule) &&
                ((matchesFlagRule && flagsCleared) || (matchesCodeRule && whitelistedNon200) || (matchesWhitelistRule && allowWhiteList)))
        {
            // A name that matches a rule whose condition fails is not caught by the next check and
            // goes to the delegate instead.
            return true;
        }

        // 其他事件在白名单中时拦截
        if (!matchesWhitelistRule && !matchesFlagRule && !matchesCodeRule && allowWhiteList)
        {
            return true;
        }

        // 事件未被过滤，交由委托对象处理
        return delegate != null && delegate.offerEvent(declaredEvent, head);
    }
}
