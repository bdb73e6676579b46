/*
 * Exposes the app's server endpoints as static calls. Each method starts from a parameter map
 * built by HttpCore (getSignParam or getDefaultParam), adds its own fields and passes the map with
 * an endpoint path and an anonymous HttpcallBack to ApiHttpClient.getData. Most callbacks parse
 * the JSON reply with Gson only to read its result and msg fields, and treat result "1" as
 * success. They then hand the raw reply text, or one extracted field, to
 * ApiClientListener.successDo, or call errorDo and/or show msg as a toast. The language list and
 * advertising content are cached in preferences, and the language lookups read the list from
 * AppContext, falling back to that cached copy; UploadManagerInit must run before mUploadManager
 * is used.
 */
package com.brarilin.te.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brarilin.te.AppContext;
import com.brarilin.te.R;
import com.brarilin.te.constant.APIConfig;
import com.brarilin.te.constant.SPContant;
import com.brarilin.te.dialog.DialogUtils;
import com.brarilin.te.http.result.ADContentResult;
import com.brarilin.te.http.result.AccountCenterResult;
import com.brarilin.te.http.result.AllConfigResult;
import com.brarilin.te.http.result.AvailableSetResult;
import com.brarilin.te.http.result.BaseResult;
import com.brarilin.te.http.result.ChargeRecordResult;
import com.brarilin.te.http.result.ChatHistoryListResult;
import com.brarilin.te.http.result.CheckFavoriteResult;
import com.brarilin.te.http.result.CollectResult;
import com.brarilin.te.http.result.ConfirmOrderResult;
import com.brarilin.te.http.result.DeviceTestAccountResult;
import com.brarilin.te.http.result.GetHeadTokenResult;
import com.brarilin.te.http.result.HangCallResult;
import com.brarilin.te.http.result.LanguageResult;
import com.brarilin.te.http.result.OnlineTranslatorResult;
import com.brarilin.te.http.result.PackageResult;
import com.brarilin.te.http.result.PermissionToActivateResult;
import com.brarilin.te.http.result.QueryUnpaidCallResult;
import com.brarilin.te.http.result.SaveChatHistoryResult;
import com.brarilin.te.http.result.StartServiceResult;
import com.brarilin.te.http.result.TranslatorCommentListResult;
import com.brarilin.te.http.result.TranslatorStateResult;
import com.brarilin.te.http.result.UploadExceptionResult;
import com.brarilin.te.interf.ApiClientListener;
import com.brarilin.te.util.TLog;
import com.brarilin.te.util.ToastUtil;
import com.brarilin.te.util.Utils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import cz.msebera.android.httpclient.Header;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * Every member is static, so the class is never instantiated for its work and its only shared
 * state is the upload manager field.
 */
public class ApiClientHelper {

	
	/**
	 * Stays null until UploadManagerInit assigns it, and each later call to UploadManagerInit
	 * replaces the instance. Code that uploads through it must run after initialisation.
	 */
	public static UploadManager mUploadManager;

	//初始化上传图片服务
	public static void UploadManagerInit() {
		// Each upload chunk is 256 * 1024 = 262144 bytes.
		// Uploads go to the server of APIConfig.API_URL (its qiniu/upload path).
		ServiceAddress upload = new ServiceAddress(String.format(APIConfig.API_URL, "qiniu/upload"));
		// The same address is passed as both arguments of Zone, so every request goes to the one
		// upload endpoint. Connect and response timeouts are 10 and 60 in the library's timeout
		// units.
		Configuration config = new Configuration.Builder()
	            .zone(new Zone(upload, upload))
	            .chunkSize(256 * 1024)        // 分片上传时，每片的大小
	            .connectTimeout(10)           // 链接超时
	            .responseTimeout(60)          // 服务器响应超时
	            .build();
		// Assigned last, so the static field only ever holds a fully configured manager.
		mUploadManager = new UploadManager(config);
	}

	/**
	 * 取消request
	 */
	public static void cancelRequest(Context context) {
		// Delegates to ApiHttpClient.cancelAll for this context, so requests started from the same
		// context through getData can be abandoned, for example when a screen closes.
		ApiHttpClient.cancelAll(context);
	}

	/**
	 * 获得语种列表
	 * 
	 * @param languageListener
	 */
	public static void getLanguageList(final Activity context,
			final ApiClientListener languageListener) {

		// Sends only the signed base parameters, with no method-specific fields.
		Map<String, String> signMap = HttpCore.getSignParam(context);

		ApiHttpClient.getData(APIConfig.Url.HTTPURL_GETLANGUAGELIST, signMap,
				new ApiHttpClient.HttpcallBack() {

					public void OnSuccess(int statusCode, String result) {
						Gson gson = new Gson();
						LanguageResult languageResult = gson.fromJson(result,
								LanguageResult.class);
						// Comparing with "1".equals rather than calling equals on the field means
						// a reply without a result field counts as failure instead of throwing.
						if ("1".equals(languageResult.result)) {
							// On success the whole reply text, not the parsed object, is written
							// to preferences under SPContant.LANGUAGELIST. getLanNameById and
							// getLanIdByName parse that same text again when AppContext has no
							// list loaded.
							TLog.log("\u83b7\u53d6\u8bed\u79cd\u5217\u8868OnSuccess");
							// 缓存到本地
							PreferenceHelper.write(context, SPContant.FILENAME,
									SPContant.LANGUAGELIST, result);
							if (languageListener != null) {
								languageListener.successDo(result, statusCode);
							}
						} else {
							// On a non-"1" result the listener gets errorDo before the server's
							// msg is shown as a toast; a null listener is skipped here and in
							// onFailure.
							if (languageListener != null) {
								languageListener.errorDo();
							}
							ToastUtil.showMessage(languageResult.msg);
						}
					}

					// Transport failures only log and notify the listener. No toast is shown,
					// unlike the server-rejection branch above.
					public void onFailure(int statusCode, String msg) {
						TLog.log("\u83b7\u53d6\u8bed\u79cd\u5217\u8868onFailure");
						if (languageListener != null) {
							languageListener.errorDo();
						}
					}
				});
	}

	/**
	 * 设置母语
	 */
	public static void setMotherTongue(final Activity context,
			String motherLangId) {

		// The default parameter map is wrapped in RequestParams so the extra motherLangId field
		// can be added with put.
		Map<String, String> map = HttpCore.getDefaultParam(context);
		RequestParams params = new RequestParams(map);
		params.put("motherLangId", motherLangId);

		ApiHttpClient.getData(APIConfig.Url.HTTPURL_SETMOTHERTONGUE, params,
				new ApiHttpClient.HttpcallBack() {
					// There is no listener here: success and server rejection are both reported
					// only as toasts, and a transport failure in onFailure is silent.
					@Override
					public void OnSuccess(int statusCode, String result) {
						Gson gson = new Gson();
						BaseResult baseResult = gson.fromJson(result,
								BaseResult.class);
						if ("1".equals(baseResult.result)) {
							ToastUtil.showMessage(R.string.set_mother_language);
						} else {
							ToastUtil.showMessage(baseResult.msg);
						}
					}

					@Override
					public void onFailure(int statusCode, String msg) {
					}
				});
	}

