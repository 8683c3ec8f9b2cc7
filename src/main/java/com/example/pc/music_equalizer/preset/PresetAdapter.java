/*
 * Supplies one list row per preset name, read from the static EqualizerPresets.names array. That
 * array must be assigned before the list asks for its count. Rows reuse recycled views through a
 * holder stored in each view's tag.
 */
package com.example.pc.music_equalizer.preset;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.music.equalizer.playandshare.R;

public final class PresetAdapter extends BaseAdapter {
    private Context context = null;

    public PresetAdapter(Context context) {
        this.context = context;
    }

    public final int getCount() {
        return EqualizerPresets.names.length;
    }

    /**
     * Both the item and its id are just the position.
     */
    public final Object getItem(int position) {
        return position;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        PresetViewHolder holder;
        // A row is inflated only when no recycled view is given. The holder caches the label
        // lookup, so reused rows skip findViewById.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_peset_item, null);
            holder = new PresetViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.eqName);

            convertView.setTag(holder);
        } else {
            holder = (PresetViewHolder) convertView.getTag();
        }
        holder.label.setText(EqualizerPresets.names[position]);
        return convertView;
    }

    final class PresetViewHolder {
        TextView label;
    }
}
