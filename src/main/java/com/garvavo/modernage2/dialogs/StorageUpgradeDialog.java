/*
 * Runs a dialog that raises one storage's level by one, either through a timed build paid with a
 * single resource or instantly for gems. onCreateView reads the storage type from the arguments,
 * loads its Storage model and keeps a copy of its level. configureViewsWithType then wires the
 * cost adapter and both buttons, and calls updateAfterResearch and updateStorageCost to fill in
 * the price, the capacity and the build time. A day change refreshes only the build time and the
 * gem price. Three economy researches refresh all of it, and both refreshes are posted to the UI
 * thread.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.MenuProgressController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.StorageController;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.MenuProgressType;
import com.garvavo.modernage2.enums.MilitaryEquipmentType;
import com.garvavo.modernage2.enums.StorageType;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.Storage;
import com.garvavo.modernage2.updated.BigResearchUpdated;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

public class StorageUpgradeDialog extends BaseDialog implements
		OnDayChanged,
		BigResearchUpdated {

	private Storage storage;
	/**
	 * Level copied when the dialog opens and never refreshed afterwards; updateAfterResearch
	 * derives the resource cost and the capacity text from it.
	 */
	private BigDecimal storageLevel;
	private OpenSansTextView upgradeVolumeView;

	private ResourceCostAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		create(inflater, DialogImageType.BUILD_CONSTRUCT.get(0.45f, 0.55f), R.layout.dialog_storage_upgrade);
		closeDialog.setVisibility(View.VISIBLE);

		StorageType type = StorageType.valueOf(BundleUtil.getType(arguments));
		storage = ModelController.getStorage(type);
		storageLevel = storage.getStorageLevel();

		((OpenSansTextView) view.findViewById(R.id.costTitle)).setText(R.string.new_storage_capacity);
		((ImageView) view.findViewById(R.id.costIcon)).setImageResource(R.drawable.ic_storage_box);

		configureViewsWithType(type, view);

		view.findViewById(R.id.storageCapacityLayout).setBackground(null);

		return view;
	}

	@Override
	protected void playSoundOnCreate() {
		SoundEffectsUtils.openingWindow();
	}

	public void configureViewsWithType(StorageType type, View view) {
		((OpenSansTextView) view.findViewById(R.id.storageTypeName)).setText(type.title);
		((ImageView) view.findViewById(R.id.storageTypeImage)).setImageResource(type.icon);

		// A build in progress has already raised the stored level at purchase, so one is taken
		// off; level 5 with 3 days left shows 4.
		int storageLevel = storage.getDaysToUpgrade() > 0 ? storage.getStorageLevel().intValue() - 1
				: storage.getStorageLevel().intValue();
		NumberHelp.set((OpenSansTextView) view.findViewById(R.id.storageLevel), storageLevel);

		// the base dialog keeps its own reference to the adapter
		super.adapter = adapter = new ResourceCostAdapter(1);
		// The resource type rotates with the level, and the count of 1 is overwritten by setCount
		// in updateAfterResearch.
		adapter.addResource(getBillingResourceType(), 1L);
		recyclerView = view.findViewById(R.id.emptyRecView);
		adapter.setElementsUIType(false);
		adapter.setRecyclerView(recyclerView, 1, ResourceCostAdapter.LayoutMode.HORIZONTAL_GRID_3);
		recyclerView.setItemAnimator(null);
		adapter.setRedText(true);

		upgradeVolumeView = view.findViewById(R.id.costCount);
		// updateAfterResearch writes into upgradeVolumeView, so that view must be assigned first
		// or it is still null.
		updateAfterResearch();
		updateStorageCost();

		buildButton.setOnClickListener(new OnOneClickListener() {
			@Override
			public void onOneClick(View v) {
				GemsInstantController.buyResourceOnGems(StorageUpgradeDialog.this.adapter, () -> {
					SoundEffectsUtils.beginBuilding();
					// The level is raised at once and the build days for the new level are then
					// set, so during the build the level already counts the pending upgrade.
					storage.setStorageLevel(storage.getStorageLevel().add(BigDecimal.ONE));
					storage.setDaysToUpgrade(StorageController.getTime(storage.getStorageLevel().intValue()));
					// The menu progress for the storages tab gets the same build time as the
					// storage.
					MenuProgressController.update(MenuProgressType.TAB_STORAGES, StorageController.getTime(storage.getStorageLevel().intValue()));
					dismiss();
				});
			}
		});

		instantButton.setOnClickListener(new OnOneClickListener() {
			@Override
			public void onOneClick(View v) {
				// The gem price comes from the build time of the next level, and this path raises
				// the level without setting any build days.
				GemsInstantController.instantOnGems(adapter.getCostGems(
						new BigDecimal(StorageController.getTime(storage.getStorageLevel().intValue() + 1))), () -> {
					SoundEffectsUtils.buildingCompleted();
					storage.setStorageLevel(storage.getStorageLevel().add(BigDecimal.ONE));
					dismiss();
				});
			}
		});

		buildTitleText.setText(R.string.research_btn_title_improve);
	}

	public void updateAfterResearch() {
		BigDecimal cost = BigDecimal.valueOf(StorageController.getCost(storage.getStorageType()));

		// Cost scales with the next level and is rounded to a whole number; a base cost of 200 at
		// level 3 gives 800.
		adapter.setCount(cost.multiply(storageLevel.add(BigDecimal.ONE)).setScale(0, RoundingMode.HALF_EVEN));

		BigDecimal baseStored = BigDecimal.valueOf(StorageController.getStorageStored(storage.getStorageType()));
		// Current capacity is the per-level amount times the level, and the per-level amount is
		// shown in green as the gain; base 1000 at level 3 gives 3000 (+1000).
		BigDecimal currentStored = baseStored.multiply(storageLevel);

		String currentStoredText = NumberHelp.get(currentStored),
				baseStoredText = NumberHelp.get(baseStored);

		String fullText, baseStoredWrapped = String.format("+%s", baseStoredText);
		int baseStartIndex;

		if (LocaleManager.isRtl()) {
			// In "(+X) Y" the "+X" starts just after the opening bracket, at index 1.
			baseStartIndex = 1;
			fullText = String.format("(%s) %s", baseStoredWrapped, currentStoredText);
		} else {
			// In "Y (+X)" the "+X" starts after Y, the space and the bracket; for "3000 (+1000)"
			// it is 4 + 2 = 6, and the span covers 6 to 11.
			baseStartIndex = currentStoredText.length() + 2;
			fullText = String.format("%s (%s)", currentStoredText, baseStoredWrapped);
		}

		SpannableStringBuilder spannable = new SpannableStringBuilder(fullText);
		spannable.setSpan(new ForegroundColorSpan(GameEngineController.getColor(R.color.color_text_green)), baseStartIndex, baseStartIndex + baseStoredWrapped.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);

		upgradeVolumeView.setText(spannable);
	}

	public void updateStorageCost() {
		// The build time of the next level is followed by its unit label.
		String buildTime = StorageController.getTime((storage.getStorageLevel().intValue() + 1)) + " " + GameEngineController.getString(R.string.dialog_construction_time_value);

		if (!buildText.getText().equals(buildTime)) {
			buildText.setText(buildTime);
		}

		// The instant price is recomputed on every call, because the build time it depends on can
		// change from day to day.
		NumberHelp.setWithRightSpace(instantText, adapter.getCostGems(
				new BigDecimal(StorageController.getTime(storage.getStorageLevel().intValue() + 1))));
	}

	@Override
	public void onDayChanged(Date day) {
		// The callback can arrive after the dialog has left its activity, so views are only
		// touched while it is attached.
		if (getActivity() != null && isAdded()) {
			GameEngineController.runOnUiThread(this::updateStorageCost);
		}
	}

	@Override
	public void bigResearchUpdated(BigResearchType type) {
		// Research types not listed here are ignored.
		switch (type) {
			case ECONOMY_ONE_OIL_MINE:
			case ECONOMY_TWO_OIL:
			case ECONOMY_THREE_NUCLEAR_POWER_PLANT:
				GameEngineController.runOnUiThread(() -> {
					updateAfterResearch();
					updateStorageCost();
				});
				break;
		}
	}

	/**
	 * The level modulo the array length cycles through the resources; a fossil storage at level 5
	 * gives 5 % 4 = 1, which is QUARRY. The domestic case cycles through every
	 * DomesticBuildingType value, and any other storage type is billed in GOLD.
	 */
	private Enum<?> getBillingResourceType() {
		switch (storage.getStorageType()) {
			case FOSSIL_STORAGE:
				FossilBuildingType[] array = {FossilBuildingType.SAWMILL,
						FossilBuildingType.QUARRY,
						FossilBuildingType.IRON,
						FossilBuildingType.OIL};

				return array[storage.getStorageLevel().intValue() % array.length];
			case DOMESTIC_STORAGE:
				return DomesticBuildingType.values()[storage.getStorageLevel().intValue() % DomesticBuildingType.values().length];
			case MILITARY_STORAGE:
				MilitaryEquipmentType[] arrayEquipment = {MilitaryEquipmentType.STEEL,
						MilitaryEquipmentType.MACHINE_BUILDING,
						MilitaryEquipmentType.MOTOR,
						MilitaryEquipmentType.SHIP};
				return arrayEquipment[storage.getStorageLevel().intValue() % arrayEquipment.length];
		}
		return IndustryType.GOLD;
	}

}
