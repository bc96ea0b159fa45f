/*
 * Lets the player build space stations of one type, passed in the fragment arguments, in a chosen
 * quantity. updateViews is the central refresh. It clamps the quantity to a cap of fifty stations
 * minus those built and queued, and it closes the dialog when nothing can be built. It then feeds
 * the count to a ResourceCostAdapter listing resource costs and recomputes the build days and the
 * gem price. Text edits, the +10 and max buttons, and each game day all lead into updateViews. The
 * build button buys missing resources with gems and queues the stations; the instant button pays
 * gems and builds them at once.
 */
package com.garvavo.modernage2.dialogs;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.controllers.FossilResourcesController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.MinistriesController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.ReligionController;
import com.garvavo.modernage2.controllers.SpaceBuildingController;
import com.garvavo.modernage2.controllers.StatisticsWinController;
import com.garvavo.modernage2.enums.AppLocale;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.SpaceBuildingType;
import com.garvavo.modernage2.enums.SpaceStationType;
import com.garvavo.modernage2.factories.SpaceBuildingFactory;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.CostBuild;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.utils.EditTextArabicFix;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.TextChangedListener;
import com.garvavo.modernage2.widgets.OpenSansEditText;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.Map;
import java.util.regex.Pattern;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

public class SpaceStationConstructionDialog extends BaseDialog implements OnDayChanged {

    /**
     * Key under which the caller puts a serializable SpaceStationType; onCreateView reads it
     * before anything else.
     */
    public static final String ARGUMENT_SPACE_STATION_TYPE = "SpaceStationType";

    /**
     * No-break space that keeps each consumption value on the same line as its icon.
     */
    private static final String NBSP = "\u00A0";
    /**
     * Icon side length in dp, converted once to pixels in iconPx for the consumption ImageSpans.
     */
    private static final int ICON_DP = 18;
    /**
     * Matches a standalone one-percent token, case-insensitive: optional whitespace and a +, -, en
     * dash or ± sign, then 1% or %1, then an optional period. The lookbehind stops a match from
     * starting right after a digit. So " -1% " in "Power -1% for colonies" is replaced by one
     * space, giving "Power for colonies", while 11% or 10% are left alone.
     */
    private static final Pattern ONE_PERCENT_PATTERN =
            Pattern.compile("(?i)(?<!\\d)\\s*[+\\-\u2013\u00B1]?\\s*(?:1\\s*%|%\\s*1)\\s*\\.?");

    /**
     * Must be assigned before create runs, because getHeight and initViews both read it.
     */
    SpaceStationType spaceStationType;
    private CostBuild costBuild;
    private ResourceCostAdapter adapter;
    private OpenSansEditText quantity;
    /**
     * Build time for the current quantity, recomputed by updateViews and read by the instant
     * button to price the gems.
     */
    private BigDecimal daysNeeded;

    private View spoilerClick;

    /**
     * Assigned only for supply stations and stays null for other types; updateViews checks for
     * that before writing to it.
     */
    private TextView stringPerDayCount;
    private OpenSansTextView stringEnergyText;

    private int colorDefault;
    private int colorRed;
    private int iconPx;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        spaceStationType = (SpaceStationType) arguments.getSerializable(ARGUMENT_SPACE_STATION_TYPE);

        create(inflater,
                DialogImageType.BUILD_CONSTRUCT.get(0.52f, getHeight()),
                R.layout.dialog_space_station_construction);

        closeDialog.setVisibility(View.VISIBLE);

        colorDefault = GameEngineController.getColor(R.color.color_text_default);
        colorRed = GameEngineController.getColor(R.color.color_text_red);
        iconPx = GameEngineController.getDp(ICON_DP);

        initViews();
        initAdapter();

        // Only supply stations keep the power and energy layouts; every other type hides them.
        if (spaceStationType == SpaceStationType.SUPPLY_STATION) {
            setupSupplyStation();
        } else {
            view.findViewById(R.id.layoutPower).setVisibility(View.GONE);
            view.findViewById(R.id.layoutWithEnergy).setVisibility(View.GONE);
        }

