/*
 * Maps each layout variable name to the int id that a binding's setVariable receives; the binding
 * implementations shown here accept none of them and return false for every id.
 */
package com.renvato.core;

/** Binding variable ids of this module, the same set in every module of the app. */
public class BR {
  /**
   * Id 0 is the id the data binding library uses to signal that every property of an observable
   * changed at once, so no single layout variable takes it.
   */
  public static final int _all = 0;

  public static final int isLeftItem = 1;

  public static final int isSelected = 2;

  public static final int model = 3;

  public static final int news = 4;

  public static final int news_base = 5;

  public static final int position = 6;

  public static final int score = 7;

  public static final int url = 8;

  public static final int viewModel = 9;

  public static final int voteModel = 10;

  public static final int comment = 11;

  public static final int feed = 12;

  public static final int imageUrl = 13;

  public static final int item = 14;

  public static final int itemIndex = 15;

  public static final int left = 16;

  public static final int main = 17;

  public static final int match = 18;

  public static final int newsModel = 19;

  public static final int playerScoreModel = 20;

  public static final int rating = 21;

  public static final int ratingBinding = 22;

  public static final int subject = 23;

  public static final int teamFollowId = 24;

  public static final int voteInfo = 25;
}
