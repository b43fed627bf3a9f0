/*
 * Runs a server-to-server bid for a TTAdSdk placement, then builds the AdSlot that carries the
 * winning bid's markup. requestBidding either loads directly when server bidding is off, or asks
 * CSJSBiddingManager for a bid. The callback parses the response on TaskExecutor, then hands a win
 * to prepareBid or a failure to runLoadAsync on BackgroundExecutor. The failure path reports the
 * error, moves on with loadNext and calls onRenderStart, which sends loss notices built from
 * reportTag. bidAdm is state shared between the bid callback and buildAdSlot, which caches its
 * builder so that only the first call sets the sizes.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.protobuf.ProtocolStringList;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;
import com.talratra.guang.adsource.csjsource.bidding.pb.CSJS2SBiddingBean;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseBiddingAdLoader extends CompetitiveAdLoader {
	/**
	 * Ad markup from the latest bid response. It is assigned before the status check, so a
	 * rejected response can still leave a value here. Any non-empty value makes buildAdSlot attach
	 * it with withBid.
	 */
	public String bidAdm;
	/**
	 * Read only while the cached builder is first created, so it must be set before the first
	 * buildAdSlot call to take effect.
	 */
	public boolean renderControl;
	/**
	 * Created lazily by the first buildAdSlot call and reused by every later call.
	 */
	private AdSlot.Builder slotBuilder;

	public BaseBiddingAdLoader(
			Context context,
			AdRequest2 request,
			PositionConfigBean.PositionConfigItem configItem,
			AdListener listener,
			AdState2 state,
			String placementId
	) {
		super(context, request, configItem, listener, state, placementId);
	}

	public abstract String getPlacementName();

	@Override
	public boolean checkLoadable() {
		return true;
	}

	public void requestBidding() {
		// Without server bidding there is no bid to wait for, so the SDK load starts at once with
		// no markup.
		if (!isServerBidding()) {
			loadAd();
			return;
		}
		final String adId = getPlacementName();
		// A placement with no name cannot be bid on, so it fails with code 504 through the same
		// asynchronous error path as a failed bid.
		if (TextUtils.isEmpty(adId)) {
			runLoadAsync(String.valueOf(504), KeyedTextHelper.resolveText(""));
			return;
		}
		// Floor price sent to the bidder, in hundredths of the configured eCPM. It stays 0 when
		// there is no config or the price is not positive.
		long nurlBiddingFrequency = 0L;

		if (positionConfigItem != null) {
			Double ecpm = positionConfigItem.getEcpmPrice();
			if (ecpm != null && ecpm > 0.0) {
				// BigDecimal.valueOf works from the double's decimal text, so an eCPM of 12.34
				// becomes exactly 1234, where plain double math gives 1233.999… and truncates to
				// 1233. intValue drops any fraction, so 12.345 gives 1234.
				nurlBiddingFrequency = BigDecimal.valueOf(ecpm.doubleValue()).multiply(BigDecimal.valueOf(100.0)).intValue();
			}
		}

		CSJSBiddingManager.getInstance().timeBid(
				adId, adSource.getAppId(),
				positionId, 1,
				getSessionId(), nurlBiddingFrequency,
				new ConfigCallback() {

					@Override
					public void onSuccess(Object obj) {
						// The cast assumes the manager passes a Resp; any other object throws
						// ClassCastException inside the callback.
						CSJS2SBiddingBean.Resp response = (CSJS2SBiddingBean.Resp) obj;
						dispatchResponse(response);
					}
					@Override
					public void onFail(String errMsg) {
						// An empty error text is replaced by a default text before being reported
						// with code 510.
						errMsg = TextUtils.isEmpty(errMsg) ? KeyedTextHelper.resolveText("") : errMsg;
						runLoadAsync(String.valueOf(510), errMsg);
					}

					private void handleBidResponse(CSJS2SBiddingBean.Resp response) {
						String statusCode = String.valueOf(response.getStatusCode());
						// An empty status becomes 512, the same code used below when the price
						// cannot be read.
						statusCode = TextUtils.isEmpty(statusCode) ? String.valueOf(512) : statusCode;
						bidAdm = response.getAdm();
						// A bid counts as won only when the status matches the expected text and
						// markup is present. Anything else falls through to the loss report.
						if (KeyedTextHelper.resolveText("").equals(statusCode) && !TextUtils.isEmpty(bidAdm)) {
							try {
								// The price is parsed from its string form. A parse failure, or
								// any exception in this block, turns the result into a loss with
								// status 512.
								Double price = Double.parseDouble(String.valueOf(response.getPrice()));
								ProtocolStringList winUrls = response.getWinNoticeUrlList();
								ProtocolStringList lossUrls = response.getLossNoticeUrlList();
								// The notice URL lists become JSON array text, the form that the
								// notice senders below read back with JSON.parseArray.
								String winUrlsJson = JSON.toJSONString(winUrls);
								String lossUrlsJson = JSON.toJSONString(lossUrls);
								BackgroundExecutor.post(() -> onWinBidResult(response, price,
										winUrlsJson, lossUrlsJson));
								// Returning here keeps a won bid from also posting a loss result.
								return;
							} catch (Exception e) {
								statusCode = String.valueOf(512);
							}
						}
						String desc = response.getDesc();
						// An effectively final copy, because statusCode may be reassigned above
						// and cannot be captured by the lambda.
						String finalStatusCode = statusCode;
						BackgroundExecutor.post(() -> onLossBidResult(finalStatusCode, desc));
					}

					private void onWinBidResult(CSJS2SBiddingBean.Resp response, Double real_pr,
												String winUrlsJson, String lossUrlsJson) {
						bidAdm = response.getAdm();

						notifyBidWin(BaseBiddingAdLoader.this, bidAdm, real_pr, winUrlsJson, lossUrlsJson);
					}

					public void dispatchResponse(CSJS2SBiddingBean.Resp response) {
						// Response handling runs on TaskExecutor rather than on the thread that
						// delivered the callback. The results are then posted to
						// BackgroundExecutor.
						TaskExecutor.post(() -> handleBidResponse(response));
					}

					private void onLossBidResult(String errCode, String errMsg) {
						errMsg = TextUtils.isEmpty(errMsg) ? KeyedTextHelper.resolveText("") : errMsg;
						invokeCallback(BaseBiddingAdLoader.this, errCode, errMsg);
					}
				}
		);
	}

	/**
	 * The static helpers let the anonymous callback reach the outer loader's methods by passing
	 * the instance explicitly.
	 */
	public static void notifyBidWin(
			BaseBiddingAdLoader base,
			String adm,
			Double price,
			String winUrls,
			String lossUrls
	) {
		base.prepareBid(adm, price, winUrls, lossUrls);
	}

	public static void invokeCallback(
			BaseBiddingAdLoader base,
			String errCode,
			String errMsg
	) {
		base.runLoadAsync(errCode, errMsg);
	}

	private void runLoadAsync(final String errCode, final String errMsg) {
		// The error report and the move to the next loader are queued on BackgroundExecutor
		// instead of running on the caller's thread.
		BackgroundExecutor.postAsync(() -> doLoad(errCode, errMsg), false);
	}

	private void doLoad(String errCode, String errMsg) {
		// Once an ad has loaded, late errors are ignored, so a stale failure cannot move the
		// waterfall past a loader that succeeded.
		if (loaded) {
			return;
		}
		// The reported text is the code, a separator and the message. Next comes the fallback to
		// the next loader, and then the loss notices.
		notifyLoadError(errCode + KeyedTextHelper.resolveText("") + errMsg);
		loadNext();
		onRenderStart();
	}

	/**
	 * Looks in three places in turn for a session name, and the first non-empty value wins. The
	 * first two places hold JSON as text, and a parse error there moves on to the next place.
	 */
	private void parseAndCacheConfig(JSONObject configObj) {
		if (configObj.has(KeyedTextHelper.resolveText(""))) {
			try {
				String raw = configObj.optString(KeyedTextHelper.resolveText(""));
				JSONObject inner = new JSONObject(raw);
				String msg = inner.optString(KeyedTextHelper.resolveText(""));
				if (!TextUtils.isEmpty(msg)) {
					adStatistics.setSessionName(msg);
					return;
				}
			} catch (JSONException e) {
				// fall through to the next source
			}
		}
		// The second place is a nested object whose field is itself JSON text holding another
		// object with the name.
		if (configObj.has(KeyedTextHelper.resolveText(""))) {
			try {
				JSONObject inner = configObj.optJSONObject(KeyedTextHelper.resolveText(""));
				if (inner != null) {
					String raw = inner.optString(KeyedTextHelper.resolveText(""));
					JSONObject second = new JSONObject(raw);
					JSONObject adObj = second.optJSONObject(KeyedTextHelper.resolveText(""));
					if (adObj != null) {
						String msg = adObj.optString(KeyedTextHelper.resolveText(""));
						if (!TextUtils.isEmpty(msg)) {
							adStatistics.setSessionName(msg);
							return;
						}
					}
				}
			} catch (JSONException e) {
				// fall through to the next source
			}
		}
		try {
			// The last place is a plain string field. If it is empty, the session name stays
			// unchanged.
			String fallback = configObj.optString(KeyedTextHelper.resolveText(""));
			if (!TextUtils.isEmpty(fallback)) {
				adStatistics.setSessionName(fallback);
			}
		} catch (Exception e) {
		}
	}

	public boolean canLoad() {
		return true;
	}

	@Override
	public void clearBidState() {
		if (adUnitId != null && isServerBidding()) {
			// adUnitId is read as a JSON array of URLs. One request is fired per URL without
			// waiting, and its response or error is only logged.
			List<String> lossTracker = JSON.parseArray(adUnitId, String.class);
			if (lossTracker != null) {
				for (String url : lossTracker) {
					AppLogger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + url);
					JsonPageRequest request = (JsonPageRequest) JsonPageRequest.create(SdkManager.getApplication())
							.setUrl(url)
							.setResponseListener(this::sendLossReport)
							.setErrorListener(this::onNetworkError)
							.build();
					request.executeRequest();
				}
			}
		}
	}

	private void sendLossReport(String url) {
		AppLogger.debug(logTag, KeyedTextHelper.resolveText(""));
	}

	private void onNetworkError(VolleyError error) {
		AppLogger.debug(logTag, KeyedTextHelper.resolveText(""));
	}

	public void applyAdParams(AdSlot.Builder adSlotBuilder) {
		// The slot is tagged with positionKey and sortIndex only when bidding is enabled in the
		// global position config.
		if (AdPositionConfigManager.getInstance().isBiddingEnabled()) {
			adSlotBuilder.setPrimeRit(positionKey).setAdloadSeq(sortIndex);
		}
	}

	public void loadRemoteAds() {
		// Each URL in reportTag has one placeholder replaced before its request is sent. The
		// outcome is only logged.
		List<String> winTracker = JSON.parseArray(reportTag, String.class);
		if (winTracker != null) {
			for (String rawUrl : winTracker) {
				String finalUrl = rawUrl.replace(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
				AppLogger.debug(logTag + KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + finalUrl);
				JsonPageRequest request = (JsonPageRequest) JsonPageRequest.create(SdkManager.getApplication())
						.setUrl(finalUrl)
						.setResponseListener(this::onLoadFailed)
						.setErrorListener(this::onBidRequestError)
						.build();
				request.executeRequest();
			}
		}
	}

	private void onLoadFailed(String result) {
		AppLogger.debug(logTag + KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
	}

	private void onBidRequestError(VolleyError error) {
		AppLogger.debug(logTag + KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
	}

	@Override
	public void onRenderStart() {
		// Loss notices go out only in server bidding mode and only when there are notice URLs.
		// Each URL gets the loser's price and a code chosen from the loser's source name.
		if (reportTag != null && isServerBidding()) {
			AdLoader loserCompetitor = loserLoader;
			// Stays empty when there is no losing loader or its source name matches none of the
			// branches below.
			String appIdPlaceholder = "";
			if (loserCompetitor != null) {
				String sourceName = loserCompetitor.getSource().getSourceName();
				if (sourceName.equals(KeyedTextHelper.resolveText(""))) {
					appIdPlaceholder = KeyedTextHelper.resolveText("");
				} else if (sourceName.equals(KeyedTextHelper.resolveText(""))) {
					appIdPlaceholder = KeyedTextHelper.resolveText("");
				} else if (sourceName.equals(KeyedTextHelper.resolveText(""))) {
					appIdPlaceholder = KeyedTextHelper.resolveText("");
				} else if (sourceName.equals(KeyedTextHelper.resolveText(""))) {
					appIdPlaceholder = KeyedTextHelper.resolveText("");
				} else if (sourceName.equals(KeyedTextHelper.resolveText(""))) {
					appIdPlaceholder = KeyedTextHelper.resolveText("");
				}
			}
			List<String> loserUrls = JSON.parseArray(reportTag, String.class);
			if (loserUrls != null) {
				for (String url : loserUrls) {
					String processed = url.replace(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
					// The price is inserted through String.valueOf, so it appears in that type's
					// default text form.
					processed = processed.replace(KeyedTextHelper.resolveText(""), String.valueOf(loserPrice));
					processed = processed.replace(KeyedTextHelper.resolveText(""), appIdPlaceholder);
					AppLogger.debug(
							logTag + KeyedTextHelper.resolveText(""),
							KeyedTextHelper.resolveText("") + loserPrice
									+ KeyedTextHelper.resolveText("") + appIdPlaceholder
									+ KeyedTextHelper.resolveText("") + processed
					);
					JsonPageRequest request = (JsonPageRequest) JsonPageRequest.create(SdkManager.getApplication())
							.setUrl(processed)
							.setResponseListener(this::onFetchError)
							.setErrorListener(this::onReportError)
							.build();
					request.executeRequest();
				}
			}
		}
	}

	private void onFetchError(String result) {
		AppLogger.debug(logTag + KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
	}

	private void onReportError(VolleyError error) {
		AppLogger.debug(logTag + KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
	}

	@Override
	public void notifyBidResult() {
		super.notifyBidResult();
	}

	/** The waterfall asks this bidding loader for its ad: a server bid first where the config asks for one. */
	@Override
	public void handleBidResult() {
		requestBidding();
	}

	/** The server's bid is in (its ad markup in bidAdm): the SDK loads the ad it names. */
	@Override
	public void notifyBidPrepared() {
		loadAd();
	}

	/**
	 * Defaults to null. When reading the extra data fails, a non-null value here supplies the
	 * provider class name for the stats.
	 */
	public Object getExtraObject() { return null; }

	/** The network's raw data of the loaded ad, read for the reports; none by default. */
	public Object getExtraData() throws Throwable { return null; }

	@Override
	public void onBidResultNotified() {
		// The extra data may carry a nested JSON text; two more fields are copied into it from the
		// outer object. The finally block writes five stats fields from the result even when an
		// exception came after the nested object was built.
		JSONObject jsonData = null;
		JSONObject extDataObj = null;
		try {
			// Extra data that is not a JSONObject throws ClassCastException, which the Throwable
			// catch handles like any other failure.
			jsonData = (JSONObject) getExtraData();
			if (jsonData != null && jsonData.has(KeyedTextHelper.resolveText(""))) {
				extDataObj = new JSONObject(jsonData.optString(
						KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("")));
				extDataObj.put(KeyedTextHelper.resolveText(""), jsonData.optString(
						KeyedTextHelper.resolveText(""), null));
				extDataObj.put(KeyedTextHelper.resolveText(""), jsonData.optString(
						KeyedTextHelper.resolveText(""), null));
			}
		} catch (Throwable e) {
			AppLogger.error(null, KeyedTextHelper.resolveText(""));
			if (getExtraObject() != null) {
				adStatistics.setProviderClass(getExtraObject().getClass().getName());
			}
		} finally {
			if (extDataObj != null) {
				adStatistics.setCategory3(extDataObj.optString(KeyedTextHelper.resolveText(""), null));
				adStatistics.setSessionName(extDataObj.optString(KeyedTextHelper.resolveText(""), null));
				adStatistics.setMessage(extDataObj.optString(KeyedTextHelper.resolveText(""), null));
				adStatistics.setCaption(extDataObj.optString(KeyedTextHelper.resolveText(""), null));
				adStatistics.setUserAgent2(extDataObj.optString(KeyedTextHelper.resolveText(""), null));
			}
			if (jsonData != null && TextUtils.isEmpty(adStatistics.getSummary3())) {
				adStatistics.setSessionName(adStatistics.getSessionName());
			}
		}
		try {
			// The plugin version lookup has its own try, so a failure there cannot undo the stats
			// written above.
			adStatistics.setSdkVersion(TTAdSdk.getAdManager().getPluginVersion());
		} catch (Throwable ignored) {
		}
	}

	/**
	 * Times Processor.process, logs whether it returned data along with the elapsed milliseconds,
	 * and returns null when it returned nothing. A result that is not a JSONObject throws
	 * ClassCastException to the caller.
	 */
	public JSONObject parseResponse(Object obj) throws Throwable {
		JSONObject finalObj = null;
		long start = System.currentTimeMillis();
		Object rawObj = Processor.process(KeyedTextHelper.resolveText(""), obj);
		long end = System.currentTimeMillis();
		finalObj = rawObj != null ? (JSONObject) rawObj : null;
		String logMsg = KeyedTextHelper.resolveText("") + KeyedTextHelper.resolveText(rawObj != null ? "" : "")
				+ KeyedTextHelper.resolveText("") + (end - start) + KeyedTextHelper.resolveText("");
		AppLogger.debug(KeyedTextHelper.resolveText(""), logMsg);
		return finalObj;
	}

	public AdSlot buildAdSlot() {
		// Screen size, user ID, orientation and the other slot settings are applied once. Later
		// calls reuse the builder and only reapply the bid markup below.
		if (slotBuilder == null) {
			int screenW = ScreenUtils.getAppScreenWidth();
			int screenH = ScreenUtils.getAppScreenHeight();
			// Image size is in pixels, while the express size is in dp; for example, 1080 px at a
			// density of 3 gives 360 dp.
			slotBuilder = new AdSlot.Builder()
					.setCodeId(positionId)
					.setSupportDeepLink(true)
					.setAdCount(1)
					.setImageAcceptedSize(screenW, screenH)
					.setExpressViewAcceptedSize(SizeUtils.px2dp(screenW), SizeUtils.px2dp(screenH))
					.setUserID(SdkManager.getUserId())
					.setMediaExtra(getSessionId())
					.setOrientation(1);
			applyAdParams(slotBuilder);
			if (renderControl) {
				slotBuilder.supportRenderControl();
			}
			// For splash ads, a container that has been laid out sets the size. A container with
			// zero size, not yet measured, keeps the screen size, and with no container the screen
			// size from above stays.
			if (getAdSourceType() == AdSourceType.SPLASH && adState != null) {
				ViewGroup container = adState.getContainer();
				if (container != null) {
					int w = container.getWidth();
					int h = container.getHeight();
					if (w > 0 && h > 0) {
						slotBuilder.setImageAcceptedSize(w, h);
						slotBuilder.setExpressViewAcceptedSize(SizeUtils.px2dp(w), SizeUtils.px2dp(h));
					} else {
						slotBuilder.setImageAcceptedSize(screenW, screenH);
						slotBuilder.setExpressViewAcceptedSize(SizeUtils.px2dp(screenW), SizeUtils.px2dp(screenH));
					}
				}
			}
		}
		// Checked on every call rather than only at creation, so a bid that arrives after the
		// first build still reaches the slot.
		if (!TextUtils.isEmpty(bidAdm)) {
			slotBuilder.withBid(bidAdm);
			slotBuilder.setMediaExtra(getSessionId());
		}
		return slotBuilder.build();
	}

	public void setExtras(Map<String, Object> extras) {
		// Only String values are copied into the stats. Missing or non-string entries leave the
		// stats fields unchanged.
		if (extras != null) {
			Object small = extras.get(KeyedTextHelper.resolveText(""));
			Object large = extras.get(KeyedTextHelper.resolveText(""));
			if (small instanceof String) {
				adStatistics.setBody((String) small);
			}
			if (large instanceof String) {
				adStatistics.setLegacyCode((String) large);
			}
		}
	}

	public TTAdNative createAdNative2() {
		// A new TTAdNative is created on each call, using the loader's context.
		return TTAdSdk.getAdManager().createAdNative(context);
	}
}
