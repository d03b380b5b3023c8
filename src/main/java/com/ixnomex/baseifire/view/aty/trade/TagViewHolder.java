/*
 * Builds a tag chip in code: a horizontal row with a text label and, if asked, a delete icon on
 * the right. The holder is set as the view tag on both the row and the delete icon. Click
 * listeners can then get it back with getTag.
 */
package com.ixnomex.baseifire.view.aty.trade;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.utils.ViewProUtil;

public class TagViewHolder {
    public LinearLayout layout;
    public TextView textView;
    /**
     * Stays null when the chip is built without a delete icon.
     */
    public ImageView imageView;
    /**
     * Never assigned here; the caller fills it in after building the chip.
     */
    public int tagId;

    public static TagViewHolder generateTagView(Context context) {
        // Builds a plain chip with no delete icon and no click listeners.
        return generateTagView(context, false, null, null);
    }

    public static TagViewHolder generateTagView(Context context, boolean hasDelete,
                                                View.OnClickListener layoutListener, View.OnClickListener deleteListener) {
        TagViewHolder holder = new TagViewHolder();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        ViewProUtil.setPadding(layout, R.dimen.edge_distance_small, R.dimen.edge_distance_small,
                R.dimen.edge_distance_small, R.dimen.edge_distance_small);
        layout.setBackgroundResource(R.drawable.selector_item_corner);
        layout.setOnClickListener(layoutListener);
        layout.setTag(holder);
        TextView text = new TextView(context);
        ViewProUtil.setTextSize(text, R.dimen.text_size_middle);
        // Zero width with weight 1 lets the text take all spare width, which pushes the delete
        // icon to the right end.
        layout.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
        if (hasDelete) {
            ImageView ivDelete = new ImageView(context);
            ivDelete.setImageResource(R.mipmap.btn_clear);
            ViewProUtil.setPadding(ivDelete, R.dimen.edge_distance_small, R.dimen.edge_distance_small,
                    R.dimen.edge_distance_small, R.dimen.edge_distance_small);
            ivDelete.setOnClickListener(deleteListener);
            // Tagging the icon as well lets the delete listener find the chip it belongs to.
            ivDelete.setTag(holder);
            layout.addView(ivDelete, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.imageView = ivDelete;
        }

        holder.layout = layout;
        holder.textView = text;
        return holder;
    }
}
