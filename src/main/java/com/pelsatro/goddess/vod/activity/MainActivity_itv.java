package com.pelsatro.goddess.vod.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import b.l_2;

import app.search.ui.VodBrowseFragment;

import app.res.LayoutIds2;
import app.res.ResourceIds;

public class MainActivity_itv extends FragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		l_2.a(this);
		setContentView(LayoutIds2.activity_main_itv);
		// This runs only on first creation. When savedInstanceState is non-null, no new
		// VodBrowseFragment is made.
		if (savedInstanceState == null) {
			j0().o().o(ResourceIds.fragment_container, new VodBrowseFragment()).i();
		}
	}

}
