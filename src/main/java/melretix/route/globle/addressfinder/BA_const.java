/*
 * Static constants for ad identifiers, share and privacy links, and a switch for AdMob use;
 * PRIVACY_POLICY holds the PRIVACY_POLICY2 address wrapped in an HTML anchor.
 */
package melretix.route.globle.addressfinder;

public class BA_const {

    public static String StartApp_id= "YOUR_STARTAPP_ID";
    public static String ADMOB_AD_UNIT_ID = "YOUR_ADMOB_AD_UNIT_ID";
    public static String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
    public static String SHARE_APP = "https://play.google.com/store/apps/developer?id=Demo+Developer";
    public static String PRIVACY_POLICY = "<a href='http://privacy-policy.example/2018/01/privacy-policy.html'> ( User Protocol )</a>";
    public static String PRIVACY_POLICY2 = "http://privacy-policy.example/2018/01/privacy-policy.html";
    public static boolean isActive_adMob = true ;

}
