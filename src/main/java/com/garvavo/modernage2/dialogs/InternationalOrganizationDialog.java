/*
 * Shows one international organization, chosen by the type string in the dialog arguments, in one
 * of two layouts: a header-only view once its request was accepted, or a request view with three
 * requirement rows, a gold bid price, a countdown and gem prices for finishing instantly.
 * onCreateView loads the organization model and its accepted flag, picks the layout, puts the gold
 * bid into the cost adapter and then calls configureViewsWithType, which fills the views and wires
 * both buttons. Every gem price comes from getCostGems, which reads the current visibility of the
 * build block, so a shown price depends on whether the bid is still unpaid. onDayChanged keeps the
 * countdown and price current. When a pending request reaches zero days, it either opens a fresh
 * dialog of the same type or returns the views to the 30-day request state.
 */
package com.garvavo.modernage2.dialogs;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.adapters.ViewPagerAdapterEconomyV2;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.HighlightController;
import com.garvavo.modernage2.controllers.InternationalOrganizationController;
import com.garvavo.modernage2.controllers.MenuProgressController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.TributeController;
import com.garvavo.modernage2.enums.AppLocale;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.InternationalOrganizationType;
import com.garvavo.modernage2.enums.MenuProgressType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.InternationalOrganization;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.List;

public class InternationalOrganizationDialog extends BaseDialog implements OnDayChanged {

    /**
     * Organization type parsed from the arguments in onCreateView; it selects the model, the
     * requirement rows and the bid price, and it is the type given to a reopened dialog.
     */
    public InternationalOrganizationType type;
    /**
     * Typed view of the same ResourceCostAdapter stored in super.adapter; it holds the single gold
     * bid entry that the build button pays for.
     */
    private ResourceCostAdapter adapter;
    /**
     * Block holding the request button's gold price; its visibility decides whether getCostGems
     * adds the bid share. Stays null in the accepted layout.
     */
    private Group buildBlock;
    /**
     * Countdown value text; it stays null in the accepted layout, which is why onDayChanged checks
     * it before touching any request view.
     */
    private OpenSansTextView countTime;
    /**
     * Gem price of the instant button, written only through bindGemsQuantity.
     */
    private OpenSansTextView countInstant;
    private View cutOffFixText;
    private OpenSansTextView requirementsLabel;
    /**
     * Label beside the countdown: the plain request-time text when no request is pending, the info
     * title with the days-left message while one is.
     */
    private OpenSansTextView stringRequestTime;
    /**
     * Set when the request has one day left, either at opening or on a day change; when the count
     * then reaches zero, onDayChanged replaces this dialog with a new one instead of resetting the
     * views.
     */
    private boolean shouldRecreate;
    /**
     * Snapshot of the accepted flag taken at creation; it picks the layout and the branches in
     * configureViewsWithType and setupRequirements and is not read again later.
     */
    private boolean requestAccepted;
    private InternationalOrganization internationalOrganization;

    @Override
    public View onCreateView(LayoutInflater inflaterView, ViewGroup container, Bundle savedInstanceState) {
        String specializationTypeArgument = BundleUtil.getType(arguments);
        type = InternationalOrganizationType.fromString(specializationTypeArgument);
        // The model is fetched once and kept; onDayChanged reads days left from this same object,
        // so the countdown follows whatever it reports.
        internationalOrganization = ModelController.getInternationalOrganization(type);
        requestAccepted = internationalOrganization.getRequestAccepted();

        // A request opened with one day left must be rebuilt when that day passes, so the flag is
        // set here as well as in onDayChanged.
        if (internationalOrganization.getDaysLeft() == 1) {
            shouldRecreate = true;
        }

        // The accepted layout has only the header; the request layout also gets a view tree
        // observer over its text and button views.
        if (requestAccepted) {
            create(inflaterView, DialogImageType.BUILD_CONSTRUCT.get(0.65F, 0.45F), R.layout.dialog_international_organization_accepted);
        } else {
            create(inflaterView, DialogImageType.BUILD_CONSTRUCT.get(0.6F, 0.4F), R.layout.dialog_international_organization);
            attachViewTreeObserverToDialog(85, 0.8, R.id.typeName, R.id.typeNameLineTwo, R.id.requirementsLabel,
                    R.id.requirement0, R.id.requirement1, R.id.requirement2, R.id.messageInfoTwo, R.id.layoutWithMinusDay, R.id.buttonsLayout);
        }

        // The adapter is stored in the base class field and cast into the typed field, which
        // shadows it. Its one entry, the organization's bid price in gold, is what
        // buyResourceOnGems charges when the build button is pressed.
        super.adapter = new ResourceCostAdapter(1);
        adapter = (ResourceCostAdapter) super.adapter;
        adapter.addResource(FossilBuildingType.GOLD, type.bidPrice);
        closeDialog.setVisibility(View.VISIBLE);

        // Runs last because it reads the type, the model and the cost adapter set above.
        configureViewsWithType();

        return view;
    }

