package com.jalrivo.free_materialscience.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.b_2;
import com.a.a.d.c.l;
import com.a.a.e_2;
import com.a.a.h_2;
import com.jalrivo.free_materialscience.R;

/**
 * Grid of labelled images. names and imageIds are parallel arrays and names sets the count, so
 * imageIds must be at least as long as names.
 */
public class ImageGridAdapter extends BaseAdapter {

    private Context context;
    private final String[] names;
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
        // A new row gets a holder stored as its tag; a recycled row reads the holder back and
        // skips the lookups.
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
        h_2 manager = e_2.b(context);
        // Boxed to Integer because the loaders below are looked up for Integer.class; any other
        // model type would need loaders of its own.
        Integer imageId = imageIds[position];
        // both loaders are looked up for the Integer model type; at least one must be registered
        l primaryLoader = e_2.a(Integer.class, manager.a);
        l secondaryLoader = e_2.b(Integer.class, manager.a);
        // Throws for each row when neither lookup finds a loader, before any request is built, so
        // the grid cannot draw without them.
        if (primaryLoader == null && secondaryLoader == null) {
            throw new IllegalArgumentException("Unknown type " + String.valueOf(Integer.class)
                    + ". You must provide a Model of a type for which there is a registered ModelLoader, if you are using a custom model, you must first call Glide#register with a ModelLoaderFactory for your custom model class");
        }
        ((b_2) ((b_2) ((b_2) new b_2<>(Integer.class, primaryLoader, secondaryLoader, manager.a, manager.d, manager.c, manager.b, manager.e)).a(com.a.a.i.a_2.a(manager.a)))
                .a(imageId)).a(holder.image);
        return gridView;
    }
}
