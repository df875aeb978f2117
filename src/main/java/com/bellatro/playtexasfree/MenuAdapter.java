/*
 * Supplies an expandable menu of three groups holding 7, 7 and 10 localized items. The constructor
 * looks every title up once and stores it in two arrays, and the list reads them by group and
 * child position. Each row is inflated fresh from one of two layouts and shows its title in the
 * TextView with id name.
 */
package com.bellatro.playtexasfree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

class MenuAdapter extends BaseExpandableListAdapter
{
	/**
	 * The index of each entry is the groupPosition that the list passes in.
	 */
	private final String[] groupTitles;
	/**
	 * childTitles[g] lists the items of group g, so it needs one row for each entry of
	 * groupTitles.
	 */
	private final String[][] childTitles;
	/**
	 * Titles are resolved only here, so they keep the text getString2 returned at construction.
	 */
	MenuAdapter()
	{
		groupTitles = new String[]
		{ Strings.getString2(R.string.learn),
		Strings.getString2(R.string.basic),
		Strings.getString2(R.string.advanced) };
		childTitles = new String[][]
				{
				{ Strings.getString2(
						R.string.instructions),
						Strings.getString2(
								R.string.handranking),
								Strings.getString2(
										R.string.poker_hand_details),
										Strings.getString2(
												R.string.winninghandrank),
												Strings.getString2(
														R.string.who_wins),
														Strings.getString2(
																R.string.commentary),
																Strings.getString2(
																		R.string.pokerwiki) },
																		{
																			Strings.getString2(
																					R.string.settingsview),
																					Strings.getString2(
																							R.string.rankview),
																							Strings.getString2(
																									R.string.leaderboardview),
																									Strings.getString2(
																											R.string.awardview),
																											Strings.getString2(
																													R.string.rate),
																													Strings.getString2(
																															R.string.feedback),
																															Strings.getString2(
																																	R.string.ourapps) },
																															{
																																Strings.getString2(
																																		R.string.oddsview),
																																		Strings.getString2(
																																				R.string.stats),
																																				Strings.getString2(
																																						R.string.handanalysis),
																																						Strings.getString2(
																																								R.string.showprogress),
																																								Strings.getString2(
																																										R.string.website),
																																										Strings.getString2(
																																												R.string.savescore),
																																												Strings.getString2(
																																														R.string.loadscore),
																																														Strings.getString2(
																																																R.string.share),
																																																Strings.getString2(
																																																		R.string.privacy_policy),
																																																		Strings.getString2(
																																																				R.string.about)} };
	}
	/**
	 * attachToRoot is false: the parent only supplies layout parameters, and the list adds the
	 * returned row itself.
	 */
	View newChildView(ViewGroup parent)
	{
		return Main.inflater.inflate(
				R.layout.expandable_list_view_child_text,
				parent, false);
	}
	View newGroupView(ViewGroup parent)
	{
		return Main.inflater.inflate(
				R.layout.expandable_list_view_group_text,
				parent, false);
	}
	@Override
	public Object getChild(
			int groupPosition,
			int childPosition)
	{
		// A position outside the arrays throws ArrayIndexOutOfBoundsException.
		return childTitles[groupPosition]
				[childPosition];
	}
	@Override
	public long getChildId(
			int groupPosition,
			int childPosition)
	{
		return childPosition;
	}
    @Override
    public View getChildView(
            int groupPosition,
            int childPosition,
            boolean isLastChild,
            View convertView, ViewGroup parent)
    {
        // convertView is not reused; every call inflates a new row.
        final View child = newChildView(parent);
        final TextView tv = ((TextView) child.findViewById(R.id.name));
        tv.setText(getChild(groupPosition,
                childPosition).toString());
        return child;
    }
	@Override
	public int getChildrenCount(int groupPosition)
	{
		int iKids = 0;
		// A group index outside the array is caught and reported as zero children instead of being
		// thrown.
		try
		{
			iKids = childTitles[groupPosition].length;
		} catch (Exception e)
		{

		}
		return iKids;
	}
	@Override
	public Object getGroup(int groupPosition)
	{
		return groupTitles[groupPosition];
	}
	@Override
	public int getGroupCount()
	{
		return groupTitles.length;
	}
	@Override
	public long getGroupId(int groupPosition)
	{
		// Group ids equal positions, and the groups are fixed once the constructor has run.
		return groupPosition;
	}
	@Override
	public View getGroupView(
			int groupPosition,
			boolean isExpanded,
			View convertView,
			ViewGroup parent)
	{
		View ret =
				newGroupView(parent);
		if (ret != null)
		{
			final TextView tv =
					((TextView) ret.findViewById(
							R.id.name));
			tv.setText(getGroup(groupPosition)
					.toString());
		}
		return ret;
	}
	@Override
	public boolean hasStableIds()
	{
		return true;
	}
	@Override
	public boolean isChildSelectable(int groupPosition,
			int childPosition)
	{
		// Every child row can be selected.
		return true;
	}
}
