package com.brarilin.te.constant;

/**
 * Server addresses and the keys screens pass to each other.
 */
public class APIConfig {

    public enum EnvType {
        Develop, Product
    }

    public static final EnvType ConfEnvType = EnvType.Product;

    /**
     * The server, formatted with one path. It points at the backend stand-in on this machine's
     * loopback (stubs/server), on port 18080 unless the system property backend.port names another.
     */
    public static final String API_URL = "http://127.0.0.1:" + System.getProperty("backend.port", "18080") + "/iol8/%s";

    public static class Url {
        public static final String HTTPURL_GETLANGUAGELIST = "language/list";
        public static final String HTTPURL_GETALLCONFIG = "config/all";
        public static final String HTTPURL_GETVERIFYCODE = "user/getVerifyCode";
        public static final String HTTPURL_LOGIN = "translator/login";
        public static final String HTTPURL_REGISTER = "user/register";
        public static final String HTTPURL_FIND = "translator/findPassword";
        public static final String HTTPURL_UPDATE = "translator/update";
        public static final String HTTPURL_GETUPTOKEN = "qiniu/getUptoken";
        public static final String HTTPURL_ADDFEEDBACK = "feedback/add";
        public static final String HTTPURL_SETMOTHERTONGUE = "user/setMotherTongue";
        public static final String HTTPURL_FAVORITETRANSLATOR = "favorite/add";
        public static final String HTTPURL_DELETEFAVORITE = "favorite/delete";
        public static final String HTTPURL_LISTFAVORITE = "favorite/list";
        public static final String HTTPURL_CHECKFAVORITE = "favorite/check";
        public static final String HTTPURL_GETCHATHISTORYLIST = "chat/historyList";
        public static final String HTTPURL_SAVECHATHISTORY = "chat/saveHistory";
        public static final String HTTPURL_WALLET = "translator/wallet";
        public static final String HTTPURL_WITHDRAW = "translator/withdraw";
        public static final String HTTPURL_ORDERS = "translator/orders";
        public static final String HTTPURL_GET_TEST_ACCOUNT = "user/distributeTempUser";
        public static final String HTTPURL_GETTRANSLATORSTATE = "translator/getState";
        public static final String HTTPURL_CONFIRMORDER = "translator/confirmOrder";
        public static final String HTTPURL_SERVICESTART = "conversation/serviceStart";
        public static final String HTTPURL_HANGCALL = "conversation/hangCall";
        public static final String HTTPURL_ACCOUNTCENTER = "translator/accountCenter";
        public static final String HTTPURL_QUERYUNPAIDCALL = "conversation/queryUnpaidCall";
        public static final String HTTPURL_PAYORDER = "buy/payOrder";
        public static final String HTTP_APPOINTMENT = "static/model/appointment/detail.html";
        /** The service form page of a call (Utils.linkH5Url adds type and the parameters). */
        public static final String HTTP_SERVICE_FORM = "static/model/form/service.html";
    }

    public static class Constant {
        /** Key of the Bundle that BaseActivity.goActivity puts in an Intent. */
        public static final String BUNDLE = "bundle";
        /** The page or path a web screen loads. */
        public static final String VALUE = "value";
        public static final String FLAG = "flag";
        public static final String SERVICETERMS = "static/model/terms/serviceTerms.html";
        public static final String CHARGE_DETAIL = "static/model/charge/detail.html";
        /** Where an uploaded file is served back, followed by its key. */
        public static final String HTTPURL_QINIUSAVA = String.format(API_URL, "qiniu/file/");
    }
}
