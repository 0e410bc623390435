/*
 * Intro page that inflates fragment_intro1 as it is and clears its view cache map after the view
 * is destroyed.
 */
package com.dravatix.videorecovery.introslider;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dravatix.videorecovery.R;

import java.util.HashMap;

public final class IntroFirstFragment extends Fragment {
    private HashMap viewCache;

    /**
     * Does nothing if the cache map was never created.
     */
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_intro1, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }


}
