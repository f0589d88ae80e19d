/*
 * Lists SavedItem bodies in a RecyclerView, one text row each, using search_list_row_item. Lifting
 * a finger on a row starts SearchResultActivity with that row's body as the "query" extra. The
 * list passed in is kept by reference, so changes to it appear after the usual notify calls.
 */
package com.jalrivo.free_materialscience.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrivo.free_materialscience.R;
import com.jalrivo.free_materialscience.activity.SearchResultActivity;
import com.jalrivo.free_materialscience.model.SavedItem;

import java.util.List;

public final class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
private List<SavedItem> searchResults;

    Context context;
    public SearchResultAdapter (List<SavedItem> searchResults, Context context) {
        this.searchResults = searchResults;
        this.context= context;
    }



    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchResultViewHolder topicViewHolder = (SearchResultViewHolder) holder;
        // item is final, so the listener below keeps this row's own item; the listener is replaced
        // on each bind, so a recycled row searches for the text it now shows.
        final SavedItem item = searchResults.get(position);

        topicViewHolder.topicText.setText(item.body);

        topicViewHolder.topicText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only ACTION_UP starts the search; returning true for every event consumes the
                // touch, so the text view gets no click or long-press handling of its own.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                    Intent intent = new Intent(context, SearchResultActivity.class);
                    intent.putExtra("query", item.body);
                    context.startActivity(intent);

                }
                return true;
            }
        });
    }
    @Override
    public final int getItemCount (){
        return searchResults.size();
    }
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType){
        // Inflated with the parent for its layout params but not attached; RecyclerView attaches
        // it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_list_row_item, parent, false);
        return new SearchResultViewHolder(view);
    }
    final class SearchResultViewHolder extends RecyclerView.ViewHolder {
        private TextView topicText;

        public SearchResultViewHolder(View itemView) {
            super(itemView);
            topicText =  itemView.findViewById(R.id.topic_list_item);
        }



    }
}
