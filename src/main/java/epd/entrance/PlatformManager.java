/*
 * Drives the platform's floating button for a game activity by chaining asynchronous steps, each
 * started from the previous one's callback. startPlatform checks the parameters, loads CDN urls,
 * the network flag and tracking, starts login-time counting, fetches the member, then the float
 * switch, the config and the red-dot info, and ends in openFloatButton. openCsFunction runs a
 * shorter chain that ends in the customer-service screen, picked by a flag key in the params map.
 * Shared state lives in the PlatformContext singleton, and isStop is set by pauseAndStop and
 * cleared by resume. While isStop is set, a button built late starts stopped, and destory does not
 * stop the time count a second time.
 */
package epd.entrance;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.view.View;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunScreenUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.google.gson.Gson;

import epd.base.EfunBaseAsynCallback;
import epd.config.PlatformContext;
import epd.config.bean.ConfigInfo;
import epd.config.bean.Member;
import epd.config.bean.PlatformRedDotInfo;
import epd.config.bean.RedDotBean;
import epd.config.cdn.CdnUtils;
import epd.floating.FloatingWindowManager;
import epd.floating.bean.FloatItemBean;
import epd.floating.listener.PopItemClickListener;
import epd.module.FragmentContainerActivity;
import epd.utils.CommonUtil;
import epd.utils.HttpUtil.callback.EpdRequestCallback;
import epd.utils.language.LanguageUtil;
import epd.utils.log.PlatformLogUtil;
import epd.utils.tracke.TrackingUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台的启动入口
 */
public class PlatformManager {
	/**
	 * Created on the first getInstance call and reused after that, so every caller shares one
	 * platformContext and one isStop flag.
	 */
	private static PlatformManager instance = null;// 单例
	/**
	 * Map key that openCsFunction sets to true and startPlatform removes; the config callbacks
	 * read it to choose the customer-service page over the float button.
	 */
	private static final String KEY_OPEN_CUSTOMER_SERVISE_PAGE = "OPEN_CUSTOMER_SERVISE_PAGE";

	private PlatformContext platformContext;
	/**
	 * Held weakly so a finished game activity can still be collected; replaced on each
	 * startPlatform or openCsFunction call.
	 */
	private WeakReference<Activity> mActivity = null;
	private TelephonyManager tm;
	/**
	 * True between pauseAndStop and resume; openFloatButton and destory both read it.
	 */
	private boolean isStop = false;

	private PlatformManager() {
		platformContext = PlatformContext.getInstance();
	}

	public static PlatformManager getInstance() {
		if (instance != null) {
			return instance;
		}
		instance = new PlatformManager();
		return instance;
	}

	/**
	 * 开始登录游戏时间统计
	 * 
	 * @param activity
	 */
	private void startLoginTimeStastics(Activity activity) {
		PlatformLogUtil.logI("开始进行登录时长的统计");
		EfunLogUtil.efunToast(activity, "开始统计时长");
		// Read before timeStartStatictics starts the new count, so the reported minutes belong to
		// the previous session.
		long oldGameOnlineTime = CommonUtil.getLastOnlineTime(activity);
		PlatformLogUtil.logI("上次登录统计的时长：" + oldGameOnlineTime + "分");
		CommonUtil.timeStartStatictics(activity);
		String oldUid = EfunDatabase.getSimpleString(activity, "platform.db", "UID");
		if (EfunStringUtil.isEmpty(oldUid)) {
			oldUid = PlatformContext.getInstance().getUid();
		}
		PlatformLogUtil.logI("上次登录的UID-oldUid:" + oldUid);
		EfunDatabase.saveSimpleInfo(activity, "platform.db", "UID",
				PlatformContext.getInstance().getUid());
		// Example: stored UID "u1", 35 minutes, current UID "u2" gives "u1_35_0-u2".
		PlatformContext.getInstance().setPlateFormOnline(
				oldUid + "_" + oldGameOnlineTime + "_" + 0 + "-" + PlatformContext.getInstance().getUid());
		PlatformLogUtil.logI("PlateFormOnline" + PlatformContext.getInstance().getPlateFormOnline(false));
	}

