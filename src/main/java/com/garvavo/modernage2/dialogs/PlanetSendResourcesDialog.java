/*
 * Dialog for sending cargo between Earth and a colony planet. The player picks light and heavy
 * transport ships, and the dialog shows the fuel, gold and capacity the trip needs. It then starts
 * either a timed send, paid with resources through buyResourceOnGems, or an instant delivery paid
 * in gems. onCreateView binds the views, builds the cargo list adapter and wires the quantity
 * fields, seek bars and max buttons. Every input path ends in updateResources, which recomputes
 * the light, heavy, fuel, gold and isOverCapacity fields that the button handlers read. A static
 * helper reports whether anything sendable exists for a given direction.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.adapters.PlanetSendResourcesAdapter;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.adapters.SpaceSendResourceCostAdapter;
import com.garvavo.modernage2.controllers.CalculateAdapterModelController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.HighlightController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.SpaceBuildingController;
import com.garvavo.modernage2.controllers.SpaceMovementController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.enums.SpaceResourcesType;
import com.garvavo.modernage2.enums.SpaceTransportType;
import com.garvavo.modernage2.models.ColonyPlanet;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.models.SpaceProgram;
import com.garvavo.modernage2.models.SpaceResourcesPlanet;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.EditTextArabicFix;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoftKeyboardCloser;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.TextChangedListener;
import com.garvavo.modernage2.widgets.OpenSansEditText;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;

/**
 * Cargo-sending dialog. Its state is rebuilt from the view on each updateResources call, so the
 * cached BigDecimal fields always match the last edit of either quantity field.
 */
public class PlanetSendResourcesDialog extends BaseDialog {

    /**
     * Direction of the trip: true sends cargo from Earth to the planet, false sends it from the
     * planet to Earth. It is read from the arguments bool and also chooses the title and which
     * send method runs.
     */
    private boolean isFromEarth;

    /**
     * Starts as MARS but is always overwritten from the arguments in onCreateView, before planet
     * is looked up.
     */
    private PlanetType planetType = PlanetType.MARS;

    /**
     * Number of light ships to send. Its parsed text is the only source of the light field.
     */
    public OpenSansEditText lightQuantity;
    private ImageView lightMaxButton;
    private SeekBar lightQuantityLevel;

    /**
     * Number of heavy ships to send. Its parsed text is the only source of the heavy field.
     */
    public OpenSansEditText heavyQuantity;
    private ImageView heavyMaxButton;
    private SeekBar heavyQuantityLevel;

    /**
     * Shows the computed fuel. It turns red when the planet's fuel plus the space program's fuel
     * is less than the cost.
     */
    public OpenSansTextView fuelValue;
    public OpenSansTextView goldValue;
    public OpenSansTextView capacityValue;

    /**
     * Hosts the PlanetSendResourcesAdapter, whose getResources count is the cargo weighed against
     * ship capacity.
     */
    private RecyclerView emptyRecView;

    private SpaceProgram spaceProgram;
    /**
     * Colony entry for planetType, taken from the player's map, so planetType must be set first.
     */
    private ColonyPlanet planet;
    /**
     * Snapshots written by updateResources and read by the instant and send handlers and by
     * getInstantGems.
     */
    private BigDecimal light;
    private BigDecimal heavy;
    private BigDecimal fuel;
    private BigDecimal gold;

    /**
     * True when the selected cargo exceeds the total capacity of the chosen ships.
     */
    private boolean isOverCapacity;
    /**
     * Overlays shown by updateResources whenever the matching ship count is zero. A click on one
     * opens a prompt only if setupListener found no available ships of that type.
     */
    private View lightClickArea;
    private View heavyClickArea;

