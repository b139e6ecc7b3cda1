package com.drarorex.sdk.login;

/**
 * The agreement text of the login screen, its two titles, and the two pages that they open on the
 * account server.
 */
public class JAgreementManager {
    private static final String USER_AGREEMENT_TITLE = "Terms of Service";
    private static final String PRIVACY_AGREEMENT_TITLE = "Privacy Policy";

    public static String getAgreement_content() {
        return "I have read and agree to the " + USER_AGREEMENT_TITLE + " and the " + PRIVACY_AGREEMENT_TITLE + ".";
    }

    public static String getUser_agreement_title() {
        return USER_AGREEMENT_TITLE;
    }

    public static String getPrivacy_agreement_title() {
        return PRIVACY_AGREEMENT_TITLE;
    }

    public static String getUser_agreement() {
        return LoginManager.getInstance().getServerUrl() + "/agreement/user";
    }

    public static String getPrivacy_agreement() {
        return LoginManager.getInstance().getServerUrl() + "/agreement/privacy";
    }
}
