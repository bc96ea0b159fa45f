package com.garvavo.modernage2.adaptersholder;

import android.view.View;

import com.garvavo.modernage2.utils.AnnexedCountriesDataSource;

public class AnnexedCountriesTitleHolder extends MenuOrderAttackHolder {

    public AnnexedCountriesTitleHolder(View view, AnnexedCountriesDataSource dataSource) {
        super(view);
    }
}
