package com.garvavo.modernage2.activities;

public class TechnicalActivity extends AdsActivity {
}
