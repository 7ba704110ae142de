package com.torbeto.easylearning.callback;

import androidx.fragment.app.Fragment;

/**
 * Implemented by the hosting activity, so that it knows which fragment is shown when Back is pressed
 */
public interface FragmentBackClick {
    void setSelectedFragment(Fragment selectedFragment);
}
