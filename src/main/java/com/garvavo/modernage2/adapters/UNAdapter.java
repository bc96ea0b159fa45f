/*
 * Shows UN member countries, one row each, with the country's small emblem from CountryFactory and
 * its translated name. The vote text is coloured green when getMemberUN returns 2 and red for any
 * other value.
 */
package com.garvavo.modernage2.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adaptersholder.UNHolder;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.models.BaseCountry;

import java.util.List;

public class UNAdapter extends BaseMenuAdapter {

    /**
     * Held by reference. Changes to the caller's list appear only after the adapter is notified.
     */
    final List<BaseCountry> listMemberUN;

    public UNAdapter(List<BaseCountry> listMemberUN) {
        this.listMemberUN = listMemberUN;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UNHolder(mInflater.inflate(R.layout.rv_item_un_members, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        UNHolder memberUN = (UNHolder) holder;
        // The emblem is resolved through the factory by country id rather than read from the
        // BaseCountry itself.
        CountryFactory.get(listMemberUN.get(position).getId()).setSmall(memberUN.meetingTargetEmblem);
        memberUN.meetingTargetName.setText(listMemberUN.get(position).getNameTrans());
        // Only the colour is set here. The vote text comes from the row layout.
        memberUN.meetingResultVotes.setTextColor(GameEngineController.getColor(
                listMemberUN.get(position).getMemberUN() == 2 ? R.color.color_text_green : R.color.color_text_red));
    }

    @Override
    public int getItemCount() {
        return listMemberUN.size();
    }
}
