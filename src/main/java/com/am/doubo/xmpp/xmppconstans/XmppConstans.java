package com.am.doubo.xmpp.xmppconstans;

public class XmppConstans {

    /**
     * Mutable statics are shared process-wide and can be changed by any caller.
     */
    public static String USER_NAME = "";
    public static String PWD = "";

    /**
     * Intent action strings that senders and receivers must use identically.
     */
    public static final String NEWMESSAGE_ACTION = "com.am.doubo.xmpp.NEWMESSAGE";
    public static final String PRESENTER_ACTION = "com.am.doubo.xmpp.PRESENTER";

    /**
     * The connection host and the XMPP service name are separate settings, even though they are
     * equal here. The system property doubo.xmpp.host points the host at another machine.
     */
    public static final String SERVER_HOST = System.getProperty("doubo.xmpp.host", "xmpp-server.example");
    public static final String SERVER_NAME = "xmpp-server.example";
    public static final int SERVER_PORT = 9090;

    public static String XMPP_USER_NAME = "userName";
    public static String XMPP_USER_NICKNAME = "nickName";
    public static String XMPP_IS_BOUTH_ATTENTION = "isBouthAttention";


    /**
     * False until set.
     */
    public static boolean CAN_LOGIN;

    public static String CHAT_WITH_WHO = "";

    /**接收器的名称*/
    public static final String RECEIVER_NEWMESSAGE = "newmessage";
    public static final String RECEIVER_NEWDIALOGUE = "newdialogue";
}
