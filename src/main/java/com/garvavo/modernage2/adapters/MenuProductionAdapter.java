/*
 * Groups the view models for the production menu tabs: a marker interface and two holders of
 * public fields filled through setters. Each shown text comes in two forms. Every setter for one
 * form also sets the boolean that tells the binding code which form to read, so the last setter
 * called wins. The electricity model also carries the table adapter for its list and forwards new
 * lists to it.
 */
package com.garvavo.modernage2.adapters;

import android.text.Spannable;
import android.util.Pair;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.enums.ElectricityUseType;

import java.math.BigDecimal;
import java.util.List;

public class MenuProductionAdapter {

    /**
     * Marker type with no methods, implemented by both models.
     */
    public interface HolderModel {}


    /**
     * Header text defaults to dark grey. isSpannable selects between headerTitleText and
     * headerTitleSpannable, and the field not selected keeps whatever it held before.
     */
    public static class MenuProductionHeaderHolderModel implements HolderModel {

        public int headerTitleTextColor;
        public String headerTitleText;
        public Spannable headerTitleSpannable;
        public boolean isSpannable;

        public MenuProductionHeaderHolderModel() {
            headerTitleTextColor = GameEngineController.getColor(R.color.color_dark_grey);
            isSpannable = false;
        }

        /**
         * Clears isSpannable, so a spannable set earlier is ignored from now on.
         */
        public void setHeaderTitleText(String headerTitleText) {
            isSpannable = false;
            this.headerTitleText = headerTitleText;
        }

        /**
         * Sets isSpannable; the plain text and its colour field are left as they are.
         */
        public void setHeaderTitleSpannable(Spannable headerTitleSpannable) {
            isSpannable = true;
            this.headerTitleSpannable = headerTitleSpannable;
        }

        public void setHeaderTitleTextColor(int headerTitleTextColor) {
            this.headerTitleTextColor = headerTitleTextColor;
        }
    }


    /**
     * Production and consumption each have a String form and a BigDecimal form.
     * isProductionRoundText and isConsumptionRoundText say which form is current, and the
     * consumption colour starts as red.
     */
    public static class MenuProductionUsingElectricTableHolderModel implements HolderModel {

        public String electricityProductionText;
        public String electricityConsumptionText;
        public BigDecimal electricityConsumptionRoundText;
        public BigDecimal electricityProductionRoundText;

        public int electricityConsumptionTextColor;
        public boolean isConsumptionRoundText;
        public boolean isProductionRoundText;

        public UsingElectricityTableAdapter usingElectricityTableAdapter;

        public MenuProductionUsingElectricTableHolderModel() {
            electricityConsumptionTextColor = GameEngineController.getColor(R.color.color_text_red);
            isConsumptionRoundText = false;
            isProductionRoundText = false;
        }

        public void setElectricityProductionText(String electricityProductionText) {
            isProductionRoundText = false;
            this.electricityProductionText = electricityProductionText;
        }

        public void setElectricityConsumptionText(String electricityConsumptionText) {
            isConsumptionRoundText = false;
            this.electricityConsumptionText = electricityConsumptionText;
        }

        public void setElectricityConsumptionTextColor(int electricityConsumptionTextColor) {
            this.electricityConsumptionTextColor = electricityConsumptionTextColor;
        }

        public void setElectricityConsumptionRoundText(BigDecimal electricityConsumptionRoundText) {
            isConsumptionRoundText = true;
            this.electricityConsumptionRoundText = electricityConsumptionRoundText;
        }

        public void setElectricityProductionRoundText(BigDecimal electricityProductionRoundText) {
            isProductionRoundText = true;
            this.electricityProductionRoundText = electricityProductionRoundText;
        }

        public void setUsingElectricityTableAdapter(UsingElectricityTableAdapter usingElectricityTableAdapter) {
            this.usingElectricityTableAdapter = usingElectricityTableAdapter;
        }

        /**
         * True until a non-null adapter is passed to setUsingElectricityTableAdapter.
         */
        public boolean isAdapterNotSet() {
            return usingElectricityTableAdapter == null;
        }

        /**
         * Precondition: an adapter must be set first, because the call goes straight to
         * usingElectricityTableAdapter.
         */
        public void submitList(List<Pair<ElectricityUseType, BigDecimal>> electricityUseList) {
            usingElectricityTableAdapter.submitList(electricityUseList);
        }
    }
}
