/*
 * Supplies fastjson TypeReference objects for generic lists of the app's entity and model types,
 * so a parser can read the List element type that erasure would otherwise drop. Each method builds
 * a new anonymous subclass on every call, and that subclass's generic superclass carries the full
 * List<T> type.
 */
package com.ralvador.news.util;

import com.alibaba.fastjson.TypeReference;
import com.ralvador.news.entity.AssOrGoalEntity;
import com.ralvador.news.entity.EliminatedTotalEntity;
import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.model.AdModel;
import com.ralvador.mall.model.AddressModel;
import com.ralvador.news.model.AreaModel;
import com.ralvador.news.model.DoyenModel;
import com.ralvador.news.model.PlayerMatchDataModel;
import com.ralvador.news.model.gson.LeagueModel;
import com.ralvador.news.model.gson.SubscriptionTabListGsonModel;

import java.util.List;

public class TypeReferenceUtils {

    /**
     * The empty braces are required: only an anonymous subclass keeps the type argument at
     * runtime, and a plain TypeReference instance would not.
     */
    public static TypeReference<List<MatchEntity>> getListMatchEntityType() {
        return new TypeReference<List<MatchEntity>>() {
        };
    }

    public static TypeReference<List<DoyenModel>> getListDoyenModelType() {
        return new TypeReference<List<DoyenModel>>() {

        };
    }

    public static TypeReference<List<AreaModel>> getListAreaModelType() {
        return new TypeReference<List<AreaModel>>() {

        };
    }

    public static TypeReference<List<SubscriptionTabListGsonModel>> getListSubscriptionTabListGsonModelType() {
        return new TypeReference<List<SubscriptionTabListGsonModel>>() {

        };
    }

    public static TypeReference<List<EliminatedTotalEntity>> getListEliminatedTotalEntityType() {
        return new TypeReference<List<EliminatedTotalEntity>>() {

        };
    }

    public static TypeReference<List<AssOrGoalEntity>> getListAssOrGoalEntityType() {
        return new TypeReference<List<AssOrGoalEntity>>() {

        };
    }

    public static TypeReference<List<LeagueModel>> getListLeagueModelType() {
        return new TypeReference<List<LeagueModel>>() {

        };
    }

    public static TypeReference<List<PlayerMatchDataModel>> getListPlayerMatchDataModelType() {
        return new TypeReference<List<PlayerMatchDataModel>>() {

        };
    }

    public static TypeReference<List<AddressModel>> getListAddressModelType() {
        return new TypeReference<List<AddressModel>>() {

        };
    }

    /**
     * Like the other methods, this yields a List<AdModel> type, not a single AdModel, even though
     * the name leaves out "List".
     */
    public static TypeReference<List<AdModel>> getAdModelType() {
        return new TypeReference<List<AdModel>>() {

        };
    }
}
