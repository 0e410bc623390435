/*
 * Serves a ViewPager2 from fragments passed to setFragments, which replaces the whole list and
 * notifies the pager.
 */
package com.dravatix.videorecovery.introslider;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public final class IntroPagerAdapter extends FragmentStateAdapter {
    private final ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public int getItemCount() {
        return this.fragments.size();
    }

    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance, not a new one, so asking for the same position again yields
        // the same object.
        return this.fragments.get(position);
    }

    public final void setFragments(List<? extends Fragment> list) {
        // Clearing before addAll makes the call a full replacement.
        this.fragments.clear();
        this.fragments.addAll(list);
        this.notifyDataSetChanged();
    }

    public IntroPagerAdapter(FragmentActivity fa) {
        super(fa);
    }

}
