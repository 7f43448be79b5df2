/*
 * Displays one user's profile from a DataMap: avatar, @screen name, full name, location, tweet
 * count and follower count. The DataMap keys read are "screen_name", "name", "location",
 * "statuses_count" and "followers". The constructor stores the DataMap as bytes and the avatar as
 * a Parcelable in the arguments. onViewCreated always reads both back from there, replacing
 * whatever the fields held.
 */
package at.maui.bunting.wear.ui.fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import at.maui.bunting.R;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.wearable.DataMap;

public class ProfileFragment extends Fragment {

    private DataMap map;
    private Bitmap avatar;

    @InjectView(R.id.avatar) ImageView avatarView;
    @InjectView(R.id.screenName) TextView screenName;
    @InjectView(R.id.fullName) TextView fullName;
    @InjectView(R.id.location) TextView location;
    @InjectView(R.id.followerCount) TextView followerCount;
    @InjectView(R.id.tweetCount) TextView tweetCount;

    /**
     * Used when the system recreates the fragment. map and avatar stay null until onViewCreated
     * reads the arguments.
     */
    public ProfileFragment() {}

    /**
     * map and avatar are also kept in the arguments bundle, so a fragment that the system
     * recreates with the no-arg constructor reads them back in onViewCreated.
     */
    public ProfileFragment(DataMap map, Bitmap avatar) {
        this.map = map;
        this.avatar = avatar;
        Bundle args = new Bundle();
        // The DataMap goes in as its byte form, and onViewCreated turns it back with
        // DataMap.fromByteArray.
        args.putByteArray("map", map.toByteArray());
        args.putParcelable("avatar", avatar);
        setArguments(args);
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_profile, container, false);
        ButterKnife.inject(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reading from the arguments rather than the fields makes this work after either
        // constructor.
        map = DataMap.fromByteArray(getArguments().getByteArray("map"));
        avatar = getArguments().getParcelable("avatar");

        avatarView.setImageDrawable(new BitmapDrawable(getResources(), avatar));
        // The "@" prefix is added here, so "example" is shown as "@example".
        screenName.setText("@" + map.getString("screen_name"));
        fullName.setText(map.getString("name"));
        location.setText(map.getString("location"));
        // Concatenating with "" turns the int into text; passing a bare int to setText would make
        // it look up a string resource id.
        tweetCount.setText("" + map.getInt("statuses_count"));
        followerCount.setText("" + map.getInt("followers"));
    }
}
