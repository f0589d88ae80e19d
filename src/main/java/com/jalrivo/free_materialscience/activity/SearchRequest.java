package com.jalrivo.free_materialscience.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.jalrivo.free_materialscience.utils.ApiConstants;

import java.util.HashMap;
import java.util.Map;

final class SearchRequest
        extends StringRequest {
    SearchRequest(SearchActivity paramSearchActivity, String paramString, Response.Listener<String> paramListener, Response.ErrorListener paramErrorListener) {
        // Method 1 is Volley's POST, so the fields below travel in the form body.
        super(1, paramString, paramListener, paramErrorListener);
        activity = paramSearchActivity;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> localMap = new HashMap<>();
        localMap.put("subId", ApiConstants.PART_TWO);
        localMap.put("api_key", ApiConstants.ACCESS_KEY);
        localMap.put("method", "searchedResult");
        return localMap;
    }

    final SearchActivity activity;
}
