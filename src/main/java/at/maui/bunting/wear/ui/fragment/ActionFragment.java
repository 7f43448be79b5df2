/*
 * Shows one action page, an icon button with a title, whose resource ids are passed in through
 * newInstance arguments. A click listener may be set before or after the view exists:
 * setOnClickListener stores it and attaches it at once if the button is already injected, and
 * otherwise onViewCreated attaches the stored one. It also offers methods that launch the wearable
 * ConfirmationActivity with a failure or success animation.
 */
package at.maui.bunting.wear.ui.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.activity.ConfirmationActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.maui.bunting.R;
import at.maui.bunting.wear.ui.widget.WearButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

/**
 * Convenience fragment showing an icon and
 * a title for actions
 */
public class ActionFragment extends Fragment {

    @InjectView(R.id.actionButton) WearButton actionButton;
    @InjectView(R.id.actionTitle) TextView actionTitle;

    /**
     * The ids go into the arguments under "title" and "icon", so a fragment the system recreates
     * still finds them. The listener is kept only in a field and is not restored that way.
     */
    public static ActionFragment newInstance(int actionTitle, int actionIcon) {
        ActionFragment frag = new ActionFragment();
        Bundle args = new Bundle();
        args.putInt("title", actionTitle);
        args.putInt("icon", actionIcon);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Kept in a field because the adapters set the listener right after newInstance, before
     * onCreateView has injected actionButton.
     */
    private View.OnClickListener mOnClickListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_action, container, false);
        // ButterKnife fills actionButton and actionTitle from the inflated view, and onViewCreated
        // relies on both being non-null.
        ButterKnife.inject(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        actionButton.setImageResource(getArguments().getInt("icon"));
        // "title" is a string resource id resolved through getString, while "icon" is used
        // directly as a drawable resource id.
        actionTitle.setText(getString(getArguments().getInt("title")));
        // Attaches whatever listener was stored before the view existed; a null listener leaves
        // the button without a click handler.
        actionButton.setOnClickListener(mOnClickListener);
    }

    @Override
    public void onStart() {
        super.onStart();

    }


    /**
     * Needs the fragment to be attached, since it uses getActivity and startActivity. It shows a
     * fixed "No connection." message.
     */
    public void showFailAnimation() {


        final Intent confAnimation = new Intent(getActivity(), ConfirmationActivity.class);
        confAnimation.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, ConfirmationActivity.FAILURE_ANIMATION);
        confAnimation.putExtra(ConfirmationActivity.EXTRA_MESSAGE, "No connection.");
        startActivity(confAnimation);
    }

    /**
     * Same launch as the failure case, with the success animation and no message.
     */
    public void showSuccessAnimation() {
        final Intent confAnimation = new Intent(getActivity(), ConfirmationActivity.class);
        confAnimation.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, ConfirmationActivity.SUCCESS_ANIMATION);
        startActivity(confAnimation);
    }

    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    /**
     * The null check covers calls made before onCreateView; once the view exists, the button is
     * updated immediately.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
        if (actionButton != null) {
            actionButton.setOnClickListener(onClickListener);
        }
    }
}
