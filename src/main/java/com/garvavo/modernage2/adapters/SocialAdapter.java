/*
 * Shows one RecyclerView row per social reward type, and when a row's button is tapped it opens
 * the matching page or share target and grants resources. onBindViewHolder fills each row and
 * sends taps to socialIconButtonClicked. That method launches an intent through openLink,
 * shareToFacebook or sendPost and pays the reward in the same call. The shared successLoad flag
 * blocks further rewarded taps until getReward clears it; getReward then plays the shop animation,
 * drops the type from types and rebinds the list. A failed launch calls or posts getReward so that
 * the pending state ends, and emptyClicked opens the follow pages with no reward.
 */
package com.garvavo.modernage2.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adaptersholder.AdsHolder;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.EventInfoDialog;
import com.garvavo.modernage2.dialogs.MenuShopDialog;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.InAppPurchaseType;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.DisplayMetricsHelper;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SocialAdapter extends BaseMenuAdapter {

    public static final String FACEBOOK_PAGE_ID = "ExampleGamePage";
    public static final String TWITTER_URL = "https://twitter.com/examplestudio";
    /**
     * Besides its own use, FACEBOOK_URL is wrapped into an app URI by getFacebookPageURL and used
     * by openLink as the web fallback when nothing handles that URI.
     */
    public static final String FACEBOOK_URL = "https://www.facebook.com/".concat(FACEBOOK_PAGE_ID);
    public static final String INSTAGRAM_URL = "https://www.instagram.com/examplestudio";
    public static final String DISCORD_URL = "https://discord.gg/exampleInvite";
    public static final String TIKTOK_URL = "https://www.tiktok.com/@examplestudioofficial";
    public static final String REDDIT_URL = "https://www.reddit.com/r/ExampleStudio/";
    /**
     * These package ids are matched against resolved handlers: by exact equality in openLink, and
     * by a lowercase prefix in shareToFacebook.
     */
    private static final String TWITTER_APP_PACKAGE_ID = "com.twitter.android";
    private static final String FACEBOOK_APP_PACKAGE_ID = "com.facebook.katana";
    private static final String CHROME_APP_PACKAGE_ID = "com.android.chrome";
    private static final String BROWSER_APP_PACKAGE_ID = "com.android.browser";
    private static final String VK_APP_PACKAGE_ID = "com.vkontakte.android";
    private static final String TIKTOK_APP_PACKAGE_ID = "com.zhiliaoapp.musically";
    private static final String TIKTOK_ASIA_APP_PACKAGE_ID = "com.ss.android.ugc.trill";
    private static final String REDDIT_APP_PACKAGE_ID = "com.reddit.frontpage";
    private static final String INSTAGRAM_APP_PACKAGE_ID = "com.instagram.android";
    /**
     * Holds the window coordinates of each type's reward icon, taken on every tap before the
     * handler runs; a later tap on the same type overwrites the entry.
     */
    public final HashMap<InAppPurchaseType, int[]> animationItems = new HashMap<>();
    /**
     * This is the live row list, and getReward removes entries from it, so getItemCount shrinks as
     * rewards are taken.
     */
    public final List<InAppPurchaseType> types;
    /**
     * Gets one entry per bind, including rebinds after notifyDataSetChanged, so the same view can
     * appear more than once.
     */
    public final List<ImageView> shopImages = new ArrayList<>();
    /**
     * Set only by the no-argument constructor; while it is true, getReward never acts.
     */
    public boolean emptyAdapter = false;
    /**
     * True from a rewarded launch until the next getReward; while it is true,
     * socialIconButtonClicked ignores taps without showing the no-Internet dialog.
     */
    private boolean successLoad = false;
    /**
     * Type of the last tapped button; openLink branches on it to pick a handler, and getReward
     * uses it to animate and remove that row.
     */
    private InAppPurchaseType clickSocialButton;

    public SocialAdapter(List<InAppPurchaseType> types) {
        this.types = types;
    }

    /**
     * Builds an adapter with no rows, flagged so that getReward does nothing.
     */
    public SocialAdapter() {
        types = new ArrayList<>();
        emptyAdapter = true;
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdsHolder(mInflater.inflate(R.layout.rv_item_shop_ads, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AdsHolder adsHolder = (AdsHolder) holder;

        // Use the position to get the corresponding type
        final InAppPurchaseType type = types.get(position);

        adsHolder.shopImage.setImageResource(getIconAds(type));
        shopImages.add(adsHolder.shopImage);
        adsHolder.shopBonusWatch.setText(getAdsTitle(type).concat(" "));

        // Set the icon for the type
        adsHolder.shopSpecial.setImageResource(getIconForType(type));

        adsHolder.shopButton.setText(getAdsButton(type));

        // When the helper reports this layout case, the special-icon background is narrowed to a
        // fixed width of 115 dp.
        if (DisplayMetricsHelper.isSmallSaleSellOut()) {
            adsHolder.shopSpecialBackground.getLayoutParams().width = GameEngineController.getDp(115);
        }

        // Handle button click for social actions
        adsHolder.shopButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                OnOneClickListener.globalDelayedReset(400);
                SoundEffectsUtils.clickPlayer();
                // The position is captured before the handler runs, so the entry exists whatever
                // the handler does.
                int[] positions = new int[2];
                adsHolder.shopImage.getLocationInWindow(positions);
                animationItems.put(type, positions);
                boolean wasPending = successLoad;
                socialIconButtonClicked(type);

                // Read after the handler and compared with the state before it, so an earlier
                // load that was still pending does not count for this type.
                if (!wasPending && successLoad) {
                    // On success the handler has already stored the visited flag; this step also
                    // records the tapped type as the last visited one.
                    Shared.putBoolean("SocialVisited".concat(type.name()), true);
                    Shared.putString("LastVisitedSocial", type.name());
                }
            }
        });
    }

    /**
     * Invite types get the invite label; every other type gets the subscribe label.
     */
    public int getAdsButton(InAppPurchaseType type) {
        switch (type) {
            case INVITE_FRIENDS_FACEBOOK:
            case INVITE_FRIENDS_X:
                return R.string.title_invite_friends;
            default:
                return R.string.subscribe;
        }
    }

    /**
     * Opens the FACEBOOK, DISCORD or INSTAGRAM page without a reward and without touching
     * successLoad; once the network check passes, other types do nothing. clickSocialButton is
     * still set because openLink branches on it.
     */
    public void emptyClicked(InAppPurchaseType clickSocialButton) {
        if (GameEngineController.isNetworkAvailable()) {
            this.clickSocialButton = clickSocialButton;
            switch (clickSocialButton) {
                case FACEBOOK:
                    openLink(getFacebookPageURL());
                    break;
                case DISCORD:
                    openLink(DISCORD_URL);
                    break;
                case INSTAGRAM:
                    openLink(INSTAGRAM_URL);
                    break;
            }
        } else {
            KievanLog.main("emptyClicked -> no Internet");
            GameEngineController.onEvent(new EventInfoDialog(), new BundleUtil()
                    .multiply().mes(R.string.in_app_shop_error_no_internet).get());
        }
    }

    /**
     * Launches the action for one type and grants its reward in the same call. It acts only with a
     * network and no pending load, and the follow types also need their visited flag to be unset.
     * Example: a first TIKTOK tap opens TIKTOK_URL, sets successLoad, stores the flag and adds
     * 1500 gold; a later TIKTOK tap, even after getReward, opens nothing and pays nothing.
     */
    public void socialIconButtonClicked(InAppPurchaseType clickSocialButton) {
        if (GameEngineController.isNetworkAvailable() && !successLoad) {
            this.clickSocialButton = clickSocialButton;
            switch (clickSocialButton) {
                case INVITE_FRIENDS_FACEBOOK:
                    // successLoad is set before the launch so that a failed launch, which calls
                    // getReward at once, finds it true, clears it and removes the row; the grant
                    // below is then skipped because successLoad is false again.
                    successLoad = true;
                    shareToFacebook();
                    Shared.putBoolean("SocialVisited".concat(clickSocialButton.name()), true);
                    break;
                case INVITE_FRIENDS_X:
                    successLoad = true;
                    sendPost("https://twitter.com/intent/tweet?url=%s&text=%s", "com.twitter");
                    Shared.putBoolean("SocialVisited".concat(clickSocialButton.name()), true);
                    break;
                case FACEBOOK:
                    // The stored flag is checked first, so openLink is never called for a type
                    // already visited.
                    if (!Shared.getBoolean("SocialVisited" + clickSocialButton.name()) && openLink(getFacebookPageURL())) {
                        successLoad = true;
                        Shared.putBoolean("SocialVisited" + clickSocialButton.name(), true);
                    }
                    break;
                case DISCORD:
                    if (!Shared.getBoolean("SocialVisited" + clickSocialButton.name()) && openLink(DISCORD_URL)) {
                        successLoad = true;
                        Shared.putBoolean("SocialVisited" + clickSocialButton.name(), true);
                    }
                    break;
                case INSTAGRAM:
                    if (!Shared.getBoolean("SocialVisited" + clickSocialButton.name()) && openLink(INSTAGRAM_URL)) {
                        successLoad = true;
                        Shared.putBoolean("SocialVisited" + clickSocialButton.name(), true);
                    }
                    break;
                case TWITTER:
                    if (!Shared.getBoolean("SocialVisited" + clickSocialButton.name()) && openLink(TWITTER_URL)) {
                        successLoad = true;
                        Shared.putBoolean("SocialVisited" + clickSocialButton.name(), true);
                    }
                    break;
                case REDDIT:
                    if (!Shared.getBoolean("SocialVisited" + clickSocialButton.name()) && openLink(REDDIT_URL)) {
                        successLoad = true;
                        Shared.putBoolean("SocialVisited" + clickSocialButton.name(), true);
                    }
                    break;
                case TIKTOK:
                    if (!Shared.getBoolean("SocialVisited" + clickSocialButton.name()) && openLink(TIKTOK_URL)) {
                        successLoad = true;
                        Shared.putBoolean("SocialVisited" + clickSocialButton.name(), true);
                    }
                    break;
                default:
                    // This type has no rewarded action; successLoad stays false, so the reward
                    // switch below is not reached with the null value.
                    this.clickSocialButton = null;
                    break;
            }

            // The amounts match the titles from getAdsTitle: 30 CRISTAL for invites and 1500 GOLD
            // for follows.
            if (successLoad) {
                switch (this.clickSocialButton) {
                    case INVITE_FRIENDS_FACEBOOK:
                    case INVITE_FRIENDS_X:
                        ModelController.getPlayer().addResourcesByType(FossilBuildingType.CRISTAL, new BigDecimal(30));
                        return;
                    case FACEBOOK:
                    case DISCORD:
                    case INSTAGRAM:
                    case TWITTER:
                    case REDDIT:
                    case TIKTOK:
                        ModelController.getPlayer().addResourcesByType(FossilBuildingType.GOLD, new BigDecimal(1500));
                        return;
                }
            }
        } else if (!successLoad) {
            KievanLog.main("InAppShopRewardedVideoFragment -> no Internet");
            GameEngineController.onEvent(new EventInfoDialog(), new BundleUtil()
                    .multiply().mes(R.string.in_app_shop_error_no_internet).get());
        }
    }

    /**
     * Shares the store link as plain text directly to the first resolved handler whose package
     * starts with FACEBOOK_APP_PACKAGE_ID; if there is none, it opens the web sharer URL instead.
     * A launch failure on either path calls getReward directly.
     */
    private void shareToFacebook() {

        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.game");

        List<ResolveInfo> activities = GameEngineController.getContext().getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo app : activities) {
            if (app.activityInfo.packageName.toLowerCase().startsWith(FACEBOOK_APP_PACKAGE_ID)) {
                intent.setPackage(app.activityInfo.packageName);
                try {
                    GameEngineController.getContext().startActivity(intent);
                } catch (Exception ex) {
                    KievanLog.error("shareToFacebook() " + ex.getMessage());
                    ex.printStackTrace();
                    getReward();
                }
                // Returns after the first matching handler whether or not its launch succeeded, so
                // the web sharer is not tried as well.
                return;
            }
        }

        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sharer/sharer.php?u=https://play.google.com/store/apps/details?id=com.example.game"));
        try {
            GameEngineController.getContext().startActivity(intent);
        } catch (Exception ex) {
            KievanLog.error("shareToFacebook() " + ex.getMessage());
            ex.printStackTrace();
            getReward();
        }
    }

    /**
     * Fills the two %s slots of post with the URL-encoded store link and the localized
     * recommendation text, then views the result. When several handlers match the package prefix,
     * the last one in the resolved list wins because the loop never breaks.
     */
    public void sendPost(String post, String packageName) {

        String formatPost = null;
        try {
            formatPost = String.format(post, URLEncoder.encode("https://play.google.com/store/apps/details?id=com.example.game", "UTF-8"), URLEncoder.encode(GameEngineController.getString(R.string.title_recommend_new_game_by_garvavo), "UTF-8"));
        } catch (UnsupportedEncodingException ignore) {
            KievanLog.error("sendPost " + ignore.getMessage());
            ignore.printStackTrace();
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(formatPost));
        PackageManager pm = GameEngineController.getContext().getPackageManager();
        List<ResolveInfo> activityList = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo app : activityList) {
            if (app.activityInfo.packageName.toLowerCase().startsWith(packageName)) {
                intent.setPackage(app.activityInfo.packageName);
            }
        }

        try {
            GameEngineController.getContext().startActivity(intent);
        } catch (Exception ex) {
            KievanLog.error("sendPost() " + ex.getMessage());
            ex.printStackTrace();
            getReward();
        }
    }

    /**
     * Returns the facewebmodal app URI wrapping FACEBOOK_URL when FACEBOOK_APP_PACKAGE_ID is
     * installed with a versionCode at or above the threshold; an older install or a missing
     * package yields the plain web URL.
     */
    private String getFacebookPageURL() {
        String facebookUrl = FACEBOOK_URL;
        final PackageManager packageManager = GameEngineController.getContext().getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo(FACEBOOK_APP_PACKAGE_ID, 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                return "fb://facewebmodal/f?href=".concat(FACEBOOK_URL);
            }
            return facebookUrl;
        } catch (PackageManager.NameNotFoundException e) {
            return facebookUrl; //normal web url
        }
    }

    /**
     * Returns true on every path except INSTAGRAM, whose result comes from openInRealBrowser. The
     * handler depends on how many activities resolve the URL. With none, a facewebmodal URI falls
     * back to the web page and anything else is launched unchanged. With exactly one, the intent
     * is used as is. With several, it prefers the package paired with clickSocialButton in the
     * condition below, then CHROME_APP_PACKAGE_ID, then BROWSER_APP_PACKAGE_ID, and otherwise
     * leaves the package unset.
     */
    private boolean openLink(String url) {
        // Branches on the stored clickSocialButton rather than on url, so INSTAGRAM goes through
        // the browser from both emptyClicked and socialIconButtonClicked.
        if (clickSocialButton == InAppPurchaseType.INSTAGRAM) {
            return openInRealBrowser(INSTAGRAM_URL);
        }

        Context context = GameEngineController.getContext();
        Intent eventIntent;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
        if (list.isEmpty()) {
            if (url.contains("facewebmodal")) {
                eventIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(FACEBOOK_URL));
            } else {
                eventIntent = intent;
            }
        } else if (list.size() == 1) {
            eventIntent = intent;
        } else {
            for (ResolveInfo resInfo : list) {
                if (resInfo.activityInfo != null && ((VK_APP_PACKAGE_ID.equals(resInfo.activityInfo.packageName) && clickSocialButton == InAppPurchaseType.DISCORD)
                        || (TWITTER_APP_PACKAGE_ID.equals(resInfo.activityInfo.packageName) && clickSocialButton == InAppPurchaseType.TWITTER)
                        || (FACEBOOK_APP_PACKAGE_ID.equals(resInfo.activityInfo.packageName) && clickSocialButton == InAppPurchaseType.FACEBOOK)
                        || (REDDIT_APP_PACKAGE_ID.equals(resInfo.activityInfo.packageName) && clickSocialButton == InAppPurchaseType.REDDIT)
                        || ((TIKTOK_APP_PACKAGE_ID.equals(resInfo.activityInfo.packageName) || TIKTOK_ASIA_APP_PACKAGE_ID.equals(resInfo.activityInfo.packageName)) && clickSocialButton == InAppPurchaseType.TIKTOK)
                )) {
                    intent.setPackage(resInfo.activityInfo.packageName);
                    break;
                }
            }
            // Each fallback loop runs only when the earlier loop set no package.
            if (intent.getPackage() == null) {
                for (ResolveInfo resInfo : list) {
                    if (resInfo.activityInfo != null && CHROME_APP_PACKAGE_ID.equals(resInfo.activityInfo.packageName)) {
                        intent.setPackage(resInfo.activityInfo.packageName);
                        break;
                    }
                }
            }

            if (intent.getPackage() == null) {
                for (ResolveInfo resInfo : list) {
                    if (resInfo.activityInfo != null && BROWSER_APP_PACKAGE_ID.equals(resInfo.activityInfo.packageName)) {
                        intent.setPackage(resInfo.activityInfo.packageName);
                        break;
                    }
                }
            }
            eventIntent = intent;
        }

        try {
            context.startActivity(eventIntent);
        } catch (Exception ex) {
            KievanLog.error("openLink() " + ex.getMessage());
            ex.printStackTrace();
            // Because openLink still returns true here, socialIconButtonClicked sets successLoad,
            // stores the flag and grants gold first. The posted getReward then clears the pending
            // state and removes the row.
            TimerController.postMain(this::getReward);
        }
        return true;
    }

    /**
     * Tries the CHROME_APP_PACKAGE_ID package first, then any browsable handler. It returns false
     * only when both launches throw; the caller then leaves successLoad unset, so the posted
     * getReward finds no load from this tap.
     */
    private boolean openInRealBrowser(String url) {
        Context context = GameEngineController.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setPackage(CHROME_APP_PACKAGE_ID); // prefer Chrome
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception ignore) {
            try {
                Intent eventIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                eventIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                eventIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                context.startActivity(eventIntent);
                return true;
            } catch (Exception ex) {
                KievanLog.error("openInRealBrowser() " + ex.getMessage());
                TimerController.postMain(this::getReward);
                return false;
            }
        }
    }

    /**
     * Ends a pending load: it clears successLoad, asks the open MenuShopDialog's current tab
     * adapter to animate the reward for clickSocialButton, removes that type and rebinds. With no
     * load pending, or on the empty adapter, it does nothing, so extra calls have no effect.
     */
    public void getReward() {
        if (successLoad && !emptyAdapter) {
            successLoad = false;
            BaseDialog baseDialog = UpdatesListener.getType(MenuShopDialog.class);
            if (baseDialog instanceof MenuShopDialog) {
                MenuShopDialog menuShopDialog = (MenuShopDialog) baseDialog;
                menuShopDialog.getCurrentTabAdapter().animation(clickSocialButton, GameEngineController.getBase());
            }
            // List.remove(Object) drops only the first occurrence of the type.
            types.remove(clickSocialButton);
            notifyDataSetChanged();
        }
    }

    /**
     * The shown amounts mirror the grants in socialIconButtonClicked: 30 for invites and 1500 for
     * every other type, formatted by NumberHelp.
     */
    public String getAdsTitle(InAppPurchaseType type) {
        switch (type) {
            case INVITE_FRIENDS_FACEBOOK:
            case INVITE_FRIENDS_X:
                return "+".concat(NumberHelp.get(Integer.valueOf(30)));
            default:
                return "+".concat(NumberHelp.get(Integer.valueOf(1500)));
        }
    }

    /**
     * Gem icon for invite rewards and money icon for the rest, matching the CRISTAL and GOLD
     * grants.
     */
    public int getIconAds(InAppPurchaseType type) {
        switch (type) {
            case INVITE_FRIENDS_FACEBOOK:
            case INVITE_FRIENDS_X:
                return R.drawable.ic_gems;
            default:
                return R.drawable.ic_tb_money;
        }
    }

    /**
     * FACEBOOK, INVITE_FRIENDS_FACEBOOK and any unlisted type fall through to the default icon.
     */
    private int getIconForType(InAppPurchaseType type) {
        switch (type) {
            case TWITTER:
            case INVITE_FRIENDS_X:
                return R.drawable.ic_shop_social_x;
            case DISCORD:
                return R.drawable.ic_shop_social_discord;
            case INSTAGRAM:
                return R.drawable.ic_shop_social_instagram;
            case REDDIT:
                return R.drawable.ic_shop_social_reddit;
            case TIKTOK:
                return R.drawable.ic_shop_social_tiktok;
            default:
                return R.drawable.ic_shop_social_facebook;
        }
    }
}
