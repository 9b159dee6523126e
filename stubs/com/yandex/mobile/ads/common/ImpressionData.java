// Stand-in for Yandex Mobile Ads: an impression's data.
package com.yandex.mobile.ads.common;

public interface ImpressionData {
}
