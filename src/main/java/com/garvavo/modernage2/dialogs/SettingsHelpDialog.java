/*
 * Shows a searchable, expandable help list in a RecyclerView. SettingsHelpDataSource owns the
 * items and filtering; its LiveData is observed for the lifetime of the dialog's view, and each
 * emitted list goes to SettingsHelpAdapter. Typed queries are lowercased, apostrophes are
 * normalized, and the result goes to the data source, which publishes the filtered list back
 * through the same LiveData. An empty result shows a message and a clear button that resets the
 * query.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.SettingsHelpAdapter;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.MaxHeightScrollbarFixingCalculator;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SettingsHelpDataSource;
import com.garvavo.modernage2.utils.SoftKeyboardCloser;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.widgets.EmptySubmitSearchView;
import com.garvavo.modernage2.widgets.OpenSansButton;
import com.garvavo.modernage2.widgets.OpenSansTextView;
import com.garvavo.modernage2.widgets.ScrollbarFixingLayoutManager;

import java.util.List;

public class SettingsHelpDialog extends BaseDialog {

    /**
     * Created once per fragment instance, together with dataSource, and reused when the view is
     * recreated, so expansion changes routed through dataSource.onExpandChanged are kept.
     */
    private SettingsHelpAdapter helpAdapter;
    private RecyclerView helpRecyclerView;
    private SettingsHelpDataSource dataSource;
    private OpenSansTextView emptySearch;
    private OpenSansButton clearSearch;
    private EmptySubmitSearchView searchView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.MAIN_MENU, R.layout.dialog_help);
        menuBack.setVisibility(View.VISIBLE);
        dialogInfo.setVisibility(View.GONE);
        // helpRecyclerView must be found before setSearchView runs, because setSearchView passes
        // it to hideTextSelectHandle.
        helpRecyclerView = view.findViewById(R.id.helpRecyclerView);
        emptySearch = view.findViewById(R.id.emptySearch);
        clearSearch = view.findViewById(R.id.clearSearch);

        setSearchView();

        // The null check keeps the existing adapter and data source when only the view is
        // recreated.
        if (helpAdapter == null) {
            dataSource = new SettingsHelpDataSource();
            helpAdapter = new SettingsHelpAdapter(dataSource::onExpandChanged);
        }

        // Observing with the view lifecycle owner ties the observer to this view, so a recreated
        // view registers a fresh observer instead of keeping the old one.
        dataSource.getHelpItems().observe(getViewLifecycleOwner(), this::submitList);
        helpRecyclerView.setAdapter(helpAdapter);
        // The layout manager and the fast scroller share one calculator, so both work from the
        // same height measurement.
        MaxHeightScrollbarFixingCalculator creator = new MaxHeightScrollbarFixingCalculator();
        helpRecyclerView.setLayoutManager(new ScrollbarFixingLayoutManager(getContext(), creator));
        CreateFastScroller.initFastScroll(helpRecyclerView, creator);

        // Tapping the dialog background restores the styled hint and takes focus off the search
        // field.
        dialogBlueBackground.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                setQueryHint();
                searchView.clearFocus();
            }
        });

        return view;
    }

    private void submitList(List<SettingsHelpDataSource.Model> list) {
        // The callback runs after the adapter has applied the list, so the empty-state views
        // switch together with the shown rows.
        helpAdapter.submitList(list, () -> {
            if (list.isEmpty()) {
                String message = GameEngineController.getString(R.string.no_data_search) + "\n"
                        + GameEngineController.getString(R.string.specify_search);
                emptySearch.setText(message);
                emptySearch.setVisibility(View.VISIBLE);
                clearSearch.setVisibility(View.VISIBLE);

                // The listener is attached again on every empty result and replaces the previous
                // one. setQuery with an empty string and no submit sends "" back through
                // onQueryTextChange to the data source.
                clearSearch.setOnClickListener(new OnOneClickListener() {
                    @Override
                    public void onOneClick(View view) {
                        SoundEffectsUtils.windowChangeTab();
                        SoftKeyboardCloser.hideKeyboard(view);
                        emptySearch.setVisibility(View.GONE);
                        clearSearch.setVisibility(View.GONE);
                        searchView.setQuery("", false);
                        setQueryHint();
                    }
                });
            } else {
                emptySearch.setVisibility(View.GONE);
                clearSearch.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Null until onCreateView has run setSearchView.
     */
    public EmptySubmitSearchView getSearchView() {
        return searchView;
    }

    private void setSearchView() {
        searchView = view.findViewById(R.id.searchView);
        // The built-in close button is detached and hidden, so the clear button shown on an empty
        // result is the only way to reset the query.
        searchView.closeButtonImage.setOnClickListener(null);
        searchView.closeButtonImage.setVisibility(View.GONE);

        // In RTL, 16dp of padding goes on the left side of the whole search view; otherwise the
        // inner edit text gets 20dp on each side.
        if (LocaleManager.isRtl()) {
            searchView.setPadding(GameEngineController.getDp(16), 0, 0, 0);
        } else {
            searchView.editText.setPadding(GameEngineController.getDp(20), 0, GameEngineController.getDp(20), 0);
        }

        hideTextSelectHandle(searchView, helpRecyclerView);

        searchView.requestFocusFromTouch();
        searchView.editText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        //Analog of click
        searchView.onActionViewExpanded();

        setQueryHint();
        searchView.setIconifiedByDefault(false);

        if (!searchView.isFocused()) {
            searchView.clearFocus();
        }

        // The hint is blanked while the field has focus and the styled hint is restored when focus
        // leaves.
        searchView.setOnQueryTextFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                searchView.setQueryHint("");
            } else {
                setQueryHint();
            }
        });

        // ACTION_MOVE events are consumed so drags on the edit text do nothing; all other touches
        // reach the default handling.
        searchView.editText.setOnTouchListener((v, event) -> event.getAction() == MotionEvent.ACTION_MOVE);

        searchView.setInputType(EditorInfo.TYPE_CLASS_TEXT);

        searchView.getQuery();
        searchView.setGravity(Gravity.CENTER_VERTICAL);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                FragmentActivity activity = getActivity();
                if (activity instanceof AppCompatActivity) {
                    SoftKeyboardCloser.hideSoftKeyboard((AppCompatActivity) activity);
                }

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Lowercasing uses the default locale, and straight apostrophes become typographic
                // ones; for example "Don't" reaches the data source as "don’t".
                String lowerCase = newText.toLowerCase();
                if (lowerCase.contains("'")) {
                    lowerCase = lowerCase.replace('\'', '\u2019');
                }
                dataSource.onQueryTextChange(lowerCase);
                return false;
            }
        });
    }

    /**
     * Both hints use the same color, but only the LTR hint is italic. The HTML is parsed into
     * styled text before it is set.
     */
    private void setQueryHint() {
        String hint;
        if (LocaleManager.isRtl()) {
            hint = "<font color='#9F9283'>" + GameEngineController.getString(R.string.type_search_text) + "</font>";
        } else {
            hint = "<font color='#9F9283'><i>" + GameEngineController.getString(R.string.type_search_text) + "</i></font>";
        }
        searchView.setQueryHint(Html.fromHtml(hint, Html.FROM_HTML_MODE_LEGACY));
    }
}
