/*
 * Holds a detail response as a tree of mutable nested models that can be flattened into an Android
 * Parcel and rebuilt from one, so the whole tree can be passed wherever Android accepts a
 * Parcelable. Each class writes its fields in writeToParcel and reads them back in its protected
 * Parcel constructor in the same order. Each class also exposes a companion named CREATOR, which
 * the framework and the parent classes use to rebuild it. The outer entity nests Data, which nests
 * the plan, match, provider and recharge models; MatchInfo nests Odd and CompanyOdd, and
 * CompanyOdd nests Odds and CompanyOddsItem.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * Top level of the tree; code and message sit beside the Data payload, and Data keeps its own
 * separate message field.
 */
class LotteryCaseDetailEntity : Parcelable {

    var code = 0

    var message: String? = null

    var data: Data? = null

    /**
     * Builds an empty instance with code 0 and null fields for callers to fill in; the Parcel
     * constructor below is the other way to get one.
     */
    constructor()

    /**
     * Returns 0 because no field holds a file descriptor; every nested class returns the same.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes code, message, then data, and the Parcel constructor must read in exactly this order.
     * A Parcel carries no field names, so a swapped pair would hand one field's bytes to another.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.code)
        dest.writeString(this.message)
        // writeParcelable stores the class name before the content, or a null marker when data is
        // null, so a missing payload comes back as null.
        dest.writeParcelable(this.data, flags)
    }

    /**
     * Protected, so code outside the class reaches it through CREATOR.createFromParcel.
     */
    protected constructor(`in`: Parcel) {
        this.code = `in`.readInt()
        this.message = `in`.readString()
        // The class loader of Data is passed so the stored class name can be resolved to Data and
        // its CREATOR looked up.
        this.data = `in`.readParcelable<Data>(Data::class.java.getClassLoader())
    }

    /**
     * Payload of the response; gathers the expert, plan, match list, provider, pay list, title,
     * message and recharge entry.
     */
    class Data : Parcelable {

        var expertInfo: ExpertInfoEntity? = null

        var planInfo: PlanInfo? = null

        var matchInfo: List<MatchInfo>? = null

        var providerInfo: ProviderInfo? = null

        /**
         * Plain strings, so it goes through the string-list calls rather than the typed-list ones.
         */
        var payInfo: List<String>? = null

        var title: String? = null

        var message: String? = null

        var lotteryRechargeInfo: LotteryRechargeInfo? = null

        constructor()

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes eight values in a fixed order, and the Parcel constructor reads the same eight in
         * the same sequence. Any field added here needs a matching read at the same position.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(this.expertInfo, flags)
            dest.writeParcelable(this.planInfo, flags)
            // writeTypedList stores the size and then each MatchInfo without its class name, which
            // is why the reader must supply MatchInfo.CREATOR. A null list is stored as size -1.
            dest.writeTypedList(this.matchInfo)
            dest.writeParcelable(this.providerInfo, flags)
            dest.writeStringList(this.payInfo)
            dest.writeString(this.title)
            dest.writeString(this.message)
            dest.writeParcelable(this.lotteryRechargeInfo, flags)
        }

        protected constructor(`in`: Parcel) {
            this.expertInfo = `in`.readParcelable<ExpertInfoEntity>(ExpertInfoEntity::class.java.getClassLoader())
            this.planInfo = `in`.readParcelable<PlanInfo>(PlanInfo::class.java.getClassLoader())
            // Example: an empty match list is written as size 0 and comes back as an empty
            // ArrayList. A null list, written as -1, comes back null, so callers still need a null
            // check.
            this.matchInfo = `in`.createTypedArrayList(MatchInfo.CREATOR)
            this.providerInfo = `in`.readParcelable<ProviderInfo>(ProviderInfo::class.java.getClassLoader())
            // Same rule as the typed list: null stays null and an empty list stays empty.
            this.payInfo = `in`.createStringArrayList()
            this.title = `in`.readString()
            this.message = `in`.readString()
            this.lotteryRechargeInfo = `in`.readParcelable<LotteryRechargeInfo>(LotteryRechargeInfo::class.java.getClassLoader())
        }

