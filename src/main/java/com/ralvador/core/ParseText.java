/*
 * Turns backslash-u escape sequences in text into characters, and stores and shows the last
 * refresh time for each list state in the UPDATETIME preferences.
 */
package com.ralvador.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.ralvador.news.view.XListView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@NBSInstrumented
public final  class ParseText {
    private final SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm",
            Locale.getDefault());
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd",
            Locale.getDefault());
    private final SimpleDateFormat shortFormat = new SimpleDateFormat("MM-dd HH:mm",
            Locale.getDefault());
    private final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM,
            Locale.CHINA);
    private final Calendar calendar = Calendar.getInstance();
    private final Date now = new Date();

    public ParseText() {
    }
    /**
     * Expects exactly a backslash, a 'u' and four hex digits. It builds the char from a high and a
     * low byte: the digits 0041 give (0x00 << 8) + 0x41 = 0x41, which is 'A'.
     */
    private static char parseUnicodeChar(String s) {
        if (s.length() != 6) //长度不足6位
            throw new IllegalArgumentException("长度不足6位");
        if (!"\\u".equals(s.substring(0, 2))) //开头必须是\\u
            throw new IllegalArgumentException("字符必须以 \"\\u\"开头.");
        int result = (Integer.parseInt(s.substring(2, 4),16) << 8)+Integer.parseInt(s.substring(4, 6), 16);
        return (char) result;
    }

    /**
     * Scans left to right and copies the text before each backslash-u as is. If four hex digits
     * follow, the six characters become one char and scanning resumes after them; otherwise the
     * two characters are kept and scanning resumes right after them. Example: "a", then
     * backslash-u, then "0041b" gives "aAb", while backslash-u followed by "zz" stays unchanged.
     */
    public  static String decodeUnicode(String s) {
        int pos = 0;
        int index;
        StringBuilder sb = new StringBuilder();
        while ((index = s.indexOf("\\u", pos)) != -1) {
            sb.append(s.substring(pos, index));
            if (index + 6 <= s.length() && s.substring(index + 2, index + 6).matches("[0-9a-fA-F]{4}")) {
                sb.append(parseUnicodeChar(s.substring(index, index + 6)));
                pos = index + 6;
            } else {
                sb.append("\\u");
                pos = index + 2;
            }
        }
        // Copies the tail after the last escape, or the whole string when none was found.
        sb.append(s.substring(pos));
        return sb.toString();
    }

    public static final char[] HEX_DIGITS = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E', 'F'};

    public final class GroupItem implements Serializable {

    }
    /**
     * Shows on an XListView the time saveRefreshTime last stored for state, before a new refresh.
     */
    public void recordRefreshTime(View listView, String state) {
        // Returns null when saveRefreshTime never stored this state, and the view is then left
        // unchanged.
        String time = listView.getContext().getSharedPreferences("UPDATETIME", Context.MODE_PRIVATE).getString(state, null);
        if (time != null && listView instanceof XListView) {
            ((XListView) listView).setRefreshTime(time);
        }
    }

    public  void saveRefreshTime(View listView ,String state){

        // The stored text is in month-day hour:minute form, under the same preferences file and
        // key that recordRefreshTime reads.
        SimpleDateFormat sf1=new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

        String timeInMaps=sf1.format(new Date());

        //存储刷新时间
        SharedPreferences sp= listView.getContext().getSharedPreferences("UPDATETIME",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putString(state,timeInMaps);
        // commit writes synchronously before the label is updated. The time is stored even when
        // the view is not an XListView.
        editor.commit();
        if(listView instanceof  XListView){
            ((XListView) listView).setRefreshTime(timeInMaps);
        }
    }
}
