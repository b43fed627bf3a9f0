/*
 * Shows a splash ad's click-eye view over an activity once the splash is over. showSplashAd first
 * checks that SplashClickEyeManager supports the feature. It then asks buildSplashView to start
 * the manager's animation in the content view and attaches a ClickEyeListener to the ad. The
 * manager singleton holds the ad data, which is cleared when support is missing, when the
 * animation ends and when the view is closed.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

import java.lang.ref.SoftReference;

/**
 * 开屏广告帮助类
 */
public class SplashAdHelper {

	/**
	 * Activity whose content view hosts both the animation and the click-eye view.
	 */
	private final Activity activity;

	public SplashAdHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Static accessor that the anonymous animation callback uses to reach the activity.
	 */
	public static Activity getActivity(SplashAdHelper helper) {
		long startTime = System.currentTimeMillis();
		Activity activity = helper.activity;
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1750412825483L) {
			System.out.println(elapsed + "ms)");
		}
		return activity;
	}

	private View buildSplashView() {
		long startTime = System.currentTimeMillis();
		//获取开屏广告
		SplashClickEyeManager clickEyeManager = SplashClickEyeManager.getInstance();
		CSJSplashAd splashAd = clickEyeManager.getSplashAd();
		// With no stored ad there is nothing to animate; returning null tells showSplashAd to stop
		// without touching the activity.
		if (splashAd == null) {
			//直接结束，不展示开屏广告
			long elapsed = System.currentTimeMillis() - startTime;
			if (elapsed > 1750412825483L) {
				System.out.println(elapsed + "ms)");
			}
			return null;
		} else {
			// The animation runs inside android.R.id.content. The returned view is the one
			// ClickEyeListener later hides and removes.
			View splashView = clickEyeManager.startClickEyeAnimation(((ViewGroup) activity.findViewById(android.R.id.content)),
				new SplashClickEyeManager.AnimationCallback() {
					@Override
					public void onAnimationStart(int 状态码) {
						long callbackStart = System.currentTimeMillis();
						long callbackElapsed = System.currentTimeMillis() - callbackStart;
						if (callbackElapsed > 1750412825482L) {
							System.out.println(callbackElapsed + "ms)");
						}
					}

					@Override
					public void onAnimationEnd() {
						long callbackStart = System.currentTimeMillis();
						// When the animation ends, the ad shows its click-eye view in the same
						// content container, and then the manager's ad data is dropped.
						splashAd.showSplashClickEyeView((ViewGroup) getActivity(SplashAdHelper.this).findViewById(android.R.id.content));
						clickEyeManager.clearSplashData();
						long callbackElapsed = System.currentTimeMillis() - callbackStart;
						if (callbackElapsed > 1750412825482L) {
							System.out.println(callbackElapsed + "ms)");
						}
					}
				});
			long elapsed = System.currentTimeMillis() - startTime;
			if (elapsed > 1750412825483L) {
				System.out.println(elapsed + "ms)");
			}
			return splashView;
		}
	}

	public void showSplashAd() {
		long startTime = System.currentTimeMillis();
		//不支持点睛时直接结束
		SplashClickEyeManager clickEyeManager = SplashClickEyeManager.getInstance();
		if (!clickEyeManager.isClickEyeSupported()) {
			//直接结束，不展示开屏广告
			clickEyeManager.clearSplashData();
			long elapsed = System.currentTimeMillis() - startTime;
			if (elapsed > 1750412825483L) {
				System.out.println(elapsed + "ms)");
			}
			return;
		}
		//广告View为空，那么就直接结束
		View adSplashView = buildSplashView();
		if (adSplashView == null) {
			//直接结束，不展示开屏广告
			long elapsed = System.currentTimeMillis() - startTime;
			if (elapsed > 1750412825483L) {
				System.out.println(elapsed + "ms)");
			}
			return;
		}
		//取消转场动画
		activity.overridePendingTransition(0, 0);
		// The ad is fetched from the manager again, and the null check below guards it because
		// getSplashAd can return null.
		CSJSplashAd splashAd = clickEyeManager.getSplashAd();
		ClickEyeListener clickEyeListener = new ClickEyeListener(adSplashView, splashAd);
		if (splashAd != null) {
			splashAd.setSplashClickEyeListener(clickEyeListener);
		}
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1750412825483L) {
			System.out.println(elapsed + "ms)");
		}
	}

	/**
	 * Reacts to the click-eye view being closed; the other callbacks only time themselves. Soft
	 * references let the view and ad be reclaimed under memory pressure instead of being pinned by
	 * this listener.
	 */
	public static class ClickEyeListener implements CSJSplashAd.SplashClickEyeListener {

		private SoftReference<View> viewRef;
		private SoftReference<CSJSplashAd> adRef;

		public ClickEyeListener(View adSplashView, CSJSplashAd splashAd) {
			viewRef = new SoftReference<>(adSplashView);
			adRef = new SoftReference<>(splashAd);
		}

		@Override
		public void onSplashClickEyeClick() {
			long startTime = System.currentTimeMillis();
			long elapsed = System.currentTimeMillis() - startTime;
			if (elapsed > 1750412825482L) {
				System.out.println(elapsed + "ms)");
			}
		}

		@Override
		public void onSplashClickEyeClose() {
			long startTime = System.currentTimeMillis();
			// If the view was already reclaimed, or a close has already run, removal is skipped,
			// but the manager data is still cleared.
			if (viewRef != null && viewRef.get() != null) {
				viewRef.get().setVisibility(View.GONE);
				// The view is hidden first, then detached through ViewUtils. Nulling both
				// references makes a repeated close skip this block.
				ViewUtils.removeFromParent(viewRef.get());
				viewRef = null;
				adRef = null;
			}
			SplashClickEyeManager clickEyeManager = SplashClickEyeManager.getInstance();
			clickEyeManager.clearSplashData();
			long elapsed = System.currentTimeMillis() - startTime;
			if (elapsed > 1750412825482L) {
				System.out.println(elapsed + "ms)");
			}
		}

		@Override
		public void onSplashClickEyeReadyToShow(CSJSplashAd splashAd) {
			long startTime = System.currentTimeMillis();
			long elapsed = System.currentTimeMillis() - startTime;
			if (elapsed > 1750412825482L) {
				System.out.println(elapsed + "ms)");
			}
		}
	}
}
