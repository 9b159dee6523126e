// Stand-in for the AppLovin MAX SDK: the configuration handed over on initialisation.
package com.applovin.sdk;

/**
 * Carries nothing here, unlike the SDK's configuration.
 */
public class AppLovinSdkConfiguration {
}
