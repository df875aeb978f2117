package com.bellatro.playtexasfree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

/**
 * Three groups of menu entries. An entry's position in its array is also its child id.
 */
class MenuAdapter extends BaseExpandableListAdapter
{
	private final String[] groupTitles;
	private final String[][] childTitles;
	/**
	 * Titles are resolved once at construction, so a later language change does not reach an
	 * existing adapter.
	 */
	MenuAdapter()
	{
		groupTitles = new String[]
		{ StringHelper.getString2(R.string.learn),
		StringHelper.getString2(R.string.basic),
		StringHelper.getString2(R.string.advanced) };
		childTitles = new String[][]
				{
				{ StringHelper.getString2(
						R.string.instructions),
						StringHelper.getString2(
								R.string.handranking),
								StringHelper.getString2(
										R.string.poker_hand_details),
										StringHelper.getString2(
												R.string.winninghandrank),
												StringHelper.getString2(
														R.string.who_wins),
														StringHelper.getString2(
																R.string.commentary),
																StringHelper.getString2(
																		R.string.pokerwiki) },
																		{
																			StringHelper.getString2(
																					R.string.settingsview),
																					StringHelper.getString2(
																							R.string.rankview),
																							StringHelper.getString2(
																									R.string.leaderboardview),
																									StringHelper.getString2(
																											R.string.awardview),
																											StringHelper.getString2(
																													R.string.rate),
																													StringHelper.getString2(
																															R.string.feedback),
																															StringHelper.getString2(
																																	R.string.ourapps) },
																															{
																																StringHelper.getString2(
																																		R.string.oddsview),
																																		StringHelper.getString2(
																																				R.string.stats),
																																				StringHelper.getString2(
																																						R.string.handanalysis),
																																						StringHelper.getString2(
																																								R.string.showprogress),
																																								StringHelper.getString2(
																																										R.string.website),
																																										StringHelper.getString2(
																																												R.string.savescore),
																																												StringHelper.getString2(
																																														R.string.loadscore),
																																														StringHelper.getString2(
																																																R.string.share),
																																																StringHelper.getString2(
																																																		R.string.privacy_policy),
																																																		StringHelper.getString2(
																																																				R.string.about)} };
	}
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
    /**
     * convertView is ignored; each call inflates a fresh row.
     */
    @Override
    public View getChildView(
            int groupPosition,
            int childPosition,
            boolean isLastChild,
            View convertView, ViewGroup parent)
    {
        final View child = newChildView(parent);
        final TextView tv = ((TextView) child.findViewById(R.id.name));
        tv.setText(getChild(groupPosition,
                childPosition).toString());
        return child;
    }
	/**
	 * An out-of-range group reports 0 children instead of throwing.
	 */
	@Override
	public int getChildrenCount(int groupPosition)
	{
		int iKids = 0;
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
		// Only sets the title when the row inflated.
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
	/**
	 * Ids are array positions, and the arrays are final and never changed after construction, so
	 * ids hold steady for the adapter's life.
	 */
	@Override
	public boolean hasStableIds()
	{
		return true;
	}
	@Override
	public boolean isChildSelectable(int groupPosition,
			int childPosition)
	{
		return true;
	}
}
