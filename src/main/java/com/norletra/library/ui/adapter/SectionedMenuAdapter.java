/*
 * Shows a sectioned menu with two kinds of row: an icon row with a title and either a hint or an
 * update count, and a separator row with an optional title. The row kind comes from each
 * ItemBean's ItemType, whose value doubles as the ListView view type, so recycled views match
 * their layout. Each bind also sets the row background and stores the title, plus the topic for
 * topic items, as keyed tags on the row view.
 */
package com.norletra.library.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norletra.library.R;
import com.norletra.library.bean.ItemBean;
import com.norletra.library.bean.ItemDataType;
import com.norletra.library.bean.ItemType;

import java.util.List;

public class SectionedMenuAdapter extends BaseAdapter {

    private List<ItemBean> data;
    private LayoutInflater inflater;
    private Context context;

    public SectionedMenuAdapter(List<ItemBean> data, Context context) {
        this.data = data;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Only swaps the list reference; no change notification is sent here.
     */
    public void setData(List<ItemBean> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ItemBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * ListView needs getItemViewType to return values from 0 to getViewTypeCount() - 1, so every
     * ItemType value must fall in that range.
     */
    @Override
    public int getViewTypeCount() {
        return ItemType.count();
    }

    @Override
    public int getItemViewType(int position) {
        // Because the type is set per item, ListView hands getView only a convertView from a row
        // of the same ItemType. This is what makes the holder casts below valid.
        return getItem(position).getItemType().getValue();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemBean item = getItem(position);

        if (item.getItemType() == ItemType.ICON_TITLE_HINT) {
            ItemViewHolder holder;
            if (convertView == null) {
                holder = new ItemViewHolder();
                convertView = inflater.inflate(R.layout.item_icon_title_hint, null);

                holder.icon = ((ImageView) convertView.findViewById(R.id.item_icon));
                holder.title = ((TextView) convertView.findViewById(R.id.item_title));
                holder.updated = (TextView) convertView.findViewById(R.id.item_updated_count);
                holder.hint = (TextView) convertView.findViewById(R.id.item_hint);

                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            holder.icon.setImageResource(item.getIconResId());
            holder.title.setText(item.getTitle());
            // Each branch sets the visibility of both views, since a recycled row may have either
            // one showing.
            if (item.getHint() != null) {
                // a numeric hint is shown as an update count, any other text as a plain hint
                if(TextUtils.isDigitsOnly(item.getHint())){
                    // For example, a hint of "12" lands here and shows the count view, while "New"
                    // takes the other branch and shows the hint view instead.
                    holder.updated.setText(item.getHint());
                    holder.updated.setVisibility(View.VISIBLE);
                    holder.hint.setVisibility(View.GONE);
                }
                else{
                    holder.hint.setText(item.getHint());
                    holder.hint.setVisibility(View.VISIBLE);
                    holder.updated.setVisibility(View.GONE);
                }
            } else {
                holder.hint.setVisibility(View.GONE);
                holder.updated.setVisibility(View.GONE);
            }
        } else if (item.getItemType() == ItemType.SEPARATOR_WITH_TEXT) {
            SeparatorViewHolder holder;
            if (convertView == null) {
                holder = new SeparatorViewHolder();
                convertView = inflater.inflate(R.layout.item_separator, null);
                holder.separatorTitle = (TextView) convertView.findViewById(R.id.separator_title);
                convertView.setTag(holder);
            } else {
                holder = (SeparatorViewHolder) convertView.getTag();
            }
            if (item.getTitle() == null) {
                // A null title hides the separator text, leaving only the separator layout.
                holder.separatorTitle.setVisibility(View.GONE);
            } else {
                holder.separatorTitle.setText(item.getTitle());
                holder.separatorTitle.setVisibility(View.VISIBLE);
            }
        }

        // The item titled 首页 gets the gray1 colour and no selector, and every other row gets
        // white_color_selector. Both are set on each bind so a recycled row drops the other style.
        if (item.getTitle() != null && item.getTitle().equals("首页")) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.gray1));
        } else {
            convertView.setBackgroundResource(R.drawable.white_color_selector);
        }

        // Keyed tags live apart from the holder stored with setTag(Object), so they don't replace
        // it. The topic tag is written only for TOPIC items.
        convertView.setTag(R.id.title, item.getTitle());
        if (item.getItemDataType() == ItemDataType.TOPIC) {
            convertView.setTag(R.id.topic, item.getTopic());
        }
        return convertView;
    }

    static class ItemViewHolder {
        ImageView icon;
        TextView title;
        TextView updated;
        TextView hint;
    }

    static class SeparatorViewHolder {
        TextView separatorTitle;
    }
}
