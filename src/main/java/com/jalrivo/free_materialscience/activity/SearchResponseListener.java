/*
 * Parses the search screen's startup reply, a JSON object with an integer "ResponseCode" and a
 * "Response" array, and writes the outcome straight into the activity's fields. Code 202 shows the
 * no-data text. Code 200 turns each element's "query" string into a SavedItem appended to the
 * activity's results, then builds the adapter if any item arrived. A JSON parse error also shows
 * the no-data text.
 */
package com.jalrivo.free_materialscience.activity;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.jalrivo.free_materialscience.adapter.SearchResultAdapter;
import com.jalrivo.free_materialscience.model.SavedItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SearchResponseListener
        implements Response.Listener<String>
{
    SearchResponseListener(SearchActivity activity){this.activity =activity;}

    @Override
    public final void onResponse(String response)
    {
        // The bar is hidden as soon as any reply arrives, before parsing, so it also goes away
        // when parsing fails.
        if (activity.progressBar.getVisibility() == View.VISIBLE)
        {
            activity.progressBar.setProgress(0);
            activity.progressBar.setVisibility(View.INVISIBLE);


        }

        try{

            JSONObject mainObject=new JSONObject(response);
            // The array is read before "ResponseCode", so a reply without the array goes to the
            // catch even when its code is 202.
            JSONArray array = mainObject.getJSONArray("Response");
            activity.responseCode = (mainObject.getInt("ResponseCode"));
            if ( activity.responseCode==202) {

                activity.noDataText.setVisibility(View.VISIBLE);
            }
            else if ( activity.responseCode==200) {
                for(int i=0;i<array.length();i++){

                    JSONObject obj=array.getJSONObject(i);

                    String query = obj.getString("query");

                    SavedItem item=new SavedItem();
                    item.body=query;


                    activity.results.add(item);

                    Log.e("Called", query);


                }

                // Nothing here sets hasResults back to false, so an empty array leaves it and the
                // adapter as they were.
                if(array.length() > 0){
                    activity.hasResults = true;

                    activity.resultAdapter = new SearchResultAdapter(activity.results,activity);

                }

                // HideProgressTask hides the bar again on the UI thread; the check at the top has
                // usually hidden it already.
                activity.runOnUiThread(new HideProgressTask(this));

            }
        }

        catch (JSONException e){
            activity.noDataText.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }
        // This runs outside the try, so it also runs after a parse error, using whatever
        // hasResults holds.
        if(activity.hasResults) {
            activity.searchedList.setAdapter(activity.resultAdapter);
            activity.resultAdapter.notifyDataSetChanged();
        }
    }

    final SearchActivity activity;
}