        setupButtons();
        setupKeyboardStuff();

        view.findViewById(R.id.stringPerDayIcon).setVisibility(View.GONE);

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) closeDialog.getLayoutParams();
        // setMargins takes left, top, right, bottom, so the close button gets 10dp at the top and
        // right only.
        params.setMargins(0, GameEngineController.getDp(10), GameEngineController.getDp(10), 0);

        hideTextSelectHandle(quantity);
        // This first refresh runs after the supply setup and the button wiring, so the placeholder
        // percentage, days and gem price are replaced before any input.
        updateViews();

        attachViewTreeObserverToDialog(
                45, 0.95,
                R.id.typeName,
                R.id.resourceRecView,
                R.id.viewConst2,
                R.id.layoutWithEnergy,
                R.id.electricityNotification,
                R.id.viewConst3,
                R.id.layoutWithInstant
        );
        return view;
    }

    /**
     * Height fraction passed to create: 0.95 for supply stations, which keep their extra rows, and
     * 0.78 for every other type.
     */
    private float getHeight() {
        if (spaceStationType == SpaceStationType.SUPPLY_STATION) return 0.95f;
        return 0.78f;
    }

    private void initViews() {
        ((ImageView) view.findViewById(R.id.typeDraftImage)).setImageResource(spaceStationType.iconBig);
        ((OpenSansTextView) view.findViewById(R.id.typeName)).setText(spaceStationType.title);
        ((OpenSansTextView) view.findViewById(R.id.viewConst3)).setText(spaceStationType.descript);

        // Base cost of this station type, handed to the adapter; the quantity reaches the adapter
        // separately through setCount.
        costBuild = SpaceBuildingFactory.spaceStation.get(spaceStationType);
        stringEnergyText = view.findViewById(R.id.stringEnergyText);

        quantity = view.findViewById(R.id.quantity);
        recyclerView = view.findViewById(R.id.resourceRecView);

        EditTextArabicFix.applyArabicNumeralPaddingFix(quantity);
        quantity.setTransformationMethod(null);
        quantity.setDefaultTextOne();
        view.findViewById(R.id.numQuantity).setVisibility(View.VISIBLE);
    }

    private void initAdapter() {
        adapter = new ResourceCostAdapter();
        adapter.setElementsUIType(true);
        adapter.addResource(costBuild, ReligionController.getConstructionCost());
        adapter.setRecyclerView(recyclerView, true);
    }

    /**
     * Supply station:
     *  - убираем "1%" из описания и лишние пробелы
     *  - добавляем ':' в зависимости от языка
     *  - в правой ячейке "0" до пересчёта
     *  - потребление — через TextView+иконки
     */
    private void setupSupplyStation() {
        // Worked example for the cleanup below: "Supplies colonies 1% ." loses " 1% ." to the
        // pattern, and trimming the remaining space leaves "Supplies colonies".
        OpenSansTextView tvDescr = view.findViewById(R.id.stringPerDayText);
        String raw = GameEngineController.getString(spaceStationType.getDescript());

        // 1) удаляем проценты
        String withoutPercent = ONE_PERCENT_PATTERN.matcher(raw).replaceAll(" ");
        // 2) сжимаем множественные/неразрывные пробелы и убираем пробел перед знаками препинания
        String cleaned = withoutPercent
                .replaceAll("[\\s\\u00A0]{2,}", " ")
                .replaceAll("[\\s\\u00A0]+([,.;:!?])", "$1")
                .trim();

        // 3) для RU / UK / ZH / FR ставим ':', пока исследование SPACE_FIVE_HELIUM_3_ENGINES не выполнено
        AppLocale locale = LocaleManager.getAppLocale();

        // The research counts as done once its level is at least 1; only then do the RU, UK, ZH
        // and FR texts go without a trailing colon.
        boolean spaceStationFivescientificComplete =
                ModelController.getBigResearch(BigResearchType.SPACE_FIVE_HELIUM_3_ENGINES)
                        .getLevelResearch().compareTo(BigDecimal.ONE) >= 0;

        // Always true here, since onCreateView calls this method only for supply stations.
        if (SpaceStationType.SUPPLY_STATION == spaceStationType) {
            if (!spaceStationFivescientificComplete) {
                if (locale == AppLocale.RU || locale == AppLocale.UK
                        || locale == AppLocale.ZH || locale == AppLocale.FR) {
                    cleaned = cleaned + ":";
                }
            }
        }

        // 4) для этих языков ':' добавляем всегда
        if (locale == AppLocale.EN || locale == AppLocale.AR || locale == AppLocale.DE
                || locale == AppLocale.HI || locale == AppLocale.IN || locale == AppLocale.JA
                || locale == AppLocale.KO || locale == AppLocale.TH || locale == AppLocale.TR
                || locale == AppLocale.VI) {
            // The two locale lists do not overlap, so no text gets two colons; locales in neither
            // list get no colon at all.
            cleaned = cleaned + ":";
        }

        tvDescr.setText(cleaned);

        // правая ячейка — "0" до пересчёта
        stringPerDayCount = view.findViewById(R.id.stringPerDayCount);
        stringPerDayCount.setText("0");

        // нижняя подпись
        OpenSansTextView tvWarn = view.findViewById(R.id.viewConst3);
        // Default caption; updateViews swaps it for the disabled-effects text in red whenever
        // resources for the chosen quantity are short.
        tvWarn.setText(R.string.supplies_colonies_power);

        // потребление с иконками
        setConsumptionWithIcons(stringEnergyText, SpaceBuildingController.getNeedResourcesForSupplyStation());
    }

    private void setupButtons() {
        instantButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                // safeQuantity never returns zero, so this guard only rejects a negative quantity.
                if (safeQuantity().compareTo(BigDecimal.ZERO) > 0) {
                    // The price uses daysNeeded as last computed by updateViews. On success, the
                    // stations are built at once with the adapter's count and the dialog closes.
                    GemsInstantController.instantOnGems(adapter.getCostGems(daysNeeded), () -> {
                        SoundEffectsUtils.buildingCompleted();
                        SpaceBuildingController.buildSpaceStation(spaceStationType, adapter.getCount());
                        dismiss();
                    });
                }
            }
        });

        buildButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                if (safeQuantity().compareTo(BigDecimal.ZERO) > 0) {
                    // Missing resources are bought with gems first, and the stations are queued
                    // only in the callback. toBigInteger drops any fraction, so a count of 2.7
                    // queues 2.
                    GemsInstantController.buyResourceOnGems(adapter, () -> {
                        SoundEffectsUtils.beginBuilding();
                        SpaceBuildingController.addBuildingToQueue(
                                spaceStationType,
                                adapter.getCount().toBigInteger()
                        );
                        dismiss();
                    });
                }
            }
        });

        view.findViewById(R.id.numQuantity).setOnClickListener(new OnOneClickListener(200) {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                // Adds ten to the current value, so 3 becomes 13; values above the cap are pulled
                // back down the next time updateViews runs.
                quantity.setText(quantity.getTextDecimal().add(BigDecimal.TEN));
            }
        });

        view.findViewById(R.id.maxQuantity).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                SoundEffectsUtils.clickPlayer();
                // The adapter supplies the largest count; the cursor is then moved to the end of
                // the new text.
                BigDecimal maxAmount = adapter.maxAmountCount();
                quantity.setText(maxAmount);
                quantity.setSelection(quantity.length());
            }
        });

        quantity.addTextChangedListener(new TextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // The consumption line is rebuilt on every edit because its amounts are multiplied
                // by the quantity.
                updateViews();
                if (spaceStationType == SpaceStationType.SUPPLY_STATION) {
                    setConsumptionWithIcons(stringEnergyText, SpaceBuildingController.getNeedResourcesForSupplyStation());
                }
            }
        });
    }

    private void setupKeyboardStuff() {
        spoilerClick = view.findViewById(R.id.spoilerClick);
        // The overlay starts hidden with no click action and appears only while the soft keyboard
        // is open. Touching it, like the list and the content area, goes through
        // attachTouchListenerHideKeyBoard.
        spoilerClick.setOnClickListener(null);
        spoilerClick.setVisibility(View.GONE);

        KeyboardVisibilityEvent.setEventListener(
                getActivity(), getViewLifecycleOwner(),
                isOpen -> spoilerClick.setVisibility(isOpen ? View.VISIBLE : View.GONE)
        );

        attachTouchListenerHideKeyBoard(view.findViewById(R.id.resourceRecView));
        attachTouchListenerHideKeyBoard(view.findViewById(R.id.buildMinistryContent));
        attachTouchListenerHideKeyBoard(view.findViewById(R.id.spoilerClick));
    }

    @Override
    protected void playSoundOnCreate() {
        SoundEffectsUtils.openingWindow();
    }

    /**
     * Returns 1 unless half the rocket fuel plant count exceeds the oil creation bonus and oil is
     * short. In that case it returns bonus divided by that half, at five decimals, rounded half
     * up. For example, 10 plants give 5, and an oil bonus of 2 gives 0.40000.
     */
    public static BigDecimal getCoeffLowProduction() {
        BigDecimal result = BigDecimal.ONE;
        BigDecimal oil = FossilResourcesController.getCreateBonus(FossilBuildingType.OIL);
        BigDecimal rocketFuelPlanetsCount = PlayerCountry.getInstance().getSpaceProgram().getSpaceBuilding(SpaceBuildingType.ROCKET_FUEL_PLANT).multiply(BigDecimal.valueOf(0.5));
        if (rocketFuelPlanetsCount != null && rocketFuelPlanetsCount.compareTo(oil) > 0 && !FossilResourcesController.isEnoughResource(FossilBuildingType.OIL)) {
            result = oil.divide(rocketFuelPlanetsCount, 5, RoundingMode.HALF_UP);
        }
        return result;
    }

    @Override
    public void onDestroy() {
        // Statistics and ministries are refreshed with the current game date before the fragment
        // is torn down.
        StatisticsWinController.getInstance().fetchData();
        MinistriesController.updateMinistry(ModelController.getCurrentDate().getTime());
        super.onDestroy();
    }

    public void updateViews() {
        BigDecimal buildAmount = safeQuantity();

        // Computed for every type but read only in the supply-station branch.
        boolean notEnoughResourcesForSupplyStation =
                SpaceBuildingController.isNotEnoughResourcesForSupplyStation(buildAmount);

        if (spaceStationType == SpaceStationType.RESEARCH_STATION
                || spaceStationType == SpaceStationType.SUPPLY_STATION
                || spaceStationType == SpaceStationType.SCIENCE_STATION) {

            // For example, with 12 stations built and 5 queued, the cap is 50 - 12 - 5 = 33, so a
            // typed 40 is rewritten to 33.
            BigDecimal maxAvailable = BigDecimal.valueOf(getMaxAvailableByType(spaceStationType));
            if (buildAmount.compareTo(maxAvailable) > 0) {
                // With no room left, the dialog closes and returns before the adapter, days or
                // prices are touched.
                if (maxAvailable.compareTo(BigDecimal.ZERO) == 0) {
                    dismiss();
                    return;
                }
                quantity.setText(NumberHelp.get(maxAvailable));
                buildAmount = maxAvailable;
            }

            if (spaceStationType == SpaceStationType.SUPPLY_STATION) {
                OpenSansTextView warn = view.findViewById(R.id.viewConst3);
                warn.setText(notEnoughResourcesForSupplyStation
                        ? R.string.effects_are_disabled
                        : R.string.supplies_colonies_power);
                if (notEnoughResourcesForSupplyStation) {
                    // The warning is shown in red while resources are short.
                    warn.setTextColor(GameEngineController.getColor(R.color.color_text_red));
                } else {
                    warn.setTextColor(colorDefault);
                }

                // For example, 3 stations read -3%.
                if (stringPerDayCount != null) {
                    // отрицательный процент по количеству станций
                    stringPerDayCount.setText("-" + buildAmount.toString() + "%");
                }
            }
        }

        adapter.setCount(buildAmount);
        adapter.notifyDataSetChanged();

        // Days come from the clamped amount, and the instant gem price is then derived from those
        // days.
        daysNeeded = SpaceBuildingController.calculateSpaceStationDays(spaceStationType, buildAmount);
        NumberHelp.setRoundTextWithDays(buildText, daysNeeded);
        NumberHelp.setWithRightSpace(instantText, adapter.getCostGems(daysNeeded));
    }

    private BigDecimal safeQuantity() {
        // Falls back to 1 before the field is bound and whenever its value is null or zero, so
        // callers never see null or zero.
        BigDecimal buildAmount = quantity != null ? quantity.getTextDecimal() : BigDecimal.ONE;
        if (buildAmount == null || buildAmount.compareTo(BigDecimal.ZERO) == 0) {
            buildAmount = BigDecimal.ONE;
        }
        return buildAmount;
    }

    public int getMaxAvailableByType(SpaceStationType spaceStationType) {
        int queueAmount = ModelController.getSpaceStationQueue(spaceStationType).getAmount().intValue();
        // The absolute value is taken so that a negative stored queue amount still reduces the
        // room left.
        queueAmount = Math.abs(queueAmount);
        int max = 50;
        int current = PlayerCountry.getAmountStationByType(spaceStationType).intValue();
        // Clamped at 0: 48 built plus 5 queued gives max(-3, 0) = 0, which makes updateViews close
        // the dialog.
        return Math.max(max - current - queueAmount, 0);
    }

    @Override
    public void onDayChanged(Date currentDate) {
        // Day ticks arriving after the fragment is detached are ignored. The view is checked again
        // inside the posted task because that task runs later.
        if (getActivity() == null || !isAdded()) return;
        GameEngineController.runOnUiThread(() -> {
            if (quantity == null) return;
            updateViews();
        });
    }

    private void setConsumptionWithIcons(OpenSansTextView tv, Map<DomesticBuildingType, BigDecimal> map) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // Builds a bold header, then one entry per map entry: the needed amount, red when the
        // player holds less, followed by a no-break space and the resource icon.
        int headerStart = sb.length();
        sb.append(GameEngineController.getString(R.string.title_consumption_per_day));
        sb.setSpan(new StyleSpan(Typeface.BOLD), headerStart, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(" ");

        BigDecimal qty = safeQuantity();

        for (Map.Entry<DomesticBuildingType, BigDecimal> e : map.entrySet()) {
            // The builder already holds the header, so this separator is added before every entry,
            // including the first.
            if (sb.length() > 0) sb.append("  ");

            BigDecimal have = PlayerCountry.getInstance().getResourcesByType(e.getKey());
            if (have == null) have = BigDecimal.ZERO;
            // Need is the per-station amount times the quantity, so 2.5 per station for 4 stations
            // gives 10.0. A missing stock counts as zero.
            BigDecimal need = e.getValue().multiply(qty);

            boolean notEnough = have.compareTo(need) < 0;
            int color = notEnough ? colorRed : colorDefault;

            int vStart = sb.length();
            sb.append(formatQty(need));
            int vEnd = sb.length();
            sb.setSpan(new ForegroundColorSpan(color), vStart, vEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            Drawable iconDrawable = ContextCompat.getDrawable(GameEngineController.getContext(), e.getKey().icon);
            if (iconDrawable != null) {
                sb.append(NBSP);
                // ImageSpan draws the drawable at its bounds, so they are set explicitly to a
                // square of iconPx.
                iconDrawable.setBounds(0, 0, iconPx, iconPx);
                ImageSpan span = new ImageSpan(iconDrawable, ImageSpan.ALIGN_BOTTOM);
                int iStart = sb.length();
                sb.append("\uFFFC"); // placeholder
                sb.setSpan(span, iStart, iStart + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        tv.setText(sb, TextView.BufferType.SPANNABLE);
    }

    private String formatQty(BigDecimal value) {
        if (value == null) return "0";
        // Stripping zeros and then printing in plain form turns 10.0 into 10 and 2.50 into 2.5,
        // avoiding the 1E+1 that toString would give after stripping.
        return value.stripTrailingZeros().toPlainString();
    }
}
