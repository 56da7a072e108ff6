/*
 * Backs a grid of publication covers that the user can toggle on and off. Two parallel lists share
 * one index: content holds the Content items and selected holds 0 or 1 for each, and addContent
 * rebuilds both together. Tapping a cover flips its flag and redraws the grid, and getSelectedIds
 * turns the flags into the publication values of the chosen items.
 */
package com.pelmeza.client;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.pelmeza.client.parseddata.Content;
import com.pelmeza.client.parseddata.ContentList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ProfileCoverGridAdapter extends BaseAdapter {

    private ArrayList<Content> content;
    /**
     * Parallel to content: entry i is 0 when cover i is not chosen and 1 when it is. setContent
     * and setSelected each replace one list alone, so callers must keep both the same length.
     */
    private ArrayList<Integer> selected;
    RequestManager mGlide;

    public static class CoverHolder {
        CardView cardView;
        ImageView cover;
        public ImageView selectedMark;
    }

    private final LayoutInflater mInflater;

    ProfileCoverGridAdapter(RequestManager g, Context context) {
        mGlide = g;
        content = new ArrayList<>();
        selected = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Copies the incoming list and resets every cover to unselected, so earlier choices are lost.
     * No refresh is requested here.
     */
    void addContent(ContentList contentList) {
        content = new ArrayList<>(contentList.content);
        selected = new ArrayList<>();
        for (Content c : content) {
            selected.add(0);
        }
    }

    public ArrayList<Content> getContent() {
        return content;
    }

    @Override
    public int getCount() {
        if (content == null) return 0;
        return content.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        if (content == null) return null;
        return content.get(position);
    }

    public ArrayList<Integer> getSelected() {
        return selected;
    }

    /**
     * Any flag above 0 counts as chosen; for example, flags [1,0,1] return the publications of
     * items 0 and 2.
     */
    List<String> getSelectedIds() {
        List<String> result = new ArrayList<>(content.size());

        for (int i = 0; i < content.size(); ++i) {
            if (selected.get(i) > 0) {
                result.add(content.get(i).publication);
            }
        }

        return result;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CoverHolder holder;
        final Content c = content.get(position);
        final Integer selectedCover = selected.get(position);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.profile_cover, parent, false);

            holder = new CoverHolder();
            holder.cardView = (CardView) convertView.findViewById(R.id.card);
            holder.cover = (ImageView) convertView.findViewById(R.id.cover);
            holder.selectedMark = (ImageView) convertView.findViewById(R.id.selected);

            convertView.setTag(holder);
        } else {
            holder = (CoverHolder) convertView.getTag();
        }

        final RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.color.pelmeza_grey_theme_top);

        // Adds a separator only when imageurl lacks a trailing one, then appends the cover file
        // name from PelmezaClient. On Android, File.separator is "/", so "h/a" becomes "h/a/" plus
        // the name.
        String magazineUrl = c.imageurl;
        if (!magazineUrl.endsWith(File.separator))
            magazineUrl += File.separator;
        magazineUrl += PelmezaClient.getInstance().getCoverImageName();
        mGlide.load(magazineUrl)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.cover);

        // Selected covers are dimmed to 60% alpha, show the mark and sit lower. Their elevation is
        // 3dp instead of 5dp, converted to pixels by screen density; at density 2.0 that is 6px
        // instead of 10px.
        holder.cover.setAlpha(selectedCover == 0 ? 1.0f : 0.6f);
        holder.selectedMark.setVisibility(selectedCover == 0 ? View.INVISIBLE : View.VISIBLE);
        float radius = (selectedCover == 0 ? 5.f : 3.f) * mInflater.getContext().getResources().getDisplayMetrics().density;
        ViewCompat.setElevation(holder.cardView, radius);

        // The listener is set again on every bind so that it captures this call's position.
        // Flipping the flag and notifying redraws every cell with its new state.
        holder.cover.setOnClickListener(v -> {
            selected.set(position, selected.get(position) == 0 ? 1 : 0);
            notifyDataSetChanged();
        });
        return convertView;
    }

    public void setContent(ArrayList<Content> content) {
        this.content = content;
    }

    public void setSelected(ArrayList<Integer> selected) {
        this.selected = selected;
    }
}
