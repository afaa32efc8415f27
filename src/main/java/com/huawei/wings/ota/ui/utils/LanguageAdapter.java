/*
 * Backs a list of language names in which the row at selectedIndex is drawn with the selected
 * colour and marker, and every other row with the unselected ones. Rows are reused through a
 * holder kept in each view's tag.
 */
package com.huawei.wings.ota.ui.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.wings.ota.R;

import java.util.ArrayList;
import java.util.List;

public class LanguageAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts at 0, so the first row is highlighted until a caller sets another index; an index
     * outside the list highlights no row.
     */
    private int selectedIndex = 0;
    private List<String> items;

    /**
     * A null list is replaced by an empty one, so getCount returns 0.
     */
    public LanguageAdapter(Context context, List<String> items) {
        this.context = context;
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }

    }

    /**
     * Only stores the index; the list redraws once the caller invokes notifyDataSetChanged.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getCount() {
        return this.items.size();
    }

    /**
     * Returns the position itself, not the language string.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a row only when no recycled view is offered, and otherwise takes the holder saved
     * in its tag. Colour and marker are set on every bind, so a recycled row never keeps an
     * earlier selection state.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        LanguageAdapter.LanguageViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.language_adapter, (ViewGroup)null);
            holder = new LanguageAdapter.LanguageViewHolder();
            holder.layout = convertView.findViewById(R.id.relative_layout0);
            holder.textView = convertView.findViewById(R.id.text_view);
            holder.selectView = convertView.findViewById(R.id.select_view);
            convertView.setTag(holder);
        } else {
            holder = (LanguageAdapter.LanguageViewHolder)convertView.getTag();
        }

        holder.textView.setText(this.items.get(position));
        if (this.selectedIndex == position) {
            holder.textView.setTextColor(this.context.getResources().getColor(R.color.language_select_color));
            holder.selectView.setBackgroundResource(R.mipmap.selected_item);
        } else {
            holder.textView.setTextColor(this.context.getResources().getColor(R.color.about_color));
            holder.selectView.setBackgroundResource(R.mipmap.unselected_item);
        }

        return convertView;
    }

    private class LanguageViewHolder {
        private RelativeLayout layout;
        private TextView textView;
        private ImageView selectView;

        private LanguageViewHolder() {
        }
    }
}
