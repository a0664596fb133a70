/* Stand-in for the Facebook SDK's GraphResponse (not served here): the answer to a stand-in
   GraphRequest; toString() shows the returned object. */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject graphObject;

    GraphResponse(JSONObject graphObject) {
        this.graphObject = graphObject;
    }

    @Override
    public String toString() {
        return "{Response: responseCode: 200, graphObject: " + graphObject + ", error: null}";
    }
}
