/*
 * Shows every UserAvatarType as a grid cell in the avatar picker and handles the player's pick.
 * The constructor takes the index of the current avatar and an optional custom bitmap. It also
 * computes the avatar level once from the avatar score. That level gates level-priced avatars and
 * custom images for the adapter's whole life. Binding draws either the bitmap (at position 0) or
 * the enum icon with price or level badges. A click goes by price type to instant selection, a
 * level check or a purchase, and every successful path ends in choosePersonage, which stores the
 * pick and closes AvatarGalleryDialog.
 */
package com.garvavo.modernage2.adapters;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.AvatarController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.InAppShopController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.dialogs.AvatarGalleryDialog;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.BasePersonageDialogOneButton;
import com.garvavo.modernage2.dialogs.NotGemsDialog;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.UserAvatarType;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.interfaces.ChooseImageListener;
import com.garvavo.modernage2.repository.DBSave;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

public class AvatarGalleryAdapter extends BaseMenuAdapter {

    /**
     * Index of the selected avatar in avatarTypes. The outline is drawn on this position only
     * while no custom bitmap is set, and choosePersonage overwrites the index.
     */
    private int personage;
    /**
     * Custom image chosen by the player, or null. When present it replaces the icon at position 0,
     * and that cell is always outlined.
     */
    private final Bitmap bitmap;
    /**
     * Avatar level derived from the score at construction and never refreshed, so a score change
     * while the adapter lives does not change what is unlocked.
     */
    private final int level;
    /**
     * One entry per enum constant in declaration order, so an adapter position equals the
     * constant's index in UserAvatarType.values().
     */
    private final ArrayList<UserAvatarType> avatarTypes = new ArrayList<>(Arrays.asList(UserAvatarType.values()));

    public AvatarGalleryAdapter(int personage, Bitmap bitmap) {
        this.personage = personage;
        this.bitmap = bitmap;
        this.level = AvatarController.getLevelAvatar(ModelController.getAvatarInfo().getScore().intValue());
    }