	/**
	 * 初始化网络情况
	 * 
	 * @param activity
	 */
	private void initNetworkConfig(Activity activity) {
		tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		PlatformContext.getInstance().setTm(tm);
		try {
			// The subscriber id is read only with READ_PHONE_STATE granted, and any exception is
			// swallowed so setup goes on without it.
			if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
				PlatformContext.getInstance().setNetFlag(tm.getSubscriberId());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On Wi-Fi the fixed flag always replaces the subscriber id. Off Wi-Fi it is only a
		// fallback when no id was obtained.
		if (CommonUtil.isWifiActive(activity)) {
			PlatformContext.getInstance().setNetFlag("111111111");
		} else {
			if (EfunStringUtil.isEmpty(PlatformContext.getInstance().getNetFlag())) {
				PlatformContext.getInstance().setNetFlag("111111111");
			}
		}
	}

	/**
	 * 初始化用户信息
	 * 
	 * @param activity
	 * @param paramsMaps
	 */
	private void initMemberInfo(final Activity activity, final HashMap<String, Object> paramsMaps,
			final EfunBaseAsynCallback callback) {
		// A cached member is reused only if its uid equals the current context uid. Otherwise it
		// is fetched again, and the callback runs only after a successful parse.
		Member member = PlatformContext.getInstance().getMember();
		if (member == null || member.getUid() == null
				|| !member.getUid().equals(PlatformContext.getInstance().getUid())) {
			PlatformLogUtil.logI("member接口");
			RequestManager.initMemberInfo(new EpdRequestCallback() {
				@Override
				public void onSuccess(String result) {
					PlatformLogUtil.logI("member信息请求成功 Result = " + result);
					if (activity.isFinishing()) {
						return;
					}
					try {
						JSONObject data = new JSONObject(result);
						// Any code other than "1000" ends the chain silently, so the float switch
						// is never requested.
						if (!"1000".equals(data.optString("code"))) {
							return;
						}
					} catch (JSONException e) {
						PlatformLogUtil.logI("Member json信息解析错误 result = " + result);
						e.printStackTrace();
						return;
					}

					Gson gson = new Gson();
					Member member = gson.fromJson(result, Member.class);
					platformContext.setMember(member);
					platformContext.setStoreAddress(activity); //获取member信息成功后，再初始化商城功能接口
					if (callback != null) {
						callback.callback();
					}
				}

				@Override
				public void onError() {
					if (activity.isFinishing()) {
						return;
					}
					EfunLogUtil.efunToast(activity, "请求个人资料失败");
				}
			});
		}else {
			if (callback != null) {
				callback.callback();
			}
		}
	}

	/**
	 * 初始化平台配置
	 * 
	 * @param activity
	 * @param paramsMaps
	 */
	private void initPlatformConfig(final Activity activity, final HashMap<String, Object> paramsMaps) {
		PlatformLogUtil.logI("config接口");
		RequestManager.initPlatformConfigs(activity, new EpdRequestCallback() {
			@Override
			public void onSuccess(String result) {
				if (activity.isFinishing()) {
					return;
				}
				// The raw response is wrapped as the value of key epdresquet so Gson can fill
				// ConfigInfo's list field from it.
				String jsonResult = "{epdresquet:" + result + "}";

				PlatformLogUtil.logI("Config配置请求成功 Result = " + jsonResult);
				Gson gson = new Gson();
				ConfigInfo configInfo = gson.fromJson(jsonResult, ConfigInfo.class);
				// An empty entry list counts as a failure and is not stored, so onError can fall
				// back to a config stored by an earlier run.
				if (configInfo.getEpdresquet() == null || configInfo.getEpdresquet().size() == 0) {
					PlatformLogUtil.logI("Config配置请求失败，解析为空");
					onError();
					return;
				}
				platformContext.setConfigInfo(configInfo);
				// Requests started by openCsFunction open the customer-service page here, and all
				// others go on to the red-dot request.
				if(Boolean.TRUE.equals(paramsMaps.get(KEY_OPEN_CUSTOMER_SERVISE_PAGE))){
					openCSFragment(activity,paramsMaps);
				}else{
					initPlatformRedDot(activity,paramsMaps);
				}
			}

			@Override
			public void onError() {
				PlatformLogUtil.logI("Config配置请求失败");
				// With no usable stored config, nothing further happens. Otherwise the stored
				// config is used, and the red-dot request is skipped on the way to the float
				// button.
				if (platformContext.getConfigInfo() == null || platformContext.getConfigInfo().getEpdresquet() == null
						|| platformContext.getConfigInfo().getEpdresquet().size() <= 0) {
					return;
				}
				if(Boolean.TRUE.equals(paramsMaps.get(KEY_OPEN_CUSTOMER_SERVISE_PAGE))){
					openCSFragment(activity,paramsMaps);
				}else{
					openFloatButton(activity, platformContext.getFloatItemInfos());
				}
			}
		});
	}

	/**
	 * 获取平台按钮开关状态
	 */
	private void initFloatingButtonSwitch(final Activity activity, final HashMap<String, Object> paramsMaps) {
		PlatformLogUtil.logI("请求悬浮按钮开关");
		RequestManager.initFloatSwitch(activity, new EpdRequestCallback() {
			@Override
			public void onSuccess(String result) {
				PlatformLogUtil.logI("悬浮按钮开关请求成功 Result = " + result);
				if (activity.isFinishing()) {
					return;
				}
				try {
					JSONObject float_btn = new JSONObject(result);
					String code = float_btn.optString("code");
					// Only code "1" that also carries a "buttons" array continues the chain. Code
					// "1" without it stops with no message.
					if ("1".equals(code)) {
						PlatformLogUtil.logI("服务端悬浮按钮开关状态为开启");
						if (float_btn.has("buttons")) {
							JSONArray array = float_btn.optJSONArray("buttons");
							JSONObject jo;
							FloatItemBean floatItemBeans;
							// The item list and the red-dot module list are rebuilt from scratch on
							// every response.
							platformContext.getFloatItemInfos().clear();
							platformContext.getRedDotModuleList().clear();
							// Whitelist of accepted item types. Example: buttons of types "cs",
							// "news" and "platformStore" give two items and red-dot modules "cs"
							// and "store".
							List<String> serverModuleList = Arrays.asList(
									"cs", "platformStore",
									"person", "community",
									"fhide");
							for (int i = 0; i < array.length(); i++) {
								jo = array.optJSONObject(i);
								if (jo != null && serverModuleList.contains(jo.optString("type"))) {
									floatItemBeans = new FloatItemBean();
									floatItemBeans.setItemType(jo.optString("type"));
									floatItemBeans.setItemName(jo.optString("name"));
									platformContext.getFloatItemInfos().add(floatItemBeans);
									// contains above is case-sensitive, so only exact type strings
									// reach these checks.
									if ("cs".equalsIgnoreCase(jo.optString("type"))) {
										platformContext.getRedDotModuleList().add("cs");
									}
									if ("platformStore".equalsIgnoreCase(jo.optString("type"))) {
										platformContext.getRedDotModuleList().add("store");
									}
								}
							}
							// Config is requested only after the item list has been rebuilt,
							// because the config callbacks pass that list to openFloatButton.
							initPlatformConfig(activity, paramsMaps);
						}

					} else {
						PlatformLogUtil.logI("服务端悬浮按钮开关状态为关闭");
						EfunLogUtil.efunToast(activity, "服务端悬浮按钮开关状态为关闭");
					}
				} catch (JSONException e) {
					// A malformed response stops the chain, leaving the lists cleared or
					// untouched.
					e.printStackTrace();
				}

			}

			@Override
			public void onError() {
				PlatformLogUtil.logI("悬浮按钮开关请求失败");
			}
		});
	}

	/**
	 * 初始化CDN配置、网络和统计
	 * 
	 * @param activity
	 * @param callback
	 */
	private void init(final Activity activity, final EfunBaseAsynCallback callback) {
		//1.初始化CDN配置
		initCDNConfig(activity,callback);
		//2.初始化网络
		initNetworkConfig(activity);
		//3.初始化统计
		TrackingUtils.init(activity);
	}

	/**
	 * CdnUtils.init reads urls, area and game code from platformContext, so setInfo must have run
	 * first. The callback continues the chain even when initUrl fails, but not when the activity
	 * is finishing.
	 */
	private void initCDNConfig(final Activity activity, final EfunBaseAsynCallback callback){
		CdnUtils.init(activity, platformContext.getPlatUrlMaps(), platformContext.getArea(),
				platformContext.getGameCode(), new EfunCommandCallBack() {
					@Override
					public void cmdCallBack(EfunCommand arg0) {
						PlatformLogUtil.logI("当前默认的url列表：");
						if (activity.isFinishing()) {
							return;
						}
						PlatformLogUtil.logI(platformContext.getPlatUrlMaps().toString());
						// 初始化相关参数
						if (platformContext.initUrl(activity)) {
							PlatformLogUtil.logI("动态域名的url列表：");
							PlatformLogUtil.logI(platformContext.getPlatUrlMaps().toString());
						} else {
							EfunLogUtil.efunToast(activity, "下载不到CDN资源，请检查相关配置。");
						}

						if (callback != null) {
							callback.callback();
						}
					}
				});
	}

	/**
	 * 启动悬浮按钮接口
	 * 
	 * @param activity
	 * @param paramsMaps
	 */
	public void startPlatform(final Activity activity, HashMap<String, Object> paramsMaps) {
		PlatformLogUtil.logI("启动悬浮按钮");
		PlatformLogUtil.logI("参数：");
		PlatformLogUtil.logI(paramsMaps.toString());
		// Clears a flag left by an earlier openCsFunction call on the same map, so the config step
		// ends in the float button rather than the customer-service page.
		paramsMaps.remove(KEY_OPEN_CUSTOMER_SERVISE_PAGE);
		mActivity = new WeakReference<Activity>(activity);
		// On illegal parameters nothing but mActivity has changed, and no request is sent.
		boolean flag = platformContext.checkParamsLegal(activity, paramsMaps);
		if (!flag) {
			PlatformLogUtil.logI("平台传入非法参数，初始化失败");
			return;
		}

		// With unchanged parameters and a float button already built the whole request chain is
		// skipped. CDN urls are fetched again only when the map is empty or initUrl fails, and the
		// fetch runs without a follow-up callback.
		if (platformContext.isSameParams(paramsMaps) && FloatingWindowManager.getInstance().isInitialized()) {
			if (platformContext.getPlatUrlMaps().isEmpty() || !platformContext.initUrl(activity)) {
				PlatformLogUtil.logI("动态域名集合为空，重新获取CDN域名");
				initCDNConfig(activity,null);
			}
			PlatformLogUtil.logI("平台已经初始化并且没有传入参数没改变，跳过初始化过程");
			resume(activity);
		} else {
			// 参数改变时需要重新初始化，并把上一次的数据删除
			if (platformContext.getMember() != null) {
				// A stored member means an earlier full start ran, so its state is torn down
				// before the new parameters are stored.
				destory(activity);
			}
			// Must precede init, because the CDN step reads area, game code and url map from the
			// context.
			platformContext.setInfo(activity, paramsMaps);
			// 初始配置参数请求
			init(activity, new EfunBaseAsynCallback() {
				@Override
				public void callback() {
					startLoginTimeStastics(activity);// 登陆时间统计
					// 获取用户信息
					initMemberInfo(activity, paramsMaps, new EfunBaseAsynCallback() {
						@Override
						public void callback() {
							initFloatingButtonSwitch(activity, paramsMaps);
						}
					});
				}
			});
		}
	}
    
	/**
	 * 直接打开客服页面接口
	 * @param activity
	 * @param paramsMaps
	 */
	public void openCsFunction(final Activity activity, HashMap<String, Object> paramsMaps){
		PlatformLogUtil.logI("游戏调用打开客服页面接口");
		if(paramsMaps == null){
			PlatformLogUtil.logI("参数列表为空");
			return;
		}
		PlatformLogUtil.logI("参数：");
		PlatformLogUtil.logI(paramsMaps.toString());
		mActivity = new WeakReference<Activity>(activity);
		//OPEN_CUSTOMER_SERVISE_PAGE为true时打开客服页面
		paramsMaps.put(KEY_OPEN_CUSTOMER_SERVISE_PAGE, true);
		boolean flag = platformContext.checkParamsLegal(activity, paramsMaps);
		if (!flag) {
			PlatformLogUtil.logI("平台传入非法参数，初始化失败");
			return;
		}
		// Unlike startPlatform, there is no isSameParams check, no destory, and no login-time
		// counting here.
		platformContext.setInfo(activity, paramsMaps);
		init(activity, new EfunBaseAsynCallback() {
			@Override
			public void callback() {
				initMemberInfo(activity, paramsMaps, new EfunBaseAsynCallback() {
					@Override
					public void callback() {
						// Only a null list triggers a new request. An empty list is never stored
						// by initPlatformConfig's success path.
						if(platformContext.getConfigInfo()==null||platformContext.getConfigInfo().getEpdresquet()==null){
							initPlatformConfig(activity,paramsMaps);
						}else{
							openCSFragment(activity,paramsMaps);
						}
					}
				});
			}
		});
		
	}
	
	/**
	 * 打开客服页面
	 * @param activity
	 * @param paramMaps
	 */
	private void openCSFragment(final Activity activity,HashMap<String, Object> paramMaps) {
		// Starts the container activity with the module name nested under "Intent_Bundle_Data",
		// the same extras shape the float item clicks build.
		PlatformLogUtil.logI("打开客服页面");
		Bundle mBundle = new Bundle();
		Intent mIntent = new Intent();
		mBundle.putString("Intent_Module", "Module_CS");
		mIntent.putExtra("Intent_Bundle_Data", mBundle);
		mIntent.setClass(activity, FragmentContainerActivity.class);
		activity.startActivity(mIntent);
	}

	/**
	 * 打开悬浮按钮
	 *
	 * @param act
	 */
	private void openFloatButton(final Activity act, ArrayList<FloatItemBean> floatItems) {
		FloatingWindowManager.getInstance().setFloatItems(floatItems);
		FloatingWindowManager.getInstance().setArea(platformContext.getArea());
		EfunScreenUtil screen = EfunScreenUtil.getInStance(act);

		// Vertical position: -1 or any value outside (0, 1) centres the button. Example: height
		// 1920 at ratio 0.25 gives pointY 480, and at 1.5 gives 960.
		float floatBtnHeightRadio = platformContext.getFloatBtnHeightRatio();
		int floatBtnPxWidth = platformContext.getFloatBtnPxWidth();
		int pointY;
		if (floatBtnHeightRadio == -1) {// 默认值
			pointY = screen.getPxHeight() / 2;
		} else if (floatBtnHeightRadio > 0 && floatBtnHeightRadio < 1) {// 表示0~1的小数
			pointY = (int) (screen.getPxHeight() * floatBtnHeightRadio);
		} else {
			pointY = screen.getPxHeight() / 2;
		}

		PlatformLogUtil.logI("pointY:" + pointY);
		FloatingWindowManager.getInstance().initFloatingView(act, floatBtnPxWidth, pointY, new PopItemClickListener() {
			@Override
			public void itemClicked(final FloatItemBean bean, View v) {
				if (bean != null) {
					// The clicked view is removed from the activity window first. The hide
					// dialog's cancel paths restart the window to bring it back.
					act.getWindowManager().removeViewImmediate(v);
					PlatformLogUtil.logI("点击事件:" + bean.getItemType());
					Bundle mBundle = new Bundle();
					Intent mIntent = new Intent();
					// A type matching no case starts the container with no "Intent_Module" in the
					// bundle.
					switch (bean.getItemType()) {
					case "community":
						TrackingUtils.track("社区",
								"【社区】总点击", platformContext.getGameCode());
						mBundle.putString("Intent_Module", "Module_Community");
						break;
					case "cs":
						TrackingUtils.track("客服", "【客服】总点击",
								platformContext.getGameCode());
						mBundle.putString("Intent_Module", "Module_CS");
						PlatformRedDotInfo.getInstance().updateValue("3");//客服入口红点设置为立即消失
						break;
					case "platformStore":
						TrackingUtils.track("储值", "【储值】总点击",
								platformContext.getGameCode());
						mBundle.putString("Intent_Module", "Module_Recharge");
						PlatformRedDotInfo.getInstance().updateValue("__kRechargeIdStr_");//商城红点设置为立即消失
						RequestManager.dismissPlatformRedDot("store", 1);
						break;
					case "person":
						TrackingUtils.track("我的", "【我的】总点击",
								platformContext.getGameCode());
						mBundle.putString("Intent_Module", "Module_Person");
						break;
					case "fhide":
						// Returns before the intent is built, so no container activity starts for
						// the hide item.
						showConfirmHideDialog(act);
						return;
					default:
						break;
					}
					mIntent.putExtra("Intent_Bundle_Data", mBundle);
					mIntent.setClass(act, FragmentContainerActivity.class);
					act.startActivity(mIntent);
				} else {
					PlatformLogUtil.logI("获取的悬浮按钮模块为空");
				}
			}
		});

		// If pauseAndStop ran while the request chain was in flight, the new window is stopped at
		// once to match the paused state.
		if (isStop) {
			FloatingWindowManager.getInstance().windowManagerStop();
		}
	}
	
	/**
	 * 请求红点信息
	 * @param activity
	 * @param params
	 */
	private void initPlatformRedDot(final Activity activity, final Map<String,Object> params){
		// Every outcome ends in openFloatButton, whether success, an unexpected code, a parse
		// error or a request error. Only the stored red-dot data differs.
		PlatformLogUtil.logI("请求平台红点信息");
		RequestManager.initPlatformRedDotInfo(new EpdRequestCallback(){
			@Override
			public void onSuccess(String result) {
				if(activity.isFinishing()){
					return;
				}
				try {
					JSONObject data = new JSONObject(result);
					// This endpoint's success code is "e1000", not the "1000" the member endpoint
					// checks.
					if ("e1000".equals(data.optString("code"))) {
						Gson gson = new Gson();
						RedDotBean redDotBean = gson.fromJson(result, RedDotBean.class);
						PlatformRedDotInfo.getInstance().init(redDotBean);
						platformContext.setRedDotBean(redDotBean);
						PlatformLogUtil.logI("请求平台红点信息成功");
					}
				} catch (JSONException e) {
					PlatformLogUtil.logI("红点json数据解析异常");
					e.printStackTrace();
				}
				openFloatButton(activity, platformContext.getFloatItemInfos());
			}
			@Override
			public void onError() {
				PlatformLogUtil.logI("获取红点信息失败");
				openFloatButton(activity, platformContext.getFloatItemInfos());
			}
		});
	}

	public Activity getActivity() {
		// Returns null once the activity has been collected.
		return mActivity.get();
	}

	/**
	 * 销毁悬浮按钮
	 * 
	 */
	public void destory(Context context) {
		// Resets everything a full startPlatform builds, so the next call runs the whole chain
		// again instead of the fast path.
		PlatformLogUtil.logI("销毁悬浮按钮");
		TrackingUtils.destory();
		PlatformLogUtil.logI("停止统计时长");
		EfunLogUtil.efunToast(context, "停止统计时长");
		// pauseAndStop has already stopped the count.
		if (!isStop) {
			CommonUtil.timeStopStatistics(context);
		}
		// The stored login timestamp is emptied alongside stopping the count.
		EfunDatabase.saveSimpleInfo(context, "platform.db", "LOGIN_TIMESTAMP", "");

		FloatingWindowManager.getInstance().windowManagerFinish();
		
		// The float item list is left as it is. initFloatingButtonSwitch clears and rebuilds it on
		// its next successful response.
		platformContext.setMember(null);
		platformContext.clearInfo();
		platformContext.setRedDotBean(null);
		platformContext.setConfigInfo(null);
		platformContext.getRedDotModuleList().clear();
		PlatformRedDotInfo.getInstance().clearData();
	}

	/**
	 * 暂停
	 * 
	 */
	public void pauseAndStop(Context context) {
		// Set first so a float button finished later by the async chain starts stopped.
		isStop = true;
		PlatformLogUtil.logI("暂停统计时长");
		EfunLogUtil.efunToast(context, "暂停统计时长");
		CommonUtil.timeStopStatistics(context);

		FloatingWindowManager.getInstance().windowManagerStop();
	}

	/**
	 * 恢复
	 * 
	 */
	public void resume(Context context) {
		// Also called from startPlatform's fast path when the parameters are unchanged.
		isStop = false;
		PlatformLogUtil.logI("恢复统计时长");
		EfunLogUtil.efunToast(context, "恢复统计时长");
		CommonUtil.timeContinueStatistics(context);

		FloatingWindowManager.getInstance().windowManagerRestart(context);
	}

	/**
	 * 弹出隐藏确认对话框
	 */
	private void showConfirmHideDialog(final Activity context) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		// Cancel and back both restart the window removed by the click. Only the confirm button
		// keeps it stopped and records the hide event.
		alertDialogBuilder.setCancelable(true).setMessage(LanguageUtil.getString(context, "float_hint_hide"))
				.setNegativeButton(LanguageUtil.getString(context, "float_hint_cancel"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						FloatingWindowManager.getInstance().windowManagerRestart(context);
					}
				}).setPositiveButton(LanguageUtil.getString(context, "float_hint_confirm"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						TrackingUtils.track("点击悬浮按钮", "隐藏icon",
								platformContext.getGameCode());
						FloatingWindowManager.getInstance().windowManagerStop();
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						// 按返回键弹框会自动消失，但是Cancel事件依然会触发
						FloatingWindowManager.getInstance().windowManagerRestart(context);
					}
				}).show();
	}

}
