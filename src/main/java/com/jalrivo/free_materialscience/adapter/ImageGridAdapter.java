/*
 * Fills a grid from two parallel arrays: names[i] is the label and imageIds[i] is the image
 * resource shown with it. Each cell keeps its label and image views in a holder stored in the
 * view's tag, and Glide loads each image into the holder's image view.
 */
package com.jalrivo.free_materialscience.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalrivo.free_materialscience.R;

public class ImageGridAdapter extends BaseAdapter {

    private Context context;
    private final String[] names;
    /**
     * Indexed by the same position as names; getCount uses only names, so this array must be at
     * least as long.
     */
    private final int[] imageIds;


    public ImageGridAdapter(Context context, String[] names, int[] imageIds) {
        this.context = context;
        this.imageIds = imageIds;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        // No item object or id is offered; callers work with the position directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    final class GridViewHolder {
        TextView label;
        ImageView image;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder = null;
        View gridView = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // A view is inflated only when none is recycled; otherwise the holder from its tag is
        // reused.
        if (convertView == null) {
            holder = new GridViewHolder();
            assert inflater != null;
            gridView = inflater.inflate(R.layout.grid_item, null);
            holder.label = gridView.findViewById(R.id.grid_text);
            holder.image = gridView.findViewById(R.id.grid_image);
            gridView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
            gridView = convertView;
        }
        holder.label.setText(names[position]);
        // Glide replaces any load still pending for this view, so a recycled cell ends up showing
        // the image for its new position.
        Glide.with(context).load(imageIds[position]).into(holder.image);
        return gridView;
    }
}
