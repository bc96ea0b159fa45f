// Stand-in for Yandex Mobile Ads: the data of an impression.
package com.yandex.mobile.ads.common;

public interface ImpressionData {
    String getRawData();
}
