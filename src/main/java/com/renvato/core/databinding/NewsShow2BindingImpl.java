/*
 * Turns a MatchEntity into summary and title text, a title color, a logo image and the visibility
 * of the uncertain view. setMatch stores the match and sets dirty bit 0x1, and invalidateAll sets
 * 0x2. executeBindings copies and clears these under the lock and redraws every bound view
 * whenever either bit is set. Bits 0x4 to 0x80 are only set inside executeBindings to record which
 * branch each condition took, and of these only 0x10 is read back, to decide whether isUnCertain
 * is queried.
 */
package com.renvato.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.view.UnifyImageView;
import com.renvato.core.R;
import com.renvato.core.BindingIds;

public class NewsShow2BindingImpl extends NewsShow2Binding  {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	static {
		sIncludes = null;
		// Views found by id only: title_layout fills slot 5 and program_live_icon fills slot 6,
		// and they are passed on as contentLayout and extraView.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.title_layout, 5);
		sViewsWithIds.put(R.id.program_live_icon, 6);
	}
	// views
	@NonNull
	private final RelativeLayout rootLayout;

	private long mDirtyFlags = -1L;

	public NewsShow2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		// There are seven slots: 0 is the root RelativeLayout, 1 to 4 are the views that
		// expressions update, and 5 and 6 are the id-only views.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
	}
	private NewsShow2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
				, (TextView) bindings[3]
				, (TextView) bindings[4]
				, (TextView) bindings[6]
				, (TextView) bindings[2]
				, (UnifyImageView) bindings[1]
				, (LinearLayout) bindings[5]
				);
		// Lookup tags are cleared only on views that executeBindings writes to; extraView and
		// contentLayout keep theirs.
		this.uncertainView.setTag(null);
		this.rootLayout = (RelativeLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.summaryView.setTag(null);
		this.titleView.setTag(null);
		this.logoImage.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
			// 0x2 on its own forces a full redraw, because every view update below is guarded by a
			// test against 0x3.
			mDirtyFlags = 0x2L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		boolean variableSet = true;
		// Any other variable id is rejected by returning false.
		if (BindingIds.match == variableId) {
			setMatch((MatchEntity) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setMatch(@Nullable MatchEntity Match) {
		// Null is accepted. The next executeBindings then clears both texts, uses the not-playing
		// title color, passes a null logo and hides the uncertain view.
		this.match = Match;
		synchronized(this) {
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(BindingIds.match);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		// Begins as visible, and becomes GONE further down only when the match is neither played
		// nor uncertain.
		String matchProgramLogo = null;
		int uncertainVisibility = View.VISIBLE;
		long matchChanged = dirtyFlags & 0x3L;
		boolean matchIsPlayed;
		String matchProgramSummary;
		int titleColor;
		String matchProgramTitle;

		MatchEntity match = this.match;

		if (matchChanged != 0) {
			boolean matchIsPlaying;
			if (match != null) {
				matchProgramLogo = match.program_logo;
				matchIsPlayed = match.isPlayed();
				matchIsPlaying = match.isPlaying();
				matchProgramSummary = match.program_summary;
				matchProgramTitle = match.getProgramTitle();
			}
			else {
				matchProgramSummary = null;
				matchProgramTitle = null;
				matchIsPlayed = false;
				matchIsPlaying = false;
			}
			if (matchChanged != 0) {
				// 0x20 marks a played match and 0x10 an unplayed one. 0x10 is what lets
				// isUnCertain be queried below.
				if (matchIsPlayed) {
						dirtyFlags |= 0x20L;
				}
				else {
						dirtyFlags |= 0x10L;
				}
			}
			if ((dirtyFlags & 0x3L) != 0) {
				if (matchIsPlaying) {
						dirtyFlags |= 0x80L;
				}
				else {
						dirtyFlags |= 0x40L;
				}
			}

			// Playing picks lib_color_bg3 and anything else picks v7_font_color7; a null match
			// counts as not playing.
			titleColor = matchIsPlaying ? getColorFromResource(titleView, R.color.lib_color_bg3) : getColorFromResource(titleView, R.color.v7_font_color7);
		}
		else {
			// Without a dirty bit the final block is skipped by the same 0x3 test, so these
			// defaults never reach a view.
			matchProgramTitle = null;
			matchProgramSummary = null;
			matchIsPlayed = false;
			titleColor = 0;
		}

		// the uncertain state is only read when the match has not been played
		boolean matchIsUnCertain;
		if ((dirtyFlags & 0x10L) != 0 && match != null) {
			matchIsUnCertain = match.isUnCertain();
		}
		else {
			matchIsUnCertain = false;
		}
		long visibilityChanged = dirtyFlags & 0x3L;
		if (visibilityChanged != 0) {
			// A played match always shows the uncertain view. For example, played=true leaves 0x10
			// clear, isUnCertain is not called, the flag is forced true and the visibility stays
			// VISIBLE. When the match is unplayed, the view is shown only if isUnCertain returns
			// true.
			if (matchIsPlayed) {
				matchIsUnCertain = true;
			}
			if (visibilityChanged != 0) {
				if (matchIsUnCertain) {
						// 0x8 and 0x4 only record the outcome; nothing reads them afterward.
						dirtyFlags |= 0x8L;
				}
				else {
						dirtyFlags |= 0x4L;
				}
			}
			if (!matchIsUnCertain) {
				uncertainVisibility = View.GONE;
			}
		}

		// All five views are rewritten together whenever the match changes or everything is
		// invalidated. There is no per-property diff.
		if ((dirtyFlags & 0x3L) != 0) {
			this.uncertainView.setVisibility(uncertainVisibility);
			TextViewBindingAdapter.setText(this.summaryView, matchProgramSummary);
			TextViewBindingAdapter.setText(this.titleView, matchProgramTitle);
			this.titleView.setTextColor(titleColor);
			this.logoImage.setImageURI(matchProgramLogo);
		}
	}
}
