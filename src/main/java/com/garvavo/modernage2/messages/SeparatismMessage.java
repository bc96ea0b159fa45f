/*
 * Builds the scrollable view for a separatism outcome message. getLayout inflates the message
 * layout into a container wrapped by a scroll view, which is what it returns. It then picks the
 * headline by whether the decision is AGREED, shows any lost fossil resources, and adds a
 * clickable tension row only for AGREED. Last, it appends a casualties header and one row per army
 * unit type. It reads countryId, decision and both casualty sets from the parent, and overwrites
 * countryName and, when unset, lostResources.
 */
package com.garvavo.modernage2.messages;

import android.graphics.Typeface;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.CountriesController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.dialogs.AnnexedCountryInfoDialog;
import com.garvavo.modernage2.dialogs.BasePersonageDialogOneButton;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.DecisionType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.ResByName;
import com.garvavo.modernage2.utils.SpannedUtils;
import com.garvavo.modernage2.utils.ViewCreateManager;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class SeparatismMessage extends MessageWithLosses {

    /**
     * Serialized list of lost resources. When it is null and the decision is not AGREED, getLayout
     * fills it on first display, so later layouts reuse that list instead of querying again.
     */
    public List<FossilBuildingType> lostResources;

    /**
     * Every view is added to rootContainer, and the scroll view from
     * getScrollViewWithCustomTopPadding wraps it. The rows therefore appear in the order they are
     * added: message, optional tension row, losses header, then unit rows.
     */
    @JsonIgnore
    @Override
    public View getLayout() {
        LayoutInflater inflater = LayoutInflater.from(GameEngineController.getContext());

        ViewGroup rootContainer = ViewCreateManager.getLinearLayout();
        ViewGroup scrollView = ViewCreateManager.getScrollViewWithCustomTopPadding(rootContainer, false);
        // Inflated with rootContainer for layout parameters only (attach false), then wrapped in
        // its own LinearLayout before being added.
        View root = inflater.inflate(R.layout.layout_separatism_message, rootContainer, false);
        OpenSansTextView message = root.findViewById(R.id.message);
        TextView lostResourcesText = root.findViewById(R.id.lostResources);

        LinearLayout messageContainer = new LinearLayout(scrollView.getContext());
        messageContainer.addView(root, 0);
        rootContainer.addView(messageContainer);

        message.setPadding(GameEngineController.getDp(5), 0, GameEngineController.getDp(5), 0);
        message.setVisibility(View.VISIBLE);
        // LinkMovementMethod lets links inside the spanned text that is set below respond to taps.
        message.setMovementMethod(new LinkMovementMethod());

        // The name key comes from the live country when one exists; otherwise it comes from the
        // annexed record's translated name.
        if (ModelController.getCountryNull(countryId) != null) {
            countryName = ResByName.stringByName(ModelController.getCountryNull(countryId).getName());
        } else {
            countryName = ResByName.stringByName(ModelController.getAnnexedNull(countryId).getNameTrans());
        }
        // AGREED shows the win string with the country's flag; any other decision shows the
        // separatism icon text instead.
        if (decision == DecisionType.AGREED) {
            SpannedUtils.setCountryNameWithFlagDefaultSpace(
                    message,
                    R.string.war_end_dialog_separatism_win,
                    countryName,
                    countryId);
        } else {
            SpannedUtils.setIconNameSeparatism(
                    message,
                    countryName,
                    countryId);
        }

        // Lost resources are computed only for a non-AGREED outcome and only once, because a
        // non-null list is kept and reused.
        if ((lostResources == null) && decision != DecisionType.AGREED) {
            lostResources = CountriesController.getLostFossilResources(countryId, true);
        }
        // A null or empty list leaves the lost-resources text view as inflated.
        if (lostResources != null && !lostResources.isEmpty()) {
            SpannedUtils.displayRedTextLostResources(lostResourcesText, R.string.resources_have_been_lost, lostResources);
        }

        // The tension row exists only for AGREED. Its number is the message amount.
        if (decision == DecisionType.AGREED) {
            View view = inflater.inflate(R.layout.item_tensity_separatism, rootContainer, false);
            // intValue truncates, so an amount of 12.7 shows as 12 and picks the icon for 12.
            int tensivity = getAmount().intValue();

            OpenSansTextView infoRelationNumber = view.findViewById(R.id.infoRelationNumber);
            infoRelationNumber.setText(String.valueOf(tensivity));
            infoRelationNumber.setTextColor(GameEngineController.getColor(R.color.color_text_red));

            ImageView infoRelationImage = view.findViewById(R.id.infoRelationImage);
            infoRelationImage.setImageResource(IconFactory.getTensityIcon(tensivity));

            LinearLayout itemMessageContainer = new LinearLayout(scrollView.getContext());
            itemMessageContainer.addView(view, 0);
            itemMessageContainer.setPadding(0, GameEngineController.getDp(2), 0, GameEngineController.getDp(2));
            rootContainer.addView(itemMessageContainer);

            // On tap, a country that is no longer annexed gets a one-button dialog with the lose
            // text. A country annexed by the player opens its annexed-info dialog. A country
            // annexed by anyone else does nothing.
            view.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    AnnexedCountry annexedCountry = ModelController.getAnnexedNull(countryId);
                    if (annexedCountry == null) {
                        GameEngineController.onEvent(
                                new BasePersonageDialogOneButton(),
                                new BundleUtil().bool(false).mes(
                                GameEngineController.getString(R.string.war_end_dialog_separatism_lose, countryName, countryName)
                        ).res(PersonageRacesType.getMilitary()).yes(R.string.war_end_dialog_btn_title_dismiss).get()
                        );
                    } else if (annexedCountry.getAnnexedById() == ModelController.getPlayer().getId()) {
                        GameEngineController.onEvent(new AnnexedCountryInfoDialog(), new BundleUtil().id(countryId).get());
                    }
                }
            });
        }

        // Attached directly (true), so the header's views such as messageGroupTop and tvTitle can
        // be found through rootContainer below.
        inflater.inflate(R.layout.message_losses_header_large, rootContainer, true);

        View messageGroupTop   = rootContainer.findViewById(R.id.messageGroupTop);
        messageGroupTop            .setVisibility(View.VISIBLE);

        // Hostile flag on one side of the header, player flag on the other, matching the two
        // casualty columns below.
        CountryFactory.get(countryId).setSmall((ImageView) rootContainer.findViewById(R.id.messageTitleHostile));
        CountryFactory.get(ModelController.getPlayer().getId()).setSmall((ImageView) rootContainer.findViewById(R.id.messageTitlePlayer));

        countryName = ResByName.stringByName(countryName);
        // Experience is floored to a whole number, so 12.9 shows as 12.
        double experience = getExperienceAfterBattle().doubleValue();

        rootContainer.findViewById(R.id.experienceLayout).setVisibility(View.VISIBLE);
        TextView experienceValue = rootContainer.findViewById(R.id.experienceValue);
        experienceValue.setText(NumberHelp.get(BigDecimal.valueOf(experience), 0, RoundingMode.DOWN));

        OpenSansTextView tvTitle = rootContainer.findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.war_end_dialog_btn_title_casualties);
        tvTitle.setColon();
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setVisibility(View.VISIBLE);

        // One row per unit type. compareTo is used rather than equals, so 0 and 0.00 both count as
        // zero. A zero shows as a black "0". Any other amount is rounded HALF_UP and shown in red
        // with a minus sign, so 2.5 becomes "-3".
        for (ArmyUnitType type : ArmyUnitType.list) {
            ConstraintLayout rootView = (ConstraintLayout) inflater.inflate(R.layout.message_losses_row_large, rootContainer, false);

            ImageView icon = rootView.findViewById(R.id.icon);
            icon.setImageResource(type.smallIcon);

            if (playerCasualties.getAmount(type).compareTo(BigDecimal.ZERO) == 0) {
                ((TextView) rootView.findViewById(R.id.messageCountPlayer)).setText("0");
                ((TextView) rootView.findViewById(R.id.messageCountPlayer)).setTextColor(GameEngineController.getColor(R.color.color_black));
            } else {
                ((TextView) rootView.findViewById(R.id.messageCountPlayer)).setText("-" + NumberHelp.get(playerCasualties.getAmount(type).setScale(0, RoundingMode.HALF_UP)));
                ((TextView) rootView.findViewById(R.id.messageCountPlayer)).setTextColor(GameEngineController.getColor(R.color.color_text_red));
            }

            ((TextView) rootView.findViewById(R.id.messageCountPlayer)).setGravity(Gravity.CENTER);

            // Same zero and rounding rule for the other country's losses, in the hostile column.
            if (countryCasualties.getAmount(type).compareTo(BigDecimal.ZERO) == 0) {
                ((TextView) rootView.findViewById(R.id.messageCountHostile)).setText("0");
                ((TextView) rootView.findViewById(R.id.messageCountHostile)).setTextColor(GameEngineController.getColor(R.color.color_black));
            } else {
                ((TextView) rootView.findViewById(R.id.messageCountHostile)).setText("-" + NumberHelp.get(countryCasualties.getAmount(type).setScale(0, RoundingMode.HALF_UP)));
                ((TextView) rootView.findViewById(R.id.messageCountHostile)).setTextColor(GameEngineController.getColor(R.color.color_text_red));
            }

            // Each row gets its own LinearLayout wrapper, as the message and tension views do,
            // before it goes into rootContainer.
            LinearLayout rowContainer = new LinearLayout(scrollView.getContext());
            rowContainer.addView(rootView, 0);
            rootContainer.addView(rowContainer);
        }

        return scrollView;
    }
}