    /**
     * Reads the arguments, binds every view and then wires input in a fixed order, because the
     * handlers depend on fields filled during setup.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isFromEarth = BundleUtil.isBool(arguments);
        create(inflater, DialogImageType.BUILD_CONSTRUCT.get(0.7f, 0.7f), R.layout.dialog_planet_send_resources);

        closeDialog.setVisibility(View.VISIBLE);
        ((ConstraintLayout.LayoutParams) closeDialog.getLayoutParams())
                .setMargins(0, GameEngineController.getDp(10),
                        GameEngineController.getDp(10), 0);

        // Must run before planet is resolved below, since the colony map is keyed by this type.
        planetType = PlanetType.fromString(BundleUtil.getType(arguments));

        heavyQuantity = view.findViewById(R.id.heavyQuantity);
        heavyMaxButton = view.findViewById(R.id.heavyMaxButton);
        heavyQuantityLevel = view.findViewById(R.id.heavyQuantityLevel);

        lightQuantity = view.findViewById(R.id.lightQuantity);
        lightMaxButton = view.findViewById(R.id.lightMaxButton);
        lightQuantityLevel = view.findViewById(R.id.lightQuantityLevel);

        fuelValue = view.findViewById(R.id.fuelValue);
        goldValue = view.findViewById(R.id.goldValue);
        capacityValue = view.findViewById(R.id.capacityValue);
        lightClickArea = view.findViewById(R.id.lightClickArea);
        heavyClickArea = view.findViewById(R.id.heavyClickArea);

        emptyRecView = view.findViewById(R.id.emptyRecView);
        planet = ModelController.getPlayer()
                .getColonyPlanets().get(planetType);
        // The adapter gets this dialog, the trip direction and the planet, and it also supplies
        // its own grid layout manager.
        adapter = new PlanetSendResourcesAdapter(isFromEarth, planet, this);
        emptyRecView.setAdapter(adapter);
        emptyRecView.setLayoutManager(adapter.getGrid());

        ImageView resource = view.findViewById(R.id.fuelIcon);
        TextView typeName = view.findViewById(R.id.typeName);

        String title = GameEngineController.getString(
                isFromEarth ? R.string.space_get_resource_from_earth : R.string.space_send_resource_to_earth);

        typeName.setText(title);

        resource.setImageResource(SpaceResourcesType.getFuel().icon);
        buildTitleText.setText(R.string.send_cargo);

        setStopTimeDialog();
        baseDialog.setBackgroundColor(GameEngineController.getColor(R.color.color_black_transparent));

        attachTouchListenerHideKeyBoard(baseDialog);
        attachTouchListenerHideKeyBoard(emptyRecView);

        // Refreshes the available transport counts before setupTransport and setupListener read
        // getAvailableSpaceTransport. Otherwise the clamps and click-area checks would use stale
        // numbers.
        spaceProgram = ModelController.getPlayer().getSpaceProgram();
        spaceProgram.updateAvailableTransport();

        // Order matters. setupListener ends in updateResources, which fills light, heavy, fuel,
        // gold and isOverCapacity. The button handlers read those fields, so they are never null
        // once the dialog is shown.
        setupTransport();
        setupTransportVisibility();
        setupListener();
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                view.findViewById(R.id.capacityBackground).getLayoutParams();
        layoutParams.setMargins(GameEngineController.getDp(8),
                GameEngineController.getDp(2),
                GameEngineController.getDp(8),
                0);


        // The construction area only closes the soft keyboard for both quantity fields.
        view.findViewById(R.id.buildConstruction).setOnClickListener(new OnOneClickListener() {

            @Override
            public void onOneClick(final View v) {
                SoftKeyboardCloser.hideKeyboard(lightQuantity, heavyQuantity);
            }
        });

        attachViewTreeObserverToDialog(22, 0.95d, R.id.typeName, R.id.emptyRecView, R.id.divider1,
                R.id.send_resources_transport, R.id.divider2, R.id.capacityTitle, R.id.buildBlock);
        return view;
    }


    public boolean isFromEarth() {
        return isFromEarth;
    }

    public PlanetType getPlanetType() {
        return planetType;
    }

    /**
     * Hides a whole transport row when getSpaceTransport reports zero of that type. compareTo is
     * used so that a zero with any scale, such as 0.00, also counts as zero.
     */
    public void setupTransportVisibility() {

        BigDecimal lightTransport = spaceProgram.getSpaceTransport(SpaceTransportType.LIGHT);

        if (lightTransport.compareTo(BigDecimal.ZERO) == 0) {
            view.findViewById(R.id.lightTransportGroup).setVisibility(View.GONE);
        }

        BigDecimal heavyTransport = spaceProgram.getSpaceTransport(SpaceTransportType.HEAVY);

        if (heavyTransport.compareTo(BigDecimal.ZERO) == 0) {
            view.findViewById(R.id.heavyTransportGroup).setVisibility(View.GONE);
        }
    }

