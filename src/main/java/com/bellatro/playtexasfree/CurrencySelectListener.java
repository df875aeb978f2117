/*
 * Stores a newly selected currency position in GameState and, if ActivityHolder returns an
 * activity, refreshes that Main's bank currency and score.
 */
package com.bellatro.playtexasfree;

import android.view.View;
import android.widget.AdapterView;

class CurrencySelectListener implements AdapterView.OnItemSelectedListener
{

	@Override
	public void onItemSelected(AdapterView parent, View v, int position, long id)
	{
		// Reselecting the current position does nothing.
		if (GameState.currencyIndex != position)
		{
			GameState.currencyIndex = position;
			Main main = (Main)ActivityHolder.getActivity();
			if (main != null)
			{
				main.updateBankCurrency();
				Main.updateScore(main);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView parent)
	{
	}

}