        /**
         * Named CREATOR so the companion compiles to a static CREATOR field on Data, which
         * readParcelable looks up when rebuilding the outer entity.
         */
        companion object CREATOR : Parcelable.Creator<Data> {
            override fun createFromParcel(parcel: Parcel): Data {
                return Data(parcel)
            }

            /**
             * Returns an array of the requested size with every slot null; callers fill the slots.
             */
            override fun newArray(size: Int): Array<Data?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Two nullable strings written and read in the same order; a null string is written as a null
     * marker and read back as null.
     */
    class ProviderInfo : Parcelable {

        var provider: String? = null

        var advice: String? = null

        constructor()

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.provider)
            dest.writeString(this.advice)
        }

        protected constructor(`in`: Parcel) {
            this.provider = `in`.readString()
            this.advice = `in`.readString()
        }

        companion object CREATOR : Parcelable.Creator<ProviderInfo> {
            override fun createFromParcel(parcel: Parcel): ProviderInfo {
                return ProviderInfo(parcel)
            }

            override fun newArray(size: Int): Array<ProviderInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * One match row in Data.matchInfo; mixes strings, an int status, a nested Odd, a list of
     * expert strings and a list of CompanyOdd.
     */
    class MatchInfo : Parcelable {

        var matchNumber: String? = null

        var matchTag: String? = null

        var teamA: String? = null

        var teamALogo: String? = null

        var teamB: String? = null

        var teamBLogo: String? = null

        var matchTime: String? = null

        var result: String? = null

        var fixedOdds: String? = null

        /**
         * Defaults to 0 when never set. Because it is an Int, it is written with writeInt, and the
         * reader must use readInt at the same position.
         */
        var matchStatus = 0

        var odds: Odd? = null

        var expertResult: List<String>? = null

        var matchResult: String? = null

        var companyOdds: List<CompanyOdd>? = null

        var company_name: String? = null

        constructor()

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes fifteen values, and this order is the contract with the Parcel constructor,
         * including the int at position ten between the string fields.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.matchNumber)
            dest.writeString(this.matchTag)
            dest.writeString(this.teamA)
            dest.writeString(this.teamALogo)
            dest.writeString(this.teamB)
            dest.writeString(this.teamBLogo)
            dest.writeString(this.matchTime)
            dest.writeString(this.result)
            dest.writeString(this.fixedOdds)
            dest.writeInt(this.matchStatus)
            // Odd is written with its class name, unlike the CompanyOdd list below, which relies
            // on the CREATOR given at read time.
            dest.writeParcelable(this.odds, flags)
            dest.writeStringList(this.expertResult)
            dest.writeString(this.matchResult)
            dest.writeTypedList(this.companyOdds)
            dest.writeString(this.company_name)
        }

        protected constructor(`in`: Parcel) {
            this.matchNumber = `in`.readString()
            this.matchTag = `in`.readString()
            this.teamA = `in`.readString()
            this.teamALogo = `in`.readString()
            this.teamB = `in`.readString()
            this.teamBLogo = `in`.readString()
            this.matchTime = `in`.readString()
            this.result = `in`.readString()
            this.fixedOdds = `in`.readString()
            this.matchStatus = `in`.readInt()
            this.odds = `in`.readParcelable<Odd>(Odd::class.java.getClassLoader())
            this.expertResult = `in`.createStringArrayList()
            this.matchResult = `in`.readString()
            // Uses CompanyOdd.CREATOR because the typed list was written without class names.
            this.companyOdds = `in`.createTypedArrayList(CompanyOdd.CREATOR)
            this.company_name = `in`.readString()
        }