    /**
     * The clickable flag of each quantity field marks who made a change. While a seek bar is
     * dragged the field is unclickable, so the text watcher skips clamping and skips moving the
     * seek bar, and the seek bar is the only writer of the text. When typing, the watcher clamps
     * to the available ships and syncs the seek bar. Both the heavy and the light blocks follow
     * the same pattern.
     */
    public void setupTransport() {
        EditTextArabicFix.applyArabicNumeralPaddingFix(heavyQuantity, 2);
        EditTextArabicFix.applyArabicNumeralPaddingFix(lightQuantity, 2);
        heavyQuantity.removeWatcherCount();
        heavyQuantity.addTextChangedListener(new TextChangedListener() {
            // Runs on every text change, whether typed, set by the max button or set by the seek
            // bar, and always ends in updateResources.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // intValue drops any fraction, so a typed 2.7 is treated as 2 ships here.
                int value = heavyQuantity.getTextDecimal().intValue();
                if (heavyQuantity.isClickable()) {
                    // Example: with 3 heavy ships available and 5 typed, value becomes 3, the text
                    // is rewritten to 3 and the astronaut prompt opens.
                    if (spaceProgram.getAvailableSpaceTransport(SpaceTransportType.HEAVY)
                            .compareTo(new BigDecimal(value)) < 0) {
                        value = spaceProgram.getAvailableSpaceTransport(SpaceTransportType.HEAVY).intValue();
                        heavyQuantity.setText(NumberHelp.get(Integer.valueOf(value)));
                        SoftKeyboardCloser.hideKeyboard(heavyQuantity);
                        Bundle bundle = new BundleUtil()
                                .mes(R.string.all_transport_ships_are_currently_busy_build_new_o)
                                .tutorial().no(R.string.war_end_dialog_btn_title_dismiss)
                                .yes(R.string.countries_go)
                                .res(PersonageRacesType.getAstronaut())
                                .confirm(StorageListener.put(() -> {
                                    // The prompt's confirm action highlights the heavy transport
                                    // type and opens the spacecraft construction dialog on tab 1.
                                    HighlightController.setHighlightType(SpaceTransportType.HEAVY);
                                    GameEngineController.onEvent(new AssemblySpacecraftConstructionDialog(),
                                            new BundleUtil().tab(1).get());
                                })).get();
                        GameEngineController.onEvent(new BasePersonageDialog(), bundle);
                    }
                    // Moves the seek bar to match the typed count. This step is skipped during a
                    // drag, so it cannot fight the user's thumb.
                    int percent = SpaceMovementController.getAvailablePercentByNumberOfTransport(value, SpaceTransportType.HEAVY);
                    heavyQuantityLevel.setProgress(percent);
                }
                updateResources();
            }
        });
        // Fills the field with every available heavy ship. The text watcher then syncs the seek
        // bar and recomputes the costs.
        heavyMaxButton.setOnClickListener(view -> {
            SoundEffectsUtils.clickPlayer();
            BigDecimal transport = spaceProgram.getAvailableSpaceTransport(SpaceTransportType.HEAVY);
            heavyQuantity.setText(NumberHelp.get(transport));
        });

