/*
 * Binds a list of setting entities to one row layout. onBindViewHolder gives each switch row a
 * fresh checkbox listener. A toggle changes that entity's isOpen and then save() rebuilds the
 * whole stored config from all entities. The entity list is the caller's own and is changed in
 * place.
 */
package com.ralvador.lottery.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvador.lottery.R
import com.ralvador.news.model.lottery.LotterySettingConfig
import com.ralvador.news.model.lottery.LotterySettingEntity
import com.ralvador.news.util.AppSettings

/**
 * Rows of the lottery setting screen: a header (setType 0) shows only its title; a switch row
 * (setType 1–10) shows its state, and a change is written at once into the stored
 * [LotterySettingConfig] field that the setType names.
 */
class LotterySettingAdapter(private val context: Context, private val entities: MutableList<LotterySettingEntity>) :
    RecyclerView.Adapter<LotterySettingAdapter.SettingHolder>() {

    /**
     * Each inflated row looks up its views once; they are reused for every row the holder is
     * rebound to.
     */
    class SettingHolder(view: View) : RecyclerView.ViewHolder(view) {
        val gap: View = view.findViewById(R.id.lottery_setting_gap)
        val title: TextView = view.findViewById(R.id.lottery_setting_title)
        val switch: CheckBox = view.findViewById(R.id.lottery_setting_switch)
        val tip: TextView = view.findViewById(R.id.lottery_setting_tip)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingHolder =
        SettingHolder(LayoutInflater.from(context).inflate(R.layout.item_lottery_setting, parent, false))

    override fun getItemCount(): Int = entities.size

    override fun onBindViewHolder(holder: SettingHolder, position: Int) {
        val entity = entities[position]
        holder.title.text = entity.title
        // No gap is ever shown above the first row, even when the entity asks for one.
        holder.gap.visibility = if (entity.showTopGap && position > 0) View.VISIBLE else View.GONE
        holder.tip.visibility = if (entity.showTip) View.VISIBLE else View.GONE
        // Cleared before isChecked is set. Otherwise a recycled holder's old listener would fire,
        // write the new state into the previous row's entity and save it.
        holder.switch.setOnCheckedChangeListener(null)
        // Header rows stop here with the switch hidden and no listener attached.
        if (entity.setType == 0) {
            holder.switch.visibility = View.GONE
            return
        }
        holder.switch.visibility = View.VISIBLE
        holder.switch.isChecked = entity.isOpen
        holder.switch.setOnCheckedChangeListener { _, checked ->
            entity.isOpen = checked
            save()
        }
    }

    /** Writes every switch row into the config, so rows never changed keep the state they showed. */
    private fun save() {
        // Starts from the stored config, or a new default one, so fields that have no row keep
        // their stored values.
        val config = AppSettings.getLotterySettingConfig() ?: LotterySettingConfig()
        for (entity in entities) {
            // setType values outside 1..10, including the headers' 0, set nothing.
            when (entity.setType) {
                1 -> config.is_goal_sound_open = entity.isOpen
                2 -> config.is_goal_pop_open = entity.isOpen
                3 -> config.is_goal_vibrate_open = entity.isOpen
                4 -> config.is_red_sound_open = entity.isOpen
                5 -> config.is_red_pop_open = entity.isOpen
                6 -> config.is_red_vibrate_open = entity.isOpen
                7 -> config.is_only_attention_open = entity.isOpen
                8 -> config.is_attention_top_open = entity.isOpen
                9 -> config.is_yellow_show_open = entity.isOpen
                10 -> config.is_rank_show_open = entity.isOpen
            }
        }
        // Saved on every single toggle, not batched.
        AppSettings.saveLotterySettingConfig(config)
    }
}
