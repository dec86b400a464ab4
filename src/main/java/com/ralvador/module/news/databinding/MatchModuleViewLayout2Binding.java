/*
 * Exposes fifteen views of the match_module_view_layout2 layout, one bindable MatchEntity variable
 * named match, and static factories that inflate the layout or wrap an existing view. The concrete
 * subclass supplies the views through the protected constructor and implements setMatch. getMatch
 * only reads back the value last stored. All inflate overloads end in
 * ViewDataBinding.inflateInternal and all bind overloads in ViewDataBinding.bind, each with the
 * same fixed layout id.
 */
package com.ralvador.module.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.module.news.R;
import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.view.NewsMatchProgramView;
import com.ralvador.news.view.UnifyImageView;

public abstract class MatchModuleViewLayout2Binding extends ViewDataBinding {
    @Bindable
    protected MatchEntity match;
    @NonNull
    public final UnifyImageView teamAIcon;
    @NonNull
    public final TextView teamAName;
    @NonNull
    public final UnifyImageView teamBIcon;
    @NonNull
    public final TextView teamBName;
    @NonNull
    public final UnifyImageView leagueIcon;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout leagueLayout;
    @NonNull
    public final TextView leagueName;
    @NonNull
    public final LinearLayout liveTagLayout;
    @NonNull
    public final RelativeLayout statusLayout;
    @NonNull
    public final NewsMatchProgramView programView;
    @NonNull
    public final TextView minute;
    @NonNull
    public final TextView point;
    @NonNull
    public final TextView startTime;
    @NonNull
    public final TextView status;
    @NonNull
    public final TextView penalties;

    /**
     * The argument order here decides which view fills which field, and it differs from slot order
     * in the subclass. For instance, statusLayout comes from slot 1 while teamAIcon comes from
     * slot 3.
     */
    protected MatchModuleViewLayout2Binding(Object _bindingComponent, View _root, int _localFieldCount
        , UnifyImageView teamAIcon
        , TextView teamAName
        , UnifyImageView teamBIcon
        , TextView teamBName
        , UnifyImageView leagueIcon
        , androidx.constraintlayout.widget.ConstraintLayout leagueLayout
        , TextView leagueName
        , LinearLayout liveTagLayout
        , RelativeLayout statusLayout
        , NewsMatchProgramView programView
        , TextView minute
        , TextView point
        , TextView startTime
        , TextView status
        , TextView penalties
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.teamAIcon = teamAIcon;
        this.teamAName = teamAName;
        this.teamBIcon = teamBIcon;
        this.teamBName = teamBName;
        this.leagueIcon = leagueIcon;
        this.leagueLayout = leagueLayout;
        this.leagueName = leagueName;
        this.liveTagLayout = liveTagLayout;
        this.statusLayout = statusLayout;
        this.programView = programView;
        this.minute = minute;
        this.point = point;
        this.startTime = startTime;
        this.status = status;
        this.penalties = penalties;
    }
    /**
     * The implementation stores the value, sets a dirty bit and requests a rebind. A null entity
     * is accepted and is treated as a non-program match when bindings run.
     */
    public abstract void setMatch(@Nullable com.ralvador.news.entity.MatchEntity match);
    @Nullable
    public com.ralvador.news.entity.MatchEntity getMatch() {
        // Returns the stored reference as is. Changes made through it reach the views only on a
        // later rebind, such as one triggered by setMatch.
        return match;
    }

    @NonNull
    public static MatchModuleViewLayout2Binding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default DataBindingComponent and delegates to the (inflater, bindingComponent)
        // overload, which inflates without a parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MatchModuleViewLayout2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is false, root only contributes layout parameters and the inflated
        // view is not added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MatchModuleViewLayout2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (MatchModuleViewLayout2Binding) ViewDataBinding.inflateInternal(inflater, R.layout.match_module_view_layout2, root, attachToRoot, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static MatchModuleViewLayout2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (MatchModuleViewLayout2Binding)ViewDataBinding.inflateInternal(inflater, R.layout.match_module_view_layout2, null, false, bindingComponent);
    }

    public static MatchModuleViewLayout2Binding bind(@NonNull View view) {
        // Wraps a view already inflated from match_module_view_layout2, using the default
        // component, and casts the result to this type.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MatchModuleViewLayout2Binding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (MatchModuleViewLayout2Binding)bind(bindingComponent, view, R.layout.match_module_view_layout2);
    }
}
