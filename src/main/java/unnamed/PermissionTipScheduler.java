/*
 * Delays the display of a permission tip screen. scheduleTip cancels any pending tip, stores the
 * text, and posts a message to a main-looper handler that fires 500 ms later. When it fires, the
 * handler starts PermissionTipActivity with the stored text as an extra. cancelTip drops a pending
 * message and posts a sticky TipEvent through EventBus. The text lives in one field shared by the
 * caller's thread and the handler, and it is read when the message fires, not when it is
 * scheduled.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talratra.guang.pack.activity.PermissionTipActivity;

import org.greenrobot.eventbus.EventBus;

public class PermissionTipScheduler {

    private String tipText;
    private final int showMessageId = 1;

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread calls
     * scheduleTip.
     */
    private Handler handler = new TipHandler(Looper.getMainLooper());

    /**
     * 获取当前设置的提示语
     */
    public static String getTipText(PermissionTipScheduler instance) {
        long startTime = System.currentTimeMillis();
        try {
            return instance.tipText;
        } finally {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1750412822413L) {
                System.out.println(endTime - startTime + "");
            }
        }
    }

    /**
     * 安排权限提示消息
     * 延迟500ms显示
     */
    public void scheduleTip(String message) {
        long startTime = System.currentTimeMillis();
        try {
            // Cancelling first keeps at most one tip pending: two calls within 500 ms show one
            // screen with the second text. Each schedule also posts a sticky TipEvent through
            // cancelTip.
            cancelTip();

            this.tipText = message;
            Message msg = handler.obtainMessage(showMessageId);
            handler.sendMessageDelayed(msg, 500);
        } finally {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1750412822413L) {
                System.out.println(endTime - startTime + "");
            }
        }
    }

    /**
     * 取消权限提示消息
     */
    public void cancelTip() {
        long startTime = System.currentTimeMillis();
        try {
            // 移除待显示的消息，并通知PermissionTipActivity
            handler.removeMessages(showMessageId);
            // Posted as sticky, so a subscriber that registers later still receives the most
            // recent TipEvent.
            EventBus.getDefault().postSticky(new PermissionTipActivity.TipEvent());
        } finally {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1750412822413L) {
                System.out.println(endTime - startTime + "");
            }
        }
    }

    /**
     * 信息接收Handler
     */
    public class TipHandler extends Handler {

        public TipHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            long startTime = System.currentTimeMillis();
            try {
                if (msg.what == showMessageId) { // 显示权限提示页
                    Context context = SdkManager.getApplication();
                    Intent intent = new Intent();
                    // NEW_TASK is needed because the activity is started from the application
                    // context rather than from an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(context, PermissionTipActivity.class);
                    // The text is read at delivery time, so any tipText change made before the
                    // message fires changes what the screen shows.
                    intent.putExtra(StringCodec.decode(""), getTipText(PermissionTipScheduler.this));
                    context.startActivity(intent);
                }
            } finally {
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1750412822413L) {
                    System.out.println(endTime - startTime + "");
                }
            }
        }
    }
}
