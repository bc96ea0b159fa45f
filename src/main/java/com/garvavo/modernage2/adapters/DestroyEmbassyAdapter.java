/*
 * Shows a list of diplomatic agreement types as rows with a title and an icon, one row per key of
 * the map given to the constructor. getItemCount reports the map size. For each position,
 * onBindViewHolder walks the map to find the key at that position, then maps the key to a string
 * resource and a drawable resource. The map is held by reference, so its iteration order sets the
 * row order.
 */
package com.garvavo.modernage2.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.enums.CountryMenuItemType;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.util.LinkedHashMap;
import java.util.Map;

public class DestroyEmbassyAdapter extends BaseMenuAdapter {

	/**
	 * Only the keys are read. The Integer values play no part in what is shown.
	 */
	final LinkedHashMap<CountryMenuItemType, Integer> listContracts;

	public DestroyEmbassyAdapter(LinkedHashMap<CountryMenuItemType, Integer> list) {
		this.listContracts = list;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new DestroyEmbassyHolder(mInflater.inflate(R.layout.rv_item_list_contracts, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		DestroyEmbassyHolder embassyHolder = (DestroyEmbassyHolder) holder;
		CountryMenuItemType key = getEntryItemByPosition(position);
		embassyHolder.titleContract.setText(getResNameByType(key));
		embassyHolder.itemContract.setImageResource(getResIconByType(key));
	}

	@Override
	public int getItemCount() {
		return listContracts.size();
	}

	/**
	 * Walks the entries in insertion order, counting up to the position, so each lookup takes time
	 * linear in the position. For position 2 it skips two entries and returns the third key. A
	 * position at or past the map size yields null.
	 */
	private CountryMenuItemType getEntryItemByPosition(int position) {
		int index = 0;
		for (Map.Entry<CountryMenuItemType, Integer> entry : listContracts.entrySet()) {
			if (index++ == position) {
				return entry.getKey();
			}
		}
		return null;
	}

	private @StringRes int getResNameByType(CountryMenuItemType type) {
		switch (type) {
			case TRADE_AGREEMENT:
				return R.string.diplomacy_options_dialog_btn_trade;
			case RESEARCH_CONTRACT:
				return R.string.title_research_contract;
			case NONAGGRESSION_PACT:
				return R.string.diplomacy_options_dialog_btn_treaty;
		}
		// Any type other than the three cases falls back to the defensive alliance title, just as
		// getResIconByType falls back to the defensive alliance icon.
		return R.string.title_defensive_alliance;
	}

	private @DrawableRes int getResIconByType(CountryMenuItemType type) {
		return switch (type) {
			case TRADE_AGREEMENT -> R.drawable.ic_menu_trade_on;
			case RESEARCH_CONTRACT -> R.drawable.ic_menu_research;
			case NONAGGRESSION_PACT -> R.drawable.ic_menu_nonagression;
			default -> R.drawable.ic_menu_defence_alliance;
		};
	}

	static class DestroyEmbassyHolder extends RecyclerView.ViewHolder {

		final OpenSansTextView titleContract;
		final ImageView itemContract;

		public DestroyEmbassyHolder(@NonNull View itemView) {
			super(itemView);
			titleContract = itemView.findViewById(R.id.titleContract);
			itemContract = itemView.findViewById(R.id.itemContract);
		}
	}


}
