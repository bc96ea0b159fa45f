/*
 * Builds the Android view for a win message. For WAR_WIN, WAR_WIN_DEFENCE and ROB_RESOURCES it
 * inflates the large losses header into a scrollable linear layout and sets the info text. It then
 * fills a one-column trophy list from the annexation totals or from a stored caravan and, except
 * for robberies, adds the casualty tables, with the ally's losses included when it has any. Other
 * message types use the parent layout.
 */
package com.garvavo.modernage2.messages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.TrophyAdapter;
import com.garvavo.modernage2.controllers.BanditsController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.MessageType;
import com.garvavo.modernage2.enums.MinistriesBuildType;
import com.garvavo.modernage2.enums.MinistriesType;
import com.garvavo.modernage2.models.ArmyAllUnit;
import com.garvavo.modernage2.utils.ViewCreateManager;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;

import me.zhanghai.android.fastscroll.FastScrollNestedScrollView;

/**
 * Victory message. Besides the casualties it carries the trophies: the annexed buildings and
 * population when isAnnexation is set, otherwise the caravan stored under the caravan id.
 */
public class WarWinMessage extends MessageWithLosses {

    public boolean isBattleAgainstBandits;
    public boolean isAnnexation;
    /**
     * The population and the three building maps are read only when isAnnexation is set. They are
     * passed as they are to TrophyAdapter.getAnnex.
     */
    public long populationAmount;
    public HashMap<BuildingType, BigInteger> annexBuild = new HashMap<>();
    public HashMap<MinistriesBuildType, BigInteger> annexMinistryBuild = new HashMap<>();
    public HashMap<MinistriesType.Tourism.Build, BigInteger> tourismBuild = new HashMap<>();

    /**
     * A no-argument constructor, which Jackson's default bean deserialization needs. It leaves
     * type and the casualties unset.
     */
    public WarWinMessage() {
    }

    public WarWinMessage(int countryId, String countryName, ArmyAllUnit playerCasualties, ArmyAllUnit countryCasualties) {
        this.type = MessageType.WAR_WIN;
        this.countryId = countryId;
        this.countryName = countryName;
        this.playerCasualties = playerCasualties;
        this.countryCasualties = countryCasualties;
    }

    @Override
    @JsonIgnore
    public View getLayout() {
        if (type != MessageType.WAR_WIN && type != MessageType.WAR_WIN_DEFENCE && type != MessageType.ROB_RESOURCES) {
            return super.getLayout();
        }
        ViewGroup layout = ViewCreateManager.getLinearLayout();
        // The scroll view wraps layout. The scroll view is what this method returns, and layout is
        // where the content is built.
        FastScrollNestedScrollView scrollView = ViewCreateManager.getNestedScrollView(layout);
        LayoutInflater.from(GameEngineController.getContext()).inflate(R.layout.message_losses_header_large, layout, true);

        TextView info = layout.findViewById(R.id.infoText);
        info.setVisibility(View.VISIBLE);
        if (type == MessageType.ROB_RESOURCES) {
            info.setText(R.string.description_rob_province_completed);
        } else {
            // Country ids below BANDITS_ID_INDICATOR get the war text. An id equal to or above the
            // indicator gets the bandits text.
            info.setText(countryId < BanditsController.BANDITS_ID_INDICATOR ? R.string.message_war_win : R.string.bandits_title_win_battle);
        }

        ArrayList<TrophyAdapter.TrophyItem> trophies;
        if (isAnnexation) {
            trophies = TrophyAdapter.getAnnex(populationAmount, annexBuild, annexMinistryBuild, tourismBuild);
        } else if (getCaravanId() != -1) {
            trophies = TrophyAdapter.getCaravan(ModelController.getCaravan(getCaravanId()), false);
        } else {
            trophies = new ArrayList<>();
        }
        // With no trophies, the title and reward list keep whatever state the inflated layout
        // gives them.
        if (!trophies.isEmpty()) {
            ((TextView) layout.findViewById(R.id.productTitle)).setText(R.string.title_trophies);
            layout.findViewById(R.id.rewardList).setVisibility(View.VISIBLE);
            RecyclerView recyclerView = layout.findViewById(R.id.rewardRecycler);
            recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 1));
            // The second argument is true for caravan trophies and false for annexation trophies.
            recyclerView.setAdapter(new TrophyAdapter(trophies, !isAnnexation, false));
        }

        if (type != MessageType.ROB_RESOURCES) {
            // The ally table is used only when ally casualties exist and their count is above
            // zero. If they are null, or the count is zero or negative, the plain losses are
            // shown.
            if (alliedArmyCasualties == null || alliedArmyCasualties.getCount().compareTo(BigDecimal.ZERO) <= 0) {
                configureLosses(layout);
            } else {
                configureLossesWithAlly(layout);
            }
        }
        return scrollView;
    }
}
