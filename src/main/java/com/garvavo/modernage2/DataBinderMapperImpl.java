/*
 * Resolves data-binding objects for the app's layouts. getDataBinder first turns a layout resource
 * id into a small internal index through INTERNAL_LAYOUT_ID_LOOKUP. It then compares the root
 * view's tag against fixed tag strings to pick the binding class for the base, layout-iw or
 * layout-ar variant of that layout. getLayoutId works the other way, from a tag string back to the
 * layout resource id, and convertBrIdToString turns a numeric binding property id into its name.
 * Both reverse tables sit in nested holder classes that are filled the first time they are
 * touched, and collectDependencies adds one mapper from the data-binding base adapters library.
 */
package com.garvavo.modernage2;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.databinding.DialogMenuProdactionItemBonusBindingArImpl;
import com.garvavo.modernage2.databinding.DialogMenuProdactionItemBonusBindingImpl;
import com.garvavo.modernage2.databinding.DialogMenuProdactionItemBonusBindingIwImpl;
import com.garvavo.modernage2.databinding.DialogMenuSpaceProductionItemBonusBindingArImpl;
import com.garvavo.modernage2.databinding.DialogMenuSpaceProductionItemBonusBindingImpl;
import com.garvavo.modernage2.databinding.DialogMenuSpaceProductionItemBonusBindingIwImpl;
import com.garvavo.modernage2.databinding.LayoutMissionRewardBindingArImpl;
import com.garvavo.modernage2.databinding.LayoutMissionRewardBindingImpl;
import com.garvavo.modernage2.databinding.LayoutMissionRewardBindingIwImpl;
import com.garvavo.modernage2.databinding.RvAdditionalToolbarItemResBindingArImpl;
import com.garvavo.modernage2.databinding.RvAdditionalToolbarItemResBindingImpl;
import com.garvavo.modernage2.databinding.RvAdditionalToolbarItemResBindingIwImpl;
import com.garvavo.modernage2.databinding.RvHeaderGiveCreditBotBindingArImpl;
import com.garvavo.modernage2.databinding.RvHeaderGiveCreditBotBindingImpl;
import com.garvavo.modernage2.databinding.RvHeaderGiveCreditBotBindingIwImpl;
import com.garvavo.modernage2.databinding.RvHeaderGrantedCreditBotBindingArImpl;
import com.garvavo.modernage2.databinding.RvHeaderGrantedCreditBotBindingImpl;
import com.garvavo.modernage2.databinding.RvHeaderGrantedCreditBotBindingIwImpl;
import com.garvavo.modernage2.databinding.RvItemAchievementBindingArImpl;
import com.garvavo.modernage2.databinding.RvItemAchievementBindingImpl;
import com.garvavo.modernage2.databinding.RvItemAchievementBindingIwImpl;
import com.garvavo.modernage2.databinding.RvItemAnnexedCountryBindingArImpl;
import com.garvavo.modernage2.databinding.RvItemAnnexedCountryBindingImpl;
import com.garvavo.modernage2.databinding.RvItemAnnexedCountryBindingIwImpl;
import com.garvavo.modernage2.databinding.RvItemBigResearchBindingImpl;
import com.garvavo.modernage2.databinding.RvItemBotCreditBindingImpl;
import com.garvavo.modernage2.databinding.RvItemBotCreditGrantedBindingImpl;
import com.garvavo.modernage2.databinding.RvItemCountryReligionOrIdeologyBindingArImpl;
import com.garvavo.modernage2.databinding.RvItemCountryReligionOrIdeologyBindingImpl;
import com.garvavo.modernage2.databinding.RvItemCountryReligionOrIdeologyBindingIwImpl;
import com.garvavo.modernage2.databinding.RvItemCreditBindingArImpl;
import com.garvavo.modernage2.databinding.RvItemCreditBindingImpl;
import com.garvavo.modernage2.databinding.RvItemCreditBindingIwImpl;
import com.garvavo.modernage2.databinding.RvItemDeficitBindingImpl;
import com.garvavo.modernage2.databinding.RvItemForeignMinistryCountryBindingArImpl;
import com.garvavo.modernage2.databinding.RvItemForeignMinistryCountryBindingImpl;
import com.garvavo.modernage2.databinding.RvItemForeignMinistryCountryBindingIwImpl;
import com.garvavo.modernage2.databinding.RvItemIncomeGoldBindingArImpl;
import com.garvavo.modernage2.databinding.RvItemIncomeGoldBindingImpl;
import com.garvavo.modernage2.databinding.RvItemIncomeGoldBindingIwImpl;
import com.garvavo.modernage2.databinding.RvItemMainMenuBindingImpl;
import com.garvavo.modernage2.databinding.RvItemMenuCountryBindingArImpl;
import com.garvavo.modernage2.databinding.RvItemMenuCountryBindingImpl;
import com.garvavo.modernage2.databinding.RvItemMenuCountryBindingIwImpl;
import com.garvavo.modernage2.databinding.RvItemMenuIdeologyReligionBindingArImpl;
import com.garvavo.modernage2.databinding.RvItemMenuIdeologyReligionBindingImpl;
import com.garvavo.modernage2.databinding.RvItemMenuIdeologyReligionBindingIwImpl;
import com.garvavo.modernage2.databinding.RvItemMenuInternationalOrganizationBindingImpl;
import com.garvavo.modernage2.databinding.RvItemMenuLawsBindingArImpl;
import com.garvavo.modernage2.databinding.RvItemMenuLawsBindingImpl;
import com.garvavo.modernage2.databinding.RvItemMenuLawsBindingIwImpl;
import com.garvavo.modernage2.databinding.RvItemMenuProductionBindingImpl;
import com.garvavo.modernage2.databinding.RvItemMenuStorageBindingImpl;
import com.garvavo.modernage2.databinding.RvItemMenuTaxBindingArImpl;
import com.garvavo.modernage2.databinding.RvItemMenuTaxBindingImpl;
import com.garvavo.modernage2.databinding.RvItemMenuTaxBindingIwImpl;
import com.garvavo.modernage2.databinding.RvItemMinistryPartyBindingImpl;
import com.garvavo.modernage2.databinding.RvItemMissionBindingArImpl;
import com.garvavo.modernage2.databinding.RvItemMissionBindingImpl;
import com.garvavo.modernage2.databinding.RvItemMissionBindingIwImpl;
import com.garvavo.modernage2.databinding.RvItemMissionTitleBindingArImpl;
import com.garvavo.modernage2.databinding.RvItemMissionTitleBindingImpl;
import com.garvavo.modernage2.databinding.RvItemMissionTitleBindingIwImpl;
import com.garvavo.modernage2.databinding.RvItemPlanetSendResourcesBindingImpl;
import com.garvavo.modernage2.databinding.RvItemResearchBindingImpl;
import com.garvavo.modernage2.databinding.RvItemResourceCostBindingImpl;
import com.garvavo.modernage2.databinding.RvItemSpaceMenuProductionBindingImpl;
import com.garvavo.modernage2.databinding.RvItemSpaceMenuTerraformingBindingImpl;
import com.garvavo.modernage2.databinding.RvItemStatisticsProductionBindingImpl;
import com.garvavo.modernage2.databinding.RvItemStatisticsTradeBindingImpl;
import com.garvavo.modernage2.databinding.RvItemStockBindingArImpl;
import com.garvavo.modernage2.databinding.RvItemStockBindingImpl;
import com.garvavo.modernage2.databinding.RvItemStockBindingIwImpl;
import com.garvavo.modernage2.databinding.RvItemTradeBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The tables here must stay in step. Adding a layout needs a new LAYOUT_ constant, a put into
 * INTERNAL_LAYOUT_ID_LOOKUP, a case in the single-view getDataBinder, and one InnerLayoutIdLookup
 * key per variant tag. If any of these is missing, that layout resolves to null in getDataBinder
 * or to 0 in getLayoutId.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal indexes run from 1 to 36 with no gaps or repeats. They start at 1 because
   * SparseIntArray.get returns 0 for a missing key, so 0 has to mean that the layout is not
   * handled here.
   */
  private static final int LAYOUT_DIALOGMENUPRODACTIONITEMBONUS = 1;

  private static final int LAYOUT_DIALOGMENUSPACEPRODUCTIONITEMBONUS = 2;

  private static final int LAYOUT_LAYOUTMISSIONREWARD = 3;

  private static final int LAYOUT_RVADDITIONALTOOLBARITEMRES = 4;

  private static final int LAYOUT_RVHEADERGIVECREDITBOT = 5;

  private static final int LAYOUT_RVHEADERGRANTEDCREDITBOT = 6;

  private static final int LAYOUT_RVITEMACHIEVEMENT = 7;

  private static final int LAYOUT_RVITEMANNEXEDCOUNTRY = 8;

  private static final int LAYOUT_RVITEMBIGRESEARCH = 9;

  private static final int LAYOUT_RVITEMBOTCREDIT = 10;

  private static final int LAYOUT_RVITEMBOTCREDITGRANTED = 11;

  private static final int LAYOUT_RVITEMCOUNTRYRELIGIONORIDEOLOGY = 12;

  private static final int LAYOUT_RVITEMCREDIT = 13;

  private static final int LAYOUT_RVITEMDEFICIT = 14;

  private static final int LAYOUT_RVITEMFOREIGNMINISTRYCOUNTRY = 15;

  private static final int LAYOUT_RVITEMINCOMEGOLD = 16;

  private static final int LAYOUT_RVITEMMAINMENU = 17;

  private static final int LAYOUT_RVITEMMENUCOUNTRY = 18;

  private static final int LAYOUT_RVITEMMENUIDEOLOGYRELIGION = 19;

  private static final int LAYOUT_RVITEMMENUINTERNATIONALORGANIZATION = 20;

  private static final int LAYOUT_RVITEMMENULAWS = 21;

  private static final int LAYOUT_RVITEMMENUPRODUCTION = 22;

  private static final int LAYOUT_RVITEMMENUSTORAGE = 23;

  private static final int LAYOUT_RVITEMMENUTAX = 24;

  private static final int LAYOUT_RVITEMMINISTRYPARTY = 25;

  private static final int LAYOUT_RVITEMMISSION = 26;

  private static final int LAYOUT_RVITEMMISSIONTITLE = 27;

  private static final int LAYOUT_RVITEMPLANETSENDRESOURCES = 28;

  private static final int LAYOUT_RVITEMRESEARCH = 29;

  private static final int LAYOUT_RVITEMRESOURCECOST = 30;

  private static final int LAYOUT_RVITEMSPACEMENUPRODUCTION = 31;

  private static final int LAYOUT_RVITEMSPACEMENUTERRAFORMING = 32;

  private static final int LAYOUT_RVITEMSTATISTICSPRODUCTION = 33;

  private static final int LAYOUT_RVITEMSTATISTICSTRADE = 34;

  private static final int LAYOUT_RVITEMSTOCK = 35;

  /**
   * This is the highest index. It equals the number of layouts and the initial capacity given to
   * INTERNAL_LAYOUT_ID_LOOKUP below.
   */
  private static final int LAYOUT_RVITEMTRADE = 36;

  /**
   * Keys are R.layout resource ids and values are the LAYOUT_ indexes above. The capacity of 36
   * matches the 36 puts in the static block, so the array is filled without growing. It is written
   * only during class initialization and only read afterwards.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(36);

  static {
    // There is one put per layout, however many resource variants it has. The variant is chosen
    // later from the view tag, so dialog_menu_prodaction_item_bonus maps to index 1 for its base,
    // layout-iw and layout-ar files alike. A repeated resource id would replace the earlier index,
    // because SparseIntArray.put overwrites an existing key.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_menu_prodaction_item_bonus, LAYOUT_DIALOGMENUPRODACTIONITEMBONUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_menu_space_production_item_bonus, LAYOUT_DIALOGMENUSPACEPRODUCTIONITEMBONUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_mission_reward, LAYOUT_LAYOUTMISSIONREWARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_additional_toolbar_item_res, LAYOUT_RVADDITIONALTOOLBARITEMRES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_header_give_credit_bot, LAYOUT_RVHEADERGIVECREDITBOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_header_granted_credit_bot, LAYOUT_RVHEADERGRANTEDCREDITBOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_item_achievement, LAYOUT_RVITEMACHIEVEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_item_annexed_country, LAYOUT_RVITEMANNEXEDCOUNTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_item_big_research, LAYOUT_RVITEMBIGRESEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_item_bot_credit, LAYOUT_RVITEMBOTCREDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_item_bot_credit_granted, LAYOUT_RVITEMBOTCREDITGRANTED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_item_country_religion_or_ideology, LAYOUT_RVITEMCOUNTRYRELIGIONORIDEOLOGY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_item_credit, LAYOUT_RVITEMCREDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_item_deficit, LAYOUT_RVITEMDEFICIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_item_foreign_ministry_country, LAYOUT_RVITEMFOREIGNMINISTRYCOUNTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_item_income_gold, LAYOUT_RVITEMINCOMEGOLD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_item_main_menu, LAYOUT_RVITEMMAINMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_item_menu_country, LAYOUT_RVITEMMENUCOUNTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_item_menu_ideology_religion, LAYOUT_RVITEMMENUIDEOLOGYRELIGION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_item_menu_international_organization, LAYOUT_RVITEMMENUINTERNATIONALORGANIZATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_item_menu_laws, LAYOUT_RVITEMMENULAWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_item_menu_production, LAYOUT_RVITEMMENUPRODUCTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_item_menu_storage, LAYOUT_RVITEMMENUSTORAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_item_menu_tax, LAYOUT_RVITEMMENUTAX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_item_ministry_party, LAYOUT_RVITEMMINISTRYPARTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_item_mission, LAYOUT_RVITEMMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_item_mission_title, LAYOUT_RVITEMMISSIONTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_item_planet_send_resources, LAYOUT_RVITEMPLANETSENDRESOURCES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_item_research, LAYOUT_RVITEMRESEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_item_resource_cost, LAYOUT_RVITEMRESOURCECOST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_item_space_menu_production, LAYOUT_RVITEMSPACEMENUPRODUCTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_item_space_menu_terraforming, LAYOUT_RVITEMSPACEMENUTERRAFORMING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_item_statistics_production, LAYOUT_RVITEMSTATISTICSPRODUCTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_item_statistics_trade, LAYOUT_RVITEMSTATISTICSTRADE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_item_stock, LAYOUT_RVITEMSTOCK);
    // This is the last entry. After this block, every index the switch below handles is reachable
    // from exactly one layout id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_item_trade, LAYOUT_RVITEMTRADE);
  }

  /**
   * Builds the binding for a single inflated root view. The result is null when layoutId is not in
   * INTERNAL_LAYOUT_ID_LOOKUP. For a known layout there is no null result: every one of the 36
   * cases ends in either a new binding object or a thrown exception.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Unknown ids yield 0. For example, R.layout.rv_item_stock gives 35, while a layout id never
    // put into the table gives 0 and drops straight to the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only indexes 1 to 36 get past this test. The tag is therefore read only for layouts this
    // mapper knows, so views from other layouts are not required to carry a tag.
    if(localizedLayoutId > 0) {
      // The root view's tag is what tells the base layout apart from its layout-iw and layout-ar
      // copies. All three copies share one R.layout id, so the id alone cannot pick the binding
      // class.
      final Object tag = view.getTag();
      // A known layout whose root has no tag cannot be matched to a variant. The method fails with
      // a RuntimeException rather than picking one.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag against the variants that layout has and returns a new instance
      // of the matching binding class. The tags differ only in their folder prefix, so at most one
      // test can succeed and the order of the tests does not change the result. equals is called
      // on the string literal, so a tag that is not a String matches nothing and reaches the
      // case's IllegalArgumentException.
      switch(localizedLayoutId) {
        case  LAYOUT_DIALOGMENUPRODACTIONITEMBONUS: {
          // For example, a view inflated from the layout-iw copy carries the tag
          // layout-iw/dialog_menu_prodaction_item_bonus_0 and gets the Iw binding. The tag
          // layout/dialog_menu_prodaction_item_bonus_0 fails the first two tests and gets the
          // plain binding.
          if ("layout-iw/dialog_menu_prodaction_item_bonus_0".equals(tag)) {
            return new DialogMenuProdactionItemBonusBindingIwImpl(component, view);
          }
          if ("layout-ar/dialog_menu_prodaction_item_bonus_0".equals(tag)) {
            return new DialogMenuProdactionItemBonusBindingArImpl(component, view);
          }
          if ("layout/dialog_menu_prodaction_item_bonus_0".equals(tag)) {
            return new DialogMenuProdactionItemBonusBindingImpl(component, view);
          }
          // This is reached when the layout is known but the tag matches none of its variants,
          // such as a tag with a different suffix or folder. The message includes the tag that was
          // received.
          throw new IllegalArgumentException("The tag for dialog_menu_prodaction_item_bonus is invalid. Received: " + tag);
        }
        // Same three-way pattern as the case above: the layout-iw test first, then layout-ar, then
        // the base folder.
        case  LAYOUT_DIALOGMENUSPACEPRODUCTIONITEMBONUS: {
          if ("layout-iw/dialog_menu_space_production_item_bonus_0".equals(tag)) {
            return new DialogMenuSpaceProductionItemBonusBindingIwImpl(component, view);
          }
          if ("layout-ar/dialog_menu_space_production_item_bonus_0".equals(tag)) {
            return new DialogMenuSpaceProductionItemBonusBindingArImpl(component, view);
          }
          if ("layout/dialog_menu_space_production_item_bonus_0".equals(tag)) {
            return new DialogMenuSpaceProductionItemBonusBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_menu_space_production_item_bonus is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMISSIONREWARD: {
          if ("layout-iw/layout_mission_reward_0".equals(tag)) {
            return new LayoutMissionRewardBindingIwImpl(component, view);
          }
          if ("layout-ar/layout_mission_reward_0".equals(tag)) {
            return new LayoutMissionRewardBindingArImpl(component, view);
          }
          if ("layout/layout_mission_reward_0".equals(tag)) {
            return new LayoutMissionRewardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_mission_reward is invalid. Received: " + tag);
        }
        // Here the base folder is tested first. The order differs between cases, but since the
        // tags are distinct the chosen class is the same either way.
        case  LAYOUT_RVADDITIONALTOOLBARITEMRES: {
          if ("layout/rv_additional_toolbar_item_res_0".equals(tag)) {
            return new RvAdditionalToolbarItemResBindingImpl(component, view);
          }
          if ("layout-ar/rv_additional_toolbar_item_res_0".equals(tag)) {
            return new RvAdditionalToolbarItemResBindingArImpl(component, view);
          }
          if ("layout-iw/rv_additional_toolbar_item_res_0".equals(tag)) {
            return new RvAdditionalToolbarItemResBindingIwImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_additional_toolbar_item_res is invalid. Received: " + tag);
        }
        case  LAYOUT_RVHEADERGIVECREDITBOT: {
          if ("layout/rv_header_give_credit_bot_0".equals(tag)) {
            return new RvHeaderGiveCreditBotBindingImpl(component, view);
          }
          if ("layout-ar/rv_header_give_credit_bot_0".equals(tag)) {
            return new RvHeaderGiveCreditBotBindingArImpl(component, view);
          }
          if ("layout-iw/rv_header_give_credit_bot_0".equals(tag)) {
            return new RvHeaderGiveCreditBotBindingIwImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_header_give_credit_bot is invalid. Received: " + tag);
        }
        case  LAYOUT_RVHEADERGRANTEDCREDITBOT: {
          if ("layout/rv_header_granted_credit_bot_0".equals(tag)) {
            return new RvHeaderGrantedCreditBotBindingImpl(component, view);
          }
          if ("layout-ar/rv_header_granted_credit_bot_0".equals(tag)) {
            return new RvHeaderGrantedCreditBotBindingArImpl(component, view);
          }
          if ("layout-iw/rv_header_granted_credit_bot_0".equals(tag)) {
            return new RvHeaderGrantedCreditBotBindingIwImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_header_granted_credit_bot is invalid. Received: " + tag);
        }
        case  LAYOUT_RVITEMACHIEVEMENT: {
          if ("layout/rv_item_achievement_0".equals(tag)) {
            return new RvItemAchievementBindingImpl(component, view);
          }
          if ("layout-ar/rv_item_achievement_0".equals(tag)) {
            return new RvItemAchievementBindingArImpl(component, view);
          }
          if ("layout-iw/rv_item_achievement_0".equals(tag)) {
            return new RvItemAchievementBindingIwImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_item_achievement is invalid. Received: " + tag);
        }
        case  LAYOUT_RVITEMANNEXEDCOUNTRY: {
          if ("layout/rv_item_annexed_country_0".equals(tag)) {
            return new RvItemAnnexedCountryBindingImpl(component, view);
          }
          if ("layout-iw/rv_item_annexed_country_0".equals(tag)) {
            return new RvItemAnnexedCountryBindingIwImpl(component, view);
          }
          if ("layout-ar/rv_item_annexed_country_0".equals(tag)) {
            return new RvItemAnnexedCountryBindingArImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_item_annexed_country is invalid. Received: " + tag);
        }
        // A layout with a single resource file accepts only its base layout/ tag. A layout-iw or
        // layout-ar tag for rv_item_big_research is rejected with IllegalArgumentException; it
        // does not fall back to the plain binding.
        case  LAYOUT_RVITEMBIGRESEARCH: {
          if ("layout/rv_item_big_research_0".equals(tag)) {
            return new RvItemBigResearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_item_big_research is invalid. Received: " + tag);
        }
        case  LAYOUT_RVITEMBOTCREDIT: {
          if ("layout/rv_item_bot_credit_0".equals(tag)) {
            return new RvItemBotCreditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_item_bot_credit is invalid. Received: " + tag);
        }
        case  LAYOUT_RVITEMBOTCREDITGRANTED: {
          if ("layout/rv_item_bot_credit_granted_0".equals(tag)) {
            return new RvItemBotCreditGrantedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_item_bot_credit_granted is invalid. Received: " + tag);
        }
        // This case checks layout-ar before layout-iw and the base folder. Each match builds a new
        // binding over the given view; nothing is kept between calls.
        case  LAYOUT_RVITEMCOUNTRYRELIGIONORIDEOLOGY: {
          if ("layout-ar/rv_item_country_religion_or_ideology_0".equals(tag)) {
            return new RvItemCountryReligionOrIdeologyBindingArImpl(component, view);
          }
          if ("layout-iw/rv_item_country_religion_or_ideology_0".equals(tag)) {
            return new RvItemCountryReligionOrIdeologyBindingIwImpl(component, view);
          }
          if ("layout/rv_item_country_religion_or_ideology_0".equals(tag)) {
            return new RvItemCountryReligionOrIdeologyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_item_country_religion_or_ideology is invalid. Received: " + tag);
        }
        case  LAYOUT_RVITEMCREDIT: {
          if ("layout/rv_item_credit_0".equals(tag)) {
            return new RvItemCreditBindingImpl(component, view);
          }
          if ("layout-iw/rv_item_credit_0".equals(tag)) {
            return new RvItemCreditBindingIwImpl(component, view);
          }
          if ("layout-ar/rv_item_credit_0".equals(tag)) {
            return new RvItemCreditBindingArImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_item_credit is invalid. Received: " + tag);
        }
        case  LAYOUT_RVITEMDEFICIT: {
          if ("layout/rv_item_deficit_0".equals(tag)) {
            return new RvItemDeficitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_item_deficit is invalid. Received: " + tag);
        }
        case  LAYOUT_RVITEMFOREIGNMINISTRYCOUNTRY: {
          if ("layout/rv_item_foreign_ministry_country_0".equals(tag)) {
            return new RvItemForeignMinistryCountryBindingImpl(component, view);
          }
          if ("layout-iw/rv_item_foreign_ministry_country_0".equals(tag)) {
            return new RvItemForeignMinistryCountryBindingIwImpl(component, view);
          }
          if ("layout-ar/rv_item_foreign_ministry_country_0".equals(tag)) {
            return new RvItemForeignMinistryCountryBindingArImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_item_foreign_ministry_country is invalid. Received: " + tag);
        }
        case  LAYOUT_RVITEMINCOMEGOLD: {
          if ("layout-iw/rv_item_income_gold_0".equals(tag)) {
            return new RvItemIncomeGoldBindingIwImpl(component, view);
          }
          if ("layout-ar/rv_item_income_gold_0".equals(tag)) {
            return new RvItemIncomeGoldBindingArImpl(component, view);
          }
          if ("layout/rv_item_income_gold_0".equals(tag)) {
            return new RvItemIncomeGoldBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_item_income_gold is invalid. Received: " + tag);
        }
        // rv_item_main_menu has one variant only, so any tag other than layout/rv_item_main_menu_0
        // throws.
        case  LAYOUT_RVITEMMAINMENU: {
          if ("layout/rv_item_main_menu_0".equals(tag)) {
            return new RvItemMainMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_item_main_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_RVITEMMENUCOUNTRY: {
          if ("layout/rv_item_menu_country_0".equals(tag)) {
            return new RvItemMenuCountryBindingImpl(component, view);
          }
          if ("layout-iw/rv_item_menu_country_0".equals(tag)) {
            return new RvItemMenuCountryBindingIwImpl(component, view);
          }
          if ("layout-ar/rv_item_menu_country_0".equals(tag)) {
            return new RvItemMenuCountryBindingArImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_item_menu_country is invalid. Received: " + tag);
        }
        case  LAYOUT_RVITEMMENUIDEOLOGYRELIGION: {
          if ("layout/rv_item_menu_ideology_religion_0".equals(tag)) {
            return new RvItemMenuIdeologyReligionBindingImpl(component, view);
          }
          if ("layout-ar/rv_item_menu_ideology_religion_0".equals(tag)) {
            return new RvItemMenuIdeologyReligionBindingArImpl(component, view);
          }
          if ("layout-iw/rv_item_menu_ideology_religion_0".equals(tag)) {
            return new RvItemMenuIdeologyReligionBindingIwImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_item_menu_ideology_religion is invalid. Received: " + tag);
        }
        // Single variant: only layout/rv_item_menu_international_organization_0 is accepted.
        case  LAYOUT_RVITEMMENUINTERNATIONALORGANIZATION: {
          if ("layout/rv_item_menu_international_organization_0".equals(tag)) {
            return new RvItemMenuInternationalOrganizationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_item_menu_international_organization is invalid. Received: " + tag);
        }
        case  LAYOUT_RVITEMMENULAWS: {
          if ("layout-ar/rv_item_menu_laws_0".equals(tag)) {
            return new RvItemMenuLawsBindingArImpl(component, view);
          }
          if ("layout-iw/rv_item_menu_laws_0".equals(tag)) {
            return new RvItemMenuLawsBindingIwImpl(component, view);
          }
          if ("layout/rv_item_menu_laws_0".equals(tag)) {
            return new RvItemMenuLawsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_item_menu_laws is invalid. Received: " + tag);
        }
        case  LAYOUT_RVITEMMENUPRODUCTION: {
          if ("layout/rv_item_menu_production_0".equals(tag)) {
            return new RvItemMenuProductionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_item_menu_production is invalid. Received: " + tag);
        }
        case  LAYOUT_RVITEMMENUSTORAGE: {
          if ("layout/rv_item_menu_storage_0".equals(tag)) {
            return new RvItemMenuStorageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_item_menu_storage is invalid. Received: " + tag);
        }
        case  LAYOUT_RVITEMMENUTAX: {
          if ("layout/rv_item_menu_tax_0".equals(tag)) {
            return new RvItemMenuTaxBindingImpl(component, view);
          }
          if ("layout-iw/rv_item_menu_tax_0".equals(tag)) {
            return new RvItemMenuTaxBindingIwImpl(component, view);
          }
          if ("layout-ar/rv_item_menu_tax_0".equals(tag)) {
            return new RvItemMenuTaxBindingArImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_item_menu_tax is invalid. Received: " + tag);
        }
        case  LAYOUT_RVITEMMINISTRYPARTY: {
          if ("layout/rv_item_ministry_party_0".equals(tag)) {
            return new RvItemMinistryPartyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_item_ministry_party is invalid. Received: " + tag);
        }
        case  LAYOUT_RVITEMMISSION: {
          if ("layout/rv_item_mission_0".equals(tag)) {
            return new RvItemMissionBindingImpl(component, view);
          }
          if ("layout-iw/rv_item_mission_0".equals(tag)) {
            return new RvItemMissionBindingIwImpl(component, view);
          }
          if ("layout-ar/rv_item_mission_0".equals(tag)) {
            return new RvItemMissionBindingArImpl(component, view);
          }
          // The IllegalArgumentException is not caught in this method, so it reaches whatever
          // called getDataBinder.
          throw new IllegalArgumentException("The tag for rv_item_mission is invalid. Received: " + tag);
        }
        case  LAYOUT_RVITEMMISSIONTITLE: {
          if ("layout/rv_item_mission_title_0".equals(tag)) {
            return new RvItemMissionTitleBindingImpl(component, view);
          }
          if ("layout-ar/rv_item_mission_title_0".equals(tag)) {
            return new RvItemMissionTitleBindingArImpl(component, view);
          }
          if ("layout-iw/rv_item_mission_title_0".equals(tag)) {
            return new RvItemMissionTitleBindingIwImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_item_mission_title is invalid. Received: " + tag);
        }
        case  LAYOUT_RVITEMPLANETSENDRESOURCES: {
          if ("layout/rv_item_planet_send_resources_0".equals(tag)) {
            return new RvItemPlanetSendResourcesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_item_planet_send_resources is invalid. Received: " + tag);
        }
        case  LAYOUT_RVITEMRESEARCH: {
          if ("layout/rv_item_research_0".equals(tag)) {
            return new RvItemResearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_item_research is invalid. Received: " + tag);
        }
        case  LAYOUT_RVITEMRESOURCECOST: {
          if ("layout/rv_item_resource_cost_0".equals(tag)) {
            return new RvItemResourceCostBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_item_resource_cost is invalid. Received: " + tag);
        }
        case  LAYOUT_RVITEMSPACEMENUPRODUCTION: {
          if ("layout/rv_item_space_menu_production_0".equals(tag)) {
            return new RvItemSpaceMenuProductionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_item_space_menu_production is invalid. Received: " + tag);
        }
        case  LAYOUT_RVITEMSPACEMENUTERRAFORMING: {
          if ("layout/rv_item_space_menu_terraforming_0".equals(tag)) {
            return new RvItemSpaceMenuTerraformingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_item_space_menu_terraforming is invalid. Received: " + tag);
        }
        case  LAYOUT_RVITEMSTATISTICSPRODUCTION: {
          if ("layout/rv_item_statistics_production_0".equals(tag)) {
            return new RvItemStatisticsProductionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_item_statistics_production is invalid. Received: " + tag);
        }
        case  LAYOUT_RVITEMSTATISTICSTRADE: {
          if ("layout/rv_item_statistics_trade_0".equals(tag)) {
            return new RvItemStatisticsTradeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_item_statistics_trade is invalid. Received: " + tag);
        }
        // For example, layoutId R.layout.rv_item_stock maps to 35 and lands here. The tag
        // layout-ar/rv_item_stock_0 fails the first two tests and returns
        // RvItemStockBindingArImpl.
        case  LAYOUT_RVITEMSTOCK: {
          if ("layout/rv_item_stock_0".equals(tag)) {
            return new RvItemStockBindingImpl(component, view);
          }
          if ("layout-iw/rv_item_stock_0".equals(tag)) {
            return new RvItemStockBindingIwImpl(component, view);
          }
          if ("layout-ar/rv_item_stock_0".equals(tag)) {
            return new RvItemStockBindingArImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_item_stock is invalid. Received: " + tag);
        }
        // This is the final case, index 36. The switch has no default, but every index the lookup
        // table can return has a case, so control leaves the switch only through a return or a
        // throw.
        case  LAYOUT_RVITEMTRADE: {
          if ("layout/rv_item_trade_0".equals(tag)) {
            return new RvItemTradeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_item_trade is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId was not found in INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * Variant for several root views. For a null or empty array it returns null. For a known layout
   * it requires the first view to carry a tag, throwing a RuntimeException otherwise, and then
   * returns null. For an unknown layout it returns null. No binding object is created on any path.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked first so that views[0] below cannot fail on a null or empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same id translation as in the single-view method; 0 means the layout is not handled here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the other views in the array are not inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path through this method that does not throw ends here.
    return null;
  }

  /**
   * The reverse of the tag tests in getDataBinder: it turns a tag string such as
   * layout-ar/rv_item_menu_tax_0 into the R.layout id of rv_item_menu_tax. It returns 0 both for a
   * null tag and for any string not in the table.
   */
  @Override
  public int getLayoutId(String tag) {
    // Tested before the map lookup, so a null call returns without loading InnerLayoutIdLookup.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup.sKeys runs that class's static block. The 74-entry
    // map is therefore built on the first non-null call, and Java class initialization makes that
    // build happen once even with several threads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check guards the unboxing of the Integer for a tag absent from the map. All three
    // variant tags of a layout give the same id.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a numeric binding property id into its name through InnerBrLookup. For example, 8 gives
   * item and 0 gives _all.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // An id outside 0 to 16 yields null, because SparseArray.get returns null for a missing key.
    // The first call that reaches this line initializes InnerBrLookup.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the mappers this one depends on. A new list holding one new mapper instance is built on
   * each call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single element added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Fully qualified because this library class has the same simple name, DataBinderMapperImpl,
    // as the enclosing class.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the property-id table. As a nested static class, its table is filled on first use
   * in convertBrIdToString, not when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Seventeen entries with keys 0 to 16 and no gaps; the capacity matches, so the array does not
     * grow.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(17);

    static {
      // Key 0 is _all, and the remaining keys follow the names in alphabetical order: 1 is
      // actions, 2 is credit, and so on up to 16, which is ui.
      sKeys.put(0, "_all");
      sKeys.put(1, "actions");
      sKeys.put(2, "credit");
      sKeys.put(3, "cultureModel");
      sKeys.put(4, "data");
      sKeys.put(5, "handler");
      sKeys.put(6, "header");
      sKeys.put(7, "incomeGold");
      sKeys.put(8, "item");
      sKeys.put(9, "model");
      sKeys.put(10, "religionIdeology");
      sKeys.put(11, "resourceCostModel");
      sKeys.put(12, "statisticsProduction");
      sKeys.put(13, "status");
      sKeys.put(14, "stockTriple");
      sKeys.put(15, "taxModel");
      // Highest key; any id above 16 has no name here.
      sKeys.put(16, "ui");
    }
  }

  /**
   * Holder for the tag-to-layout table used by getLayoutId. Its static block runs only when
   * getLayoutId first reaches sKeys with a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are the full view tags, folder prefix included, and values are R.layout ids. There are
     * 74 keys: three for each of the 19 layouts with base, layout-iw and layout-ar files, plus one
     * for each of the 17 base-only layouts (3 × 19 + 17 = 74). HashMap rounds the requested 74 up
     * to a table of 128, whose resize threshold of 96 leaves room for all entries.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(74);

    static {
      // The three tags of one layout all map to the same id, matching the three tests in its
      // getDataBinder case. Each key must equal the string tested there exactly, or getLayoutId
      // and getDataBinder would not agree on that layout.
      sKeys.put("layout-iw/dialog_menu_prodaction_item_bonus_0", R.layout.dialog_menu_prodaction_item_bonus);
      sKeys.put("layout-ar/dialog_menu_prodaction_item_bonus_0", R.layout.dialog_menu_prodaction_item_bonus);
      sKeys.put("layout/dialog_menu_prodaction_item_bonus_0", R.layout.dialog_menu_prodaction_item_bonus);
      sKeys.put("layout-iw/dialog_menu_space_production_item_bonus_0", R.layout.dialog_menu_space_production_item_bonus);
      sKeys.put("layout-ar/dialog_menu_space_production_item_bonus_0", R.layout.dialog_menu_space_production_item_bonus);
      sKeys.put("layout/dialog_menu_space_production_item_bonus_0", R.layout.dialog_menu_space_production_item_bonus);
      sKeys.put("layout-iw/layout_mission_reward_0", R.layout.layout_mission_reward);
      sKeys.put("layout-ar/layout_mission_reward_0", R.layout.layout_mission_reward);
      sKeys.put("layout/layout_mission_reward_0", R.layout.layout_mission_reward);
      sKeys.put("layout/rv_additional_toolbar_item_res_0", R.layout.rv_additional_toolbar_item_res);
      sKeys.put("layout-ar/rv_additional_toolbar_item_res_0", R.layout.rv_additional_toolbar_item_res);
      sKeys.put("layout-iw/rv_additional_toolbar_item_res_0", R.layout.rv_additional_toolbar_item_res);
      sKeys.put("layout/rv_header_give_credit_bot_0", R.layout.rv_header_give_credit_bot);
      sKeys.put("layout-ar/rv_header_give_credit_bot_0", R.layout.rv_header_give_credit_bot);
      sKeys.put("layout-iw/rv_header_give_credit_bot_0", R.layout.rv_header_give_credit_bot);
      sKeys.put("layout/rv_header_granted_credit_bot_0", R.layout.rv_header_granted_credit_bot);
      sKeys.put("layout-ar/rv_header_granted_credit_bot_0", R.layout.rv_header_granted_credit_bot);
      sKeys.put("layout-iw/rv_header_granted_credit_bot_0", R.layout.rv_header_granted_credit_bot);
      sKeys.put("layout/rv_item_achievement_0", R.layout.rv_item_achievement);
      sKeys.put("layout-ar/rv_item_achievement_0", R.layout.rv_item_achievement);
      sKeys.put("layout-iw/rv_item_achievement_0", R.layout.rv_item_achievement);
      sKeys.put("layout/rv_item_annexed_country_0", R.layout.rv_item_annexed_country);
      sKeys.put("layout-iw/rv_item_annexed_country_0", R.layout.rv_item_annexed_country);
      sKeys.put("layout-ar/rv_item_annexed_country_0", R.layout.rv_item_annexed_country);
      // rv_item_big_research has a single key. A layout-iw or layout-ar tag for it is not in the
      // map, so getLayoutId returns 0 for such a tag.
      sKeys.put("layout/rv_item_big_research_0", R.layout.rv_item_big_research);
      sKeys.put("layout/rv_item_bot_credit_0", R.layout.rv_item_bot_credit);
      sKeys.put("layout/rv_item_bot_credit_granted_0", R.layout.rv_item_bot_credit_granted);
      sKeys.put("layout-ar/rv_item_country_religion_or_ideology_0", R.layout.rv_item_country_religion_or_ideology);
      sKeys.put("layout-iw/rv_item_country_religion_or_ideology_0", R.layout.rv_item_country_religion_or_ideology);
      sKeys.put("layout/rv_item_country_religion_or_ideology_0", R.layout.rv_item_country_religion_or_ideology);
      sKeys.put("layout/rv_item_credit_0", R.layout.rv_item_credit);
      sKeys.put("layout-iw/rv_item_credit_0", R.layout.rv_item_credit);
      sKeys.put("layout-ar/rv_item_credit_0", R.layout.rv_item_credit);
      sKeys.put("layout/rv_item_deficit_0", R.layout.rv_item_deficit);
      sKeys.put("layout/rv_item_foreign_ministry_country_0", R.layout.rv_item_foreign_ministry_country);
      sKeys.put("layout-iw/rv_item_foreign_ministry_country_0", R.layout.rv_item_foreign_ministry_country);
      sKeys.put("layout-ar/rv_item_foreign_ministry_country_0", R.layout.rv_item_foreign_ministry_country);
      sKeys.put("layout-iw/rv_item_income_gold_0", R.layout.rv_item_income_gold);
      sKeys.put("layout-ar/rv_item_income_gold_0", R.layout.rv_item_income_gold);
      sKeys.put("layout/rv_item_income_gold_0", R.layout.rv_item_income_gold);
      sKeys.put("layout/rv_item_main_menu_0", R.layout.rv_item_main_menu);
      sKeys.put("layout/rv_item_menu_country_0", R.layout.rv_item_menu_country);
      sKeys.put("layout-iw/rv_item_menu_country_0", R.layout.rv_item_menu_country);
      sKeys.put("layout-ar/rv_item_menu_country_0", R.layout.rv_item_menu_country);
      sKeys.put("layout/rv_item_menu_ideology_religion_0", R.layout.rv_item_menu_ideology_religion);
      sKeys.put("layout-ar/rv_item_menu_ideology_religion_0", R.layout.rv_item_menu_ideology_religion);
      sKeys.put("layout-iw/rv_item_menu_ideology_religion_0", R.layout.rv_item_menu_ideology_religion);
      sKeys.put("layout/rv_item_menu_international_organization_0", R.layout.rv_item_menu_international_organization);
      sKeys.put("layout-ar/rv_item_menu_laws_0", R.layout.rv_item_menu_laws);
      sKeys.put("layout-iw/rv_item_menu_laws_0", R.layout.rv_item_menu_laws);
      sKeys.put("layout/rv_item_menu_laws_0", R.layout.rv_item_menu_laws);
      sKeys.put("layout/rv_item_menu_production_0", R.layout.rv_item_menu_production);
      sKeys.put("layout/rv_item_menu_storage_0", R.layout.rv_item_menu_storage);
      sKeys.put("layout/rv_item_menu_tax_0", R.layout.rv_item_menu_tax);
      sKeys.put("layout-iw/rv_item_menu_tax_0", R.layout.rv_item_menu_tax);
      sKeys.put("layout-ar/rv_item_menu_tax_0", R.layout.rv_item_menu_tax);
      sKeys.put("layout/rv_item_ministry_party_0", R.layout.rv_item_ministry_party);
      sKeys.put("layout/rv_item_mission_0", R.layout.rv_item_mission);
      sKeys.put("layout-iw/rv_item_mission_0", R.layout.rv_item_mission);
      sKeys.put("layout-ar/rv_item_mission_0", R.layout.rv_item_mission);
      sKeys.put("layout/rv_item_mission_title_0", R.layout.rv_item_mission_title);
      sKeys.put("layout-ar/rv_item_mission_title_0", R.layout.rv_item_mission_title);
      sKeys.put("layout-iw/rv_item_mission_title_0", R.layout.rv_item_mission_title);
      sKeys.put("layout/rv_item_planet_send_resources_0", R.layout.rv_item_planet_send_resources);
      sKeys.put("layout/rv_item_research_0", R.layout.rv_item_research);
      sKeys.put("layout/rv_item_resource_cost_0", R.layout.rv_item_resource_cost);
      sKeys.put("layout/rv_item_space_menu_production_0", R.layout.rv_item_space_menu_production);
      sKeys.put("layout/rv_item_space_menu_terraforming_0", R.layout.rv_item_space_menu_terraforming);
      sKeys.put("layout/rv_item_statistics_production_0", R.layout.rv_item_statistics_production);
      sKeys.put("layout/rv_item_statistics_trade_0", R.layout.rv_item_statistics_trade);
      sKeys.put("layout/rv_item_stock_0", R.layout.rv_item_stock);
      sKeys.put("layout-iw/rv_item_stock_0", R.layout.rv_item_stock);
      sKeys.put("layout-ar/rv_item_stock_0", R.layout.rv_item_stock);
      // This is the last key. A repeated key would replace the earlier value, and each tag string
      // here appears only once.
      sKeys.put("layout/rv_item_trade_0", R.layout.rv_item_trade);
    }
  }
}
