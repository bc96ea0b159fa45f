package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.AvatarController;
import com.garvavo.modernage2.utils.Shared;

/**
 * The ordinal is the avatar index kept as the player's photo and sent to chat, so the order is
 * fixed. AVATAR_CAMERA (index 0) is the custom-image entry of the gallery.
 * priceType: 0 free, 1 gold, 2 crystals, 3 VIP level (price is then the level). The prices are
 * plain values: nothing in the code gives them.
 */
public enum UserAvatarType {
    AVATAR_CAMERA(R.drawable.ic_avatar_camera, 0, 0),
    AVATAR_1(R.drawable.ic_avatar_1, 0, 0),
    AVATAR_2(R.drawable.ic_avatar_2, 0, 0),
    AVATAR_3(R.drawable.ic_avatar_3, 0, 0),
    AVATAR_4(R.drawable.ic_avatar_4, 0, 0),
    AVATAR_5(R.drawable.ic_avatar_5, 1, 500000),
    AVATAR_6(R.drawable.ic_avatar_6, 1, 1000000),
    AVATAR_7(R.drawable.ic_avatar_7, 2, 100),
    AVATAR_8(R.drawable.ic_avatar_8, 2, 200),
    AVATAR_9(R.drawable.ic_avatar_9, 3, 3),
    AVATAR_10(R.drawable.ic_avatar_10, 3, 6),
    AVATAR_11(R.drawable.ic_avatar_11, 3, 10),
    AVATAR_12(R.drawable.ic_avatar_12, 3, 15);

    public final int icon;
    public final int priceType;
    public final int price;

    UserAvatarType(int icon, int priceType, int price) {
        this.icon = icon;
        this.priceType = priceType;
        this.price = price;
    }

    public int getPriceIcon() {
        return priceType == 1 ? R.drawable.ic_tb_money : R.drawable.ic_gems;
    }

    public boolean isAvatarAlreadyBought() {
        return Shared.getBoolean("UserAvatarBought" + name());
    }

    public void buyAvatar() {
        Shared.putBoolean("UserAvatarBought" + name(), true);
    }

    public static int getUserAvatar() {
        return getUserAvatar(AvatarController.getPersonageAvatar());
    }

    public static int getUserAvatar(int index) {
        return values()[index].icon;
    }
}
