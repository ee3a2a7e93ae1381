/*
 * Ad channel of AdsEmun's "eyugame" key. No SDK is named for it, so each call is only logged, as
 * EyuToutiaoApi does.
 */
package com.solmetor.eyudomesticsdk.sdk.plugin.ads.channel;

public class EyuUnkownApi extends EyuToutiaoApi {
}
