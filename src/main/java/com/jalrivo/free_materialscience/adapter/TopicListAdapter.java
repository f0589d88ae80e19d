/*
 * Lists SavedItem topics in a RecyclerView, showing each body with its view count, in the same
 * search_list_row_item layout the search results use. Lifting a finger on a topic's text opens
 * TopicDetail with the item's id and body. Binding makes the views layout visible and hides the
 * recent icon on each row, so a recycled row carries no visibility state from an earlier item.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivo.free_materialscience.R;
import com.jalrivo.free_materialscience.activity.TopicDetail;
import com.jalrivo.free_materialscience.model.SavedItem;

import java.util.List;

public final class TopicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
/**
 * The list passed in is kept, not copied, and positions index into it directly.
 */
private List<SavedItem> topics;

    Context context;
    public TopicListAdapter (List<SavedItem> topics, Context context) {
        this.topics = topics;
        this.context= context;
    }



    /**
     * Binds one row: body as the topic text and views as the second line, with the layout shown
     * and the recent icon hidden. The touch listener is replaced on every bind, so a recycled row
     * opens the item it now shows.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopicViewHolder topicViewHolder = (TopicViewHolder) holder;
        final SavedItem item = topics.get(position);

        topicViewHolder.topicText.setText(item.body);

        topicViewHolder.viewsText.setText(item.views);
        topicViewHolder.layout.setVisibility(View.VISIBLE);
        topicViewHolder.recentIcon.setVisibility(View.GONE);
        topicViewHolder.topicText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only a finger lift opens the topic; returning true consumes every event, the
                // down included, so the text view has no other touch handling.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                    Intent intent = new Intent(context, TopicDetail.class);
                    // id goes under "job_id" and body under "job_name"; TopicDetail has to read
                    // these same keys.
                    intent.putExtra("job_id", item.id);
                    intent.putExtra("job_name", item.body);
                    context.startActivity(intent);

                }
                return true;
            }
        });
    }
    @Override
    public final int getItemCount (){
        return topics.size();
    }
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType){
        // The same row layout as SearchResultAdapter; it also holds the views, reminder, layout
        // and icon views that this holder looks up.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_list_row_item, parent, false);
        return new TopicViewHolder(view);
    }
    final class TopicViewHolder extends RecyclerView.ViewHolder {
        private TextView topicText;
        private TextView viewsText;
        private TextView reminderButton;
        private LinearLayout layout;
        ImageView recentIcon;

        /**
         * Looks up the five row views once per holder; onBindViewHolder reuses them for each item
         * bound to this row.
         */
        public TopicViewHolder(View itemView) {
            super(itemView);
            topicText =  itemView.findViewById(R.id.topic_list_item);
            viewsText =  itemView.findViewById(R.id.topic_views);
            reminderButton =  itemView.findViewById(R.id.reminder_btn);
            layout =  itemView.findViewById(R.id.view_layout);
            recentIcon =  itemView.findViewById(R.id.recent_icon);

        }



    }}
