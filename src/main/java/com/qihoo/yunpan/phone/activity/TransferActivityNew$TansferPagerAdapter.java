/*
 * Backs the transfer screen's view pager with a replaceable list of fragments. The list starts
 * empty, so the pager shows no pages until setFragments supplies one and notifies the pager. Tab
 * titles are asked of the owning activity by position.
 */
package com.qihoo.yunpan.phone.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.qihoo.yunpan.phone.fragment.TansferFragment;

import java.util.ArrayList;
import java.util.List;

public class TransferActivityNew$TansferPagerAdapter extends FragmentPagerAdapter
{
  FragmentManager fragmentManager;
  private List<TansferFragment> fragments;
  final TransferActivityNew activity;
  public TransferActivityNew$TansferPagerAdapter(TransferActivityNew activity, FragmentManager fm)
  {
    super(fm);
    this.activity = activity;
    this.fragmentManager = fm;
    this.fragments = new ArrayList();
  }

  public Fragment getItem(int position)
  {
    return this.fragments.get(position);
  }

  public int getCount() {
    return this.fragments.size();
  }

  @Override
  public CharSequence getPageTitle(int position)
  {
    return this.activity.getTabTitle(position);
  }

  /**
   * Keeps the PagerAdapter default, which treats existing pages as unchanged when the data set is
   * notified.
   */
  public int getItemPosition(Object object) {
    return super.getItemPosition(object);
  }

  public void setFragments(List<TansferFragment> fragments) {
    this.fragments = fragments;
    notifyDataSetChanged();
  }
}
