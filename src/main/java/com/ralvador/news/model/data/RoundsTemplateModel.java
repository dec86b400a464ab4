/*
 * Carries a description and a list of RoundsModel entries, and makes both types Parcelable so they
 * can pass between Android components. Each RoundsModel pairs a template string with a content
 * string and an int tree_state. The outer class writes and reads description, then rounds; the
 * nested class writes and reads template, content, then tree_state. Each reader must keep its
 * writer's order. TemplateEnum gathers the five template name strings as interface constants.
 */
package com.ralvador.news.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RoundsTemplateModel implements Parcelable {
    /**
     * Fields of an interface are implicitly public static final, so these are compile-time String
     * constants that can also serve as switch labels.
     */
    public interface TemplateEnum{
        String ROUNDS_REGULAR="team_point_ranking_regular";
        String ROUNDS_KNOCKOUT="team_point_ranking_knockout";
        String ROUNDS_AGGREGATE="team_point_ranking_aggregate";
        String ROUNDS_GROUP="team_point_ranking_group";
        String ROUNDS_MATCH="team_point_ranking_match";
    }
    public String description;
    public List<RoundsModel> rounds;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.description);
        dest.writeTypedList(this.rounds);
    }

    public RoundsTemplateModel() {
    }

    protected RoundsTemplateModel(Parcel in) {
        this.description = in.readString();
        // Rebuilds the list element by element through RoundsModel.CREATOR; a null list written by
        // writeTypedList comes back as null, not as an empty list.
        this.rounds =in.createTypedArrayList(RoundsModel.CREATOR);
    }

    public static final Parcelable.Creator<RoundsTemplateModel> CREATOR = new Parcelable.Creator<RoundsTemplateModel>() {
        @Override
        public RoundsTemplateModel createFromParcel(Parcel source) {
            return new RoundsTemplateModel(source);
        }

        @Override
        public RoundsTemplateModel[] newArray(int size) {
            return new RoundsTemplateModel[size];
        }
    };

    public static class RoundsModel implements Parcelable {
        public String template;
        public String content;
        public int tree_state;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.template);
            dest.writeString(this.content);
            dest.writeInt(this.tree_state);
        }

        public RoundsModel() {
        }

        protected RoundsModel(Parcel in) {
            this.template = in.readString();
            this.content = in.readString();
            this.tree_state = in.readInt();
        }

        public static final Parcelable.Creator<RoundsModel> CREATOR = new Parcelable.Creator<RoundsModel>() {
            @Override
            public RoundsModel createFromParcel(Parcel source) {
                return new RoundsModel(source);
            }

            @Override
            public RoundsModel[] newArray(int size) {
                return new RoundsModel[size];
            }
        };
    }
}
