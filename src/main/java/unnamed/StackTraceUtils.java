package unnamed;

import com.blankj.utilcode.util.CloseUtils;
import com.blankj.utilcode.util.LogUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常堆栈获取工具类
 */
public final class StackTraceUtils {
    private static final String TAG = "tx3";

    /**
     * 私有构造函数，防止实例化
     */
    private StackTraceUtils() {
        // 工具类不需要实例化
    }

    /**
     * 获取异常的简洁描述（优先取 cause）
     *
     * @param throwable 异常对象
     * @return 异常描述，如果 throwable 为 null 则返回 "error(null)"
     */
    public static String getStackTrace(final Throwable throwable) {
        return describeThrowable(throwable, "error(null)");
    }

    /**
     * 获取异常的完整堆栈信息
     *
     * @param throwable 异常对象
     * @param errorInfo throwable 为 null 时返回的信息
     * @return 异常的完整堆栈字符串，获取失败时返回失败原因，如果 throwable 为 null 则返回 errorInfo
     */
    public static String getThrowableStackTrace(final Throwable throwable, String errorInfo) {
        if (throwable != null) {
            StringWriter stringWriter = null;
            PrintWriter printWriter = null;

            String result;
            try {
                stringWriter = new StringWriter();
                printWriter = new PrintWriter(stringWriter);
                throwable.printStackTrace(printWriter);
                result = stringWriter.toString();
            } catch (Exception e) {
                LogUtils.eTag(TAG, e, "getThrowableStackTrace");
                result = e.toString();
            } finally {
                CloseUtils.closeIOQuietly(printWriter);
            }

            return result;
        } else {
            return errorInfo;
        }
    }

    /**
     * 获取异常的完整堆栈信息
     *
     * @param throwable 异常对象
     * @return 异常的完整堆栈字符串，如果 throwable 为 null 则返回 "error(null)"
     */
    public static String getStackTraceSafe(final Throwable throwable) {
        return getThrowableStackTrace(throwable, "error(null)");
    }

    /**
     * 获取异常的简洁描述信息
     *
     * @param ex             异常对象
     * @param defaultMessage 异常为 null 时的默认消息
     * @return cause 不为 null 时返回 cause 的描述，否则返回异常本身的描述；如果 ex 为 null 则返回 defaultMessage
     */
    public static String describeThrowable(final Throwable ex, String defaultMessage) {
        if (ex != null) {
            final Throwable cause = ex.getCause();
            return cause != null ? cause.toString() : ex.toString();
        }

        return defaultMessage;
    }
}
