package com.ralvador.news.suning;

import android.app.Activity;
import android.os.Bundle;

import com.suning.mobile.mp.sloader.SMPLoader;

/**
 * ralvador://v1/snminiprogram: opens the Suning mini program (the one the side menu opens) through
 * the mini-program loader and closes, leaving the program in front.
 */
public class SmallProgramActivity extends Activity {

    static final String PROGRAM_URL = "http://snmpsprexg.cnsuning.com/snmps-web/program/get_YOUR_PROGRAM_ID_{currVersion}_0_{clientVersion}.htm";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SMPLoader.load(this, PROGRAM_URL, null, getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
        finish();
    }
}