	/**
	 * 收藏译员
	 */
	public static void favoriteTranslator(final Activity context,
			String translatorId, String flowId,
			final ApiClientListener apiClientListener) {
		// Sends the translator and the flow the favourite belongs to, on top of the default
		// parameters.
		Map<String, String> map = HttpCore.getDefaultParam(context);
		RequestParams params = new RequestParams(map);
		params.put("translatorId", translatorId);
		params.put("flowId", flowId);
		ApiHttpClient.getData(APIConfig.Url.HTTPURL_FAVORITETRANSLATOR, params,
				new ApiHttpClient.HttpcallBack() {

					@Override
					public void OnSuccess(int statusCode, String result) {
						Gson gson = new Gson();
						CollectResult collectResult = gson.fromJson(result,
								CollectResult.class);
						// On success the caller receives collectResult.data.id rather than the raw
						// reply, so successDo's first argument is the new favourite record's id
						// here.
						if ("1".equals(collectResult.result)) {
							ToastUtil.showMessage(R.string.collect_success);
							TLog.log("\u6536\u85cf\u8bd1\u5458OnSuccess");
							if (apiClientListener != null) {
								apiClientListener.successDo(
										collectResult.data.id, statusCode);
							}
						} else {
							// A rejected request shows msg but calls neither listener method, so a
							// caller waiting for a callback hears nothing in that case.
							ToastUtil.showMessage(collectResult.msg);
						}
					}

					@Override
					public void onFailure(int statusCode, String msg) {
						TLog.log("\u6536\u85cf\u8bd1\u5458onFailure");
						if (apiClientListener != null) {
							apiClientListener.errorDo();
						}
					}
				});
	}

	/**
	 * 取消收藏译员
	 * 
	 * @param context
	 * @param id
	 * @param apiClientListener
	 */
	public static void deleteFavorite(final Activity context,
			 String id, final ApiClientListener apiClientListener) {
		// The single id passed in is the only field added; it is sent as "id".
		Map<String, String> map = HttpCore.getDefaultParam(context);
		RequestParams params = new RequestParams(map);
		params.put("id", id);
		ApiHttpClient.getData(APIConfig.Url.HTTPURL_DELETEFAVORITE, params,
				new ApiHttpClient.HttpcallBack() {
					@Override
					public void OnSuccess(int statusCode, String result) {
						Gson gson = new Gson();
						BaseResult baseResult = gson.fromJson(result,
								BaseResult.class);
						// The success toast is shown before the listener runs, and the listener
						// receives the full reply text.
						if ("1".equals(baseResult.result)) {
							TLog.log("\u5220\u9664\u5355\u4e2a\u8bd1\u5458OnSuccess");
							ToastUtil.showMessage(R.string.collect_cancel_success);
							if (apiClientListener != null) {
								apiClientListener.successDo(result, statusCode);
							}
						} else {
							ToastUtil.showMessage(baseResult.msg);
						}
					}

					@Override
					public void onFailure(int statusCode, String msg) {
						TLog.log("\u5220\u9664\u5355\u4e2a\u8bd1\u5458onFailure");
						if (apiClientListener != null) {
							apiClientListener.errorDo();
						}
					}
				});
	}

	/**
	 * 获取收藏的译员
	 * 
	 * @param context
	 * @param apiClientListener
	 */
	public static void listFavorite(final Activity context, String offset,
			String pageSize, final ApiClientListener apiClientListener) {
		// offset and pageSize are forwarded as strings, unchecked, so paging arithmetic belongs to
		// the caller.
		Map<String, String> map = HttpCore.getDefaultParam(context);
		RequestParams params = new RequestParams(map);
		params.put("offset", offset);
		params.put("pageSize", pageSize);

		ApiHttpClient.getData(APIConfig.Url.HTTPURL_LISTFAVORITE, params,
				new ApiHttpClient.HttpcallBack() {

					@Override
					public void OnSuccess(int statusCode, String result) {
						Gson gson = new Gson();
						BaseResult baseResult = gson.fromJson(result,
								BaseResult.class);
						// The whole reply is logged at error level before the result check, on
						// every success.
						TLog.error(result);
						if ("1".equals(baseResult.result)) {
							TLog.log("\u83b7\u53d6\u6536\u85cf\u7684\u8bd1\u5458OnSuccess");
							// Unlike the favourite calls above, the listener is used without a
							// null check in both callbacks, so callers must pass one.
							apiClientListener.successDo(result, statusCode);
						} else {
							apiClientListener.errorDo();
							ToastUtil.showMessage(baseResult.msg);
						}
					}

					@Override
					public void onFailure(int statusCode, String msg) {
						TLog.log("\u83b7\u53d6\u6536\u85cf\u7684\u8bd1\u5458onFailure");
						apiClientListener.errorDo();
					}
				});
	}

	/**
	 * 获取聊天历史记录
	 * 
	 * @param context
	 * @param apiClientListener
	 */
	public static void getChatHistoryList(final Activity context,
			String startCount, final ApiClientListener apiClientListener) {
		// startCount is sent as given; it is the only field added to the default parameters.
		Map<String, String> map = HttpCore.getDefaultParam(context);
		RequestParams params = new RequestParams(map);
		params.put("startCount", startCount);
		ApiHttpClient.getData(APIConfig.Url.HTTPURL_GETCHATHISTORYLIST, params,
				new ApiHttpClient.HttpcallBack() {

					@Override
					public void OnSuccess(int statusCode, String result) {
						Gson gson = new Gson();

						ChatHistoryListResult chatHistoryList = gson.fromJson(
								result, ChatHistoryListResult.class);

						// A non-"1" result only shows msg; the listener hears neither successDo
						// nor errorDo, while transport failures do call errorDo.
						if ("1".equals(chatHistoryList.result)) {
							TLog.log("\u83b7\u53d6\u804a\u5929\u5386\u53f2\u8bb0\u5f55OnSuccess");
							apiClientListener.successDo(result, statusCode);
						} else {
							ToastUtil.showMessage(chatHistoryList.msg);
						}
					}

					@Override
					public void onFailure(int statusCode, String msg) {
						TLog.log("\u83b7\u53d6\u804a\u5929\u5386\u53f2\u8bb0\u5f55onFailure");
						apiClientListener.errorDo();
					}
				});
	}

	/**
	 * 译员钱包历史记录请求接口
	 * 
	 * @param context
	 * @param indexTime
	 * @param apiClientListener
	 */
	public static void translatorWallet(final Activity context,String indexTime,
			final ApiClientListener apiClientListener) {
		// The signed map is passed straight to getData without RequestParams, and indexTime is
		// added to it in place.
		Map<String, String> map = HttpCore.getSignParam(context);
		map.put("indexTime", indexTime);	
		ApiHttpClient.getData(APIConfig.Url.HTTPURL_WALLET, map,
				new ApiHttpClient.HttpcallBack() {

					@Override
					public void OnSuccess(int statusCode, String result) {
						Gson gson = new Gson();
						// The reply is parsed as ChatHistoryListResult only to read result and
						// msg. The listener gets the raw text, which the caller parses into its
						// own type.
						ChatHistoryListResult chatHistoryList = gson.fromJson(
								result, ChatHistoryListResult.class);
						if ("1".equals(chatHistoryList.result)) {
							apiClientListener.successDo(result, statusCode);
						} else {
							ToastUtil.showMessage(chatHistoryList.msg);
						}
					}

					@Override
					public void onFailure(int statusCode, String msg) {
						apiClientListener.errorDo();
					}
				});
	}
	/**
	 * 译员提现请求接口
	 * 
	 * @param context
	 * @param apiClientListener
	 */
	public static void translatorWithdraw(final Activity context,String bankAccount
			,String accountName ,String bankOfDeposit
			,String bankAddress,String cashAmount,String cardId
			, final ApiClientListener apiClientListener) {
		// Each bank and identity field is put into the signed map under a server-side name that
		// may differ from the Java parameter name.
		Map<String, String> map = HttpCore.getSignParam(context);
		map.put("bankAccount", bankAccount);	
		map.put("accountName", accountName);	
		map.put("bankOfDeposit", bankOfDeposit);	
		map.put("bankAddress", bankAddress);	
		// cashAmount goes out under the key "amount".
		map.put("amount", cashAmount);	
		// The card type is fixed to the literal "ID_Card" whatever the caller passes; cardId
		// carries the number.
		map.put("cardType", "ID_Card");	
		map.put("cardId", cardId);
		ApiHttpClient.getData(APIConfig.Url.HTTPURL_WITHDRAW, map,
				new ApiHttpClient.HttpcallBack() {
					@Override
					public void OnSuccess(int statusCode, String result) {
						Gson gson = new Gson();
						ChatHistoryListResult chatHistoryList = gson.fromJson(
								result, ChatHistoryListResult.class);
						// Here a rejection calls errorDo before the toast, so the caller can close
						// its progress UI in both failure paths.
						if ("1".equals(chatHistoryList.result)) {
							apiClientListener.successDo(result, statusCode);
						} else {
							apiClientListener.errorDo();
							ToastUtil.showMessage(chatHistoryList.msg);
						}
					}

					@Override
					public void onFailure(int statusCode, String msg) {
						apiClientListener.errorDo();
					}
				});
	}
	
