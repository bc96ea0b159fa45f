/*
 * Drives the single-page orders menu: one item, inflated from the order layout, whose five buttons
 * open the attack, espionage, sabotage, annexation and nuclear dialogs through
 * GameEngineController.onEvent, next to a nuclear progress area. Each bind rebuilds two
 * NuclearAnimationHolder instances over the same view ids and calls updateView, which refreshes
 * just one of them, chosen by whether the nuclear program status equals one. A day change posts
 * that refresh to the UI thread. The tab callbacks stop and reset both holders when the tab is
 * hidden and refresh again when it is visible. The holders stay null until the first bind, so
 * every later call checks them first.
 */
package com.garvavo.modernage2.adapters;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adaptersholder.EmptyHolder;
import com.garvavo.modernage2.adaptersholder.NuclearAnimationHolder;
import com.garvavo.modernage2.controllers.AnnexationController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.NuclearProgramController;
import com.garvavo.modernage2.controllers.OrderCountriesController;
import com.garvavo.modernage2.dialogs.AnnexedCountriesDialog;
import com.garvavo.modernage2.dialogs.BasePersonageDialogOneButton;
import com.garvavo.modernage2.dialogs.MenuNuclearDialog;
import com.garvavo.modernage2.dialogs.MenuOrderAttackDialog;
import com.garvavo.modernage2.enums.OrderCountryType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.DisplayMetricsHelper;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.ShowDialogs;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.util.Date;

