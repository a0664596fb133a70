package com.talnoria.hoodluv.webservices;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The Retrofit service type that AppController.getAPIInterface() returns: every endpoint of
 * APIInterface plus the JSON body helper. Retrofit 2.7.0 or later is needed, because older
 * versions refuse service interfaces that extend other interfaces.
 */
public interface RestService extends APIInterface {

    /**
     * Wraps JSON text (usually jsonObject + "") as an application/json request body.
     */
    static RequestBody requestBodyJsonObject(String json) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }
}
