/*
 * Shared static identifier strings; WxShare reads the app ID and mini-program ID from here.
 */
package calrolin.gpzd;

public abstract class Constants {


    public static final String WXAPPID = "YOUR_WX_APP_ID";

    public static final String MINIID="YOUR_MINI_PROGRAM_ID";
    public static final String WX_PARTNERId="YOUR_WX_PARTNER_ID";
    public static final String HOMEURL="YOUR_HOME_PAGE_URL";

}
