package prj.chameleon.channelapi.iapi;

import org.json.JSONObject;

/**
 * 所有对外接口， 如当需要回调时，都采用这个形式
 * 需要在调用参数时传入该类型参数
 * 当结果出来后， 调用 ICallback中 onFinished函数， 其中的code值需要与SDKEventKey中对应，data： 后期如果需要多个值返回， 就json中对应的字段传入；
 * @exmaple ICallback@onFinished(int code, JSONObject data)
 * @see SDKEventKey
 */
public interface ICallback {

	/**
	 * 回调通知， 里面携带了回调结果
	 * @param code 结果
	 * @param data 其它数据。 用json形式
	 */
	public void onFinished(int code, JSONObject data);
}
