/*
 * Exposes a channel id and a statistics id, both as strings.
 */
package prj.chameleon.channelapi.iapi;

public interface IUnionSDK {

	/**
	 * 获取渠道id
	 */
	public String getChannelId();
	
	/**
	 * 获取统计的id， 是渠道方用到的
	 */
	public String getStatisticsId();
}