public class MenuOrderAdapterV2 extends BaseMenuAdapter
        implements OnDayChanged {

    /**
     * Both holders are created in onBindViewHolder over the same animation, percent and progress
     * views. They differ in the boolean flag, and only mbrHolder gets the date text and background
     * ids; the unused slots hold -1.
     */
    private NuclearAnimationHolder programHolder;
    private NuclearAnimationHolder mbrHolder;



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is wrapped in EmptyHolder, and onBindViewHolder looks up every view it needs
        // from itemView.
        return new EmptyHolder(mInflater.inflate(R.layout.dialog_menu_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Stores the holder under its position in the map inherited from BaseMenuAdapter; with a
        // single item that key is 0.
        holders.put(position, holder);
        View view = holder.itemView;
        // The fetch runs on every bind, before any of the buttons below can be pressed.
        OrderCountriesController.getInstance().fetchData();

        view.findViewById(R.id.menuOrderAttack).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // Attack, espionage and sabotage share this guard: when
                // ModelController.getCountry() is empty a notice is shown instead. Otherwise the
                // same MenuOrderAttackDialog opens, and only the type name in the bundle tells the
                // three orders apart.
                if (ModelController.getCountry().isEmpty()) {
                    ShowDialogs.noCountryLeftInWorld();
                } else {
                    BundleUtil bundle = new BundleUtil()
                            .type(OrderCountryType.ATTACK_COUNTRY.name());
                    GameEngineController.onEvent(new MenuOrderAttackDialog(), bundle.get());
                }
            }
        });

        view.findViewById(R.id.menuOrderSpie).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                if (ModelController.getCountry().isEmpty()) {
                    ShowDialogs.noCountryLeftInWorld();
                } else {
                    // Of the three country orders, only espionage calls approveAction before
                    // opening its dialog.
                    InteractiveController.approveAction();
                    BundleUtil bundle = new BundleUtil()
                            .type(OrderCountryType.ESPIONAGE.name());
                    GameEngineController.onEvent(new MenuOrderAttackDialog(), bundle.get());
                }
            }
        });

        view.findViewById(R.id.menuOrderDiversion).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                if (ModelController.getCountry().isEmpty()) {
                    ShowDialogs.noCountryLeftInWorld();
                } else {
                    BundleUtil bundle = new BundleUtil()
                            .type(OrderCountryType.SABOTAGE.name());
                    GameEngineController.onEvent(new MenuOrderAttackDialog(), bundle.get());
                }
            }
        });

        view.findViewById(R.id.menuOrderAnnex).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // Annexation is gated on the player's own annexed list. An empty list shows a
                // one-button military personage message with a dismiss label; a non-empty one
                // calls approveAction and opens AnnexedCountriesDialog.
                if (AnnexationController.getAnnexedByCountryId(ModelController.getPlayer().getId()).isEmpty()) {
                    BundleUtil bundle = new BundleUtil()
                            .bool(false)
                            .mes(GameEngineController.getString(R.string.staff_orders_no_annexed_countries))
                            .res(PersonageRacesType.getMilitary())
                            .yes(R.string.war_end_dialog_btn_title_dismiss);

                    GameEngineController.onEvent(new BasePersonageDialogOneButton(), bundle.get());
                } else {
                    InteractiveController.approveAction();
                    GameEngineController.onEvent(new AnnexedCountriesDialog());
                }
            }
        });

        view.findViewById(R.id.menuOrderNuclear).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // The nuclear dialog opens with a null bundle and no precondition check.
                GameEngineController.onEvent(new MenuNuclearDialog(), null);
            }
        });
        // Every bind replaces both holders, so updateView and onTabHidden act only on the ones
        // from the latest bind.
        programHolder = new NuclearAnimationHolder(
                view, true,
                R.id.menuAnimation1,
                R.id.menuAnimation2,
                R.id.menuAnimation3,
                R.id.percentMBR,
                R.id.mbrPercentBackground,
                R.id.researchProgressMBR,
                -1,
                -1,
                -1
        );

        mbrHolder = new NuclearAnimationHolder(
                view, false,
                R.id.menuAnimation1,
                R.id.menuAnimation2,
                R.id.menuAnimation3,
                R.id.percentMBR,
                R.id.mbrPercentBackground,
                R.id.researchProgressMBR,
                R.id.menuMBRDateText,
                R.id.menuMBRDateBackground,
                -1
        );
        // Runs after both holders are assigned, so its null check passes and the progress area is
        // drawn on first display.
        updateView();
        // On screens with density at most 2.0 in a right-to-left locale, the five button captions
        // are set to 13 dp. getDp converts that to pixels, which is why the size is applied with
        // COMPLEX_UNIT_PX rather than as dp a second time.
        if(DisplayMetricsHelper.getScreenDensity() <= 2.0 && LocaleManager.isRtl()) {
            final int NUCLEAR_TEXT_SIZE_DP = 13;
            int resultFontSize = GameEngineController.getDp(NUCLEAR_TEXT_SIZE_DP);
            OpenSansTextView attackCountryText = view.findViewById(R.id.attackCountryText);
            attackCountryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resultFontSize);
            OpenSansTextView espionageText = view.findViewById(R.id.espionageText);
            espionageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resultFontSize);
            OpenSansTextView saboteurText = view.findViewById(R.id.saboteurText);
            saboteurText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resultFontSize);
            OpenSansTextView annexedCountryText = view.findViewById(R.id.annexedCountryText);
            annexedCountryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resultFontSize);
            OpenSansTextView nuclearText = view.findViewById(R.id.nuclearText);
            nuclearText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resultFontSize);
        }
    }

    @Override
    public int getItemCount() {
        // A single item holds the whole menu.
        return 1;
    }

    @Override
    public GridLayoutManager getGrid() {
        // One column, so the single item takes the full row.
        return new GridLayoutManager(GameEngineController.getContext(), 1);
    }

    @Override
    public void onDayChanged(Date currentDate){
        // Before the first bind both holders are null and the day change is ignored. Otherwise the
        // refresh is posted to the UI thread because it touches views.
        if (programHolder != null && mbrHolder != null) {
            GameEngineController.runOnUiThread(() -> {
                updateView();
            });
        }
    }

    public void updateView() {
        if (programHolder != null && mbrHolder != null) {
            // compareTo ignores scale, so a status of 1.00 counts as equal to ONE, where equals
            // would not. A status of exactly one refreshes programHolder; any other value
            // refreshes mbrHolder.
            if (NuclearProgramController.getNuclearProgramStatus().compareTo(BigDecimal.ONE) == 0) {
                programHolder.updateView();
            } else {
                mbrHolder.updateView();
            }
        }
    }

    /**
     * Each holder is checked on its own, so hiding the tab before the first bind does nothing.
     */
    public void onTabHidden() {
        if (programHolder != null) {
            programHolder.stopAndReset();
        }
        if (mbrHolder != null) {
            mbrHolder.stopAndReset();
        }
    }

    public void onTabVisible() {
        // Showing the tab only refreshes the active holder; it does not rebuild the holders.
        updateView();
    }
}
