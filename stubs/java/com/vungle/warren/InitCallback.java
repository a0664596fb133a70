/* Stand-in for the Vungle SDK's InitCallback (not served here): the init result callbacks the app implements. */
package com.vungle.warren;

public interface InitCallback {

    void onSuccess();

    void onError(Throwable throwable);

    void onAutoCacheAdAvailable(String placementId);
}
