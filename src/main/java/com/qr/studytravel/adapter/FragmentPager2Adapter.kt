/*
 * Serves a fixed list of fragments built by the caller to a ViewPager2. The page count follows the
 * list size, and each page index maps straight to the list entry at that index.
 */
package com.qr.studytravel.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentPager2Adapter(fragmentActivity: FragmentActivity, val fragments: ArrayList<Fragment>):
        FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount(): Int {
        return fragments.size
    }

    /**
     * Returns the prebuilt instance; position must be below fragments.size.
     */
    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }
}
