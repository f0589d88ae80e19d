/*
 * Volley string request for the search screen's list of searched queries. It POSTs the subject id,
 * access key and method name "searchedResult" to the given URL, and the raw reply text goes to the
 * listener passed in.
 */
package com.jalrivo.free_materialscience.activity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.jalrivo.free_materialscience.utils.ApiConstants;

import java.util.HashMap;
import java.util.Map;

final class SearchRequest
        extends StringRequest {
    SearchRequest(SearchActivity activity, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // A POST, so the fields below travel in the form body.
        super(Request.Method.POST, url, listener, errorListener);
        this.activity = activity;
    }

    /**
     * Volley calls this to build the form body, and each call returns a new map.
     */
    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("subId", ApiConstants.SUBJECT_ID);
        params.put("api_key", ApiConstants.ACCESS_KEY);
        params.put("method", "searchedResult");
        return params;
    }

    final SearchActivity activity;
}
