/*
 * ViewPager2 adapter that serves pages from fragment instances the caller supplies; the secondary
 * constructors choose the child or activity fragment manager together with the matching lifecycle.
 */
package com.dalritro.pipi.wallpaper.main.adapter

import android.annotation.SuppressLint

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPagerFragmentAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(
    fragmentManager, lifecycle
) {

    constructor(fragment: Fragment) : this(
        fragment.childFragmentManager,
        fragment.lifecycle
    )

    constructor(activity: FragmentActivity) : this(
        activity.supportFragmentManager,
        activity.lifecycle
    )

    /**
     * Holds the page fragments in position order; createFragment and getItemCount both read it
     * directly.
     */
    private val fragments: MutableList<Fragment> = ArrayList()

    override fun createFragment(position: Int): Fragment {
        // Returns the stored instance rather than creating a new one; a position past the list's
        // end throws IndexOutOfBoundsException.
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setFragments(list: List<Fragment>): ViewPagerFragmentAdapter {
        fragments.clear()
        fragments.addAll(list)
        return this
    }

    fun addFragment(fragment: Fragment): ViewPagerFragmentAdapter {
        fragments.add(fragment)
        return this
    }
}