    @Override
    public GalleryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new GalleryHolder(mInflater.inflate(R.layout.dialog_avatar_gallery_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GalleryHolder galleryHolder = (GalleryHolder) holder;
        // The type is captured for this bind, so the click listener below acts on the avatar this
        // holder currently shows.
        UserAvatarType avatarType = avatarTypes.get(position);

        // The listener is replaced on every bind, so a recycled holder never keeps the click
        // handler of its previous position.
        galleryHolder.itemView.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // The camera entry skips all price checks and takes the custom-image path.
                if (avatarType.equals(UserAvatarType.AVATAR_CAMERA)) {
                    clickGallery(galleryHolder);
                } else {
                    // Price type 0 is selected at once.
                    if (avatarType.priceType == 0) {
                        SoundEffectsUtils.clickPlayer();
                        choosePersonage(galleryHolder, position);

                    } else if (avatarType.priceType == 3) {
                        // For price type 3 the price field is a required level. With price 4 and
                        // level 3 a notice dialog opens; with level 4 or more the avatar is
                        // selected.
                        if (level >= avatarType.price) {
                            SoundEffectsUtils.clickPlayer();
                            choosePersonage(galleryHolder, position);
                        } else {
                            GameEngineController.onEvent(new BasePersonageDialog(),
                                    new BundleUtil().bool(true).res(PersonageRacesType.getDiplomat())
                                            .mes(GameEngineController.getString(R.string.needed_vip_level, avatarType.price)).get());
                        }
                    } else {
                        // Remaining types: one already bought with price type 1 or 2 is selected
                        // without paying again.
                        if (avatarType.isAvatarAlreadyBought() && (avatarType.priceType == 1 || avatarType.priceType == 2)) {
                            SoundEffectsUtils.clickPlayer();
                            choosePersonage(galleryHolder, position);
                        } else {
                            // Builds a one-entry cost at the avatar's price, in gold for price
                            // type 1 and in crystals for any other type reaching here.
                            ResourceCostAdapter resource = new ResourceCostAdapter(1);
                            resource.addResource(avatarType.priceType == 1 ? FossilBuildingType.GOLD : FossilBuildingType.CRISTAL,
                                    avatarType.price);
                            BigDecimal crystals = ModelController.getPlayer().getResourcesByType(FossilBuildingType.CRISTAL);
                            // Crystal prices are checked against the stock first. Price 500 with
                            // 300 crystals gives compareTo > 0, so the no-gems dialog opens and
                            // nothing is bought; gold prices skip this check.
                            if (avatarType.priceType == 2 && BigDecimal.valueOf(avatarType.price).compareTo(crystals) > 0) {
                                GameEngineController.onEvent(new NotGemsDialog(), null);
                                return;
                            }

                            // Hands the cost to the gem-purchase helper with a callback that marks
                            // the avatar bought, selects it and saves. The save comes after
                            // buyAvatar so the stored game includes the purchase.
                            GemsInstantController.buyResourceOnGems(resource, () -> {
                                SoundEffectsUtils.clickPlayer();
                                avatarType.buyAvatar();
                                choosePersonage(galleryHolder, position);
                                DBSave.saveGame(true);
                            });
                        }
                    }
                }
            }
        });

        // Without a custom bitmap only the selected position is outlined. Other cells are hidden
        // explicitly because recycled holders keep the visibility set for their last position.
        if (personage == position && bitmap == null) {
            galleryHolder.avatarOutline.setVisibility(View.VISIBLE);
        } else {
            galleryHolder.avatarOutline.setVisibility(View.INVISIBLE);
        }

        // With a bitmap, cell 0 shows it, stays outlined whatever personage holds, and hides every
        // price and level badge.
        if (position == 0 && bitmap != null) {
            galleryHolder.avatarIcon.setImageBitmap(bitmap);
            galleryHolder.avatarOutline.setVisibility(View.VISIBLE);

            galleryHolder.iconVIPTitle.setVisibility(View.GONE);
            galleryHolder.iconVIPLevel.setVisibility(View.GONE);
            galleryHolder.iconVIPMinus.setVisibility(View.GONE);

            galleryHolder.iconPrice.setVisibility(View.GONE);
            galleryHolder.price.setVisibility(View.GONE);
            galleryHolder.priceBackground.setVisibility(View.GONE);

        } else {
            // The icon is set again because a recycled cell may still show the bitmap.
            galleryHolder.avatarIcon.setImageResource(avatarType.icon);
            bindPriceVisibility(galleryHolder, avatarType);

            // Price types 1 and 2 show the amount and currency icon. Any other type treats the
            // price as a level and loads the matching level image.
            if (avatarType.priceType == 1 || avatarType.priceType == 2) {
                galleryHolder.price.setText(NumberHelp.getKmg(avatarType.price));
                galleryHolder.cutOffFixPrice.setText(NumberHelp.getKmg(avatarType.price));
                galleryHolder.iconPrice.setImageResource(avatarType.getPriceIcon());

            } else {
                galleryHolder.iconVIPLevel.setImageResource(IconFactory.getLvlVipImage(avatarType.price));
            }
        }
    }

    /**
     * Runs when the camera entry is tapped. On success it outlines the cell, notifies
     * ChooseImageListener subscribers and closes the dialog; otherwise a one-button notice
     * explains the requirement.
     */
    private void clickGallery(GalleryHolder galleryHolder) {
        // Custom images need avatar level 5 or an active premium subscription
        if (level >= 5 || InAppShopController.isPremiumAccountSubscriptionAndTime()) {
            SoundEffectsUtils.clickPlayer();
            galleryHolder.avatarOutline.setVisibility(View.VISIBLE);
            UpdatesListener.update(ChooseImageListener.class);
            UpdatesListener.close(AvatarGalleryDialog.class);
        } else {
            GameEngineController.onEvent(new BasePersonageDialogOneButton(),
                    new BundleUtil().bool(false).res(PersonageRacesType.getDiplomat())
                            .mes(GameEngineController.getString(R.string.avatar_warning_level))
                            .yes(R.string.war_end_dialog_btn_title_dismiss).get());
        }
    }

    /**
     * Shared last step of every successful pick: outline the cell, remember the index, store it
     * through AvatarController and close the dialog.
     */
    private void choosePersonage(GalleryHolder galleryHolder, int position) {
        galleryHolder.avatarOutline.setVisibility(View.VISIBLE);
        this.personage = position;
        AvatarController.setPersonageAvatar(position);
        UpdatesListener.close(AvatarGalleryDialog.class);
    }

    /**
     * Computes all six badge visibilities in one switch and then applies them together, so every
     * branch must assign each variable. Free types, and bought types 1 and 2, hide every badge.
     * Unbought types 1 and 2 show the price, its icon and the background. Other types show the
     * level badge and background only while the level is below the price.
     */
    private void bindPriceVisibility(GalleryHolder galleryHolder, UserAvatarType avatarType) {
        int iconPrice;
        int price;
        int priceBackground;
        int iconVIPTitle;
        int iconVIPMinus;
        int iconVIPLevel;
        switch (avatarType.priceType) {
            case 0:
                iconPrice = View.INVISIBLE;
                price = View.INVISIBLE;
                priceBackground = View.INVISIBLE;
                iconVIPTitle = View.INVISIBLE;
                iconVIPMinus = View.INVISIBLE;
                iconVIPLevel = View.INVISIBLE;
                break;
            case 1:
            case 2:
                if (avatarType.isAvatarAlreadyBought()) {
                    iconPrice = View.INVISIBLE;
                    price = View.INVISIBLE;
                    priceBackground = View.INVISIBLE;
                    iconVIPTitle = View.INVISIBLE;
                    iconVIPMinus = View.INVISIBLE;
                    iconVIPLevel = View.INVISIBLE;
                } else {
                    iconPrice = View.VISIBLE;
                    price = View.VISIBLE;
                    priceBackground = View.VISIBLE;
                    iconVIPTitle = View.INVISIBLE;
                    iconVIPMinus = View.INVISIBLE;
                    iconVIPLevel = View.INVISIBLE;
                }
                break;
            // Covers price type 3 and any other value. The comparison is inclusive: level 5
            // against price 5 hides the badges.
            default:
                if (level >= avatarType.price) {
                    iconPrice = View.INVISIBLE;
                    price = View.INVISIBLE;
                    priceBackground = View.INVISIBLE;
                    iconVIPTitle = View.INVISIBLE;
                    iconVIPMinus = View.INVISIBLE;
                    iconVIPLevel = View.INVISIBLE;
                } else {
                    iconPrice = View.INVISIBLE;
                    price = View.INVISIBLE;
                    priceBackground = View.VISIBLE;
                    iconVIPTitle = View.VISIBLE;
                    iconVIPMinus = View.VISIBLE;
                    iconVIPLevel = View.VISIBLE;
                }
        }
        galleryHolder.iconPrice.setVisibility(iconPrice);
        galleryHolder.price.setVisibility(price);
        galleryHolder.priceBackground.setVisibility(priceBackground);
        galleryHolder.iconVIPTitle.setVisibility(iconVIPTitle);
        galleryHolder.iconVIPMinus.setVisibility(iconVIPMinus);
        galleryHolder.iconVIPLevel.setVisibility(iconVIPLevel);
    }

    @Override
    public int getItemCount() {
        // The count is fixed at the number of UserAvatarType constants.
        return avatarTypes.size();
    }

    /**
     * Looks up the row's views once per inflation, so binding avoids repeated findViewById calls.
     */
    static class GalleryHolder extends RecyclerView.ViewHolder {
        final OpenSansTextView price;
        final OpenSansTextView cutOffFixPrice;

        final ImageView avatarIcon;
        final ImageView avatarOutline;

        final ImageView iconVIPTitle;
        final ImageView iconVIPMinus;
        final ImageView iconVIPLevel;
        final ImageView iconPrice;
        final View priceBackground;

        public GalleryHolder(View itemView) {
            super(itemView);
            avatarIcon = itemView.findViewById(R.id.avatarIcon);
            // The outline is the row's selectedBackground view.
            avatarOutline = itemView.findViewById(R.id.selectedBackground);

            iconVIPTitle = itemView.findViewById(R.id.iconVIPTitle);
            iconVIPMinus = itemView.findViewById(R.id.iconVIPMinus);
            iconVIPLevel = itemView.findViewById(R.id.iconVIPLevel);

            iconPrice = itemView.findViewById(R.id.iconPrice);
            priceBackground = itemView.findViewById(R.id.priceBackground);

            price = itemView.findViewById(R.id.price);
            // Receives the same price text as price.
            cutOffFixPrice = itemView.findViewById(R.id.cutOffFixPrice);
        }
    }
}
