/*
 * Shows the fragment at one position and hides every other fragment in a list held by a single
 * FragmentManager. Each fragment gets its own transaction, committed separately, and currentIndex
 * records the last position asked for.
 */
package com.talrotor.forum.wedgit.tab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

public class TabSwitcher {
    private FragmentManager fragmentManager;
    private ArrayList<Fragment> fragments;
    private int currentIndex;

    public TabSwitcher(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
    }

    public void showFragment(int position){
        // A position outside the list hides every fragment, and each commit is scheduled to run
        // later rather than applied at once.
        for (int i = 0; i < fragments.size() ; i++) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Fragment fragment = fragments.get(i);
            if(i == position)
                ft.show(fragment);
            else
                ft.hide(fragment);
            ft.commit();
        }
        currentIndex = position;
    }
}
