/*
 * Declares the binding for the rv_additional_toolbar_item_res layout: four view fields, a nullable
 * ItemPopupModel held in mModel, and static inflate and bind factories. Each factory ends in
 * ViewDataBinding.inflateInternal or bind with that layout id. The overloads without a component
 * pass DataBindingUtil.getDefaultComponent().
 */
package com.garvavo.modernage2.databinding;

/**
 * Subclasses supply setModel and the bind logic; this class holds the views and the model.
 */
public abstract class RvAdditionalToolbarItemResBinding extends androidx.databinding.ViewDataBinding {

    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mainView;
    @androidx.annotation.NonNull
    public final com.garvavo.modernage2.widgets.ImageViewTable toolbarResourceIcon;
    @androidx.annotation.NonNull
    public final com.garvavo.modernage2.widgets.OpenSansTextView toolbarResourceText;
    @androidx.annotation.NonNull
    public final com.garvavo.modernage2.widgets.OpenSansTextView toolbarResourceTitle;
    @androidx.databinding.Bindable
    protected com.garvavo.modernage2.adapters.RecyclerItemPopupAdapter.ItemPopupModel mModel;

    /**
     * Views arrive in the order root container, icon, text, title; the order is positional, so
     * swapping two views of the same type compiles but stores them in the wrong fields.
     */
    protected RvAdditionalToolbarItemResBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout mainView
        , com.garvavo.modernage2.widgets.ImageViewTable toolbarResourceIcon
        , com.garvavo.modernage2.widgets.OpenSansTextView toolbarResourceText
        , com.garvavo.modernage2.widgets.OpenSansTextView toolbarResourceTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mainView = mainView;
        this.toolbarResourceIcon = toolbarResourceIcon;
        this.toolbarResourceText = toolbarResourceText;
        this.toolbarResourceTitle = toolbarResourceTitle;
    }

    /**
     * Implementations store the model and request a rebind.
     */
    public abstract void setModel(@androidx.annotation.Nullable com.garvavo.modernage2.adapters.RecyclerItemPopupAdapter.ItemPopupModel Model);

    @androidx.annotation.Nullable
    public com.garvavo.modernage2.adapters.RecyclerItemPopupAdapter.ItemPopupModel getModel() {
        return mModel;
    }

    @androidx.annotation.NonNull
    public static RvAdditionalToolbarItemResBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default component; the deprecated overloads accept one explicitly.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @androidx.annotation.NonNull
    @Deprecated
    public static RvAdditionalToolbarItemResBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        // inflateInternal inflates the layout, attaching it to root when attachToRoot is true, and
        // returns its binding.
        return androidx.databinding.ViewDataBinding.<RvAdditionalToolbarItemResBinding>inflateInternal(inflater, com.garvavo.modernage2.R.layout.rv_additional_toolbar_item_res, root, attachToRoot, component);
    }
    @androidx.annotation.NonNull
    public static RvAdditionalToolbarItemResBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @androidx.annotation.NonNull
    @Deprecated
    public static RvAdditionalToolbarItemResBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable Object component) {
        // Inflates with no parent and attachToRoot false, so the view starts detached.
        return androidx.databinding.ViewDataBinding.<RvAdditionalToolbarItemResBinding>inflateInternal(inflater, com.garvavo.modernage2.R.layout.rv_additional_toolbar_item_res, null, false, component);
    }
    public static RvAdditionalToolbarItemResBinding bind(@androidx.annotation.NonNull android.view.View view) {
        // Binds to a view that is already inflated instead of inflating a new one.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static RvAdditionalToolbarItemResBinding bind(@androidx.annotation.NonNull android.view.View view, @androidx.annotation.Nullable Object component) {
        // The cast relies on view having been inflated from rv_additional_toolbar_item_res.
        return (RvAdditionalToolbarItemResBinding)bind(component, view, com.garvavo.modernage2.R.layout.rv_additional_toolbar_item_res);
    }
}
