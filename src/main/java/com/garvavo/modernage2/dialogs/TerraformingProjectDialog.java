/*
 * Shows one terraforming project for one colony planet and lets the player start it or finish it
 * at once. onCreateView reads the project and planet from the arguments and looks up the project's
 * prerequisite, duration and cost. It then fills the cost rows and effect rows, and updateViews
 * chooses one of three panel states. updateViews runs again on every day change, on the UI thread.
 * The build button queues the project after paying through the resource adapter. The instant
 * button spends gems and completes it. The prerequisite panel opens a dialog for the prerequisite
 * project.
 */
package com.garvavo.modernage2.dialogs;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.MenuSpacePlanetBuildingAdapter;
import com.garvavo.modernage2.adapters.MenuSpaceTerraformingAdapter;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.SpaceBuildingController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.PlanetTerraformingType;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.enums.SpaceResourcesType;
import com.garvavo.modernage2.factories.SpaceBuildingFactory;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.ColonyPlanet;
import com.garvavo.modernage2.models.CostBuild;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.util.Date;

public class TerraformingProjectDialog extends BaseDialog implements OnDayChanged {
    /**
     * Bundle key for the PlanetTerraformingType shown; the planet is passed under the literal key
     * "ArgumentPlanetType", which the prerequisite link also uses.
     */
    public static final String ARGUMENT_SPACE_PLANET_TERRAFORMING_TYPE = "SpacePlanetTerraformingType";

    /**
     * Defaults apply only when no arguments bundle is given; planetType is package-private, unlike
     * the other fields.
     */
    PlanetType planetType = PlanetType.EARTH;
    private PlanetTerraformingType planetTerraformingType = PlanetTerraformingType.ATMOSPHERIC_SPARKS;
    /**
     * Null when the project has no prerequisite; updateViews and the prerequisite click handler
     * both treat null as nothing to wait for.
     */
    private PlanetTerraformingType requiredType;
    /**
     * Besides the shown duration, this sets the gem price of the instant button both when the
     * dialog opens and when the button is clicked.
     */
    private BigDecimal daysNeeded;
    private CostBuild costBuild;
    private View requiredLayout;
    private View resourceCostLayout;
    private View layoutWithInstant;
    private ImageViewTable typeImage;
    private OpenSansTextView typeName;
    private ImageViewTable descriptionIcon;
    private OpenSansTextView description;
    private ImageViewTable requiredImage;
    private OpenSansTextView requiredText;
    private OpenSansTextView requiredTitle;
    private OpenSansTextView resource1;
    private ImageViewTable resource1Icon;
    private OpenSansTextView resource2;
    private OpenSansTextView effect1;
    private OpenSansTextView effect2;
    private View effectLayout1;
    private View effectLayout2;
    private ResourceCostAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both values must be set before getDialogHeight runs just below, because the height
        // depends on this planet's colony.
        if (arguments != null) {
            planetTerraformingType = (PlanetTerraformingType) arguments.getSerializable(ARGUMENT_SPACE_PLANET_TERRAFORMING_TYPE);
            planetType = (PlanetType) arguments.getSerializable("ArgumentPlanetType");
        }

        DialogImageType type = DialogImageType.BUILD_CONSTRUCT;
        float dialogHeight =  getDialogHeight();
        // The height fraction comes from getDialogHeight and depends on whether the project is
        // already done; the width fraction is fixed.
        create(inflater, type.get(0.55f, dialogHeight), R.layout.dialog_terraforming_project);

        requiredLayout = view.findViewById(R.id.requiredLayout);
        resourceCostLayout = view.findViewById(R.id.resourceCostLayout);
        layoutWithInstant = view.findViewById(R.id.layoutWithInstant);
        typeImage = view.findViewById(R.id.typeImage);
        typeName = view.findViewById(R.id.typeName);
        descriptionIcon = view.findViewById(R.id.descriptionIcon);
        description = view.findViewById(R.id.description);
        requiredImage = view.findViewById(R.id.requiredImage);
        requiredText = view.findViewById(R.id.requiredText);
        requiredTitle = view.findViewById(R.id.requiredTitle);
        resource1 = view.findViewById(R.id.resource1);
        resource1Icon = view.findViewById(R.id.resource1Icon);
        resource2 = view.findViewById(R.id.resource2);
        effect1 = view.findViewById(R.id.effect1);
        effect2 = view.findViewById(R.id.effect2);
        effectLayout1 = view.findViewById(R.id.effectLayout1);
        effectLayout2 = view.findViewById(R.id.effectLayout2);

        closeDialog.setVisibility(View.VISIBLE);

