/*
 * Public holder of a program's names, images, status, time strings and one flag; nothing is
 * validated or parsed here.
 */
package com.ralvador.news.model;

public class ProgramModel {
    public String type;
    public int type_id;
    public String program_name;
    public String program_logo;
    public String program_summary;
    public String status;
    public String start_play;
    public String end_utc;
    public String time_utc;
    public String program_background;
    public boolean webLivingFlag;
}
