/*
 * Shows a single tweet card: author avatar, @screen name, full name, tweet text and a relative
 * posting time, read from a DataMap with keys "user_screenname", "user_name", "text" and
 * "created_at". The constructor puts the DataMap as bytes and the avatar as a Parcelable into the
 * arguments. onViewCreated always reads them back from there, so a fragment rebuilt through the
 * no-argument constructor still renders. The CardFrame is set in code to expand downward with
 * factor 2.0.
 */
package at.maui.bunting.wear.ui.fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.wearable.view.CardFrame;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import at.maui.bunting.R;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.wearable.DataMap;

public class TweetFragment extends Fragment {

    private DataMap map;
    private Bitmap avatar;

    @InjectView(R.id.avatar) ImageView avatarView;
    @InjectView(R.id.screenName) TextView screenName;
    @InjectView(R.id.fullName) TextView fullName;
    @InjectView(R.id.container) CardFrame container;
    @InjectView(R.id.tweetText) TextView tweetText;
    @InjectView(R.id.ago) TextView ago;


    /**
     * Used when the system recreates the fragment. map and avatar stay null until onViewCreated
     * reads the arguments.
     */
    public TweetFragment() {}

    public TweetFragment(DataMap map, Bitmap avatar) {
        this.map = map;
        this.avatar = avatar;
        Bundle args = new Bundle();
        // The DataMap is stored as bytes and restored with fromByteArray in onViewCreated.
        args.putByteArray("map", map.toByteArray());
        args.putParcelable("avatar", avatar);
        setArguments(args);
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tweet, container, false);
        ButterKnife.inject(this, v);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Values are taken from the arguments, not the constructor fields, so both construction
        // paths behave the same.
        map = DataMap.fromByteArray(getArguments().getByteArray("map"));
        avatar = getArguments().getParcelable("avatar");

        // The expansion settings are applied each time the view is created, rather than coming
        // from the layout.
        container.setExpansionDirection(CardFrame.EXPAND_DOWN);
        container.setExpansionEnabled(true);
        container.setExpansionFactor(2.0f);

        avatarView.setImageDrawable(new BitmapDrawable(getResources(), avatar));
        screenName.setText("@" + map.getString("user_screenname"));
        fullName.setText(map.getString("user_name"));
        tweetText.setText(map.getString("text"));
        // created_at is treated as epoch milliseconds and compared with the current time, so a
        // tweet from five minutes ago shows as a span like "5 minutes ago". A minimum resolution
        // of 0 allows spans as small as seconds.
        ago.setText(DateUtils.getRelativeTimeSpanString(map.getLong("created_at"), System.currentTimeMillis(), 0));
    }
}
