/*
 * Collects the server endpoint URLs as string constants. Nearly all are formed by appending a path
 * to API_BASE_HTTPS, so editing that base moves every derived endpoint at once; ABOUT_SERVICE and
 * the two payment callback URLs are written out in full and do not follow it. Each value is built
 * only from literals and other constants, so Java treats it as a compile-time constant and copies
 * it into the classes that use it, which must be recompiled after a change.
 */
package app.net;

/**
 * Fields declared in an interface are implicitly public, static and final, so the explicit
 * modifiers change nothing and callers read them as ApiUrls.NAME.
 */
public interface ApiUrls {
    /** ***************************************************************************************** */
    /** ************************************ 接口地址开始 ************************************** */
    /** ***************************************************************************************** */
    public static final String API_BASE_HTTPS = "https://www.service.example/api/";
    public static final String API_BASE_HTTP = "http://www.service.example/api/";
    /**
     * Full literal URL rather than a concatenation on the base, so it keeps its own scheme and
     * host if API_BASE_HTTPS changes.
     */
    public static final String ABOUT_SERVICE = "http://www.service.example/index.php?c=about&m=service";
    public static final String USER_CHECK_UPGRADE = API_BASE_HTTPS + "user/check_upgrade";

    public static final String USER_LOGIN = API_BASE_HTTPS + "user/login";
    public static final String SMS_SEND = API_BASE_HTTPS + "sms/send";
    /**
     * Differs from CARD_RECENT only by the _1_1 path suffix, so the two reach separate server
     * routes.
     */
    public static final String CARD_RECENT_BRIEF = API_BASE_HTTPS + "card/recent_1_1";
    public static final String SHOP_DETAIL = API_BASE_HTTPS + "shop/detail";
    public static final String CARD_DETAIL = API_BASE_HTTPS + "card/detail";
    public static final String CARD_HOT = API_BASE_HTTPS + "card/hot";
    public static final String PROJECT_NAMES = API_BASE_HTTPS + "project/names";
    public static final String SHOP_ALLS = API_BASE_HTTPS + "shop/alls";
    public static final String CARD_RECENT = API_BASE_HTTPS + "card/recent";
    public static final String CARD_NEARLY_DETAIL = API_BASE_HTTPS + "card/nearly_detail";
    public static final String CARD_PROJECTS = API_BASE_HTTPS + "card/projects";
    public static final String PROJECT_DETAIL = API_BASE_HTTPS + "project/detail";
    public static final String PROJECT_DETAIL_BRIEF = API_BASE_HTTPS + "project/detail_1_1";
    /**
     * Resolves to the same shop/cards path as SHOP_CARDS, so both names reach one endpoint.
     */
    public static final String SHOP_CARD_LIST = API_BASE_HTTPS + "shop/cards";
    public static final String USER_HAND_CARD = API_BASE_HTTPS + "user/hand_card";
    public static final String USER_HAND_NO_CARD = API_BASE_HTTPS + "user/hand_no_card";
    public static final String PROJECT_HIRE = API_BASE_HTTPS + "project/hire";
    public static final String PROJECT_ORDER = API_BASE_HTTPS + "project/order";
    public static final String CARD_MY = API_BASE_HTTPS + "card/mycard";
    public static final String CARD_FREEZE = API_BASE_HTTPS + "card/freeze";
    public static final String USER_WALLET = API_BASE_HTTPS + "user/wallet";
    public static final String SHOP_CATEGORYS = API_BASE_HTTPS + "shop/categorys";

    public static final String PROJECT_CHEAPS = API_BASE_HTTPS + "project/cheaps";
    public static final String ORDER_LISTS = API_BASE_HTTPS + "order/lists";
    public static final String USER_INCOME = API_BASE_HTTPS + "user/income";
    public static final String USER_WILL_IN = API_BASE_HTTPS + "user/will_in";
    public static final String USER_WITHDRAW = API_BASE_HTTPS + "user/withdraw";
    /**
     * 设置提现密码
     */
    public static final String WITHDRAWAL_SET_PWD = API_BASE_HTTPS + "withdrawal/set_pwd";
    public static final String WITHDRAWAL_GET_MONEY = API_BASE_HTTPS + "withdrawal/get_money";
    /**
     * 评论发布
     */
    public static final String COMMENT_ADD = API_BASE_HTTPS + "comment/add";
    public static final String COMMENT_LISTS = API_BASE_HTTPS + "comment/lists";
    /**
     * 支付宝回调地址
     */
    public static final String ALIPAY_CALLBACK = "http://www.service.example/api/pay/alipay_callback";
    /**
     * 微信支付回调地址
     */
    public static final String WEPAY_CALLBACK = "http://www.service.example/api/pay/wepay_callback";
    public static final String ORDER_DETAIL = API_BASE_HTTPS + "order/detail";
    /**
     * Like the other _1_1 constants, this is a distinct route from the unsuffixed ORDER_DETAIL,
     * not an alias for it.
     */
    public static final String ORDER_DETAIL_BRIEF = API_BASE_HTTPS + "order/detail_1_1";
    public static final String ORDER_DEL = API_BASE_HTTPS + "order/del";
    public static final String ORDER_REFUND = API_BASE_HTTPS + "order/refund";
    public static final String ORDER_REFUND_DETAIL = API_BASE_HTTPS + "order/refund_detail";
    public static final String CARD_CONSUME = API_BASE_HTTPS + "card/consume";
    public static final String CARD_NUM_CONSUME = API_BASE_HTTPS + "card/num_consume";
    public static final String USER_MODIFY = API_BASE_HTTPS + "user/modify";
    public static final String SHOP_BENEFIT = API_BASE_HTTPS + "shop/benefit";
    public static final String USER_CHECK_TOKEN = API_BASE_HTTPS + "user/check_token";
    public static final String USER_CARD_HANDLE_MSG = API_BASE_HTTPS + "user/card_handle_msg";
    public static final String FAVORITE_LISTS = API_BASE_HTTPS + "favorite/lists";
    public static final String FAVORITE_ADD = API_BASE_HTTPS + "favorite/add";
    /**
     * Same value as SHOP_CARD_LIST, but each concatenates its own literal, so editing one path
     * leaves the other unchanged.
     */
    public static final String SHOP_CARDS = API_BASE_HTTPS + "shop/cards";
}
