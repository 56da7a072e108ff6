/*
 * Holds the views of one color swatch in the reader settings list: the tinted swatch and the icon
 * that marks the selected swatch.
 */
package com.pelmeza.client.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmeza.client.R;

class ColorViewHolder extends RecyclerView.ViewHolder {
    final ImageView selectedIcon;
    final View colorItem;

    ColorViewHolder(View itemView) {
        super(itemView);
        colorItem = itemView.findViewById(R.id.color_item);
        selectedIcon = itemView.findViewById(R.id.selected_icon);
    }
}