        heavyQuantityLevel.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Converts the seek bar percent back into a ship count. The text is written only
                // during a drag, which avoids a loop with the watcher's setProgress.
                int value = SpaceMovementController.getAvailableNumberOfTransportByPercent(progress, SpaceTransportType.HEAVY);
                if (!heavyQuantity.isClickable()) {
                    heavyQuantity.setText(NumberHelp.get(Integer.valueOf(value)));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                SoundEffectsUtils.clickPlayer();
                heavyQuantity.setClickable(false);
                SoftKeyboardCloser.hideKeyboard(seekBar, heavyQuantity);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // After 50 ms on the main thread, recomputes the costs and allows typing in the
                // field again.
                TimerController.postMainDelayed(() -> {
                    updateResources();
                    heavyQuantity.setClickable(true);
                }, 50);
            }
        });

        lightQuantity.removeWatcherCount();
        // Mirror of the heavy watcher, using the LIGHT transport type and its own field and seek
        // bar.
        lightQuantity.addTextChangedListener(new TextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int value = lightQuantity.getTextDecimal().intValue();
                if (lightQuantity.isClickable()) {
                    if (spaceProgram.getAvailableSpaceTransport(SpaceTransportType.LIGHT)
                            .compareTo(new BigDecimal(value)) < 0) {
                        value = spaceProgram.getAvailableSpaceTransport(SpaceTransportType.LIGHT).intValue();
                        lightQuantity.setText(NumberHelp.get(Integer.valueOf(value)));
                        SoftKeyboardCloser.hideKeyboard(lightQuantity);
                        Bundle bundle = new BundleUtil()
                                .mes(R.string.all_transport_ships_are_currently_busy_build_new_o)
                                .tutorial().no(R.string.war_end_dialog_btn_title_dismiss)
                                .yes(R.string.countries_go)
                                .res(PersonageRacesType.getAstronaut())
                                .confirm(StorageListener.put(() -> {
                                    HighlightController.setHighlightType(SpaceTransportType.LIGHT);
                                    GameEngineController.onEvent(new AssemblySpacecraftConstructionDialog(),
                                            new BundleUtil().tab(1).get());
                                })).get();
                        GameEngineController.onEvent(new BasePersonageDialog(), bundle);
                    }
                    int percent = SpaceMovementController.getAvailablePercentByNumberOfTransport(value, SpaceTransportType.LIGHT);
                    lightQuantityLevel.setProgress(percent);
                }
                updateResources();
            }
        });
        // Fills the field with every available light ship and lets the watcher do the rest.
        lightMaxButton.setOnClickListener(view -> {
            SoundEffectsUtils.clickPlayer();
            BigDecimal transport = spaceProgram.getAvailableSpaceTransport(SpaceTransportType.LIGHT);
            lightQuantity.setText(NumberHelp.get(transport));
        });

        lightQuantityLevel.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Percent-to-count conversion for light ships, applied only while the field is
                // locked by a drag.
                int value = SpaceMovementController.getAvailableNumberOfTransportByPercent(progress, SpaceTransportType.LIGHT);
                if (!lightQuantity.isClickable()) {
                    lightQuantity.setText(NumberHelp.get(Integer.valueOf(value)));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                SoundEffectsUtils.clickPlayer();
                lightQuantity.setClickable(false);
                SoftKeyboardCloser.hideKeyboard(seekBar, lightQuantity);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Ends a light drag with a 50 ms delayed recompute and unlock, the same as the
                // heavy seek bar.
                TimerController.postMainDelayed(() -> {
                    updateResources();
                    lightQuantity.setClickable(true);
                }, 50);
            }
        });
    }

    /**
     * Availability is checked once, at setup. A click area gets its prompt listener only if no
     * ships of that type were available then.
     */
    public void setupListener() {

        // The prompt here uses the no-ships-on-Earth message, unlike the busy-ships message in the
        // text watcher, and also leads to the construction dialog.
        if (spaceProgram.getAvailableSpaceTransport(SpaceTransportType.LIGHT).intValue() == 0) {
            lightClickArea.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    Bundle bundle = new BundleUtil()
                            .mes(R.string.no_transport_ships_on_earth)
                            .tutorial().no(R.string.war_end_dialog_btn_title_dismiss)
                            .yes(R.string.countries_go)
                            .res(PersonageRacesType.getAstronaut())
                            .confirm(StorageListener.put(() -> {
                                HighlightController.setHighlightType(SpaceTransportType.LIGHT);
                                GameEngineController.onEvent(new AssemblySpacecraftConstructionDialog(),
                                        new BundleUtil().tab(1).get());
                            })).get();
                    GameEngineController.onEvent(new BasePersonageDialog(), bundle);
                }
            });
        }
        // Heavy counterpart of the click area above.
        if (spaceProgram.getAvailableSpaceTransport(SpaceTransportType.HEAVY).intValue() == 0) {
            heavyClickArea.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    Bundle bundle = new BundleUtil()
                            .mes(R.string.no_transport_ships_on_earth)
                            .tutorial().no(R.string.war_end_dialog_btn_title_dismiss)
                            .yes(R.string.countries_go)
                            .res(PersonageRacesType.getAstronaut())
                            .confirm(StorageListener.put(() -> {
                                HighlightController.setHighlightType(SpaceTransportType.HEAVY);
                                GameEngineController.onEvent(new AssemblySpacecraftConstructionDialog(),
                                        new BundleUtil().tab(1).get());
                            })).get();
                    GameEngineController.onEvent(new BasePersonageDialog(), bundle);
                }
            });
        }

        updateResources();

        instantButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(final View v) {

                // Reads the cargo at click time, so edits made after the last updateResources are
                // included.
                SpaceResourcesPlanet resources = ((PlanetSendResourcesAdapter) adapter).getResources();

                // An instant delivery needs at least one ship and some cargo within capacity.
                // Otherwise the click does nothing.
                if (light.add(heavy).compareTo(BigDecimal.ZERO) != 0 &&
                        resources.getCount().compareTo(BigDecimal.ZERO) != 0 && !isOverCapacity) {

                    // Trip length in days for this planet and direction, computed from the heavy
                    // count. When it is zero, the click has no effect.
                    int count = SpaceMovementController.getAllDays(planet.getPlanetType(), isFromEarth, heavy);

                    if (count > 0) {
                        // Charges the gem price for this trip length. The callback launches the
                        // instant transfer, shows a one-button mission-complete message and closes
                        // the dialog.
                        GemsInstantController.instantOnGems(getInstantGems(count), () -> {
                            SoundEffectsUtils.rocketLaunch();
                            if (isFromEarth) {
                                SpaceMovementController.instantSendResourcesFromEarthToPlanet(planet, resources);
                            } else {
                                SpaceMovementController.instantSendResourcesFromPlanetToEarth(planet, resources);
                            }

                            String message = GameEngineController.getString(R.string.resource_delivery_mission_complete)
                                    .concat(" ")
                                    .concat(GameEngineController.getString(R.string.ships_are_back_at_base_and_ready_for_the_next_miss));
                            Bundle bundle = new BundleUtil()
                                    .bool(false).tutorial().res(PersonageRacesType.getAstronaut())
                                    .mes(message).yes(R.string.war_end_dialog_btn_title_dismiss)
                                    .get();
                            GameEngineController.onEvent(new BasePersonageDialogOneButton(), bundle);
                            dismiss();
                        });
                    }
                }
            }
        });

        buildButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(final View v) {

                SpaceResourcesPlanet resources = ((PlanetSendResourcesAdapter) adapter).getResources();

                // With no ships or no cargo, the click is ignored without any message.
                if (light.add(heavy).compareTo(BigDecimal.ZERO) == 0 ||
                        resources.getCount().compareTo(BigDecimal.ZERO) == 0) {
                    return;
                }

                // isOverCapacity comes from the last updateResources: cargo exceeds the chosen
                // ships' capacity.
                if (isOverCapacity) {
                    Bundle bundle = new BundleUtil()
                            .tutorial().width(0.59f).height(0.49f).bool(true)
                            .res(PersonageRacesType.getAstronaut())
                            .mes(R.string.trying_to_select_more_resources)
                            .get();
                    GameEngineController.onEvent(new BasePersonageDialog(), bundle);
                    return;
                }
                // Lists the fuel and gold snapshots as the cost, so buyResourceOnGems can cover
                // any shortfall with gems before running the send.
                ResourceCostAdapter resourceCostAdapter = new SpaceSendResourceCostAdapter(planetType);
                resourceCostAdapter.addResource(SpaceResourcesType.getFuel(), fuel);
                resourceCostAdapter.addResource(FossilBuildingType.GOLD, gold);

                Runnable onChangeResources = () -> {
                    // When the active-flight limit is reached, nothing is sent and the dialog
                    // stays open.
                    if (SpaceMovementController.isNotCurrentLimitActiveFlights()) {
                        SoundEffectsUtils.rocketLaunch();
                        if (isFromEarth) {
                            // The Earth-to-planet send takes the planet type, while the return
                            // send takes the colony object. Both take the cargo and both ship
                            // counts.
                            SpaceMovementController.sendResourcesFromEarthToPlanet(planetType, resources, light, heavy);
                        } else {
                            SpaceMovementController.sendResourcesFromPlanetToEarth(planet, resources, light, heavy);
                        }

                        // Refreshes the transport counts and the activity toolbar so the busy
                        // ships show up at once.
                        CalculateAdapterModelController.updateSpaceTransport();
                        FragmentActivity activity = getActivity();
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).updateSelectedAdditionalToolbar();
                        }
                        dismiss();
                    }
                };

                GemsInstantController.buyResourceOnGems(resourceCostAdapter, onChangeResources::run);
            }
        });

    }

    /**
     * Gem price of an instant trip, based on the current fuel and gold snapshots. The day count is
     * doubled before pricing; for example, a 5-day trip is priced as getCostGems(10).
     */
    private BigDecimal getInstantGems(int count) {
        final ResourceCostAdapter resourceCost = new ResourceCostAdapter(1);
        resourceCost.addResource(SpaceResourcesType.getFuel(), fuel);
        resourceCost.addResource(FossilBuildingType.GOLD, gold);

        return resourceCost.getCostGems(BigDecimal.valueOf(count * 2));
    }

    /**
     * Recomputes every derived value from the two quantity fields and repaints the totals, the
     * colors and the button states. Call it after any change to ship counts or cargo.
     */
    public void updateResources() {
        light = lightQuantity.getTextDecimal();
        heavy = heavyQuantity.getTextDecimal();

        // All costs scale with this day count. Example: 2 light and 1 heavy over 4 days cost
        // 2·4·20 + 1·4·100 = 560 gold, plus the same ship-days times each type's fuel rate for
        // fuel.
        BigDecimal count = BigDecimal.valueOf(SpaceMovementController.getAllDays(planetType, isFromEarth, heavy));
        fuel = light.multiply(count).multiply(SpaceTransportType.LIGHT.getFuel())
                .add(heavy.multiply(count).multiply(SpaceTransportType.HEAVY.getFuel()));

        // The supply-station discount applies only when the fuel is above 1. A null value, an
        // active solar superflare or a shortage of supply-station resources each cancel the
        // discount.
        if (fuel.compareTo(BigDecimal.ONE) > 0) {
            BigDecimal supplyStation = PlayerCountry.getInstance().getSpaceProgram().getSupplyStation();
            if (supplyStation == null) {
                supplyStation = BigDecimal.ZERO;
            }
            if (ModelController.getEvents().getSolarSuperflareEffect() > 0) {
                supplyStation = BigDecimal.ZERO;
            }
            if (SpaceBuildingController.isNotEnoughResourcesForSupplyStation(supplyStation)) {
                supplyStation = BigDecimal.ZERO;
            }
            // Clamps the discount to the range 0 to 100 percent, so the fuel never goes negative
            // and never grows.
            if (supplyStation.compareTo(BigDecimal.ZERO) < 0) {
                supplyStation = BigDecimal.ZERO;
            } else if (supplyStation.compareTo(BigDecimal.valueOf(100)) > 0) {
                supplyStation = BigDecimal.valueOf(100);
            }
            // movePointLeft(2) divides exactly by 100. A station value of 25 gives the multiplier
            // 0.75, so 80 fuel becomes 60.
            BigDecimal percent = BigDecimal.ONE.subtract(supplyStation.movePointLeft(2));
            fuel = fuel.multiply(percent);
        }

        fuelValue.setText(NumberHelp.get(fuel));

        SpaceResourcesType spaceFuel = SpaceResourcesType.getFuel();
        ColonyPlanet accessToPlanet = ModelController.getPlayer()
                .getColonyPlanets().get(planetType);
        // Fuel counts as available when the colony's stock plus the space program's stock covers
        // the cost.
        BigDecimal currentFuel = accessToPlanet
                .getResource(spaceFuel)
                .add(ModelController.getPlayer()
                        .getSpaceProgram()
                        .getResourcesByType(spaceFuel));
        if (currentFuel.compareTo(fuel) >= 0) {
            fuelValue.setTextColor(GameEngineController.getColor(R.color.color_text_default));
        } else {
            fuelValue.setTextColor(GameEngineController.getColor(R.color.color_text_red));
        }

        gold = light.multiply(count).multiply(BigDecimal.valueOf(20))
                .add(heavy.multiply(count).multiply(BigDecimal.valueOf(100)));
        goldValue.setText(NumberHelp.get(gold));
        if (ModelController.getPlayer().getHaveResourcesByType(FossilBuildingType.GOLD, gold)) {
            goldValue.setTextColor(GameEngineController.getColor(R.color.color_text_default));
        } else {
            goldValue.setTextColor(GameEngineController.getColor(R.color.color_text_red));
        }

        // Total capacity is each ship count times its type's capacity. It is compared with the
        // cargo count and passed to the adapter as its new maximum.
        BigDecimal lightValue = light.multiply(SpaceTransportType.LIGHT.getCapacity());
        BigDecimal heavyValue = heavy.multiply(SpaceTransportType.HEAVY.getCapacity());
        BigDecimal totalQuantity = lightValue.add(heavyValue);

        BigDecimal current = ((PlanetSendResourcesAdapter) adapter).getResources().getCount();

        capacityValue.setText(NumberHelp.get(current) + "/" + NumberHelp.get(totalQuantity));
        // Cargo equal to capacity is allowed. Only cargo above capacity sets isOverCapacity, which
        // blocks the send button.
        isOverCapacity = current.compareTo(totalQuantity) > 0;
        if (isOverCapacity) {
            capacityValue.setTextColor(GameEngineController.getColor(R.color.color_text_red));
        } else {
            capacityValue.setTextColor(GameEngineController.getColor(R.color.color_text_default));
        }

        ((PlanetSendResourcesAdapter) adapter).updateMax(totalQuantity);

        // The instant price is shown only when the trip needs some fuel. Otherwise it shows 0.
        if (fuel.compareTo(BigDecimal.ZERO) > 0) {
            NumberHelp.setWithRightSpace(instantText, getInstantGems(count.intValue()));
        } else {
            NumberHelp.setWithRightSpace(instantText, BigDecimal.ZERO);
        }

        // The button looks disabled with no ships or no cargo, which matches the silent return in
        // the send handler.
        if (light.add(heavy).compareTo(BigDecimal.ZERO) == 0 ||
                current.compareTo(BigDecimal.ZERO) == 0) {
            buildButton.setBackgroundResource(R.drawable.ic_bn_standard_orange_disabled);
        } else {
            buildButton.setBackgroundResource(R.drawable.ic_bn_standard_green);
        }

        // Shows the trip's day count, or 0 when no ships are chosen.
        if (light.add(heavy).compareTo(BigDecimal.ZERO) == 0) {
            buildText.setText("0");
        } else {
            buildText.setText(NumberHelp.get(count).concat(" "));
        }

        // Shows the overlays when a count is zero. Nothing here hides them again.
        if (light.compareTo(BigDecimal.ZERO) == 0) {
            lightClickArea.setVisibility(View.VISIBLE);
        }
        if (heavy.compareTo(BigDecimal.ZERO) == 0) {
            heavyClickArea.setVisibility(View.VISIBLE);
        }
    }

    //ресурсы, которые могут быть отправлены на Родину или на Колонию
    public static boolean isEnoughResourcesToSend(boolean isFromEarth, PlanetType planetType) {
        // From Earth, the player's water, iron, aluminum and quarry are checked; otherwise the
        // colony's are. Any positive amount returns true.
        if (isFromEarth) {
            if (ModelController.getPlayer().getResourcesByType(DomesticBuildingType.WATER.name()).compareTo(BigDecimal.ZERO) > 0) {
                return true;
            }
            if (ModelController.getPlayer().getResourcesByType(FossilBuildingType.IRON.name()).compareTo(BigDecimal.ZERO) > 0) {
                return true;
            }
            if (ModelController.getPlayer().getResourcesByType(FossilBuildingType.ALUMINUM.name()).compareTo(BigDecimal.ZERO) > 0) {
                return true;
            }
            if (ModelController.getPlayer().getResourcesByType(FossilBuildingType.QUARRY.name()).compareTo(BigDecimal.ZERO) > 0) {
                return true;
            }
            // Helium-3 counts only after the helium engine research is above level 0. The result
            // of this check is returned directly, and without the research the method falls
            // through to false.
            if (ModelController.getBigResearch(BigResearchType.SPACE_FIVE_HELIUM_3_ENGINES).getLevelResearch().intValue() > 0) {
                return ModelController.getPlayer().getSpaceProgram().getResourcesByType(SpaceResourcesType.HELIUM_3).compareTo(BigDecimal.ZERO) > 0;
            }
        } else {
            // Uses the colony stored under planetType in the player's map.
            ColonyPlanet colonyPlanet = ModelController.getPlayer().getColonyPlanets().get(planetType);

            if (colonyPlanet.getResource(DomesticBuildingType.WATER.name()).compareTo(BigDecimal.ZERO) > 0) {
                return true;
            }
            if (colonyPlanet.getResource(FossilBuildingType.IRON.name()).compareTo(BigDecimal.ZERO) > 0) {
                return true;
            }
            if (colonyPlanet.getResource(FossilBuildingType.ALUMINUM.name()).compareTo(BigDecimal.ZERO) > 0) {
                return true;
            }
            if (colonyPlanet.getResource(FossilBuildingType.QUARRY.name()).compareTo(BigDecimal.ZERO) > 0) {
                return true;
            }
            // For the colony direction, helium-3 is read from the colony itself rather than from
            // the space program.
            if (ModelController.getBigResearch(BigResearchType.SPACE_FIVE_HELIUM_3_ENGINES).getLevelResearch().intValue() > 0) {
                return colonyPlanet.getResource(SpaceResourcesType.HELIUM_3).compareTo(BigDecimal.ZERO) > 0;
            }
        }
        return false;
    }
}
