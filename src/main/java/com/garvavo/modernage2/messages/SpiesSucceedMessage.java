/*
 * Builds the view for a successful spy operation message. It uses a campaign layout when the
 * current base dialog is MenuMilitaryCampaignsDialog and a tabbed country layout otherwise. Both
 * paths rebuild the items key list through getItems from the operation type and map that type to
 * 0, 1 or 2. Each then hands reports, items and decision to a new SpiesSuccesedAdapter and calls
 * updateData. Only reports is serialized; items, the adapter and isEmptyForLayout are excluded
 * from JSON.
 */
package com.garvavo.modernage2.messages;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.garvavo.modernage2.CountryConstants;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.SpiesSuccesedAdapter;
import com.garvavo.modernage2.adaptersholder.TabMessageSpieHolder;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.dialogs.MenuMilitaryCampaignsDialog;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.BaseDialogType;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.DecisionType;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.MilitaryEquipmentType;
import com.garvavo.modernage2.enums.NuclearDialogType;
import com.garvavo.modernage2.enums.SpyOperationType;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.SpyReportItem;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.zhanghai.android.fastscroll.FastScrollNestedScrollView;

public class SpiesSucceedMessage extends Message {

    /**
     * Report entries keyed by names such as ArmyUnitType names. The campaign layout can remove
     * naval keys from this map, which changes what is stored with the message.
     */
    public HashMap<String, SpyReportItem> reports;

    /**
     * When true for an ARMY operation, items lists only unit types that have a report. Only the
     * campaign layout passes it to the adapter; the country layout always passes false.
     */
    @JsonIgnore public boolean isEmptyForLayout;

    /**
     * Row keys for the adapter. getItems clears and refills this same list, and the adapter
     * receives this list rather than a copy made here.
     */
    @JsonIgnore List<String> items = new ArrayList<>();

    @JsonIgnore private SpiesSuccesedAdapter spiesSuccesedAdapter;

    /**
     * Starts with an empty map so the containsKey lookups in getItems work on a fresh message.
     */
    public SpiesSucceedMessage() {
        reports = new HashMap<>();
    }

    @JsonIgnore
    @Override
    public View getLayout() {
        // The layout depends on which dialog is open at the moment of the call, not on message
        // data.
        if (UpdatesListener.getBase(BaseDialogType.DIALOG) instanceof MenuMilitaryCampaignsDialog) {
            return getLayoutForCampaign();
        } else {
            return getLayoutCountry();
        }
    }

    /**
     * Builds the campaign header and its unit list. Naval entries are trimmed after getItems and
     * before the adapter is created.
     */
    private View getLayoutForCampaign() {
        LayoutInflater inflater = LayoutInflater.from(GameEngineController.getContext());
        View headerView = inflater.inflate(R.layout.campaign_spies_header, null, true);
        RecyclerView unitsRecView = headerView.findViewById(R.id.unitsRecView);

        getItems();

        Country country = ModelController.getCountryNull(countryId);
        if (country != null) {
            // Trimming applies only when the country has fewer than one warship and fewer than one
            // submarine, and the decision is DISAGREED.
            if (country.getUnitByType(ArmyUnitType.WARSHIP).compareTo(BigDecimal.ONE) < 0
                    && country.getUnitByType(ArmyUnitType.SUBMARINE).compareTo(BigDecimal.ONE) < 0
                    && decision == DecisionType.DISAGREED) {
                // With 8 items the last two are dropped, leaving 6, along with the warship,
                // submarine and aircraft carrier reports. With 7 items only the last item and the
                // submarine report are dropped.
                if (items.size() == 8) {
                    items.remove(items.size() - 1);
                    items.remove(items.size() - 1);
                    reports.remove(ArmyUnitType.WARSHIP.name());
                    reports.remove(ArmyUnitType.SUBMARINE.name());
                    reports.remove(ArmyUnitType.AIRCRAFT_CARRIER.name());
                } else if (items.size() == 7) {
                    items.remove(items.size() - 1);
                    reports.remove(ArmyUnitType.SUBMARINE.name());
                }
            }
        }

        // ARMY maps to 0, FACTORY to 1, and any other operation to 2.
        int type;
        if (getSpyOperationType().equals(SpyOperationType.ARMY.name())) {
            type = 0;
        } else if (getSpyOperationType().equals(SpyOperationType.FACTORY.name())) {
            type = 1;
        } else {
            type = 2;
        }

        unitsRecView.setAdapter(spiesSuccesedAdapter = new SpiesSuccesedAdapter(unitsRecView.getContext(),
                reports, countryId, items, false, decision, type, isEmptyForLayout));
        unitsRecView.setLayoutManager(new LinearLayoutManager(unitsRecView.getContext()));
        // Called after the adapter and layout manager are set, so the adapter works on the trimmed
        // items.
        spiesSuccesedAdapter.updateData();

        return headerView;
    }

