/*
 * Builds and displays lists of reward entries (population, building counts and resource amounts)
 * in a RecyclerView. The static builders getAnnex, getCaravan and getCountry turn game state into
 * TrophyItem lists that are handed to the constructor. The constructor can sort the list by value.
 * onBindViewHolder then picks an icon by the runtime enum type of each item's key, takes the label
 * from getNameByItem and formats the count. Rows are inflated through the inherited mInflater
 * using the layout that getItemLayout returns.
 */
package com.garvavo.modernage2.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.AnnexationController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.MilitaryEquipmentType;
import com.garvavo.modernage2.enums.MinistriesBuildType;
import com.garvavo.modernage2.enums.MinistriesType;
import com.garvavo.modernage2.enums.PopulationType;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.factories.MinistryBuildingFactory;
import com.garvavo.modernage2.factories.MinistryResourcesFactory;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.Attraction;
import com.garvavo.modernage2.models.Caravan;
import com.garvavo.modernage2.models.DomesticResources;
import com.garvavo.modernage2.models.FossilResources;
import com.garvavo.modernage2.models.MilitaryEquipmentResources;
import com.garvavo.modernage2.models.MinistryBuilding;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrophyAdapter extends BaseMenuAdapter {

    /**
     * Kept by reference, not copied. When needSort is true, the constructor reorders the caller's
     * own list in place.
     */
    private final ArrayList<TrophyItem> resources;

    /**
     * When true, counts are shown bare. When false, they get a leading "+" to read as a gain.
     */
    private boolean free;

    public TrophyAdapter(ArrayList<TrophyItem> list, boolean needSort, boolean free) {
        if (needSort) {
            // Sorts descending by value (second compared to first), so values 3, 10, 1 become 10,
            // 3, 1. A null value in any item makes the comparison throw.
            Collections.sort(list, (first, second) -> second.value.compareTo(first.value));
        }
        this.resources = list;
        this.free = free;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        // The layout comes from getItemLayout, so a subclass can change the row layout without
        // overriding this method.
        return new TrophyItemHolder(mInflater.inflate(getItemLayout(), parent, false));
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TrophyItem item = resources.get(position);
        TrophyItemHolder itemHolder = (TrophyItemHolder) holder;
        // Building items take their icon from the key's smallIcon, or from the ministry factory
        // for tourism builds. A building key of any other enum type sets no image here.
        if (item.isBuild) {
            if (item.key instanceof FossilBuildingType) {
                FossilBuildingType key = (FossilBuildingType) item.key;
                itemHolder.trophyIcon.setImageResource(key.smallIcon);
            } else if (item.key instanceof DomesticBuildingType) {
                DomesticBuildingType key = (DomesticBuildingType) item.key;
                itemHolder.trophyIcon.setImageResource(key.smallIcon);
            } else if (item.key instanceof MilitaryEquipmentType) {
                MilitaryEquipmentType key = (MilitaryEquipmentType) item.key;
                itemHolder.trophyIcon.setImageResource(key.smallIcon);
            } else if (item.key instanceof BuildingType) {
                BuildingType key = (BuildingType) item.key;
                itemHolder.trophyIcon.setImageResource(key.smallIcon);
            } else if (item.key instanceof MinistriesBuildType) {
                MinistriesBuildType key = (MinistriesBuildType) item.key;
                itemHolder.trophyIcon.setImageResource(key.smallIcon);
            } else if (item.key instanceof MinistriesType.Tourism.Build) {
                MinistriesType.Tourism.Build key = (MinistriesType.Tourism.Build) item.key;
                itemHolder.trophyIcon.setImageResource(MinistryResourcesFactory
                        .getProductionMinistry(key, true, true));
            }
        } else {
            // Non-building items use the population icon for PEOPLE. Every other key is looked up
            // as a trade icon by its string form.
            if (item.key == PopulationType.PEOPLE) {
                itemHolder.trophyIcon.setImageResource(R.drawable.ic_country_info_population);
            } else {
                itemHolder.trophyIcon.setImageResource(IconFactory.getResourceTrade(String.valueOf(item.key)));
            }
        }
        itemHolder.trophyText.setText(getNameByItem(item));
        // For example, a value of 5 is shown as "+" followed by NumberHelp's formatting of 5, or
        // as the bare formatted number when free is set.
        if (!free) {
            itemHolder.trophyCount.setText("+" + NumberHelp.get(item.value));
        } else {
            itemHolder.trophyCount.setText(NumberHelp.get(item.value));
        }
    }

    /**
     * Resolves the display label for an item. It is also the tie-breaker in getCountry's sort, so
     * changing a label can change that order.
     */
    private static String getNameByItem(TrophyItem item){
        if (item.isBuild) {
            if (item.key instanceof FossilBuildingType ||
                    item.key instanceof DomesticBuildingType ||
                    item.key instanceof MilitaryEquipmentType) {
                // Fossil, domestic and military keys are first mapped to a BuildingType through
                // their string form, and the production string for that BuildingType's name is
                // used.
                return GameEngineController.getString(StringsFactory.getProduction(BuildingType.isBuild(item.key.toString()).name()));
            } else if (item.key instanceof BuildingType) {
                return GameEngineController.getString(StringsFactory.getProduction(item.key.name()));
            } else if (item.key instanceof MinistriesType.Tourism.Build) {
                // The false, false flags ask the ministry factory for the tourism build's title
                // string rather than the icon it returns in onBindViewHolder.
                return GameEngineController.getString(MinistryResourcesFactory.getProductionMinistry((MinistriesType.Tourism.Build) item.key, false, false));
            } else if (item.key instanceof MinistriesBuildType) {
                return GameEngineController.getString(((MinistriesBuildType) item.key).title);
            }
        } else {
            // Every non-building key, including PEOPLE, goes through the production-string lookup
            // by enum name.
            return GameEngineController.getString(StringsFactory.getProduction(item.key.name()));
        }
        // Reached only for building items whose key matches none of the types above. Such items
        // get an empty label.
        return "";
    }

    @Override
    public int getItemCount() {
        return resources.size();
    }

    /**
     * A hook for subclasses that reuse this binding logic with another row layout.
     */
    protected int getItemLayout() {
        return R.layout.rv_item_trophy;
    }

    /**
     * Caches the three row views once per inflated row so that binding does not repeat
     * findViewById.
     */
    public static class TrophyItemHolder extends RecyclerView.ViewHolder {

        final ImageView trophyIcon;
        final OpenSansTextView trophyText, trophyCount;

        public TrophyItemHolder(View itemView) {
            super(itemView);
            trophyIcon = itemView.findViewById(R.id.trophyIcon);
            trophyText = itemView.findViewById(R.id.trophyText);
            trophyCount = itemView.findViewById(R.id.trophyCount);
        }
    }

    /**
     * One row of the list. isBuild decides which branch of the icon and label logic handles the
     * key. The key may be any of several enum types, so all handling is done by instanceof checks.
     */
    public static class TrophyItem {

        public final Enum<?> key;
        public final BigDecimal value;
        public final boolean isBuild;

        public TrophyItem(Enum<?> key, BigDecimal value, boolean isBuild) {
            this.key = key;
            this.value = value;
            this.isBuild = isBuild;
        }
    }

    /**
     * Assembles the trophies for an annexation in a fixed group order. The order is people, army,
     * fossil, electric, domestic, tourism, then the education, infrastructure, health, science,
     * sport, justice and police ministries. Missing, zero or negative counts are skipped in every
     * group. Army and each ministry group are sorted by value, largest first, within the group
     * only. Fossil, electric and domestic entries keep the order of their BuildingType lists.
     */
    public static ArrayList<TrophyItem> getAnnex(long population, HashMap<BuildingType, BigInteger> buildings,
                                                 HashMap<MinistriesBuildType, BigInteger> scienceBuildings,
                                                 HashMap<MinistriesType.Tourism.Build, BigInteger> tourismBuildings) {
        ArrayList<TrophyItem> result = new ArrayList<>();

        // people
        if (population > 0) {
            // Population is added only when positive, and it always comes first when present.
            result.add(new TrophyItem(PopulationType.PEOPLE, new BigDecimal(population), false));
        }

        // army build
        List<TrophyItem> bufList = new ArrayList<>();
        for (BuildingType key : BuildingType.armyBuild) {
            BigInteger value = buildings.get(key);
            if (value != null && value.compareTo(BigInteger.ZERO) > 0)
                bufList.add(new TrophyItem(key, new BigDecimal(value), true));
        }
        // Only this group is reordered. The groups appended after it are not merged into one
        // overall sort.
        Collections.sort(bufList, (first, second) -> second.value.compareTo(first.value));
        result.addAll(bufList);

        // fossil build
        for (BuildingType key : BuildingType.fossilBuild) {
            // The fossil, electric and domestic loops add straight to the result, unsorted, in the
            // order of the static lists.
            BigInteger value = buildings.get(key);
            if (value != null && value.compareTo(BigInteger.ZERO) > 0)
                result.add(new TrophyItem(key, new BigDecimal(value), true));
        }

        // electric build
        for (BuildingType key : BuildingType.electricBuild) {
            BigInteger value = buildings.get(key);
            if (value != null && value.compareTo(BigInteger.ZERO) > 0)
                result.add(new TrophyItem(key, new BigDecimal(value), true));
        }

        // domestic build
        for (BuildingType key : BuildingType.domesticBuild) {
            BigInteger value = buildings.get(key);
            if (value != null && value.compareTo(BigInteger.ZERO) > 0)
                result.add(new TrophyItem(key, new BigDecimal(value), true));
        }

        bufList = new ArrayList<>();
        // Tourism entries follow the HashMap's iteration order, because this buffer is appended
        // without sorting.
        for (Map.Entry<MinistriesType.Tourism.Build, BigInteger> key : tourismBuildings.entrySet()) {
            // Internal tourism is never listed as a trophy, here or in getCountry.
            if(key.getKey() == MinistriesType.Tourism.Build.INTERNAL_TOURISM) continue;
            if (key.getValue() != null && key.getValue().compareTo(BigInteger.ZERO) > 0) {
                bufList.add(new TrophyItem(key.getKey(), new BigDecimal(key.getValue()), true));
            }
        }
        result.addAll(bufList);

        // ministry_education build
        bufList = new ArrayList<>();
        // This block and the six that follow read the same scienceBuildings map, each through a
        // different MinistriesBuildType group. Each block sorts its own buffer before appending
        // it.
        for (MinistriesBuildType key : MinistriesBuildType.education) {
            BigInteger value = scienceBuildings.get(key);
            if (value != null && value.compareTo(BigInteger.ZERO) > 0)
                bufList.add(new TrophyItem(key, new BigDecimal(value), true));
        }
        Collections.sort(bufList, (first, second) -> second.value.compareTo(first.value));
        result.addAll(bufList);

        // infrastructure build
        bufList = new ArrayList<>();
        for (MinistriesBuildType key : MinistriesBuildType.infrastructure) {
            BigInteger value = scienceBuildings.get(key);
            if (value != null && value.compareTo(BigInteger.ZERO) > 0)
                bufList.add(new TrophyItem(key, new BigDecimal(value), true));
        }
        Collections.sort(bufList, (first, second) -> second.value.compareTo(first.value));
        result.addAll(bufList);

        // health build
        bufList = new ArrayList<>();
        for (MinistriesBuildType key : MinistriesBuildType.health) {
            BigInteger value = scienceBuildings.get(key);
            if (value != null && value.compareTo(BigInteger.ZERO) > 0)
                bufList.add(new TrophyItem(key, new BigDecimal(value), true));
        }
        Collections.sort(bufList, (first, second) -> second.value.compareTo(first.value));
        result.addAll(bufList);

        // science build
        bufList = new ArrayList<>();
        for (MinistriesBuildType key : MinistriesBuildType.science) {
            BigInteger value = scienceBuildings.get(key);
            if (value != null && value.compareTo(BigInteger.ZERO) > 0)
                bufList.add(new TrophyItem(key, new BigDecimal(value), true));
        }
        Collections.sort(bufList, (first, second) -> second.value.compareTo(first.value));
        result.addAll(bufList);

        // sport build
        bufList = new ArrayList<>();
        for (MinistriesBuildType key : MinistriesBuildType.sport) {
            BigInteger value = scienceBuildings.get(key);
            if (value != null && value.compareTo(BigInteger.ZERO) > 0)
                bufList.add(new TrophyItem(key, new BigDecimal(value), true));
        }
        Collections.sort(bufList, (first, second) -> second.value.compareTo(first.value));
        result.addAll(bufList);

        // justice build
        bufList = new ArrayList<>();
        for (MinistriesBuildType key : MinistriesBuildType.justice) {
            BigInteger value = scienceBuildings.get(key);
            if (value != null && value.compareTo(BigInteger.ZERO) > 0)
                bufList.add(new TrophyItem(key, new BigDecimal(value), true));
        }
        Collections.sort(bufList, (first, second) -> second.value.compareTo(first.value));
        result.addAll(bufList);

        // police build
        bufList = new ArrayList<>();
        for (MinistriesBuildType key : MinistriesBuildType.police) {
            BigInteger value = scienceBuildings.get(key);
            if (value != null && value.compareTo(BigInteger.ZERO) > 0)
                bufList.add(new TrophyItem(key, new BigDecimal(value), true));
        }
        Collections.sort(bufList, (first, second) -> second.value.compareTo(first.value));
        result.addAll(bufList);

        return result;
    }

    /**
     * Lists a caravan's cargo: military equipment, then fossil, then domestic types, each in enum
     * declaration order. A null caravan gives an empty list. A null resource container or a null
     * amount counts as zero. Only amounts of at least 1 are kept, so 0.5 is dropped and 1 is kept.
     * isBuild is passed through unchanged and decides whether rows use building icons or trade
     * icons.
     */
    public static ArrayList<TrophyItem> getCaravan(Caravan caravan, boolean isBuild) {
        ArrayList<TrophyItem> result = new ArrayList<>();
        if (caravan != null) {
            // military build
            for (MilitaryEquipmentType item : MilitaryEquipmentType.values()) {
                // The container is fetched again for every type. The null check is needed because
                // a caravan may carry no military cargo.
                MilitaryEquipmentResources militaryResources = caravan.getMilitaryResources();
                BigDecimal value = militaryResources == null ? BigDecimal.ZERO : militaryResources.getAmountByType(item);
                if (value == null) {
                    value = BigDecimal.ZERO;
                }
                if (value.compareTo(BigDecimal.ONE) >= 0)
                    result.add(new TrophyItem(item, value, isBuild));
            }
            // fossil build
            for (FossilBuildingType item : FossilBuildingType.values()) {
                FossilResources fossilResources = caravan.getFossilResources();
                BigDecimal value = fossilResources == null ? BigDecimal.ZERO : fossilResources.getAmountByType(item);
                if (value == null) {
                    value = BigDecimal.ZERO;
                }
                if (value.compareTo(BigDecimal.ONE) >= 0)
                    result.add(new TrophyItem(item, value, isBuild));
            }
            // domestic build
            for (DomesticBuildingType item : DomesticBuildingType.values()) {
                DomesticResources domesticResources = caravan.getDomesticResources();
                BigDecimal value = domesticResources == null ? BigDecimal.ZERO : domesticResources.getAmountByType(item);
                if (value == null) {
                    value = BigDecimal.ZERO;
                }
                if (value.compareTo(BigDecimal.ONE) >= 0)
                    result.add(new TrophyItem(item, value, isBuild));
            }
        }
        return result;
    }

    /**
     * Builds the trophy list for an annexed country looked up by id. An unknown id returns an
     * empty list. The people entry is always added, even when the amount is zero, using the
     * population removed on annexation. After it come annex buildings with positive counts, the
     * default ministry buildings scaled by the country coefficient, and one entry per attraction.
     * The whole list is then sorted.
     */
    public static ArrayList<TrophyItem> getCountry(int idAnnexed) {
        AnnexedCountry country = ModelController.getAnnexedNull(idAnnexed);
        ArrayList<TrophyItem> finalList = new ArrayList<>();
        if (country == null) {
            return finalList;
        }
        finalList.add(new TrophyItem(PopulationType.PEOPLE,
                AnnexationController.getRemovedPopulationAmount(country.getCountryId(), -1), false));

        for (BuildingType build : BuildingType.annexBuild) {
            // getBuilding is called a second time to supply the value. It must return a non-null
            // BigDecimal, or compareTo throws.
            if (country.getBuilding().getBuilding(build).compareTo(BigDecimal.ZERO) > 0) {
                finalList.add(new TrophyItem(build, country.getBuilding().getBuilding(build), true));
            }
        }
        List<MinistryBuilding> buildingList = MinistryBuildingFactory.createDefaultBuildings(country.getId());
        for (int i = buildingList.size() - 1; i >= 0; i--) {
            // The amount is truncated to an int first and then scaled and rounded. For example, 10
            // buildings with a coefficient of 0.35 give 3.5, which rounds to 4. A result of 0 is
            // skipped.
            int amount = (int) Math.round(buildingList.get(i).getAmount().intValue() * country.getCoeff());
            if (amount > 0) {
                finalList.add(new TrophyItem(buildingList.get(i).getType(), new BigDecimal(amount), true));
            }
        }
        for (Attraction tourism : MinistryBuildingFactory.createDefaultAttraction(idAnnexed)) {
            if (tourism.getType().equals(MinistriesType.Tourism.Build.INTERNAL_TOURISM)) continue;
            // Each attraction counts as exactly one trophy, whatever the country's size.
            finalList.add(new TrophyItem(tourism.getType(), BigDecimal.ONE, true));
        }
        // The collator uses the app's chosen locale, so equal-count entries are ordered by that
        // language's alphabet rules.
        Collator collator = Collator.getInstance(LocaleManager.getAppLocale().locale);
        Collections.sort(finalList, (trophyAm, trophyAm1) -> {
            // Descending by absolute integer value. intValue truncates, so 2.7 and 2.1 both
            // compare as 2 and fall through to the name comparison.
            int compare = Integer.compare(Math.abs(trophyAm1.value.intValue()), Math.abs(trophyAm.value.intValue()));
            if (compare == 0) {
                return collator.compare(getNameByItem(trophyAm), getNameByItem(trophyAm1));
            }
            return compare;
        });
        return finalList;
    }
}
