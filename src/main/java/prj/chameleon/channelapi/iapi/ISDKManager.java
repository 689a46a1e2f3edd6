package prj.chameleon.channelapi.iapi;

import android.app.Activity;

/**
 * Entry point the game calls once with its main activity; the app id and key it exposes are also
 * used in order signing.
 */
public interface ISDKManager {
	/**
	 * 由于游戏SDK既要单机sdk需要做一些初始化，渠道方也需要做一些初始化
	 * 而渠道方的初始化需要游戏那边传递一些参数下来
	 * 
	 * 参數： Activity : 游戏主activity
	 *       ICallback@onFinished(code, JSONObject) : 回调code： 表示结果 -> 参見SDKEventKey.ON_INIT_SUCCESS 和 
	 *                                                                  SDKEventKey.ON_INIT_FAIL
	 *       
	 * 调用： 调用 SDKManager# init(activity, callback);
	 */
	public void init(Activity activity, ICallback callback);
	
	/**
	 * 获得歌游戏在平台申请的id
	 */
	public String getAppId();
	
	/**
	 * 获得游戏的AppKey
	 */
	public String getAppKey();
}
