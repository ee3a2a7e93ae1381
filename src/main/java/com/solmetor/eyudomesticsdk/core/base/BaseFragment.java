/*
 * Base of the SDK's login fragments, which live in the fragment container of the login screen.
 */
package com.solmetor.eyudomesticsdk.core.base;

import android.app.Fragment;
import android.app.FragmentTransaction;

import com.solmetor.eyudomesticsdk.activity.ResourceUtil;

public class BaseFragment extends Fragment {
    public void replaceFragmentToActivity(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(ResourceUtil.getId(getActivity(), "eyu_fragment_container"), fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
