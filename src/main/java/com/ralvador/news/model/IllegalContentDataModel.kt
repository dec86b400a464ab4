/*
 * Carries one boolean, replace_word_flag, which stays false unless set.
 */
package com.ralvador.news.model

class IllegalContentDataModel {
    var replace_word_flag:Boolean = false
}
