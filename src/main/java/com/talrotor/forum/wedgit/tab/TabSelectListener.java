/*
 * Callback pair taking a tab position: one method for selection and one for reselection.
 */
package com.talrotor.forum.wedgit.tab;

public interface TabSelectListener {
    void onTabSelected(int position);
    void onTabReselected(int position);
}