        // The prerequisite, duration and cost all come from the project type, so they stay the
        // same for the dialog's lifetime.
        requiredType = PlanetTerraformingType.getRequiredTerraforming(this.planetTerraformingType);
        daysNeeded = SpaceBuildingController.calculateTerraformingDays(this.planetTerraformingType);
        costBuild = SpaceBuildingFactory.planetTerraforming.get(this.planetTerraformingType);

        // The cost is added at a 1.0 multiplier, and this adapter later prices both buttons: the
        // instant gem cost and the resource purchase on build.
        adapter = new ResourceCostAdapter(1, planetType);
        adapter.addResource(costBuild, 1.0);
        // Gold is compared with the player's own stock and shown in resource2. Any other key is
        // compared with the colony's stock and shown in resource1. If a cost has several non-gold
        // keys, resource1 ends up showing the last one iterated.
        for (Enum key : costBuild.getCostBuild().keySet()) {
            if (key.equals(FossilBuildingType.GOLD)) {
                resource2.setText(NumberHelp.get(costBuild.getCost(FossilBuildingType.GOLD)));
                if (ModelController.getPlayer().getHaveResourcesByType(FossilBuildingType.GOLD, costBuild.getCost(FossilBuildingType.GOLD))) {
                    resource2.setTextColor(GameEngineController.getColor(R.color.color_text_default));
                } else {
                    resource2.setTextColor(GameEngineController.getColor(R.color.color_text_red));
                }
            } else {
                resource1.setText(NumberHelp.get(costBuild.getCost(key)));
                ColonyPlanet colony = ModelController.getPlayer().getColonyPlanets().get(planetType);
                // A missing colony counts as not enough, so the amount turns red; otherwise red
                // means the colony stock compares below the cost.
                if (colony == null || colony.getResource(key).compareTo(costBuild.getCost(key)) < 0) {
                    resource1.setTextColor(GameEngineController.getColor(R.color.color_text_red));
                } else {
                    resource1.setTextColor(GameEngineController.getColor(R.color.color_text_default));
                }

                // Only these four resource types set an icon; any other key keeps the icon from
                // the layout.
                if (key.equals(SpaceResourcesType.HELIUM_3)) {
                    resource1Icon.setImageResource(SpaceResourcesType.HELIUM_3.icon);
                } else if (key.equals(FossilBuildingType.ALUMINUM)) {
                    resource1Icon.setImageResource(FossilBuildingType.ALUMINUM.resourceIcon);
                } else if (key.equals(DomesticBuildingType.WATER)) {
                    resource1Icon.setImageResource(DomesticBuildingType.WATER.icon);
                } else if (key.equals(SpaceResourcesType.OXYGEN)) {
                    resource1Icon.setImageResource(SpaceResourcesType.OXYGEN.icon);
                }
            }
        }

        requiredTitle.setTypeface(requiredTitle.getTypeface(), Typeface.BOLD);
        // typeName takes requiredTitle's typeface, which the previous line has already made bold.
        typeName.setTypeface(requiredTitle.getTypeface(), Typeface.BOLD);

        // buildText and instantText come from BaseDialog; they show the duration in days and the
        // gem price derived from that duration.
        NumberHelp.setRoundTextWithDays(buildText, daysNeeded);
        NumberHelp.setWithRightSpace(instantText, adapter.getCostGems(daysNeeded));

        // Effects do not depend on colony state, so they are set once. updateViews runs again on
        // each day change. Listeners are attached last, once the fields they read are set.
        setupEffects();
        updateViews();
        setupListeners();

