package prj.chameleon.channelapi.iapi;

/**
 * Login, sign-up and SMS actions; the game owns the UI and passes only the entered data, and the
 * channel SDK performs the server requests and reports through the callback codes.
 */
public interface IUserAction {

	/**
	 * 这里还是假定上层ui交互由游戏来做，所以这里的所有接口都是传递ui数据， 
	 * 由渠道sdk进行请求服务器
	 */

	/**
	 * 调用游戏登录
	 * <b>参数:</b>
	 * @param userId：用户id
	 * @param password：密码
	 * @param callback：回调
	 * <b>其他:</b>
	 * @callback 中 "code" 取值与 {@link SDKEventKey#LOGIN_SUCCESS SDKEventKey}, {@link SDKEventKey#LOGIN_FAIL SDKEventKey};
	 *           "data" 取值与 {@link SDKEventKey#LOGIN_SUCCESS SDKEventKey};
	 *           
	 */
	public void login(String userId, String password, ICallback callback);
	
	/**
	 * 注销登录
	 */
	public void logout();
	
	/**
	 * 切換帳號
	 */
	public void switchAccount();

	/**
	 * 用户注册
	 * <b>参数:</b>
	 * @param userId：用户id
	 * @param password：密码
	 * @param callback：回调
	 * @callback 中 "code" 取值与 {@link SDKEventKey#SIGNUP_SUCCESS SDKEventKey}, {@link SDKEventKey#SIGNUP_FAIL SDKEventKey};
	 *           "data" 取值与 {@link SDKEventKey#SIGNUP_SUCCESS SDKEventKey};
	 *           
	 */
	public void signUp(String userId, String password, ICallback callback);

	/**
	 * 退出注册界面事件
	 * <b>参数:</b>
	 * @param callback：回调
	 * @callback 中 "code" 取值与 {@link SDKEventKey#QUIT_SIGNUP SDKEventKey};
	 * 			 "data" 取值与 {@link SDKEventKey#QUIT_SIGNUP SDKEventKey};
	 */
	public void quitSignUp(ICallback callback);

	/**
	 * 请求短信验证码
	 * <b>参数:</b>
	 * * @param tel：电话号码字符串
	 * @param smsType：短信类型
	 *                 0 获取注册时的短信验证码
	 *                 1 获取绑定时的短信验证码
	 *                 2 获取重置密码时的短信验证码
	 * @param callback：回调
	 * @callback 中 "code" 取值与 {@link SDKEventKey#GET_SMS_SUCCESS SDKEventKey},
	 *                            {SDKEventKey#QUIT_SIGNUP SDKEventKey};
	 * 			 "data" 取值与 {@link SDKEventKey#QUIT_SIGNUP SDKEventKey};
	 */
	public void requestSMSCode(String tel, String smsType, ICallback callback);

	/**
	 * 验证短信验证码和手机号
	 * <b>参数:</b>
	 * @param tel：电话号码
	 * @param smsCode：短信验证码
	 * @callback 中 "code" 取值与 {@link SDKEventKey#VALIDATE_SUCCESS SDKEventKey},
	 *                            {SDKEventKey#VALIDATE_FAIL SDKEventKey};
	 * 			 "data" 取值与 {@link SDKEventKey#VALIDATE_FAIL SDKEventKey};
	 */
	public void validateSMSCode(String tel, String smsCode, ICallback callback);

	/**
	 * 重置密码
	 * <b>参数:</b>
	 * @param tel：电话号码
	 * @param smsCode：短信验证码
	 * @param newPassword：新密码
	 * @callback 中 "code" 取值与 {@link SDKEventKey#RESET_PASSWORD_SUCCESS SDKEventKey},
	 *                            {SDKEventKey#RESET_PASSWORD_FAIL SDKEventKey};
	 * 			 "data" 取值与 {@link SDKEventKey#RESET_PASSWORD_SUCCESS SDKEventKey};
	 */
	public void resetPassword(String tel, String smsCode,String newPassword, ICallback callback);

	/**
	 * 绑定验证码
	 * <b>参数:</b>
	 * @param tel：电话号码
	 * @param smsCode：短信验证码
	 * @param pwd（可选）：密码
	 * @callback 中 "code" 取值与 {@link SDKEventKey#BIND_TEL_SUCCESS SDKEventKey},
	 *                            {SDKEventKey#BIND_TEL_FAIL SDKEventKey};
	 * 			 "data" 取值与 {@link SDKEventKey#BIND_TEL_SUCCESS SDKEventKey};
	 */
	public void bindTel(String tel, String smsCode, String pwd, ICallback callback);

	/**
	 * 快速注册信息
	 * <b>参数:</b>
	 * @param callback：回调
	 * @callback 中 "code" 取值与 {@link SDKEventKey#GET_QUICK_SIGNUP_INFO SDKEventKey};
	 * 			 "data" 取值与 {@link SDKEventKey#GET_QUICK_SIGNUP_INFO SDKEventKey};
	 */
	public void getQuickSignUpInfo(ICallback callback);  // 快速注册弹窗
}
