/*
 * Singleton factory that maps a PayType to a payment handler. ALIPAY gives a new AliPay, YIBAO_PAY
 * gives a new YibaoPay, and WEIXIN_PAY gives null, so callers must check the result before using
 * it.
 */
package prj.chameleon.channelapi.pay;

import prj.chameleon.channelapi.pay.product.AliPay;
import prj.chameleon.channelapi.pay.product.IPay;
import prj.chameleon.channelapi.pay.product.YibaoPay;

/**
 * @brief 工厂类， 根据支付类型不同， 返回相应的处理器
 */
public class PayFactory {
	
	private static PayFactory instance = new PayFactory();
	
	public static PayFactory getInstance() {
		return instance;
	}
		
	public IPay getPay(PayType payType) {
		IPay pay = null;
		switch (payType) {
            case ALIPAY:
                pay = new AliPay();
                break;
            case YIBAO_PAY:
                pay = new YibaoPay();
                break;
            // No handler is built for this type, so pay stays null.
            case WEIXIN_PAY:
				break;
		}
		return pay;
	}
	
	public enum PayType {
		ALIPAY,
		YIBAO_PAY,
		WEIXIN_PAY,
	}
}
