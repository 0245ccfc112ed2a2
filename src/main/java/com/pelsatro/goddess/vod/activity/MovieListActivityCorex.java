package com.pelsatro.goddess.vod.activity;

import android.os.Bundle;

import com.pelsatro.goddess.vod.model.VodGroup;

/**
 * The Corex-family homes' movie list (MainActivity_com, Box360, Corex, IptvPro): the same job as
 * MovieListActivityHs, started with VodGroup, movieGroup, comboId, appType and the title to open
 * first (TitlePosition), for a result.
 */
public class MovieListActivityCorex extends MovieListActivityHs {
    public VodGroup vodGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vodGroup = (VodGroup) getIntent().getSerializableExtra("VodGroup");
    }
}
