/*
 * Shows a user's profile on the watch by reusing TweetListActivity's flow with different data
 * paths. The pager is then filled with the profile and its two images instead of tweets. The user
 * comes from the EXTRA_USER_ID extra.
 */
package at.maui.bunting.wear.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import at.maui.bunting.Consts;
import at.maui.bunting.wear.Utils;
import at.maui.bunting.wear.ui.adapter.ProfileGridPagerAdapter;

import com.google.android.gms.wearable.DataItemAsset;
import com.google.android.gms.wearable.DataMap;

import java.util.Map;

/**
 * Shows a user's profile synced from the phone. It is cached, asked for and refreshed the way
 * {@link TweetListActivity} does it with the timeline.
 */
public class ProfileActivity extends TweetListActivity {

    public static final String EXTRA_USER_ID = "at.maui.bunting.twitter.user_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A missing extra gives id 0, so both paths then end in /0.
        long id = getIntent().getLongExtra(EXTRA_USER_ID, 0);
        // Example: id 103 gives PROFILE_PATH/103 here and FETCH_PROFILE/103 below.
        resourcePath = Consts.PROFILE_PATH + "/" + id;
        requestPath = Consts.FETCH_PROFILE + "/" + id;
        // The paths are set before super.onCreate, so whatever the inherited setup does with them
        // already sees this user.
        super.onCreate(savedInstanceState);
    }

    @Override
    void onGotTweetList(final DataMap profile, Map<String, DataItemAsset> assets) {
        // Bitmaps are read here, before runOnUiThread, because loading blocks. A missing asset
        // gives a null image to the adapter.
        final Bitmap avatar = loadBitmap(assets.get("profile_image"));
        final Bitmap background = loadBitmap(assets.get("profile_background"));

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pager.setAdapter(new ProfileGridPagerAdapter(ProfileActivity.this, getFragmentManager(),
                        profile, avatar, background));
            }
        });
    }

    private Bitmap loadBitmap(DataItemAsset asset) {
        return asset == null ? null : Utils.loadBitmapFromAsset(getGoogleApiClient(), asset);
    }
}
