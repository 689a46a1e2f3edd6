/*
 * Holds the string keys and a few fixed values shared by the request-building code, so every
 * caller sends the server the same names. ServerParams names request fields; PayType holds integer
 * payment-type codes.
 */
package prj.chameleon.channelapi.common;

public class UnionCode {
    /**
     * ServiceInfo.getSign sorts by these key strings and signs the joined text, so changing a
     * value changes both the field name the server receives and the order and content of the
     * signed string.
     */
    public static final class ServerParams {
        public static final String SERVER_ID = "server_id";
        public static final String ROLE_NAME = "role_name";
        public static final String ROLE_ID = "role_id";

        public static final String UNION_APP_ID = "union_app_id";
        public static final String UNION_CHANNEL = "union_channel";
        public static final String SIGN = "sign";
        /**
         * Filled by getServerPublicParams with Time.unixTime(); this string, like device_id, imei
         * and sdk_version below, matches the key of the same name in SdkInfo.
         */
        public static final String TIME = "time";

        public static final String OUT_TRADE_NO = "out_trade_no";
        public static final String CURRENCY_CODE = "currency_code";
        public static final String RATE = "rate";
        public static final String PAY_TYPE = "pay_type";
        public static final String TOTAL_CHARGE = "total_charge";
        public static final String PRODUCT_ID = "product_id";
        public static final String PRODUCT_NAME = "product_name";
        public static final String PRODUCT_DESC = "product_desc";
        public static final String ASYNC_CALLBACK_URL = "async_callback_url";
        public static final String APP_NAME = "application_name";
        public static final String APP_DATA = "app_data";

        public static final String UNION_USER_ACCOUNT = "union_user_account";
        public static final String UNION_PASSWORD = "union_password";
        public static final String UNION_NEW_PASSWORD = "union_new_password";
        public static final String VERIFY_CODE = "verify_code";
        public static final String TEL_NUM = "tel_num";
        public static final String DEVICE_ID = "device_id";
        public static final String GAME_CHANNEL_ID = "game_channel_id";
        public static final String PRODUCT_AMOUNT = "product_amount";
        public static final String UNION_EVENT = "union_event";
        /**
         * These two are values for the union_event field, not keys themselves.
         */
        public static final String UNION_EVENT_BIND_TEL = "bindTel";
        public static final String UNION_EVENT_FORGET_PASSWORD = "forgetPassword";
        public static final String UNION_EXTEND = "union_extend";
        /**
         * Put after signing by putSignAndExtraData, so its content is outside the sign.
         */
        public static final String EXTRA_DATA = "extra_data";
        public static final String IMEI = "imei";
        public static final String IMSI = "imsi";
        public static final String PACKAGE_NAME = "package_name";
        public static final String APPLICATION_VERSION = "application_version";
        public static final String SDK_VERSION = "sdk_version";
        public static final String DEVICE_NAME = "device_name";
        public static final String SYSTEM_VERSION = "system_version";
        public static final String SCREEN_SIZE = "screen_size";
        public static final String ACTION_TYPE = "action_type";

        public static final String FROM = "from";
        public static final String ACCESS_TOKEN = "access_token";
        public static final String SCOPE = "scope";
        public static final String EXTEND = "extend";
        public static final String ORDER = "order";
    }

    /**
     * Integer codes rather than positions, so the gap between ALI and WX is part of the values;
     * don't renumber them.
     */
    public static final class PayType {
        public static final int BASE = 0;
        public static final int ALI = 1;
        public static final int WX = 6;
    }
}
