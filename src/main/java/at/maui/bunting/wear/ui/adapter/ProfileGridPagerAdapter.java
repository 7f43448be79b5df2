/*
 * Builds a one-row, two-page wearable grid for a single user profile: column 0 shows the profile
 * card made from the DataMap and avatar, and column 1 is an action page that asks the paired phone
 * to open the same profile. Both pages share one background bitmap, or show no background when
 * none was passed. The activity is kept so that the click handler can reach its Google API client
 * when the click happens.
 */
package at.maui.bunting.wear.ui.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.support.wearable.view.FragmentGridPagerAdapter;
import android.support.wearable.view.ImageReference;
import android.view.View;

import at.maui.bunting.Consts;
import at.maui.bunting.R;
import at.maui.bunting.wear.Utils;
import at.maui.bunting.wear.ui.activity.BuntingWearActivity;
import at.maui.bunting.wear.ui.fragment.ActionFragment;
import at.maui.bunting.wear.ui.fragment.ProfileFragment;

import com.google.android.gms.wearable.DataMap;

public class ProfileGridPagerAdapter extends FragmentGridPagerAdapter {

    /**
     * Typed as the activity rather than a plain Context because the click handler calls its
     * getGoogleApiClient().
     */
    private final BuntingWearActivity mContext;
    private DataMap mData;
    private Bitmap mAvatar;
    private Bitmap mBg;

    public ProfileGridPagerAdapter(BuntingWearActivity ctx,
                                   FragmentManager fm, DataMap data, Bitmap avatar, Bitmap profileBg) {
        super(fm);
        mContext = ctx;
        mData = data;
        mAvatar = avatar;
        mBg = profileBg;
    }

    @Override
    public ImageReference getBackground(int row, int column) {
        // The same image sits behind both columns, and a null bitmap yields ImageReference.NONE.
        return mBg != null ? ImageReference.forBitmap(mBg) : ImageReference.NONE;
    }

    @Override
    public Fragment getFragment(int row, int col) {

        Fragment fragment = null;

        // Any other column gets the profile card; with getColumnCount fixed at 2 that means column
        // 0.
        if (col == 1) {
            // The message path is PROFILE_PATH, then "/", then the profile's "id" long, so id 42
            // gives PROFILE_PATH + "/42". The payload is empty and the id is read from mData at
            // click time.
            fragment = ActionFragment.newInstance(R.string.on_phone, R.drawable.ic_full_openonphone);
            ((ActionFragment)fragment).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ask the phone to open this profile
                    Utils.sendMessageToSmartphone(mContext.getGoogleApiClient(),
                            Consts.PROFILE_PATH + "/" + mData.getLong("id"), new byte[0], null);
                }
            });
        } else {
            // A new fragment is built on every call, and its constructor also stores the data and
            // avatar in the fragment's arguments.
            fragment = new ProfileFragment(mData, mAvatar);
        }

        return fragment;
    }

    @Override
    public int getRowCount() {
        // The grid always has one row and two columns, whatever the data holds.
        return 1;
    }

    @Override
    public int getColumnCount(int i) {
        return 2;
    }
}