    /**
     * Rebuilds items from scratch, so repeated layouts do not duplicate keys.
     */
    private void getItems() {
        items.clear();
        if (getSpyOperationType().equals(SpyOperationType.ARMY.name())) {
            // A full army list takes every unit type in list order, whether or not a report exists
            // for it.
            if (isEmptyForLayout) {
                for (ArmyUnitType armyUnitType : ArmyUnitType.list) {
                    if (reports.containsKey(armyUnitType.name())) {
                        items.add(armyUnitType.name());
                    }
                }
            } else {
                for (int i = 0; i < ArmyUnitType.list.size(); i++) {
                    items.add(ArmyUnitType.list.get(i).name());
                }
                // A countryId of -1 skips the nuclear lookup, which would otherwise index the
                // array with -1. MBR is appended only when the country's first nuclear value is 10
                // and the decision is AGREED.
                if (countryId != -1) {
                    if (CountryConstants.nuclear[countryId][0] == 10 && decision == DecisionType.AGREED) {
                        items.add(NuclearDialogType.MBR.name());
                    }
                }
            }

        } else if (getSpyOperationType().equals(SpyOperationType.FACTORY.name())) {

            // Factory keys carry a "-FACTORY" suffix, so a type named X becomes "X-FACTORY". This
            // covers toolbar equipment, fossil buildings except CRISTAL, electric buildings and
            // domestic buildings.
            for (MilitaryEquipmentType militaryEquipmentType : MilitaryEquipmentType.listForToolbar) {
                items.add(militaryEquipmentType.name()+"-FACTORY");
            }
            for (int i = 0; i < FossilBuildingType.values().length; i++) {
                if (!FossilBuildingType.values()[i].equals(FossilBuildingType.CRISTAL)) {
                    items.add(FossilBuildingType.values()[i].name()+"-FACTORY");
                }
            }
            for (int i = 0; i < BuildingType.electricBuild.size(); i++) {
                items.add(BuildingType.electricBuild.get(i).name()+"-FACTORY");
            }
            for (int i = 0; i < DomesticBuildingType.values().length; i++) {
                items.add(DomesticBuildingType.values()[i].name()+"-FACTORY");
            }

        } else {

            // Other operations use bare names and omit electric buildings. CRISTAL is still
            // excluded.
            for (MilitaryEquipmentType militaryEquipmentType : MilitaryEquipmentType.listForToolbar) {
                items.add(militaryEquipmentType.name());
            }
            for (int i = 0; i < FossilBuildingType.values().length; i++) {
                if (!FossilBuildingType.values()[i].equals(FossilBuildingType.CRISTAL)) {
                    items.add(FossilBuildingType.values()[i].name());
                }
            }
            for (int i = 0; i < DomesticBuildingType.values().length; i++) {
                items.add(DomesticBuildingType.values()[i].name());
            }
        }
    }

    /**
     * Builds the tabbed country view, in which the holder receives the same 0, 1 or 2 type code.
     */
    @JsonIgnore
    public View getLayoutCountry() {
        int type;
        if (getSpyOperationType().equals(SpyOperationType.ARMY.name())) {
            type = 0;
        } else if (getSpyOperationType().equals(SpyOperationType.FACTORY.name())) {
            type = 1;
        } else {
            type = 2;
        }
        LayoutInflater inflater = LayoutInflater.from(GameEngineController.getContext());
        TabMessageSpieHolder holder = new TabMessageSpieHolder(
            inflater.inflate(R.layout.message_spies_succeed_tabs, null, true),
            type
        );
        RecyclerView emptyRecView = holder.itemView.findViewById(R.id.emptyRecView);
        FastScrollNestedScrollView emptyFastScroll = holder.itemView.findViewById(R.id.emptyFastScroll);

        // A DISAGREED outcome hides the title background.
        if (decision == DecisionType.DISAGREED) {
            holder.titleBackground.setVisibility(View.GONE);
        }

        getItems();
        emptyRecView.setLayoutManager(new LinearLayoutManager(GameEngineController.getContext()));
        emptyRecView.setAdapter(
            spiesSuccesedAdapter = new SpiesSuccesedAdapter(GameEngineController.getContext(),
            reports, countryId, items, true, decision, type, false));

        // Attaches the fast scroller to the nested scroll view that contains the list.
        CreateFastScroller.createBuilder(emptyFastScroll);
        spiesSuccesedAdapter.updateData();

        return holder.itemView;
    }
}
