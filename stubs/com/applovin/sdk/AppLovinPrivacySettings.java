// Stand-in for the AppLovin SDK: takes the consent choice; no AppLovin ad is ever loaded.
package com.applovin.sdk;

public class AppLovinPrivacySettings {
    public static void setHasUserConsent(boolean hasUserConsent) {
    }
}