	/**
	 * 译员订单
	 * 
	 * @param context
	 * @param translatorStatus
	 * @param trType
	 * @param apiClientListener
	 */
	public static void translatorOrders(final Activity context,
			String translatorStatus, String trType,
			final ApiClientListener apiClientListener) {
		// translatorStatus is sent under the key "ordersStatus", and trType under its own name.
		Map<String, String> map = HttpCore.getSignParam(context);
		map.put("ordersStatus", translatorStatus);
		map.put("trType", trType);
		ApiHttpClient.getData(APIConfig.Url.HTTPURL_ORDERS, map,
				new ApiHttpClient.HttpcallBack() {

					@Override
					public void OnSuccess(int statusCode, String result) {
						Gson gson = new Gson();
						BaseResult baseResult = gson.fromJson(result,
								BaseResult.class);
						// Logs the full reply at error level before deciding success.
						TLog.error(result);
						if ("1".equals(baseResult.result)) {
							apiClientListener.successDo(result, statusCode);

						} else {
							ToastUtil.showMessage(baseResult.msg);
							apiClientListener.errorDo();
						}
					}

					@Override
					public void onFailure(int statusCode, String msg) {
						apiClientListener.errorDo();
					}
				});
	}

	public static void distributeTempUser(final Activity context,
			final ApiClientListener apiClientListener) {
		// No fields beyond the default parameters are sent; the server picks the account.
		Map<String, String> map = HttpCore.getDefaultParam(context);
		RequestParams params = new RequestParams(map);

		ApiHttpClient.getData(APIConfig.Url.HTTPURL_GET_TEST_ACCOUNT, params,
				new ApiHttpClient.HttpcallBack() {

					@Override
					public void OnSuccess(int statusCode, String result) {
						Gson gson = new Gson();
						// Only result and msg of the parsed object are used; the account itself
						// reaches the caller as raw JSON in successDo.
						DeviceTestAccountResult mDeviceTestAccountResult = gson
								.fromJson(result,
										DeviceTestAccountResult.class);

						if ("1"
								.equals(mDeviceTestAccountResult.result)) {

							apiClientListener.successDo(result, statusCode);

						} else {
							ToastUtil.showMessage(mDeviceTestAccountResult.msg);
							apiClientListener.errorDo();
						}
					}

					@Override
					public void onFailure(int statusCode, String msg) {
						apiClientListener.errorDo();
					}
				});
	}

	/**
	 * 判断是否收藏译员
	 * 
	 * @param context
	 * @param translatorId
	 * @param flowId
	 * @param apiClientListener
	 */
	public static void checkFavorite(final Activity context,
			String translatorId, String flowId,
			final ApiClientListener apiClientListener) {
		// Sends the same translatorId/flowId pair as favoriteTranslator, so one pair identifies
		// one favourite check.
		Map<String, String> map = HttpCore.getDefaultParam(context);
		RequestParams params = new RequestParams(map);
		params.put("translatorId", translatorId);
		params.put("flowId", flowId);
		ApiHttpClient.getData(APIConfig.Url.HTTPURL_CHECKFAVORITE, params,
				new ApiHttpClient.HttpcallBack() {

					@Override
					public void OnSuccess(int statusCode, String result) {

						Gson gson = new Gson();
						CheckFavoriteResult checkFavoriteResult = gson
								.fromJson(result, CheckFavoriteResult.class);

						if ("1"
								.equals(checkFavoriteResult.result)) {
							// Passes data.id to the caller instead of the reply text, matching the
							// value favoriteTranslator returns. A non-"1" result shows a toast but
							// calls no listener method.
							apiClientListener.successDo(
									checkFavoriteResult.data.id, statusCode);
						} else {
							ToastUtil.showMessage(checkFavoriteResult.msg);
						}
					}

					@Override
					public void onFailure(int statusCode, String msg) {

						apiClientListener.errorDo();
					}
				});
	}

	/**
	 * 获取七牛Token
	 * 
	 * @param apiClientListener
	 */
	public static void getUptoken(final Activity context,
			final ApiClientListener apiClientListener) {
		// Requests an upload token using only the signed base parameters.
		Map<String, String> signMap = HttpCore.getSignParam(context);

		ApiHttpClient.getData(APIConfig.Url.HTTPURL_GETUPTOKEN, signMap,
				new ApiHttpClient.HttpcallBack() {
					public void OnSuccess(int statusCode, String result) {
						Gson gson = new Gson();
						GetHeadTokenResult getHeadTokenResult = gson.fromJson(
								result, GetHeadTokenResult.class);
						if ("1"
								.equals(getHeadTokenResult.result)) {
							// Only data.qiniu_token reaches the listener, as a plain string, for
							// use with the upload manager set up in UploadManagerInit.
							apiClientListener.successDo(
									getHeadTokenResult.data.qiniu_token,
									statusCode);
						} else {
							ToastUtil.showMessage(getHeadTokenResult.msg);
						}

					}

					public void onFailure(int statusCode, String msg) {
						apiClientListener.errorDo();
					}
				});
	}

	/**
	 * 获取全局配置
	 * 
	 * @param apiClientListener
	 */
	public static void getAllConfig(final Activity context,
			final ApiClientListener apiClientListener) {
		// Fetches global configuration; the caller receives the unparsed reply to read whichever
		// fields it needs.
		Map<String, String> signMap = HttpCore.getSignParam(context);

		ApiHttpClient.getData(APIConfig.Url.HTTPURL_GETALLCONFIG, signMap,
				new ApiHttpClient.HttpcallBack() {
					public void OnSuccess(int statusCode, String result) {
						Gson gson = new Gson();
						AllConfigResult allConfigResult = gson.fromJson(result,
								AllConfigResult.class);
						if ("1"
								.equals(allConfigResult.result)) {
							apiClientListener.successDo(result, statusCode);
						} else {
							// errorDo runs before the toast, so both a rejection and a transport
							// failure reach the listener.
							apiClientListener.errorDo();
							ToastUtil.showMessage(allConfigResult.msg);

						}
					}

					public void onFailure(int statusCode, String msg) {
						apiClientListener.errorDo();
					}
				});
	}

	public static void addFeedback(final Activity context, String content,
			final ApiClientListener apiClientListener) {
		// The feedback text is added to the signed map under "content".
		Map<String, String> signMap = HttpCore.getSignParam(context);
		signMap.put("content", content);

		ApiHttpClient.getData(APIConfig.Url.HTTPURL_ADDFEEDBACK, signMap,
				new ApiHttpClient.HttpcallBack() {
					public void OnSuccess(int statusCode, String result) {
						Gson gson = new Gson();
						BaseResult baseResult = gson.fromJson(result,
								BaseResult.class);

						// Success forwards the raw reply; the non-"1" branch below relies on the
						// caller's progress dialog being bound to this Activity.
						if ("1".equals(baseResult.result)) {
							apiClientListener.successDo(result, statusCode);
						} else {
							// When the result is not "1", the caller's progress is closed and the
							// message is shown; the listener is not called.
							DialogUtils.dismiss(context);
							ToastUtil.showMessage(baseResult.msg);
						}
					}

					public void onFailure(int statusCode, String msg) {
						apiClientListener.errorDo();
					}
				});
	}