    @Override
    protected void playSoundOnCreate() {
        // No opening sound when the dialog is shown again after returning to it.
        if (!isComingBack) {
            SoundEffectsUtils.openingWindow();
        }
    }

    @SuppressLint("SetTextI18n")
    public void configureViewsWithType() {
        // Looked up in both layouts; onDayChanged still checks it for null before use.
        cutOffFixText = view.findViewById(R.id.cutOffFixText);

        if (!requestAccepted) {
            ImageView stringMinusDayIcon = view.findViewById(R.id.stringMinusDayIcon);
            stringMinusDayIcon.setLayoutParams((ConstraintLayout.LayoutParams) stringMinusDayIcon.getLayoutParams());
            stringMinusDayIcon.setImageResource(R.drawable.ic_meeting_clock);
            stringMinusDayIcon.setScaleY(1.1f);
            stringMinusDayIcon.setScaleX(1.1f);

            OpenSansTextView typeName = view.findViewById(R.id.typeName);
            OpenSansTextView typeNameLineTwo = view.findViewById(R.id.typeNameLineTwo);
            ImageView typeDraftImage = view.findViewById(R.id.typeDraftImage);

            typeName.setText(GameEngineController.getString(type.title));
            typeNameLineTwo.setVisibility(View.VISIBLE);
            typeNameLineTwo.setText(StringsFactory.getInternationalOrganizationDescribe(type));
            typeDraftImage.setImageResource(type.icon);

            stringRequestTime = view.findViewById(R.id.stringMinusDayText);
            // Posted, so it runs after the rest of this method; when no days are left it puts the
            // plain request-time label back.
            stringRequestTime.post(() -> {
                if (internationalOrganization.getDaysLeft() < 1) {
                    stringRequestTime.setText(R.string.request_time);
                }
            });
            stringRequestTime.setText(R.string.request_time);

            countTime = view.findViewById(R.id.stringMinusDayCount);
            // The default is a fresh request: a 30-day countdown and its gem price. The pending
            // branch below overwrites both.
            countTime.setText(GameEngineController.getString(R.string.days, String.valueOf(30)));
            countTime.setGravity(Gravity.END);

            countInstant = view.findViewById(R.id.instantText);

            requirementsLabel = view.findViewById(R.id.requirementsLabel);

            // Must be found before bindGemsQuantity, because getCostGems reads its visibility;
            // countInstant likewise has to be set before that call.
            buildBlock = view.findViewById(R.id.buildBlock);

            // With the build block in its layout state, the price covers 30 days plus the bid
            // share if the block is visible; for example, a bid of 1250 gold gives 15 + 3 = 18
            // gems.
            bindGemsQuantity(30);

            OpenSansTextView buildTitleText = view.findViewById(R.id.buildTitleText);
            ImageView buildClock = view.findViewById(R.id.buildClock);
            OpenSansTextView buildText = view.findViewById(R.id.buildText);

            buildClock.setImageResource(R.drawable.ic_tb_money);
            // The button shows the same bid price that the cost adapter charges.
            NumberHelp.setWithRightSpace(buildText, type.bidPrice);
            buildTitleText.setText(R.string.request_button);

            setupRequirements();

            // French typography puts a space before a colon, so the colon in the label becomes a
            // space and a colon.
            if (LocaleManager.getAppLocale() == AppLocale.FR) {
                String newText = requirementsLabel.getText().toString().replace(":", " :");
                requirementsLabel.setText(newText);
            }

            // A request is already pending and the bid is paid, so the price block is hidden and
            // getCostGems drops the bid share. The label switches to the days-left title and the
            // countdown shows the remaining days; for example, 7 days cost 4 gems (3.5 rounded
            // up).
            if (internationalOrganization.getDaysLeft() > 0) {
                cutOffFixText.setVisibility(View.GONE);
                buildBlock.setVisibility(View.GONE);

                String requestTimeTitle = GameEngineController.getString(R.string.info_message_text) + ". " + GameEngineController.getString(R.string.meetings_info_cancel_days_left);
                stringRequestTime.setText(requestTimeTitle);
                stringRequestTime.setColon();

                bindGemsQuantity(internationalOrganization.getDaysLeft());
                countTime.setText(String.valueOf(internationalOrganization.getDaysLeft()));
                // RTL layouts align the bare number to the start instead of the end.
                countTime.setGravity(LocaleManager.isRtl() ?  Gravity.START : Gravity.END);
            }

            buildButton.setOnClickListener(new OnOneClickListener() {
                @SuppressLint("StringFormatMatches")
                @Override
                public void onOneClick(View v) {
                    // Requirements are checked at click time, not when the rows were drawn, so
                    // progress made while the dialog is open counts. When they are met, the
                    // adapter's gold cost goes through buyResourceOnGems, and its callback
                    // registers the request, starts the menu progress entry with 30 and closes the
                    // dialog.
                    if (InternationalOrganizationController.isAllRequirementsDone(type)) {
                        GemsInstantController.buyResourceOnGems(adapter, () -> {
                            SoundEffectsUtils.stampSound();
                            InternationalOrganizationController.newRequestInternationalOrganization(type);
                            MenuProgressController.update(MenuProgressType.MENU_INTERNATIONAL_ORGANISATIONS, 30);
                            dismiss();
                        });
                    } else {
                        // on requirements not met
                        GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                                .res(PersonageRacesType.getDiplomat())
                                .bool(true)
                                .mes(R.string.meet_all_organization_requirements)
                                .get());
                    }
                }
            });
            // The price is recomputed at click time from the current days left and build block
            // visibility, so it matches the figure bound in countInstant.
            instantButton.setOnClickListener(new OnOneClickListener() {
                @SuppressLint("StringFormatMatches")
                @Override
                public void onOneClick(View v) {
                    // request already pending
                    if (internationalOrganization.getDaysLeft() > 0) {
                        // Pending request: pay only for the remaining days, end the wait at once
                        // through endZeroDay and clear finished menu queues. When the map is the
                        // current screen, its progress bar is refreshed before the dialog closes.
                        GemsInstantController.instantOnGems(getCostGems(new BigDecimal(internationalOrganization.getDaysLeft())), () -> {
                            SoundEffectsUtils.openingWindow();
                            InternationalOrganizationController.endZeroDay(internationalOrganization, true);
                            MenuProgressController.removeFinishedQueues();

                            BaseActivity baseActivity = GameEngineController.getBase();
                            if (baseActivity instanceof MapActivity) {
                                ((MapActivity)baseActivity).updateProgressbar();
                            }

                            dismiss();
                        });
                    } else {
                        // No request yet: the requirements must hold. The price is the full 30
                        // days plus the bid share while the build block is visible, the same
                        // amount bound at creation.
                        if (InternationalOrganizationController.isAllRequirementsDone(type)) {
                            GemsInstantController.instantOnGems(getCostGems(new BigDecimal(30)), () -> {
                                SoundEffectsUtils.stampSound();
                                InternationalOrganizationController.endZeroDay(internationalOrganization, true);
                                dismiss();
                            });
                        } else {
                            // on requirements not met
                            GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                                    .res(PersonageRacesType.getDiplomat())
                                    .bool(true)
                                    .mes(R.string.meet_all_organization_requirements)
                                    .get());
                        }
                    }

                    // This sits outside both purchase callbacks, so it runs on every click
                    // whatever branch was taken, including the one that only shows the diplomat
                    // message.
                    TributeController.updateBudgetGrowth();
                }
            });
        } else {
            // The accepted layout only has the header, so only the name, description and icon are
            // filled; countTime and the other request views stay null.
            OpenSansTextView typeName = view.findViewById(R.id.typeName);
            OpenSansTextView typeNameLineTwo = view.findViewById(R.id.typeNameLineTwo);
            ImageView typeDraftImage = view.findViewById(R.id.typeDraftImage);

            typeName.setText(GameEngineController.getString(type.title));
            typeNameLineTwo.setVisibility(View.VISIBLE);
            typeNameLineTwo.setText(StringsFactory.getInternationalOrganizationDescribe(type));
            typeDraftImage.setImageResource(type.icon);
        }
    }

    /**
     * Shows the gem price for the given number of days; it needs countInstant and buildBlock, so
     * it is only valid in the request layout.
     */
    private void bindGemsQuantity(int count) {
        NumberHelp.setWithRightSpace(countInstant, getCostGems(BigDecimal.valueOf(count)));
    }

    @SuppressLint("SetTextI18n")
    public void setupRequirements() {
        if (!requestAccepted) {
            OpenSansTextView requirement0 = view.findViewById(R.id.requirement0);
            OpenSansTextView requirement1 = view.findViewById(R.id.requirement1);
            OpenSansTextView requirement2 = view.findViewById(R.id.requirement2);

            ImageView requirementImage0 = view.findViewById(R.id.requirementImage0);
            ImageView requirementImage1 = view.findViewById(R.id.requirementImage1);
            ImageView requirementImage2 = view.findViewById(R.id.requirementImage2);

            // The progress list is read by index 0 to 2, one entry per row, so it must hold at
            // least three values for each type listed below. Types without a case leave the rows
            // as the layout defines them.
            List<Integer> requirementsProgress = InternationalOrganizationController.getRequirementsProgress(type);

            // Each row gets a caption with the target value and current progress, plus an icon
            // that opens a menu dialog, in most rows with a bundle of tab and build values.
            switch (type) {
                case INTERNATIONAL_ATOMIC_ENERGY_AGENCY: {
                    // Ministry-based rows use the highlight variant, so the matching ministry
                    // mission type is set when the ministry menu is opened from the icon.
                    setupRequirementsTextWithLinkAndHighlight(requirement0, requirementImage0, R.string.reduce_sea_pollution_to_low_levels, 0, requirementsProgress.get(0), new MenuMinistryDialogV2(), null, MissionType.INCREASE_MINISTRY_ENVIRONMENT);
                    setupRequirementsTextWithLink(requirement1, requirementImage1, R.string.build_diagnostic_centers, 10, requirementsProgress.get(1), new MenuBuildDialogV2(), new BundleUtil().tab(2).build(3).get());
                    setupRequirementsTextWithLink(requirement2, requirementImage2, R.string.build_nuclear_power_plants, 10, requirementsProgress.get(2), new MenuBuildDialogV2(), new BundleUtil().tab(0).get());
                    break;
                }
                case INTELLECTUAL_PROPERTY_ORGANIZATION:
                    setupRequirementsTextWithLink(requirement0, requirementImage0, R.string.conclude_research_agreement, 30, requirementsProgress.get(0), new MenuForeignDialogV2(), null);
                    setupRequirementsTextWithLink(requirement1, requirementImage1, R.string.hit_top_50_states_innovation, 0, requirementsProgress.get(1), new MenuBuildDialogV2(), new BundleUtil().tab(2).build(2).get());
                    setupRequirementsTextWithLink(requirement2, requirementImage2, R.string.build_research_centers, 10, requirementsProgress.get(2), new MenuBuildDialogV2(), new BundleUtil().tab(2).build(2).get());
                    break;
                case INTERNATIONAL_MARITIME_ORGANIZATION:
                    setupRequirementsTextWithLink(requirement0, requirementImage0, R.string.hit_top_50_states_infrastructure, 0, requirementsProgress.get(0), new MenuBuildDialogV2(), new BundleUtil().tab(2).build(0).get());
                    setupRequirementsTextWithLinkAndHighlight(requirement1, requirementImage1, R.string.hit_top_50_states_tourism, 0, requirementsProgress.get(1), new MenuMinistryDialogV2(), null, MissionType.INCREASE_MINISTRY_TOURISM);
                    setupRequirementsTextWithLink(requirement2, requirementImage2, R.string.build_ports, 10, requirementsProgress.get(2), new MenuBuildDialogV2(), new BundleUtil().tab(2).build(0).get());
                    break;
                case WORLD_TRADE_ORGANIZATION:
                    // Trade rows open the economy menu on the trade tab, with swapAdapter set and
                    // the trade item requested open; the loan row below does the same for the
                    // credits tab.
                    setupRequirementsTextWithLink(requirement0, requirementImage0, R.string.make_trade_deals_to_buy_goods, 100, requirementsProgress.get(0), new MenuEconomyProductionDialogV2()
                            , new BundleUtil().tab(ViewPagerAdapterEconomyV2.TRADE).put("swapAdapter", true).put("itemViewNeedOpen", ViewPagerAdapterEconomyV2.TRADE).get());
                    setupRequirementsTextWithLink(requirement1, requirementImage1, R.string.sell_total_goods_worth_of_gold, 10000000, requirementsProgress.get(1), new MenuEconomyProductionDialogV2()
                            , new BundleUtil().tab(ViewPagerAdapterEconomyV2.TRADE).put("swapAdapter", true).put("itemViewNeedOpen", ViewPagerAdapterEconomyV2.TRADE).get());
                    setupRequirementsTextWithLink(requirement2, requirementImage2, R.string.build_colleges, 20, requirementsProgress.get(2), new MenuBuildDialogV2(), new BundleUtil().tab(2).build(1).get());
                    break;
                case INTERNATIONAL_MONETARY_FUND:
                    setupRequirementsTextWithLink(requirement0, requirementImage0, R.string.send_aid_more_than_times, 100, requirementsProgress.get(0), new MenuHelpDialog(), null);
                    setupRequirementsTextWithLink(requirement1, requirementImage1, R.string.grant_loans_worth_of_gold, 10000000, requirementsProgress.get(1), new MenuEconomyProductionDialogV2()
                            , new BundleUtil().tab(ViewPagerAdapterEconomyV2.CREDITS).put("swapAdapter", true).put("itemViewNeedOpen", ViewPagerAdapterEconomyV2.CREDITS).get());
                    setupRequirementsTextWithLink(requirement2, requirementImage2, R.string.build_higher_educational_insitutions, 10, requirementsProgress.get(2), new MenuBuildDialogV2(), new BundleUtil().tab(2).build(1).get());
                    break;
                case INTERNATIONAL_LABOUR_ORGANIZATION:
                    setupRequirementsTextWithLink(requirement0, requirementImage0, R.string.hit_top_50_states_education, 0, requirementsProgress.get(0), new MenuBuildDialogV2(), new BundleUtil().tab(2).build(1).get());
                    setupRequirementsTextWithLink(requirement1, requirementImage1, R.string.hit_top_50_states_housing_stock, 0, requirementsProgress.get(1), new MenuBuildDialogV2(), new BundleUtil().tab(2).build(7).get());
                    setupRequirementsTextWithLink(requirement2, requirementImage2, R.string.build_apartment_buildings, 100, requirementsProgress.get(2), new MenuBuildDialogV2(), new BundleUtil().tab(2).build(7).get());
                    break;
                case WORLD_HEALTH_ORGANIZATION:
                    setupRequirementsTextWithLink(requirement0, requirementImage0, R.string.hit_top_50_states_healthcare, 0, requirementsProgress.get(0), new MenuBuildDialogV2(), new BundleUtil().tab(2).build(3).get());
                    setupRequirementsTextWithLink(requirement1, requirementImage1, R.string.hit_top_50_states_athletic, 0, requirementsProgress.get(1), new MenuBuildDialogV2(), new BundleUtil().tab(2).build(4).get());
                    setupRequirementsTextWithLink(requirement2, requirementImage2, R.string.build_hospitals, 10, requirementsProgress.get(2), new MenuBuildDialogV2(), new BundleUtil().tab(2).build(3).get());
                    break;
                case INTERPOL:
                    setupRequirementsTextWithLink(requirement0, requirementImage0, R.string.hit_top_50_states_security, 0, requirementsProgress.get(0), new MenuBuildDialogV2(), new BundleUtil().tab(2).build(6).get());
                    setupRequirementsTextWithLink(requirement1, requirementImage1, R.string.hit_top_50_states_citizen_rights, 0, requirementsProgress.get(1), new MenuBuildDialogV2(), new BundleUtil().tab(2).build(5).get());
                    setupRequirementsTextWithLink(requirement2, requirementImage2, R.string.build_police_academies, 10, requirementsProgress.get(2), new MenuBuildDialogV2(), new BundleUtil().tab(2).build(6).get());
                    break;
            }
        }
    }

    /**
     * Builds the caption from the string resource, formatted with the target, followed by the
     * progress as a percentage in parentheses and three trailing spaces; for example, progress 40
     * makes it end in "(40%)".
     */
    private void setupRequirementsTextWithLink(OpenSansTextView textView, ImageView imageView, int requirementsText, int requirementsValue, int progress, BaseDialog dialog, Bundle bundle) {
        String requirementsTextString = GameEngineController.getString(requirementsText, NumberHelp.get(requirementsValue)) + " (" + StringsFactory.addPercentSymbol(NumberHelp.get(progress)) + ")";
        String requirementsPlusButton = requirementsTextString + " ";
        String requirementsPlusString = requirementsPlusButton + "  ";
        SpannableString spannable = new SpannableString(requirementsPlusString);

        // Only a finished requirement turns green, from the start of the caption through its first
        // closing parenthesis.
        if (progress == 100) {
            int color = GameEngineController.getColor(R.color.color_text_green);
            spannable.setSpan(new ForegroundColorSpan(color), 0, requirementsTextString.indexOf(")") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The bold span covers the text between the first opening and the last closing
        // parenthesis, which is the percentage, such as "40%".
        spannable.setSpan(new StyleSpan(Typeface.BOLD), requirementsTextString.indexOf("(") + 1, requirementsTextString.lastIndexOf(")"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // The text is set on the UI thread; the spans are already applied before it is posted.
        GameEngineController.runOnUiThread(() -> textView.setText(spannable));
        // Only the icon opens the target dialog; rows that need no arguments pass a null bundle as
        // it is.
        imageView.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                GameEngineController.onEvent(dialog, bundle);
            }
        });
    }

    /**
     * Same caption, green colour and bold percentage as setupRequirementsTextWithLink; only the
     * icon click differs.
     */
    private void setupRequirementsTextWithLinkAndHighlight(OpenSansTextView textView, ImageView imageView, int requirementsText, int requirementsValue, int progress, BaseDialog dialog, Bundle bundle, MissionType missionType) {
        String requirementsTextString = GameEngineController.getString(requirementsText, NumberHelp.get(requirementsValue)) + " (" + StringsFactory.addPercentSymbol(NumberHelp.get(progress)) + ")";
        String requirementsPlusButton = requirementsTextString + " ";
        String requirementsPlusString = requirementsPlusButton + "  ";
        SpannableString spannable = new SpannableString(requirementsPlusString);

        if (progress == 100) {
            int color = GameEngineController.getColor(R.color.color_text_green);
            spannable.setSpan(new ForegroundColorSpan(color), 0, requirementsTextString.indexOf(")") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        spannable.setSpan(new StyleSpan(Typeface.BOLD), requirementsTextString.indexOf("(") + 1, requirementsTextString.lastIndexOf(")"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        GameEngineController.runOnUiThread(() -> textView.setText(spannable));
        imageView.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // The highlight type is set before the dialog event fires, so it is already in
                // place when that dialog opens.
                HighlightController.setHighlightType(missionType);
                GameEngineController.onEvent(dialog, bundle);
            }
        });
    }

    /**
     * The price is half a gem per day, rounded up to a whole gem, plus one gem per 500 of bid
     * price, rounded up, while the bid block is visible. For example, 7 pending days with the
     * block hidden give 3.5, which becomes 4; 30 days with a bid of 10000 give 15 + 20 = 35.
     */
    private BigDecimal getCostGems(BigDecimal days) {
        BigDecimal costGems = days.multiply(new BigDecimal("0.5")).setScale(0, RoundingMode.UP);

        // Visibility stands for whether the bid still has to be paid: hidden while a request is
        // pending, shown for a new request.
        if (buildBlock.getVisibility() == View.VISIBLE) {
            costGems = costGems.add(type.bidPrice.divide(new BigDecimal("500"), 0, RoundingMode.UP));
        }

        return costGems;
    }

    @Override
    public void onDayChanged(Date newDate) {
        // View work is posted to the UI thread. A negative day count matches neither branch and
        // changes nothing.
        if (internationalOrganization.getDaysLeft() > 0) {
            GameEngineController.runOnUiThread(() -> {
                // countTime is null in the accepted layout, so nothing is updated there.
                if (countTime != null) {
                    countTime.setText(String.valueOf(internationalOrganization.getDaysLeft()));
                    bindGemsQuantity(internationalOrganization.getDaysLeft());
                    // Reaching one day left arms the rebuild for the next day change.
                    if (internationalOrganization.getDaysLeft() == 1) {
                        shouldRecreate = true;
                    }
                }
            });
        } else if (internationalOrganization.getDaysLeft() == 0) {
            GameEngineController.runOnUiThread(() -> {
                // After a countdown seen at one day, this dialog is replaced by a new one of the
                // same type, which reloads the model and picks its layout again.
                if (shouldRecreate) {
                    shouldRecreate = false;
                    dismiss();
                    GameEngineController.onEvent(new InternationalOrganizationDialog(), new BundleUtil().type(type.name()).get());
                } else {
                    // Otherwise the request views return to the fresh request state used at
                    // creation.
                    if (countTime != null) {
                        countTime.setText(GameEngineController.getString(R.string.days, String.valueOf(30)));
                        if (LocaleManager.isRtl()) {
                            countTime.setGravity(Gravity.LEFT);
                        }

                        // Made visible before bindGemsQuantity, so the 30-day price again includes
                        // the bid share; for example, a bid of 1250 adds 3 gems to 15.
                        buildBlock.setVisibility(View.VISIBLE);

                        if (cutOffFixText != null) {
                            cutOffFixText.setVisibility(View.INVISIBLE);
                        }

                        if (countInstant != null) {
                            bindGemsQuantity(30);
                        }

                        // Only the pending title, compared with a colon appended, is swapped back
                        // to the request-time label and set bold; any other label text is left as
                        // it is.
                        if (stringRequestTime.getText().toString().equals(GameEngineController.getString(R.string.info_message_text) + ". " + GameEngineController.getString(R.string.meetings_info_cancel_days_left).concat(":"))) {
                            stringRequestTime.setText(R.string.request_time);
                            stringRequestTime.setTypeface(null, Typeface.BOLD);
                        }
                    }
                }
            });
        }
    }
}
