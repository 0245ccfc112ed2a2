package com.pelsatro.goddess.vod.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.search.ui.VodBrowseFragment;

import app.res.LayoutIds2;
import app.res.ResourceIds;

public class MainActivity_itv extends FragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The first commit calls androidx.activity's EdgeToEdge.enable(this) here; the androidx.activity
		// kept for Debian's aapt (1.2.4) has no EdgeToEdge, so the window keeps its default insets.
		setContentView(LayoutIds2.activity_main_itv);
		// This runs only on first creation. When savedInstanceState is non-null, no new
		// VodBrowseFragment is made.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(ResourceIds.fragment_container, new VodBrowseFragment()).commitNow();
		}
	}

}
