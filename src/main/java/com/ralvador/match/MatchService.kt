/*
 * Pre-parses SVGA gift animations in the background. launch sends an intent carrying the gift
 * package, and onHandleIntent hands it to cacheSvgs on the service's worker thread. cacheSvgs
 * walks every category and gift and asks the shared parser to decode each qualifying resource URL,
 * with SvgaParseCallback logging each result.
 */
package com.ralvador.match

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.ralvador.match.util.SvgaParserHolder
import com.ralvador.news.entity.GiftPackageEntity
import com.alvoro.core.Logger2
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.MalformedURLException
import java.net.URL

class MatchService: IntentService("MatchService") {
    // Pre-loads the SVGA animations of all gifts in the package through the shared parser
    private fun cacheSvgs(context: Context, entity: GiftPackageEntity?) {
        // A null package, or one with no categories, does nothing.
        if (entity?.gift_category != null && !entity.gift_category.isNullOrEmpty()) {
            for (category in entity.gift_category!!) {
                if (category.gift != null && !category.gift.isNullOrEmpty()) {
                    for (gift in category.gift!!) {
                        if (gift.isMySvga && !TextUtils.isEmpty(gift.resources)) {
                            try {
                                // A malformed resources string makes URL throw; catching it per
                                // gift lets the remaining gifts still be decoded. A null parser
                                // skips the gift silently.
                                SvgaParserHolder.instance.getParser(context)?.decodeFromURL(URL(gift.resources), SvgaParseCallback(gift.resources))
                            } catch (e: MalformedURLException) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps the URL only so onComplete can name it in the log.
     */
    class SvgaParseCallback(private val url: String?): SVGAParser.ParseCompletion {
        override fun onComplete(videoItem: SVGAVideoEntity) {
            Logger2.instance.log("BaseParseCompletion", "onComplete:$url\n$videoItem")
        }

        override fun onError() {
            Logger2.instance.log("BaseParseCompletion", "onError")
        }
    }

    companion object Launcher {
        @JvmStatic
        fun launch(context: Context, entity: GiftPackageEntity?) {
            val intent = Intent(context, MatchService::class.java)
            // This action must equal the one checked in onHandleIntent, or the intent is ignored.
            intent.action = "ACTION_MATCH_CACHE_SVG"
            intent.putExtra("data", entity)
            try {
                // If startService throws IllegalStateException, it is printed and not propagated
                // to the caller.
                context.startService(intent)
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        if (intent != null && "ACTION_MATCH_CACHE_SVG" == intent.action) {
            // A missing extra yields null, which cacheSvgs treats as an empty package.
            cacheSvgs(this, intent.getParcelableExtra("data"))
        }
    }
}
