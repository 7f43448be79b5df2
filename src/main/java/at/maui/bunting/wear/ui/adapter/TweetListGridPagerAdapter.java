/*
 * Presents a list of tweets as a grid: each row is one entry of the "tweets" DataMap list, and
 * each row has four columns, namely the tweet card and then the reply, retweet and profile
 * actions. Images are looked up in the assets map by the tweet's id plus the suffix "_bg" or
 * "_avatar". The action pages start TweetActivity or ProfileActivity with extras taken from that
 * row's DataMap. The compose screen gets the tweet text, id and author screen name, and the
 * profile screen gets the author's user id.
 */
package at.maui.bunting.wear.ui.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.wearable.view.FragmentGridPagerAdapter;
import android.support.wearable.view.ImageReference;
import android.view.View;

import at.maui.bunting.Consts;
import at.maui.bunting.R;
import at.maui.bunting.wear.ui.activity.ProfileActivity;
import at.maui.bunting.wear.ui.activity.TweetActivity;
import at.maui.bunting.wear.ui.fragment.ActionFragment;
import at.maui.bunting.wear.ui.fragment.TweetFragment;

import com.google.android.gms.wearable.DataMap;

import java.util.Map;

public class TweetListGridPagerAdapter extends FragmentGridPagerAdapter {

    private Context mContext;
    private DataMap mMap;
    /**
     * Keys are the tweet id followed by "_bg" or "_avatar", so id 123 gives "123_bg" and
     * "123_avatar". A missing key returns null.
     */
    private Map<String,Bitmap> mAssets;

    public TweetListGridPagerAdapter(Context context, FragmentManager fm, DataMap map, Map<String,Bitmap> assets) {
        super(fm);
        mContext = context;
        mMap = map;
        mAssets = assets;
    }

    @Override
    public ImageReference getBackground(int row, int column) {

        // The long id is concatenated into a string key. The row must lie within the tweets list,
        // or get throws IndexOutOfBoundsException.
        Bitmap bmp = mAssets.get(mMap.getDataMapArrayList("tweets").get(row).getLong("id") + "_bg");

        // When the assets hold no background for this tweet, the shared setup_bg drawable is shown
        // instead.
        return bmp != null ? ImageReference.forBitmap(bmp) : ImageReference.forDrawable(R.drawable.setup_bg) ;
    }

    @Override
    public Fragment getFragment(int row, int column) {
        // Declared final so the anonymous click listeners below can capture it. They read the
        // text, id and screen name only when clicked.
        final DataMap map = mMap.getDataMapArrayList("tweets").get(row);

        Fragment fragment = null;

        switch (column) {

            // The avatar may be null when the assets lack "<id>_avatar"; it is passed to
            // TweetFragment as it is, which stores it in its arguments.
            case 0: fragment = new TweetFragment(map,
                    mAssets.get(mMap.getDataMapArrayList("tweets").get(row).getLong("id") + "_avatar"));
                break;
            // Reply and retweet build the same four extras and differ only in the EXTRA_MODE
            // value.
            case 1: fragment = ActionFragment.newInstance(R.string.reply, R.drawable.ic_reply);
                ((ActionFragment)fragment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent replyIntent = new Intent(mContext, TweetActivity.class);
                        replyIntent.putExtra(TweetActivity.EXTRA_MODE, Consts.MODE_REPLY_TO);
                        replyIntent.putExtra(TweetActivity.EXTRA_SUBJECT_TEXT, map.getString("text"));
                        replyIntent.putExtra(TweetActivity.EXTRA_SUBJECT, map.getLong("id"));
                        replyIntent.putExtra(TweetActivity.EXTRA_SUBJECT_NAME, map.getString("user_screenname"));
                        mContext.startActivity(replyIntent);
                    }
                });
                break;
            case 2: fragment = ActionFragment.newInstance(R.string.retweet, R.drawable.ic_retweet);
                ((ActionFragment)fragment).setOnClickListener(new View.OnClickListener() {
                                                                  @Override
                                                                  public void onClick(View view) {
                                                                      Intent retweetIntent = new Intent(mContext, TweetActivity.class);
                                                                      retweetIntent.putExtra(TweetActivity.EXTRA_MODE, Consts.MODE_RETWEET);
                                                                      retweetIntent.putExtra(TweetActivity.EXTRA_SUBJECT_TEXT, map.getString("text"));
                                                                      retweetIntent.putExtra(TweetActivity.EXTRA_SUBJECT, map.getLong("id"));
                                                                      retweetIntent.putExtra(TweetActivity.EXTRA_SUBJECT_NAME, map.getString("user_screenname"));
                                                                      mContext.startActivity(retweetIntent);
                                                                  }
                                                              });
                break;
            // The profile action passes the author's "user_id", not the tweet's own "id".
            case 3: fragment = ActionFragment.newInstance(R.string.profile, R.drawable.ic_user);
                ((ActionFragment)fragment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent profileIntent = new Intent(mContext, ProfileActivity.class);
                        profileIntent.putExtra(ProfileActivity.EXTRA_USER_ID, map.getLong("user_id"));
                        mContext.startActivity(profileIntent);
                    }
                });
                break;
        }
        // Columns outside 0 to 3 leave fragment null.
        return fragment;
    }

    @Override
    public int getRowCount() {
        // The list is read again on each call, so the row count follows the DataMap; an empty list
        // gives zero rows.
        return mMap.getDataMapArrayList("tweets").size();
    }

    @Override
    public int getColumnCount(int row) {
        // Four columns per row, matching switch cases 0 to 3.
        return 4;
    }
}