	/**
	 * 获取译员状态
	 * 
	 * @param context
	 * @param trId
	 * @param apiClientListener
	 */
	public static void getTranslatorState(Context context, String trId,
			String trType, final ApiClientListener apiClientListener) {
		// Takes a plain Context instead of an Activity, so it can be called from places without an
		// Activity at hand.
		Map<String, String> signMap = HttpCore.getSignParam(context);
		signMap.put("trId", trId);
		signMap.put("trType", trType);
		ApiHttpClient.getData(APIConfig.Url.HTTPURL_GETTRANSLATORSTATE,
				signMap, new ApiHttpClient.HttpcallBack() {
					public void OnSuccess(int statusCode, String result) {
						Gson gson = new Gson();
						// Logs the raw reply at error level before parsing it.
						TLog.error(result);

						TranslatorStateResult translatorStateResult = gson
								.fromJson(result, TranslatorStateResult.class);
						if ("1"
								.equals(translatorStateResult.result)) {
							apiClientListener.successDo(result, statusCode);
						} else {
							// On a server rejection only the toast appears; no listener method
							// fires.
							ToastUtil.showMessage(translatorStateResult.msg);
						}
					}

					public void onFailure(int statusCode, String msg) {
						// Transport failures log the HTTP status and message before notifying the
						// listener.
						TLog.error("statusCode" + statusCode + "    msg" + msg);
						apiClientListener.errorDo();

					}
				});
	}

	/**
	 * 用户确认生成订单
	 * 
	 * @param context
	 * @param apiClientListener
	 */
	public static void confirmOrder(Activity context,
			final ApiClientListener apiClientListener) {
		// Adds no fields; the order is identified only by what the signed base parameters carry.
		Map<String, String> signMap = HttpCore.getSignParam(context);

		ApiHttpClient.getData(APIConfig.Url.HTTPURL_CONFIRMORDER, signMap,
				new ApiHttpClient.HttpcallBack() {
					public void OnSuccess(int statusCode, String result) {
						// Logs the raw reply before parsing.
						TLog.error(result);
						Gson gson = new Gson();
						ConfirmOrderResult confirmOrderResult = gson.fromJson(
								result, ConfirmOrderResult.class);
						if ("1"
								.equals(confirmOrderResult.result)) {
							apiClientListener.successDo(result, statusCode);
						} else {
							// Toast first, then errorDo, so the caller learns of the rejection
							// after the message is queued.
							ToastUtil.showMessage(confirmOrderResult.msg);
							apiClientListener.errorDo();
						}
					}

					public void onFailure(int statusCode, String msg) {
						apiClientListener.errorDo();
					}
				});
	}

	/**
	 * 客户端开始服务
	 * 
	 * @param context
	 */
	public static void serviceStart(Activity context, String userType,
			String flowId, String type, String errorMsg,
			final ApiClientListener apiClientListener) {
		// flowId, userType, type and errorMsg are all put as given, even when the caller has no
		// error to report.
		Map<String, String> signMap = HttpCore.getSignParam(context);
		signMap.put("flowId", flowId);
		signMap.put("userType", userType);
		signMap.put("type", type);
		signMap.put("errorMsg", errorMsg);

		ApiHttpClient.getData(APIConfig.Url.HTTPURL_SERVICESTART, signMap,
				new ApiHttpClient.HttpcallBack() {

					public void OnSuccess(int statusCode, String result) {
						Gson gson = new Gson();
						// Logs both the reply and the HTTP status on every success.
						TLog.error("result" + result + "   statusCode"
								+ statusCode);
						StartServiceResult startServiceResult = gson.fromJson(
								result, StartServiceResult.class);
						if ("1"
								.equals(startServiceResult.result)) {
							apiClientListener.successDo(result, statusCode);
						} else {
							// A rejection calls errorDo silently, with no toast, unlike most
							// methods here.
							apiClientListener.errorDo();
						}

					}

					public void onFailure(int statusCode, String msg) {
						apiClientListener.errorDo();
					}
				});
	}

	/**
	 * 挂断呼叫
	 * 
	 * @param context
	 * @param flowId
	 * @param apiClientListener
	 */
	public static void hangCall(Activity context, String flowId,
			final ApiClientListener apiClientListener) {
		// Adds the flow id plus the current msgType kept on AppContext, so the value sent is
		// whatever that shared field holds at call time.
		Map<String, String> signMap = HttpCore.getSignParam(context);
		signMap.put("flowId", flowId);
		signMap.put("msgType", AppContext.msgType);

		ApiHttpClient.getData(APIConfig.Url.HTTPURL_HANGCALL, signMap,
				new ApiHttpClient.HttpcallBack() {

					public void OnSuccess(int statusCode, String result) {
						Gson gson = new Gson();
						HangCallResult hangCallResult = gson.fromJson(result,
								HangCallResult.class);
						// On "1" the raw reply goes to the listener; otherwise msg is shown and
						// errorDo follows.
						if ("1".equals(hangCallResult.result)) {
							apiClientListener.successDo(result, statusCode);
						} else {
							ToastUtil.showMessage(hangCallResult.msg);
							apiClientListener.errorDo();
						}
					}

					public void onFailure(int statusCode, String msg) {
						apiClientListener.errorDo();
					}
				});
	}

	/**
	 * The reply is never parsed: any HTTP-level success passes the raw body to successDo, and the
	 * caller checks its content.
	 */
	public static void loginIol(String clientId, Activity context,
			final ApiClientListener apiClientListener) {

		Map<String, String> params = HttpCore.getSignParam(context);
		params.put("clientId", clientId);
		// The endpoint is a literal path here rather than an APIConfig.Url constant.
		ApiHttpClient.getData("twilio/getTwilioToken", params,
				new ApiHttpClient.HttpcallBack() {
					public void OnSuccess(int statusCode, String result) {
						// A null listener is allowed in both callbacks.
						if (apiClientListener != null) {
							apiClientListener.successDo(result, statusCode);
						}
					}

					public void onFailure(int statusCode, String msg) {
						if (apiClientListener != null) {
							apiClientListener.errorDo();
						}
					}
				});
	}

