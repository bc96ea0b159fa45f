package com.garvavo.modernage2.adaptersholder;

import android.view.View;

import com.garvavo.modernage2.utils.AnnexedCountriesDataSource;

/**
 * Header of the annexed countries list; a sort click re-sorts the data source's list.
 */
public class AnnexedCountriesTitleHolder extends MenuOrderAttackHolder {

    private final AnnexedCountriesDataSource dataSource;

    public AnnexedCountriesTitleHolder(View view, AnnexedCountriesDataSource dataSource) {
        super(view);
        this.dataSource = dataSource;
    }

    @Override
    protected void sort() {
        dataSource.sortCountries(sortCountryType);
    }
}
