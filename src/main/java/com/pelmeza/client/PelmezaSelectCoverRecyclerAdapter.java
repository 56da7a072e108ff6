/*
 * Standalone RecyclerView adapter that draws selection slots with a single layout. A slot with an
 * issue shows its cover loaded through Glide, the select banner and the formatted end date; a slot
 * past the issue list shows an empty placeholder. The slot count and the select logo are read once
 * in the constructor from the account's Select, and setIssues supplies the list and the
 * parental-control delta. Cover clicks go to the ImageAdapterListener and empty-slot clicks to the
 * SelectCoverListener, both set by setListeners.
 */
package com.pelmeza.client;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.pelmeza.client.data.Account;
import com.pelmeza.client.data.Issue;
import com.pelmeza.client.interfaces.ImageAdapterListener;
import com.pelmeza.client.parseddata.Select;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PelmezaSelectCoverRecyclerAdapter extends RecyclerView.Adapter<PelmezaSelectCoverRecyclerAdapter.Holder> {

	private RequestManager mGlide;
	private List<Issue> mIssues;
	private ImageAdapterListener mCoverListener;
	private PelmezaSelectCoverAdapter.SelectCoverListener mEmptyListener;
	private Drawable mPelmezaSelectLogo;
	/**
	 * Stays 0 when the account or its Select was missing at construction.
	 */
	private int mSelectCount;
	/**
	 * Issues counted by the caller but absent from the list; each one removes a slot.
	 */
	private int mParentalControlDelta;

	public PelmezaSelectCoverRecyclerAdapter(RequestManager glide, Context context) {
		mGlide = glide;
		mIssues = new ArrayList<>();

		// Pre-fetch select logo and save base count
		Account acc = PelmezaApp.getInstance().getAccount();
		if (acc != null) {
			Select sel = acc.getSelect();
			if (sel != null) {
				mPelmezaSelectLogo = UiUtils.getSelectLogo(sel, context.getResources());
				mSelectCount = sel.getNumber_of_selections();
			}
		}
	}

	/**
	 * Returns null for slots past the list, which onBindViewHolder draws as empty.
	 */
	public Issue getItem(int position) {
		if (mIssues != null && position < mIssues.size()) {
			return mIssues.get(position);
		}
		return null;
	}

	@Override
	public int getItemCount() {
		// Example: selectCount 6, issueCount 4 and 3 listed issues gives delta 1 and 5 slots;
		// positions 3 and 4 are empty.
		return mSelectCount - mParentalControlDelta;
	}

	/**
	 * The delta is kept, so the item count stays unchanged; because setIssues stores the caller's
	 * list itself, that list is emptied too.
	 */
	public void removeAllIssues() {
		if (mIssues != null)
			mIssues.clear();
	}

	/**
	 * Keeps a reference to the given list without copying, and does not notify observers; a null
	 * list throws on size().
	 */
	public void setIssues(List<Issue> issues, int issueCount) {
		mIssues = issues;
		mParentalControlDelta = issueCount - mIssues.size();
	}

	public void setListeners(ImageAdapterListener listener, PelmezaSelectCoverAdapter.SelectCoverListener emptyListener) {
		mCoverListener = listener;
		mEmptyListener = emptyListener;
	}


	@Override
	public void onBindViewHolder(Holder holder, int position) {
		final Issue issue = getItem(position);
		// Holders are reused, so each branch resets every view the other branch changes.
		if (issue != null) {

			// Show select banner for select issues
			holder.selectBannerHolder.setVisibility(issue.isSelect() ? View.VISIBLE : View.INVISIBLE);
			holder.emptyImage.setVisibility(View.INVISIBLE);
			holder.emptyText.setVisibility(View.INVISIBLE);
			if (mPelmezaSelectLogo != null) {
				holder.selectBanner.setImageDrawable(mPelmezaSelectLogo);
			}

			// Expire date
			Date endDate = issue.getEndDate();
			if (endDate != null) {
				// Uses the app-wide date format.
				SimpleDateFormat sdf = PelmezaApp.getInstance().getDateFormat();
				holder.selectDate.setText(sdf.format(endDate));
			}

			final RequestOptions glideOptions = new RequestOptions()
					.centerCrop().placeholder(R.color.pelmeza_grey_theme_top);
			final String coverUrl = issue.getCoverUrl();
			// Center-cropped cover with a grey placeholder while loading and a cross-fade when it
			// arrives.
			mGlide.load(coverUrl).apply(glideOptions).transition(DrawableTransitionOptions.withCrossFade()).into(holder.coverImage);

			holder.coverImage.setVisibility(View.VISIBLE);
			holder.coverImage.setOnClickListener((v) -> {
				if (mCoverListener != null) {
					// Passes -1 because this adapter reports no position to the listener.
					mCoverListener.onItemClicked(v, issue, -1);
				}
			});
		}
		else {
			holder.coverImage.setVisibility(View.INVISIBLE);
			holder.selectBannerHolder.setVisibility(View.INVISIBLE);
			// Clears any date left by an issue previously bound to this holder.
			holder.selectDate.setText("");
 			holder.emptyImage.setVisibility(View.VISIBLE);
			holder.emptyText.setVisibility(View.VISIBLE);
 			// Only the empty image reacts to clicks on an empty slot.
 			holder.emptyImage.setOnClickListener((v) -> {
				if (mEmptyListener != null) {
					mEmptyListener.onEmptyCoverClicked();
				}
			});
		}
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.magazine_cover_pelmeza_select, parent, false);
		return new Holder(view);
	}

	@Override
	public void onViewRecycled(Holder holder) {
		super.onViewRecycled(holder);
		// Cancels a pending cover load and releases the image, so a late load cannot land on a
		// reused holder.
		mGlide.clear(holder.coverImage);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are the positions themselves.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	/**
	 * Looks up the slot's child views once per inflated layout.
	 */
	static class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

		final ImageView coverImage;
		final View selectBannerHolder;
		final ImageView selectBanner;
		final TextView selectDate;
		final View emptyText;
		final ImageView emptyImage;

		Holder(View view) {
			super(view);

			coverImage       = (ImageView) view.findViewById(R.id.magcover_image_cover);
			selectBannerHolder  = view.findViewById(R.id.magcover_select_banner_holder);
			selectBanner     = (ImageView) view.findViewById(R.id.magcover_select_banner);
			selectDate       = (TextView)  view.findViewById(R.id.magcover_select_banner_date);
			emptyText        = view.findViewById(R.id.magcover_image_empty_text);
			emptyImage       = (ImageView) view.findViewById(R.id.magcover_image_empty);
			view.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
		}
	}

}
