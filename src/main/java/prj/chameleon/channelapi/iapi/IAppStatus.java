package prj.chameleon.channelapi.iapi;

import android.app.Activity;
import android.content.Intent;

/**
 * Lifecycle hooks the game forwards from its own activity; init is expected right after the game
 * window is created, before the other hooks.
 */
public interface IAppStatus {

	/**
	 * 初始化游戏窗体后应该立刻调用此函数
	 * @param activity
	 * @param callback： 回调 ICallback  -> (int code, JSONObject data) ，参見SDKEventKey.ON_INIT_SUCCESS 和 SDKEventKey.ON_INIT_FAIL
	 */
	public void init(Activity activity, ICallback callback);

	/**
	 * 在监听到游戏窗体生命周期回调（onActivityResult）之后立刻调用
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	/**
	 * 在监听到游戏窗体生命周期回调（onResume）之后立刻调用
	 * @param activity
	 */
	public void onResume(Activity activity);
	
	/**
	 * 在监听到游戏窗体生命周期回调（onPause）之后立刻调用
	 * @param activity
	 */
	public void onPause(Activity activity);
	
	/**
	 * 在监听到游戏窗体生命周期回调（onStop）之后立刻调用
	 * @param activity
	 */
	public void onStop(Activity activity);
	
	/**
	 * 在监听到游戏窗体生命周期回调（onDestroy）之后立刻调用
	 * @param activity
	 */
	public void onDestroy(Activity activity);
	
}
