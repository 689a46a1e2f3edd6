package prj.chameleon.channelapi;

import prj.chameleon.channelapi.iapi.ICallback;

/**
 * Result callback of the channel classes; the same onFinished(code, data) as ICallback, so a
 * channel callback can be handed to the pay module as it is.
 */
public interface IDispatcherCb extends ICallback {
}