	/**
	 * 通过Ip获取国家信息
	 * 
	 * @param ip
	 */
	public static void getCountryByIp(String ip) {

		String getIpurl = String.format(APIConfig.API_URL, "service/getIpInfo.php?ip=");
		// Uses getDirect with a raw AsyncHttpResponseHandler, so none of the HttpCore parameters
		// are added and the body arrives as bytes.
		ApiHttpClient.getDirect(getIpurl + ip, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Bytes are decoded with the platform default charset.
				String result = new String(responseBody);

				try {
					// Reads data.country_id into the shared AppContext.countryId. A missing key or
					// malformed JSON throws JSONException, is printed and leaves the previous
					// value in place.
					AppContext.countryId = new JSONObject(result).getJSONObject("data").getString("country_id");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				TLog.log("\u8bf7\u6c42\u7ed3\u679c" + result);
			}

			// Network failures are ignored, so countryId simply keeps its earlier value.
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
		});
	}

	/**
	 * 客户/译员：我的账号
	 * 
	 * @param context
	 * @param apiClientListener
	 */
	public static void accountCenter(Activity context,
			final ApiClientListener apiClientListener) {
		// The start time is captured before the request so the callback can print the round-trip
		// time.
		Map<String, String> signMap = HttpCore.getSignParam(context);
		final long current = System.currentTimeMillis();
		ApiHttpClient.getData(APIConfig.Url.HTTPURL_ACCOUNTCENTER, signMap,
				new ApiHttpClient.HttpcallBack() {
					public void OnSuccess(int statusCode, String result) {
						// Prints elapsed milliseconds to standard output, for example 1500 when
						// the reply arrives 1.5 seconds after the call.
						System.out.print("\u65f6\u95f4 = "
								+ (System.currentTimeMillis() - current));
						Gson gson = new Gson();
						TLog.error(result);
						AccountCenterResult accountCenterResult = gson
								.fromJson(result, AccountCenterResult.class);
						if ("1"
								.equals(accountCenterResult.result)) {
							apiClientListener.successDo(result, statusCode);
						} else {
							// A non-"1" result shows msg but leaves the listener uncalled.
							ToastUtil.showMessage(accountCenterResult.msg);
						}
					}

					public void onFailure(int statusCode, String msg) {
						apiClientListener.errorDo();
					}
				});
	}

	/**
	 * 查询未支付账单
	 * 
	 * @param context
	 * @param apiClientListener
	 */
	public static void queryUnpaidCall(final Activity context,
			final ApiClientListener apiClientListener) {
		// Adds no fields; the default parameters alone identify whose unpaid calls are queried.
		Map<String, String> map = HttpCore.getDefaultParam(context);
		RequestParams params = new RequestParams(map);
		ApiHttpClient.getData(APIConfig.Url.HTTPURL_QUERYUNPAIDCALL, params,
				new ApiHttpClient.HttpcallBack() {

					@Override
					public void OnSuccess(int statusCode, String result) {

						Gson gson = new Gson();
						QueryUnpaidCallResult queryUnpaidCallResult = gson
								.fromJson(result, QueryUnpaidCallResult.class);

						if ("1"
								.equals(queryUnpaidCallResult.result)) {
							apiClientListener.successDo(result, statusCode);

						} else {
							// errorDo runs before the toast on a rejection.
							apiClientListener.errorDo();
							ToastUtil.showMessage(queryUnpaidCallResult.msg);
						}
					}

					@Override
					public void onFailure(int statusCode, String msg) {
						apiClientListener.errorDo();
					}
				});
	}

	/**
	 * 支付订单
	 * 
	 * @param context
	 * @param apiClientListener
	 */
	public static void payOrder(final Activity context, String flowId,
			String time, final ApiClientListener apiClientListener) {

		// flowId and time are added to the default parameters, both as strings.
		Map<String, String> map = HttpCore.getDefaultParam(context);
		RequestParams params = new RequestParams(map);
		params.put("flowId", flowId);
		params.put("time", time);

		ApiHttpClient.getData(APIConfig.Url.HTTPURL_PAYORDER, params,
				new ApiHttpClient.HttpcallBack() {

					@Override
					public void OnSuccess(int statusCode, String result) {
						Gson gson = new Gson();
						// The reply is parsed as HangCallResult only to read result and msg. On a
						// rejection only the toast appears and no listener method runs.
						HangCallResult hangCallResult = gson.fromJson(result,
								HangCallResult.class);
						if ("1".equals(hangCallResult.result)) {
							apiClientListener.successDo(result, statusCode);
						} else {
							ToastUtil.showMessage(hangCallResult.msg);
						}
					}

					@Override
					public void onFailure(int statusCode, String msg) {
						apiClientListener.errorDo();
					}

				});
	}

	/**
	 * 支付宝 充值回调
	 * 
	 * @param context
	 * @param result
	 * @param apiClientListener
	 */
	public static void callbackFromClient(final Activity context,
			String result, final ApiClientListener apiClientListener) {
		// The caller's payment result string is forwarded unchanged under the key "result".
		Map<String, String> map = HttpCore.getDefaultParam(context);
		RequestParams params = new RequestParams(map);
		params.put("result", result);

		ApiHttpClient.getData("alipay/callbackFromClient", params,
				new ApiHttpClient.HttpcallBack() {

					// Inside this callback the parameter result is the server reply and shadows
					// the method's own result argument.
					@Override
					public void OnSuccess(int statusCode, String result) {

						Gson gson = new Gson();
						BaseResult baseResult = gson.fromJson(result,
								BaseResult.class);

						// Success forwards the reply; a rejection only shows msg.
						if ("1".equals(baseResult.result)) {
							apiClientListener.successDo(result, statusCode);
						} else {
							ToastUtil.showMessage(baseResult.msg);
						}
					}

					@Override
					public void onFailure(int statusCode, String msg) {
						apiClientListener.errorDo();
					}
				});
	}

	/**
	 * 微信 充值回调
	 * 
	 * @param context
	 * @param orderCode
	 * @param apiClientListener
	 */
	public static void paySuccess(final Activity context, String orderCode,
			final ApiClientListener apiClientListener) {
		// The order code is the only field added to the default parameters.
		Map<String, String> map = HttpCore.getDefaultParam(context);
		RequestParams params = new RequestParams(map);
		params.put("orderCode", orderCode);

		ApiHttpClient.getData("wxPay/paySuccess", params, new ApiHttpClient.HttpcallBack() {

			@Override
			public void OnSuccess(int statusCode, String result) {

				Gson gson = new Gson();
				BaseResult baseResult = gson.fromJson(result, BaseResult.class);

				// successDo is called before the result check and even when result is not "1", so
				// the listener must inspect the reply itself. The toast is an extra notice for
				// rejections.
				apiClientListener.successDo(result, statusCode);
				if (!"1".equals(baseResult.result)) {
					ToastUtil.showMessage(baseResult.msg);
				}
			}

			@Override
			public void onFailure(int statusCode, String msg) {
				apiClientListener.errorDo();
			}
		});
	}

	public static void testUrl() {

	}

	/**
	 * Paypal 充值回调
	 * 
	 * @param context
	 * @param orderId
	 * @param nonce
	 * @param apiClientListener
	 */
	public static void paypal_pay(final Activity context, String orderId,
			String nonce, final ApiClientListener apiClientListener) {

		// The nonce is sent under the key "result", next to orderId.
		Map<String, String> map = HttpCore.getDefaultParam(context);
		RequestParams params = new RequestParams(map);
		params.put("orderId", orderId);
		params.put("result", nonce);

		ApiHttpClient.getData("paypal/pay", params,
				new ApiHttpClient.HttpcallBack() {

					@Override
					public void OnSuccess(int statusCode, String result) {

						Gson gson = new Gson();
						BaseResult baseResult = gson.fromJson(result,
								BaseResult.class);

						// As in paySuccess, the listener always receives the reply on HTTP
						// success, and a non-"1" result additionally shows msg.
						apiClientListener.successDo(result, statusCode);
						if (!"1".equals(baseResult.result)) {
							ToastUtil.showMessage(baseResult.msg);
						}
					}

					@Override
					public void onFailure(int statusCode, String msg) {
						apiClientListener.errorDo();
					}
				});
	}

	public static void saveChatHistory(final Activity context, String flowId,
			String customId, String translatorId, String time, String msgtype,
			String msgContent, String photoUrl,
			final ApiClientListener apiClientListener) {
		// Every chat field is put into the signed map; msgtype is sent under the key "msgType".
		Map<String, String> map = HttpCore.getSignParam(context);
		map.put("flowId", flowId);
		map.put("customId", customId);
		map.put("translatorId", translatorId);
		map.put("time", time);
		map.put("msgType", msgtype);
		// A text message has no picture and a picture no text; the missing one goes out empty.
		map.put("msgContent", msgContent == null ? "" : msgContent);
		map.put("photoUrl", photoUrl == null ? "" : photoUrl);
		ApiHttpClient.getData(APIConfig.Url.HTTPURL_SAVECHATHISTORY, map,
				new ApiHttpClient.HttpcallBack() {

					@Override
					public void OnSuccess(int statusCode, String result) {
						Gson gson = new Gson();
						SaveChatHistoryResult saveChatHistoryResult = gson.fromJson(result,
								SaveChatHistoryResult.class);
						// Rejections call errorDo without a toast, and transport failures do the
						// same.
						if ("1".equals(saveChatHistoryResult.result)) {
							apiClientListener.successDo(result, statusCode);
						} else {
							apiClientListener.errorDo();
						}
					}

					@Override
					public void onFailure(int statusCode, String msg) {
						apiClientListener.errorDo();
					}
				});
	}

	/**
	 * Parses cached or received language JSON. A null input returns null without touching Gson.
	 */
	public static LanguageResult getLanguageList(String result) {

		LanguageResult languageResult = null;
		Gson gson = new Gson();
		if (result != null) {
			languageResult = gson.fromJson(result, LanguageResult.class);
		}

		return languageResult;
	}

	/**
	 * Returns "" when no list is loaded and none is cached, or when no entry matches.
	 */
	public static String getLanNameById(Context context, String id) {

		String name = "";
		// The list is loaded lazily: it is parsed from preferences only while AppContext has none,
		// and then kept on AppContext for later lookups.
		if (AppContext.getInstance().languageList == null) {

			String result = PreferenceHelper.readString(context,
					SPContant.FILENAME, SPContant.LANGUAGELIST);
			if (TextUtils.isEmpty(result)) {
				return name;
			}
			// The cached text is the one getLanguageList(Activity, ...) stored, so its data.list
			// is assumed present once the cache is non-empty.
			AppContext.getInstance().languageList = getLanguageList(result).data.list;
		}
		// Linear scan that stops at the first entry whose langId equals id, so a duplicate id
		// returns the earliest name.
		for (int i = 0; i < AppContext.getInstance().languageList.size(); i++) {
			if (AppContext.getInstance().languageList.get(i).langId.equals(id)) {
				name = AppContext.getInstance().languageList.get(i).langName;
				break;
			}
		}

		return name;
	}

	/**
	 * Mirror of getLanNameById: it loads the same list the same way and maps a name back to its
	 * id, returning "" when nothing matches.
	 */
	public static String getLanIdByName(Context context, String name) {

		String id = "";
		if (AppContext.getInstance().languageList == null) {

			String result = PreferenceHelper.readString(context,
					SPContant.FILENAME, SPContant.LANGUAGELIST);
			if (TextUtils.isEmpty(result)) {
				return id;
			}
			AppContext.getInstance().languageList = getLanguageList(result).data.list;
		}
		// The first entry with an equal langName wins, so two languages sharing a name resolve to
		// the earlier id.
		for (int i = 0; i < AppContext.getInstance().languageList.size(); i++) {
			if (AppContext.getInstance().languageList.get(i).langName
					.equals(name)) {
				id = AppContext.getInstance().languageList.get(i).langId;
				break;
			}
		}

		return id;
	}

	/**
	 * Builds a slash-separated agent string. With version name "2.0", code 20, Android release
	 * "10", model "M1" and app id "A" the result is "/2.0_20/Android/10/M1/A".
	 */
	public static String getUserAgent(AppContext appContext) {
		String userAgent = "/" + appContext.getPackageInfo().versionName + "_"
				+ appContext.getPackageInfo().versionCode;
		userAgent += "/Android";
		// 操作系统
		userAgent += "/" + android.os.Build.VERSION.RELEASE;
		// 手机型号
		userAgent += "/" + android.os.Build.MODEL;
		userAgent += "/" + appContext.getAppId();
		return userAgent;
	}

	/**
	 * Sends a heartbeat with the given status and flow id, with userType set to the literal "1".
	 */
	public static void sendTranslatorState(Activity context, String userId,
			String userType, String translatorState, String flowId,
			final ApiClientListener apiClientListener) {
		Map<String, String> map = HttpCore.getSignParam(context);
		map.put("userType", "1");
		map.put("status", translatorState);
		map.put("flowId", flowId);

		ApiHttpClient.getData("conversation/heartbeat", map,
				new ApiHttpClient.HttpcallBack() {

					@Override
					public void OnSuccess(int statusCode, String result) {
						TLog.error("\u53d1\u9001\u72b6\u6001\u6210\u529f" + statusCode + result);
						// Any HTTP success reaches successDo with the raw reply; the server result
						// field is not examined.
						apiClientListener.successDo(result, statusCode);
					}

					@Override
					public void onFailure(int statusCode, String msg) {
						TLog.error("\u53d1\u9001\u72b6\u6001\u5931\u8d25" + statusCode + msg);
						apiClientListener.errorDo();
					}
				});
	}

	/**
	 * Fire-and-forget form of the heartbeat above: same fields, with outcomes only logged.
	 */
	public static void sendTranslatorState(Activity context, String userId,
			String userType, String translatorState, String flowId) {
		Map<String, String> map = HttpCore.getSignParam(context);
		map.put("userType", "1");
		map.put("status", translatorState);
		map.put("flowId", flowId);
		TLog.log("\u53d1\u9001\u72b6\u6001- " + translatorState);

		ApiHttpClient.getData("conversation/heartbeat", map,
				new ApiHttpClient.HttpcallBack() {

					@Override
					public void OnSuccess(int statusCode, String result) {
						TLog.error("\u53d1\u9001\u72b6\u6001\u6210\u529f" + statusCode + result);
					}

					@Override
					public void onFailure(int statusCode, String msg) {
						TLog.error("\u53d1\u9001\u72b6\u6001\u5931\u8d25" + statusCode + msg);
					}
				});
	}

	/**
	 * Sends flowId and cancelType, plus userId only when the caller supplies a non-empty one.
	 */
	public static void cancelOder(final Activity context, String flowId,
			String cancelType, String userId,
			final ApiClientListener apiClientListener) {
		Map<String, String> map = HttpCore.getDefaultParam(context);
		// Adding userId to the map before RequestParams is built is what puts it into the request;
		// putting it afterwards would leave it out.
		if (!TextUtils.isEmpty(userId)) {
			map.put("userId", userId);
		}
		// The log shows only the default parameters and userId, because flowId and cancelType are
		// added to params afterwards.
		TLog.error(map.toString());
		RequestParams params = new RequestParams(map);
		params.put("flowId", flowId);
		params.put("cancelType", cancelType);
		ApiHttpClient.getData("translator/cancelCall", params,
				new ApiHttpClient.HttpcallBack() {

					@Override
					public void OnSuccess(int statusCode, String result) {
						// The reply is not parsed, so HTTP success is reported as success
						// regardless of its result field.
						apiClientListener.successDo(result, statusCode);
						TLog.error("\u53d1\u9001\u53d6\u6d88\u7684\u8ba2\u5355\u6210\u529f");
					}

					@Override
					public void onFailure(int statusCode, String msg) {
						TLog.error("\u53d1\u9001\u53d6\u6d88\u7684\u8ba2\u5355\u5931\u8d25");
						apiClientListener.errorDo();
					}
				});
	}

	/**
	 * The caller supplies the endpoint, and any HTTP success counts as reachable without reading
	 * the body's fields.
	 */
	public static void pingServer(Context context, String url,
			final ApiClientListener apiClientListener) {
		Map<String, String> map = HttpCore.getSignParam(context);
		ApiHttpClient.getData(url, map, new ApiHttpClient.HttpcallBack() {

			@Override
			public void OnSuccess(int statusCode, String result) {
				TLog.error("ping\u670d\u52a1\u5668\u6210\u529f");
				apiClientListener.successDo(result, statusCode);

			}

			@Override
			public void onFailure(int statusCode, String msg) {
				TLog.error("ping\u670d\u52a1\u5668\u5931\u8d25");
				apiClientListener.errorDo();
			}
		});
	}

	/**
	 * Unlike pingServer, this requires the result field to be "1" before success is reported.
	 */
	public static void getServerList(Context context, String url,
			final ApiClientListener apiClientListener) {
		Map<String, String> map = HttpCore.getSignParam(context);
		ApiHttpClient.getData(url, map, new ApiHttpClient.HttpcallBack() {

			@Override
			public void OnSuccess(int statusCode, String result) {
				TLog.error("ping\u670d\u52a1\u5668\u6210\u529f");
				Gson gson = new Gson();
				BaseResult baseResult = gson.fromJson(result, BaseResult.class);
				// Calls equals on the parsed field, so a reply lacking result fails here instead
				// of reaching errorDo.
				if (baseResult.result.equals("1")) {
					apiClientListener.successDo(result, statusCode);
				} else {
					TLog.error("ping\u670d\u52a1\u5668\u5931\u8d25");
					apiClientListener.errorDo();
				}
			}

			@Override
			public void onFailure(int statusCode, String msg) {
				TLog.error("ping\u670d\u52a1\u5668\u5931\u8d25");
				apiClientListener.errorDo();
			}
		});
	}
	
	/**
	 * 套餐列表
	 */
	public static void permissionList(Context context,final ApiClientListener apiClientListener) {
		// Lists packages using only the default parameters; success hands over the raw reply.
		Map<String, String> map = HttpCore.getDefaultParam(context);
		RequestParams params = new RequestParams(map);
		ApiHttpClient.getData("userPackage/permissionList", params,
				new ApiHttpClient.HttpcallBack() {

					@Override
					public void OnSuccess(int statusCode, String result) {
						Gson gson = new Gson();
						PackageResult baseResult = gson.fromJson(result, PackageResult.class);
						if (baseResult.result.equals("1")) {
							apiClientListener.successDo(result, statusCode);
						} else {
							apiClientListener.errorDo();
						}
					}

					@Override
					public void onFailure(int statusCode, String msg) {
						apiClientListener.errorDo();
					}
				});
	}
	
	/**
	 * 使用套餐
	 * @param context
	 * @param apiClientListener
	 */
	public static void permission_activate(Context context, String toActivate,
			final ApiClientListener apiClientListener) {
		// The package to activate is sent as "permissionId".
		Map<String, String> map = HttpCore.getDefaultParam(context);
	    RequestParams params = new RequestParams(map);
		params.put("permissionId", toActivate);
		 ApiHttpClient.getData("userPackage/permission/activate", params,

		new ApiHttpClient.HttpcallBack() {
			@Override
			public void OnSuccess(int statusCode, String result) {
				// HTTP success alone counts; the reply is passed on unparsed.
				apiClientListener.successDo(result, statusCode);
			}
			@Override
			public void onFailure(int statusCode, String msg) {
				apiClientListener.errorDo();

			}

		});
	}
	
	/**
	 * 可用套餐
	 */
	public static void availableSet(Context context,final ApiClientListener apiClientListener) {
		// Fetches usable packages with only the default parameters; non-"1" results go to errorDo
		// without a toast.
		Map<String, String> map = HttpCore.getDefaultParam(context);
		RequestParams params = new RequestParams(map);
		ApiHttpClient.getData("userPackage/availableSet", params,
				new ApiHttpClient.HttpcallBack() {

					@Override
					public void OnSuccess(int statusCode, String result) {
						Gson gson = new Gson();
						AvailableSetResult baseResult = gson.fromJson(result, AvailableSetResult.class);
						if (baseResult.result.equals("1")) {
							apiClientListener.successDo(result, statusCode);
						} else {
							apiClientListener.errorDo();
						}
					}

					@Override
					public void onFailure(int statusCode, String msg) {
						apiClientListener.errorDo();
					}
				});
	}
	
	/**
	 * 充值记录
	 */
	public static void rechargeRecord(Context context,final ApiClientListener apiClientListener) {
		// Fetches the recharge history; the parsed ChargeRecordResult is used only for its result
		// field.
		Map<String, String> map = HttpCore.getDefaultParam(context);
		RequestParams params = new RequestParams(map);
		ApiHttpClient.getData("userPackage/times/rechargeRecord", params,
				new ApiHttpClient.HttpcallBack() {

					@Override
					public void OnSuccess(int statusCode, String result) {
						Gson gson = new Gson();
						ChargeRecordResult baseResult = gson.fromJson(result, ChargeRecordResult.class);
						if (baseResult.result.equals("1")) {
							apiClientListener.successDo(result, statusCode);
						} else {
							apiClientListener.errorDo();
						}
					}

					@Override
					public void onFailure(int statusCode, String msg) {
						apiClientListener.errorDo();
					}
				});
	}
	
	/**
	 * 可激活套餐
	 */
	public static void permission_toActivate(Context context,final ApiClientListener apiClientListener) {
		// Fetches packages that can still be activated, whose ids feed permission_activate's
		// toActivate argument.
		Map<String, String> map = HttpCore.getDefaultParam(context);
		RequestParams params = new RequestParams(map);
		ApiHttpClient.getData("userPackage/permission/toActivate", params,
				new ApiHttpClient.HttpcallBack() {

					@Override
					public void OnSuccess(int statusCode, String result) {
						Gson gson = new Gson();
						PermissionToActivateResult baseResult = gson.fromJson(result, PermissionToActivateResult.class);
						if (baseResult.result.equals("1")) {
							apiClientListener.successDo(result, statusCode);
						} else {
							apiClientListener.errorDo();
						}
					}

					@Override
					public void onFailure(int statusCode, String msg) {
						apiClientListener.errorDo();
					}
				});
	}
	
	/**
	 * 检查更新
	 */
	public static void check_update(Context context,final ApiClientListener apiClientListener) {
		// The reply is parsed with PermissionToActivateResult only to read result; the caller gets
		// the raw reply for version details.
		Map<String, String> map = HttpCore.getSignParam(context);
		ApiHttpClient.getData("app/checkVersion", map,
				new ApiHttpClient.HttpcallBack() {

					@Override
					public void OnSuccess(int statusCode, String result) {
						Gson gson = new Gson();
						PermissionToActivateResult baseResult = gson.fromJson(result, PermissionToActivateResult.class);
						if (baseResult.result.equals("1")) {
							apiClientListener.successDo(result, statusCode);
						} else {
							apiClientListener.errorDo();
						}
					}

					@Override
					public void onFailure(int statusCode, String msg) {
						apiClientListener.errorDo();
					}
				});
	}
	
	
	/**
	 * 上传用户信息
	 */
	public static void addOrUpdateAppUserInfo(Context context) {
		// Sends just the signed base parameters and takes no listener; both outcomes are only
		// logged.
		Map<String, String> map = HttpCore.getSignParam(context);
		ApiHttpClient.getData("user/addOrUpdateAppUserInfo", map,
				new ApiHttpClient.HttpcallBack() {

					@Override
					public void OnSuccess(int statusCode, String result) {
						TLog.log("\u4fdd\u5b58\u7528\u6237\u4fe1\u606fOnSuccess");
					}

					@Override
					public void onFailure(int statusCode, String msg) {
						TLog.log("\u4fdd\u5b58\u7528\u6237\u4fe1\u606fonFailure");
					}
				});
	}
	


	/**
	 * Takes no listener and sends only the signed base parameters; the outcome is written to the
	 * log only.
	 */
	public static void rejectCall(Activity context) {
		Map<String, String> map = HttpCore.getSignParam(context);
		ApiHttpClient.getData("user/rejectCall", map,
				new ApiHttpClient.HttpcallBack() {

					@Override
					public void OnSuccess(int statusCode, String result) {
						TLog.error("\u8bd1\u5458\u53d6\u6d88\u8ba2\u5355\u6210\u529f");
					}

					@Override
					public void onFailure(int statusCode, String msg) {
						TLog.error("\u8bd1\u5458\u53d6\u6d88\u8ba2\u5355\u5931\u8d25");
					}
				});
	}
	
	
	/**
	 * 匹配在线译员
	 */
     public static void onlineTranslator(final Activity context, String srcLangId, String tarLangId,final ApiClientListener apiClientListener) {
 		// Sends the source and target language ids, as used by getLanIdByName, to ask for a
 		// matching translator.
 		Map<String, String> map = HttpCore.getDefaultParam(context);
 		RequestParams params = new RequestParams(map);
 		params.put("srcLangId", srcLangId);
 		params.put("tarLangId", tarLangId);
		ApiHttpClient.getData("translator/onlineTranslator", params,new ApiHttpClient.HttpcallBack() {

			public void OnSuccess(int statusCode, String result) {
				TLog.error(result);
				Gson gson = new Gson();
				OnlineTranslatorResult onlineTranslatorResult = gson.fromJson(result,
						OnlineTranslatorResult.class);
				// Silent errorDo on rejection: no toast is shown, so the caller decides what to
				// tell the user.
				if ("1".equals(onlineTranslatorResult.result)) {
					apiClientListener.successDo(result, statusCode);
				} else {
					apiClientListener.errorDo();
				}
			}

			public void onFailure(int statusCode, String msg) {
				apiClientListener.errorDo();
			}
		});
	}
     
     
     /**
      * Accepts a Context so it can run outside an Activity; title, content and flow id go into the
      * signed map.
      */
     public static void uploadException(final Context context, String expTitle, String expContent,String flowId,final ApiClientListener apiClientListener) {
		Map<String, String> map = HttpCore.getSignParam(context);
		map.put("expTitle", expTitle);
		map.put("expContent", expContent);
		map.put("flowId", flowId);
		ApiHttpClient.getData("app/uploadException", map,new ApiHttpClient.HttpcallBack() {
			
			public void OnSuccess(int statusCode, String result) {
				TLog.error(result);
				Gson gson = new Gson();
				UploadExceptionResult uploadExceptionResult = gson.fromJson(result,
						UploadExceptionResult.class);
				if ("1".equals(uploadExceptionResult.result)) {
					apiClientListener.successDo(result, statusCode);
				} else {
					apiClientListener.errorDo();
				}
			}
			
			public void onFailure(int statusCode, String msg) {
				apiClientListener.errorDo();
			}
		});
	}
     
     /**
      * 获取译员点评列表
      * @param context
      * @param indexTime
      * @param apiClientListener
      */
     public static void getTranslatorommentList(Activity context,String indexTime,
 			final ApiClientListener apiClientListener) {
 		// indexTime is added as the paging marker for the comment list.
 		Map<String, String> map = HttpCore.getSignParam(context);
 		map.put("indexTime", indexTime);
 		ApiHttpClient.getData("evaluate/listEvaluate", map,
 				new ApiHttpClient.HttpcallBack() {

 					@Override
 					public void OnSuccess(int statusCode, String result) {
 						Gson gson = new Gson();
 						TLog.error(statusCode + "     "+ result);
 						TranslatorCommentListResult mTranslatorCommentListResult = gson.fromJson(result,
 								TranslatorCommentListResult.class);
 						// A non-"1" result only shows msg; the listener hears nothing in that
 						// case.
 						if ("1".equals(mTranslatorCommentListResult.result)) {
 							TLog.log("\u83b7\u53d6\u804a\u5929\u5386\u53f2\u8bb0\u5f55OnSuccess");
 							apiClientListener.successDo(result, statusCode);
 						} else {
 							ToastUtil.showMessage(mTranslatorCommentListResult.msg);
 						}
 					}

 					@Override
 					public void onFailure(int statusCode, String msg) {
 						TLog.log("\u83b7\u53d6\u804a\u5929\u5386\u53f2\u8bb0\u5f55onFailure");
 						apiClientListener.errorDo();
 					}
 				});
 	}
     
     /**
      * 获取预约信息
      * @param context
      * @param apiClientListener
      */
     public static void getAppointmentData(Activity context,
  			final ApiClientListener apiClientListener) {
  		// Sends only the signed base parameters to evaluate/listEvaluate and reads the reply as
  		// TranslatorCommentListResult for its result and msg.
  		Map<String, String> map = HttpCore.getSignParam(context);
		ApiHttpClient.getData("evaluate/listEvaluate", map,
  				new ApiHttpClient.HttpcallBack() {
  					@Override
  					public void OnSuccess(int statusCode, String result) {
  						Gson gson = new Gson();
  						TLog.error(statusCode + "     "+ result);
  						TranslatorCommentListResult mTranslatorCommentListResult = gson.fromJson(result,
  								TranslatorCommentListResult.class);
  						if ("1".equals(mTranslatorCommentListResult.result)) {
  							apiClientListener.successDo(result, statusCode);
  						} else {
  							ToastUtil.showMessage(mTranslatorCommentListResult.msg);
  						}
  					}

  					@Override
  					public void onFailure(int statusCode, String msg) {
  						apiClientListener.errorDo();
  					}
  				});
  	}
     
     /**
      * 
      * @param context
      * @param addtime
      * @param apiClientListener
      */
     public static void getPoliceNews(Activity context,String addtime,
 			final ApiClientListener apiClientListener) {
 		// addtime is added to the signed map before the request.
 		Map<String, String> map = HttpCore.getSignParam(context);
 		map.put("addtime", addtime);
		ApiHttpClient.getData("evaluate/listEvaluate", map,new ApiHttpClient.HttpcallBack() {
					@Override
 					public void OnSuccess(int statusCode, String result) {
 						Gson gson = new Gson();
 						TLog.error(statusCode + "     "+ result);
 						TranslatorCommentListResult mTranslatorCommentListResult = gson.fromJson(result,TranslatorCommentListResult.class);
 						if ("1".equals(mTranslatorCommentListResult.result)) {
 							apiClientListener.successDo(result, statusCode);
 						} else {
 							ToastUtil.showMessage(mTranslatorCommentListResult.msg);
 						}
 					}

 					@Override
 					public void onFailure(int statusCode, String msg) {
 						apiClientListener.errorDo();
 					}
 				});
 	}
	
	/**
	 * 广告获取文字内容
	 */
	public static void getActionContent(final Context context, final String code){
		// code is the only field added; this call takes no listener, and its effects are the
		// cached reply and the saved picture.
		Map<String, String> map = HttpCore.getDefaultParam(context);
		RequestParams params = new RequestParams(map);
		params.put("code", code);
		ApiHttpClient.getData("activity/getContent", params,
				new ApiHttpClient.HttpcallBack() {

					@Override
					public void OnSuccess(int statusCode, String result) {
						// Logs the status and reply on every HTTP success.
						TLog.error("test" + statusCode+"      " + result );
						Gson gson = new Gson();
						ADContentResult mADContentResult = gson.fromJson(result,ADContentResult.class);
						// The reply is cached only when the HTTP status is exactly 200 and result
						// is "1"; any other status or result leaves the cache as it was. Once it
						// is cached, Utils.saveADPicture receives data.content from the same
						// reply.
						if (statusCode == 200) {
							if ("1".equals(mADContentResult.result)) {
								//缓存
								PreferenceHelper.write(context, SPContant.FILENAME,SPContant.AD_CONTENT, result);
								//获取资源并缓存
								Utils.saveADPicture(context, mADContentResult.data.content);
								
							} 
						}
					}

					// Failures are only logged, so any previously cached content stays in place.
					@Override
					public void onFailure(int statusCode, String msg) {
						TLog.error("test" + statusCode+"      " + msg);
					}
				});
	}
	

}