        return view;
    }

    private void setupEffects() {
        // A resource id of 0 means the project has no such effect, so its row is hidden; otherwise
        // the id is set as a string resource.
        if (planetTerraformingType.effect1 == 0) {
            effectLayout1.setVisibility(View.GONE);
        } else {
            effectLayout1.setVisibility(View.VISIBLE);
            effect1.setText(planetTerraformingType.effect1);
        }

        if (planetTerraformingType.effect2 == 0) {
            effectLayout2.setVisibility(View.GONE);
        } else {
            effectLayout2.setVisibility(View.VISIBLE);
            effect2.setText(planetTerraformingType.effect2);
        }
    }

    /**
     * Taller dialogs leave room for the cost and button panels. With no colony it is 0.6, for a
     * finished project 0.54 (cost panels hidden), and for an unfinished one 0.72.
     */
    private float getDialogHeight() {
        PlayerCountry player = PlayerCountry.getInstance();
        float defaultHeight = 0.6f;
        ColonyPlanet colonyPlanet = player.getColonyPlanets().get(planetType);
        if (colonyPlanet == null) {
            return defaultHeight;
        }
        return colonyPlanet
                .getTerraforming(planetTerraformingType) ? 0.54f : 0.72f;
    }

    @Override
    protected void playSoundOnCreate() {
        // No opening sound when the dialog is shown again on returning from another one.
        if (!isComingBack) {
            SoundEffectsUtils.openingWindow();
        }
    }

    /**
     * With no colony for the planet it returns before setting anything, so the layout's default
     * contents stay in place.
     */
    public void updateViews() {
        PlayerCountry player = PlayerCountry.getInstance();
        ColonyPlanet colonyPlanet = player.getColonyPlanets().get(planetType);
        if (colonyPlanet == null) {
            return;
        }

        typeImage.setImageResource(planetTerraformingType.icon);
        typeName.setText(planetTerraformingType.title);
        description.setText(planetTerraformingType.descript);

        // For a finished project, the cost, prerequisite and button panels are hidden and only the
        // description icon marks it as done.
        if (colonyPlanet.getTerraforming(planetTerraformingType)) {
            resourceCostLayout.setVisibility(View.GONE);
            requiredLayout.setVisibility(View.GONE);

            descriptionIcon.setVisibility(View.VISIBLE);
            layoutWithInstant.setVisibility(View.GONE);
        } else {
            resourceCostLayout.setVisibility(View.VISIBLE);
            descriptionIcon.setVisibility(View.GONE);

            // Start buttons are shown if there is no prerequisite, it is already terraformed, or
            // it is not a project for this planet type, so it cannot block. Otherwise the
            // prerequisite panel replaces the buttons.
            if (requiredType == null || colonyPlanet.getTerraforming(requiredType) || !PlanetTerraformingType.getProjects(planetType).contains(requiredType)) {
                layoutWithInstant.setVisibility(View.VISIBLE);
                ((TextView) layoutWithInstant
                        .findViewById(R.id.buildBlock)
                        .findViewById(R.id.buildTitleText)).setText(R.string.party_start);
                requiredLayout.setVisibility(View.GONE);

            } else {
                layoutWithInstant.setVisibility(View.GONE);
                requiredLayout.setVisibility(View.VISIBLE);

                requiredImage.setImageResource(requiredType.icon);
                requiredText.setText(requiredType.title);
            }
        }
    }

    private void setupListeners() {
        requiredLayout.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // This dialog is dismissed before the follow-up dialog opens, so the two are never
                // shown together.
                dismiss();
                if (requiredType != null) {
                    // Non-zero days left for the prerequisite opens the instant-finish dialog,
                    // with planet and project passed as name strings. Zero opens this dialog for
                    // the prerequisite, with enum values as onCreateView reads them.
                    if (ModelController.getPlanetTerraformingQueue(planetType, requiredType).getDaysLeft().intValue() != 0) {
                        GameEngineController.onEvent(new InstantBuildDialog(),
                                new BundleUtil()
                                        .put("ArgumentPlanetType", planetType.name())
                                        .put(ARGUMENT_SPACE_PLANET_TERRAFORMING_TYPE, requiredType.name())
                                        .bool(true)
                                        .get());
                    } else {
                        GameEngineController.onEvent(new TerraformingProjectDialog(),
                                new BundleUtil()
                                        .put(ARGUMENT_SPACE_PLANET_TERRAFORMING_TYPE, requiredType)
                                        .put("ArgumentPlanetType", planetType)
                                        .multiply()
                                        .get());
                    }
                }

            }
        });

        instantButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // The gem price is recomputed from daysNeeded at click time. The callback marks
                // the project finished, refreshes the two menu adapters that list terraforming and
                // planet buildings, and then closes the dialog.
                GemsInstantController.instantOnGems(adapter.getCostGems(daysNeeded), () -> {
                    SoundEffectsUtils.buildingCompleted();
                    SpaceBuildingController.finishTerraformingProject(planetTerraformingType, planetType);
                    UpdatesListener.update(MenuSpaceTerraformingAdapter.class);
                    UpdatesListener.update(MenuSpacePlanetBuildingAdapter.class);
                    dismiss();
                });
            }
        });

        buildButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // The callback queues the project for the planet and closes the dialog; nothing is
                // queued unless the controller invokes it.
                GemsInstantController.buyResourceOnGems(adapter, () -> {
                    SoundEffectsUtils.beginBuilding();
                    SpaceBuildingController.addTerraformingToQueue(planetTerraformingType, planetType);
                    dismiss();
                });
            }
        });
    }

    @Override
    public void onDayChanged(Date currentDate) {
        // Day ticks can arrive after the dialog is detached, and then there is no view to update;
        // view changes are posted to the UI thread because the tick may come from another thread.
        if (getActivity() == null || !isAdded())
            return;

        GameEngineController.runOnUiThread(this::updateViews);
    }

}
