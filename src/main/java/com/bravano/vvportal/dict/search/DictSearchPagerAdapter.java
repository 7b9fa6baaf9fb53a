/*
 * Supplies the three pages of a ViewPager2 on the dictionary search screen, each a
 * DictSearchAdvFragment built for one search type. Positions 0, 1 and 2 map to search types 0, 1
 * and 2, and FragmentStateAdapter creates each page on demand through createFragment and keeps its
 * state.
 */
package com.bravano.vvportal.dict.search;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class DictSearchPagerAdapter extends FragmentStateAdapter {
    public DictSearchPagerAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }


    @NonNull
    @Override
    public Fragment createFragment(int position) {
        int searchType;

        switch (position){
            case 0:
                searchType = 0;
                break;
            case 1:
                searchType = 1;
                break;
            case 2:
                searchType = 2;
                break;
            default:
                searchType = -1;
                break;
        }

        return DictSearchAdvFragment.newInstance(searchType);
    }

    @Override
    public int getItemCount() {
        return 3;
    }
}
