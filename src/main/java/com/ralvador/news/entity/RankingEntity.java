package com.ralvador.news.entity;

/**
 * A row of the old standings list. CommonStandingsFragment keeps a list of them that it only
 * empties (its rows now come as EliminatedTotalEntity), so the class carries no fields.
 */
public class RankingEntity {
}
