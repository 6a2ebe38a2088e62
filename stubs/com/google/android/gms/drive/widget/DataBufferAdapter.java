/*
 * Small working replacement for the Drive server, which cannot be reached here: the app folder is a
 * folder in the app's own storage, one sub-folder a file holding it under its title.
 */
package com.google.android.gms.drive.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;

import java.util.ArrayList;
import java.util.List;

/** A list adapter over the metadata buffers appended to it. */
public abstract class DataBufferAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<Metadata> items = new ArrayList<Metadata>();

    public DataBufferAdapter(Context context, int resource) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void append(MetadataBuffer buffer) {
        for (Metadata metadata : buffer) {
            items.add(metadata);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public T getItem(int position) {
        return (T) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