        companion object CREATOR : Parcelable.Creator<MatchInfo> {
            override fun createFromParcel(parcel: Parcel): MatchInfo {
                return MatchInfo(parcel)
            }

            override fun newArray(size: Int): Array<MatchInfo?> {
                return arrayOfNulls(size)
            }
        }
    }


    /**
     * Three prices, all kept as strings, so no number parsing happens while parcelling.
     */
    class Odd : Parcelable {

        var win: String? = null

        var draw: String? = null

        var lose: String? = null

        constructor()

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.win)
            dest.writeString(this.draw)
            dest.writeString(this.lose)
        }

        protected constructor(`in`: Parcel) {
            this.win = `in`.readString()
            this.draw = `in`.readString()
            this.lose = `in`.readString()
        }

        companion object CREATOR : Parcelable.Creator<Odd> {
            override fun createFromParcel(parcel: Parcel): Odd {
                return Odd(parcel)
            }

            override fun newArray(size: Int): Array<Odd?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Holds both a nested Odds pair and three int fields; both forms are parcelled, independently
     * of each other.
     */
    class CompanyOdd : Parcelable {

        var name: String? = null

        var odds: Odds? = null

        /**
         * Int fields default to 0, so an unset field and a real 0 look the same after a round
         * trip.
         */
        var odds_home = 0

        var odds_draw = 0

        var odds_away = 0

        constructor()

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Order is name, odds, then home, draw and away. Because all three are ints, reading them
         * in another order would swap values silently.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.name)
            dest.writeParcelable(this.odds, flags)
            dest.writeInt(this.odds_home)
            dest.writeInt(this.odds_draw)
            dest.writeInt(this.odds_away)
        }

        protected constructor(`in`: Parcel) {
            this.name = `in`.readString()
            this.odds = `in`.readParcelable<Odds>(Odds::class.java.getClassLoader())
            this.odds_home = `in`.readInt()
            this.odds_draw = `in`.readInt()
            this.odds_away = `in`.readInt()
        }

        companion object CREATOR : Parcelable.Creator<CompanyOdd> {
            override fun createFromParcel(parcel: Parcel): CompanyOdd {
                return CompanyOdd(parcel)
            }

            override fun newArray(size: Int): Array<CompanyOdd?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Pairs two CompanyOddsItem entries, first and last. Either may be null, and each is written
     * with its class name, so a null one reads back as null.
     */
    class Odds : Parcelable {

        var first: CompanyOddsItem? = null

        var last: CompanyOddsItem? = null

        constructor()

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(this.first, flags)
            dest.writeParcelable(this.last, flags)
        }

        protected constructor(`in`: Parcel) {
            this.first = `in`.readParcelable<CompanyOddsItem>(CompanyOddsItem::class.java.getClassLoader())
            this.last = `in`.readParcelable<CompanyOddsItem>(CompanyOddsItem::class.java.getClassLoader())
        }

        companion object CREATOR : Parcelable.Creator<Odds> {
            override fun createFromParcel(parcel: Parcel): Odds {
                return Odds(parcel)
            }

            override fun newArray(size: Int): Array<Odds?> {
                return arrayOfNulls(size)
            }
        }
    }


    /**
     * Four strings, timestamp included, so any time format is carried as text untouched.
     */
    class CompanyOddsItem : Parcelable {

        var home: String? = null

        var draw: String? = null

        var away: String? = null

        var timestamp: String? = null

        constructor()

        /**
         * Declared before describeContents here, which has no effect; only the order of the write
         * calls inside must match the reads in the Parcel constructor.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.home)
            dest.writeString(this.draw)
            dest.writeString(this.away)
            dest.writeString(this.timestamp)
        }

        override fun describeContents(): Int {
            return 0
        }

        protected constructor(`in`: Parcel) {
            this.home = `in`.readString()
            this.draw = `in`.readString()
            this.away = `in`.readString()
            this.timestamp = `in`.readString()
        }

        companion object CREATOR : Parcelable.Creator<CompanyOddsItem> {
            override fun createFromParcel(parcel: Parcel): CompanyOddsItem {
                return CompanyOddsItem(parcel)
            }

            override fun newArray(size: Int): Array<CompanyOddsItem?> {
                return arrayOfNulls(size)
            }
        }
    }


    /**
     * Seventeen fields that mix strings, two ints and one long.
     */
    class PlanInfo : Parcelable {

        var planId: String? = null

        var summary: String? = null

        var content: String? = null

        var createTime: String? = null

        var status: String? = null

        var price: String? = null

        var full_price: String? = null

        var red = 0

        var matchStatus = 0

        var type: String? = null

        var matchStatusString: String? = null

        var result_type: String? = null

        /**
         * A Long, so it goes through writeLong and readLong; an int call at either end would shift
         * every later field.
         */
        var countdownTime: Long = 0L

        var showRefundMsg: String? = null

        var showRefundDetailMsg: String? = null

        var plan_type: String? = null

        var plan_color: String? = null

        constructor()

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Write order is seven strings, the ints red and matchStatus, three strings, the long
         * countdownTime, then four strings. The constructor below follows the same 7-2-3-1-4
         * layout.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.planId)
            dest.writeString(this.summary)
            dest.writeString(this.content)
            dest.writeString(this.createTime)
            dest.writeString(this.status)
            dest.writeString(this.price)
            dest.writeString(this.full_price)
            dest.writeInt(this.red)
            dest.writeInt(this.matchStatus)
            dest.writeString(this.type)
            dest.writeString(this.matchStatusString)
            dest.writeString(this.result_type)
            dest.writeLong(this.countdownTime)
            dest.writeString(this.showRefundMsg)
            dest.writeString(this.showRefundDetailMsg)
            dest.writeString(this.plan_type)
            dest.writeString(this.plan_color)
        }

        protected constructor(`in`: Parcel) {
            this.planId = `in`.readString()
            this.summary = `in`.readString()
            this.content = `in`.readString()
            this.createTime = `in`.readString()
            this.status = `in`.readString()
            this.price = `in`.readString()
            this.full_price = `in`.readString()
            this.red = `in`.readInt()
            this.matchStatus = `in`.readInt()
            this.type = `in`.readString()
            this.matchStatusString = `in`.readString()
            this.result_type = `in`.readString()
            this.countdownTime = `in`.readLong()
            this.showRefundMsg = `in`.readString()
            this.showRefundDetailMsg = `in`.readString()
            this.plan_type = `in`.readString()
            this.plan_color = `in`.readString()
        }

        companion object CREATOR : Parcelable.Creator<PlanInfo> {
            override fun createFromParcel(parcel: Parcel): PlanInfo {
                return PlanInfo(parcel)
            }

            override fun newArray(size: Int): Array<PlanInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Three strings, icon, title and scheme, parcelled as plain text.
     */
    class LotteryRechargeInfo : Parcelable {

        var icon: String? = null

        var title: String? = null

        var scheme: String? = null

        constructor()

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.icon)
            dest.writeString(this.title)
            dest.writeString(this.scheme)
        }

        protected constructor(`in`: Parcel) {
            this.icon = `in`.readString()
            this.title = `in`.readString()
            this.scheme = `in`.readString()
        }

        companion object CREATOR : Parcelable.Creator<LotteryRechargeInfo> {
            override fun createFromParcel(parcel: Parcel): LotteryRechargeInfo {
                return LotteryRechargeInfo(parcel)
            }

            override fun newArray(size: Int): Array<LotteryRechargeInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Entry point for rebuilding the whole tree: createFromParcel runs the outer Parcel
     * constructor, which reads Data and then every nested object through its own CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<LotteryCaseDetailEntity> {
        override fun createFromParcel(parcel: Parcel): LotteryCaseDetailEntity {
            return LotteryCaseDetailEntity(parcel)
        }

        override fun newArray(size: Int): Array<LotteryCaseDetailEntity?> {
            return arrayOfNulls(size)
        }
    }
}
