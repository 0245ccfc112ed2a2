/*
 * Hosts the catch-up fragment: onCreate sets the layout, then puts a new CatchUpFragment into
 * fragment_container and keeps it in playbackFragment.
 */
package com.pelsatro.goddess.catchUpTV.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import app.res.LayoutIds2;
import app.res.ResourceIds;
import app.ui.catchup.CatchUpFragment;

import com.pelsatro.goddess.publics.activity.BaseActivity;

public class PlaybackActivity extends BaseActivity {
    public CatchUpFragment playbackFragment;

    private void showPlaybackFragment()
    {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        playbackFragment = new CatchUpFragment();
        // replace removes any fragment already in the container; commit schedules the change
        // rather than running it at once.
        fragmentTransaction.replace(ResourceIds.fragment_container, playbackFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds2.activity_playback);

        showPlaybackFragment();
    }
}
