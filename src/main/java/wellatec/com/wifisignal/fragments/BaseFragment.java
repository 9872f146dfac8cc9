/*
 * Base for fragments whose layout is chosen by the subclass. onCreateView stores the host
 * activity, reports the subclass's simple class name as a screen to the analytics application,
 * then inflates getLayoutId() into the container without attaching it and keeps the result in view
 * for subclasses.
 */
package wellatec.com.wifisignal.fragments;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import wellatec.com.wifisignal.AnalyticsApplication;
import wellatec.com.wifisignal.activites.MainActivity;

public abstract class BaseFragment extends Fragment {

    @LayoutRes
    protected abstract int getLayoutId();

    protected View view;
    protected MainActivity activity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The host must be a MainActivity, else this cast throws ClassCastException.
        activity = (MainActivity) getActivity();
        // google analytics
        AnalyticsApplication application = AnalyticsApplication.getApp();
        application.sendTrackerScreen(getClass().getSimpleName());


        @LayoutRes
        int layoutId = getLayoutId();
        view = inflater.inflate(layoutId, container,false);
        return view;
    }
}
