/*
 * Shows and edits the player's avatar profile in a dialog: name and surname fields, portrait,
 * country flag and name, level progress and a daily gift button. onCreateView finds the views,
 * fills them from ModelController.getAvatarInfo() and attaches listeners. Edits reach the model
 * only through accept or an editor action on a field. Either path saves through
 * ModelController.saveAvatarInfo and, when the network is available, updates the player's
 * Firestore "users" document. The gift state comes from the shared "StartTimeGetGiftAvatar"
 * timestamp, which a claim overwrites with the current time before adding 100 score. The name and
 * surname fields cache the latest typed text, so an editor action on one field can save the other
 * field's unaccepted edit too.
 */
package com.garvavo.modernage2.dialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.firestore.FirebaseFirestore;
import com.garvavo.modernage2.Constants;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.adaptersholder.VipProgressHolder;
import com.garvavo.modernage2.controllers.AvatarController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.UserAvatarType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.interfaces.AvatarListener;
import com.garvavo.modernage2.models.AvatarInfo;
import com.garvavo.modernage2.utils.AvatarGiftTutorialHelper;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.EditTextArabicFix;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.ResByName;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.TextChangedListener;
import com.garvavo.modernage2.widgets.OpenSansEditText;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.util.Objects;

/**
 * Implements AvatarListener by answering updateAvatarInfo with a full progress refresh, including
 * the VIP holder.
 */
public class AvatarDialog extends BaseDialog implements AvatarListener {

    /**
     * Shared-preferences key. Once it is true, onViewCreated never starts the gift tutorial again.
     * The second clickGift sets it after any gift click, whether or not a gift was granted.
     */
    public static final String AVATAR_GIFT_TUTORIAL_DISPLAYED = "avatar_gift_displayed";
    private OpenSansEditText editName;
    private OpenSansEditText editSurname;
    private ImageView accept;
    private ImageView cancel;
    /**
     * Hold the latest typed text (set in afterTextChanged) or the model values (set in
     * updateProgress). Each editor-action handler saves the other field's value from here.
     */
    private String name = "";
    private String surname = "";
    /**
     * Player's stored country name, or the resource string for the country id when that name is
     * empty. A value longer than 20 characters shrinks the label text.
     */
    private String countryName = "";
    private VipProgressHolder holder;
    private ImageView vipBonusStaticBg;
    private ProgressBar progress;
    private TextView hintGame;
    private Group groupProgress;
    private ImageView giftIcon;
    private ImageView getGiftAnimation;
    private View hintBackground;
    private ImageView disabledGift;
    private AvatarGiftTutorialHelper tutorialHelper;

    /**
     * Read from the dialog arguments. When true, the gift tutorial is not started.
     */
    boolean isVipOpen;
    /**
     * Each text watcher keeps accept/cancel visible while the other field is still marked dirty.
     * Accept and cancel clear both flags.
     */
    boolean isVisibleAcceptCancelSurname = false;
    boolean isVisibleAcceptCancelName = false;
    /**
     * A day in seconds (86400). clickGift and setImageResourceGift compare it with differences in
     * seconds, while setGiftIconVisible uses DateUtils.DAY_IN_MILLIS on millisecond values.
     */
    private static final long DAY = 60 * 60 * 24;
    private Bitmap bitmap;
    private FirebaseFirestore database;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When isSMGalaxyJ6InNonFullScreen reports true, the second size factor drops from 0.8 to
        // 0.7.
        DialogImageType dialogImageType = DialogImageType.BUILD_CONSTRUCT.get(0.7f, 0.8f);
        if (GameEngineController.isSMGalaxyJ6InNonFullScreen()) {
            dialogImageType = DialogImageType.BUILD_CONSTRUCT.get(0.7f, 0.7f);
        }
        // Every lookup below reads from view, so this call comes first.
        create(inflater, dialogImageType, R.layout.dialog_avatar_v2);
        holder = new VipProgressHolder(view);
        // Passing true to updateProgress skips holder.updateProgress, so the holder is not asked
        // to refresh from inside its own open callback. The click sound plays only while the
        // dialog is resumed.
        holder.open = () -> {
            if (isResumed() ) {
                SoundEffectsUtils.clickPlayer();
            }
            setImageResourceGift();
            setGiftIconVisible();
            updateProgress(true);
        };
        isVipOpen = BundleUtil.isBool(arguments);
        // Must be set before the updateUserInFirebase call a few lines down, which uses it.
        database = FirebaseFirestore.getInstance();
        closeDialog.setVisibility(View.VISIBLE);
        closeDialog.setPadding(0, GameEngineController.getDp(8), GameEngineController.getDp(6), 0);
        ((ConstraintLayout.LayoutParams) content.getLayoutParams()).rightMargin = GameEngineController.getDp(7);
        ((ConstraintLayout.LayoutParams) content.getLayoutParams()).leftMargin = GameEngineController.getDp(7);

        ImageView img = view.findViewById(R.id.avatarIcon);
        // A custom portrait bitmap wins. Without one, the default avatar resource is shown.
        bitmap = ModelController.getAvatarInfo().getImage();
        if (bitmap != null) {
            img.setImageBitmap(bitmap);
        } else {
            img.setImageResource(UserAvatarType.getUserAvatar());
        }

        if (GameEngineController.isNetworkAvailable())
            updateUserInFirebase();



        // The portrait and the edit icon both open the gallery. They clear isGaleryFromChat first,
        // so the gallery is not treated as opened from chat.
        img.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                Constants.isGaleryFromChat = false;
                GameEngineController.onEvent(new AvatarGalleryDialog(), null);
            }
        });
        ImageView imageEdit = view.findViewById(R.id.imageEdit);
        imageEdit.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                Constants.isGaleryFromChat = false;
                GameEngineController.onEvent(new AvatarGalleryDialog(), null);
            }
        });



        // Opens a hint dialog about VIP currency. Its confirm callback, registered through
        // StorageListener.put, opens MenuShopDialog on tab 0.
        view.findViewById(R.id.vipProgressInfo).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                GameEngineController.onEvent(
                        new BasePersonageDialog(),
                        new BundleUtil()
                                .res(PersonageRacesType.getTrade())
                                .mes(GameEngineController.getString(R.string.getting_vip_currency_hint))
                                .width(0.6f)
                                .height(0.455f)
                                .no(R.string.war_end_dialog_btn_title_dismiss)
                                .yes(R.string.gems_store)
                                .confirm(StorageListener.put(() -> GameEngineController.onEvent(
                                        new MenuShopDialog(),
                                        new BundleUtil()
                                                .tab(0)
                                                .get()
                                )))
                                .get()
                );
            }
        });
        editName = view.findViewById(R.id.editName);
        editSurname = view.findViewById(R.id.editSurname);
        accept = view.findViewById(R.id.menuAccept);
        cancel = view.findViewById(R.id.menuCancel);
        vipBonusStaticBg = view.findViewById(R.id.vipBonusStaticBg);
        // Needs editName, editSurname, accept and cancel found first. It sets the texts and
        // backgrounds and attaches the listeners and input filters.
        setInfoName(accept,cancel);
        AvatarInfo avatarInfo = ModelController.getAvatarInfo();
        EditTextArabicFix.applyArabicNumeralPaddingFix(editName);
        EditTextArabicFix.applyArabicNumeralPaddingFix(editSurname);
        // These setText calls run after the watchers exist. Both texts equal the model values and
        // both flags are still false, so afterTextChanged takes its else branch: it hides
        // accept/cancel and syncs the name/surname caches.
        editName.setText(avatarInfo.getName());
        editSurname.setText(avatarInfo.getSurname());
        int countryId = GameEngineController.playerCountryId;
        ImageView countryFlag = view.findViewById(R.id.countryFlag);
        CountryFactory.get(countryId).setSmall(countryFlag);
        String playerCountryName= ModelController.getPlayer().getCountryName();
        countryName = playerCountryName.isEmpty() ? ResByName.stringById(countryId) : playerCountryName;
        OpenSansTextView countryName = view.findViewById(R.id.countryName);
        // A 25-character name, for example, gets a 12dp text size, set in pixels.
        if (this.countryName.length() > 20) {
            countryName.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameEngineController.getDp(12));
        }
        countryName.setText(this.countryName);

        giftIcon = view.findViewById(R.id.giftIcon);
        getGiftAnimation = view.findViewById(R.id.getGiftAnimation);
        disabledGift = view.findViewById(R.id.disabledGift);
        hintBackground = view.findViewById(R.id.hintBackground);
        // The grey copy stays underneath the animated icon. Both listen to giftClick, so tapping
        // it while the gift is not due shows the come-back message.
        disabledGift.setColorFilter(IconFactory.colorBlackWhiteFilter);
        setImageResourceGift();
        giftIcon.setOnClickListener(giftClick);
        disabledGift.setOnClickListener(giftClick);
        progress = view.findViewById(R.id.progress);
        hintGame = view.findViewById(R.id.hintGame);
        groupProgress = view.findViewById(R.id.groupProgress);
        if (LocaleManager.isRtl()) {
            hintGame.setPadding(0,0,GameEngineController.getDp(12),0);
        }
        // Passing false also refreshes the VIP holder. This call needs progress, hintGame and
        // groupProgress, which are assigned just above.
        updateProgress(false);
        hideTextSelectHandle(editName,editSurname);
        changeTextFocusHandle(editName,editSurname);

        return view;
    }

    /**
     * Shows the animated gift when no claim is stored (0), or when more than a day in milliseconds
     * has passed and the avatar is below max level. For example, a claim 25 hours ago gives 25h >
     * 24h, so the icon shows. The cast requires giftIcon's drawable to be an AnimationDrawable.
     */
    private void setGiftIconVisible() {
        long timerModel = Shared.getLong("StartTimeGetGiftAvatar", 0);
        if (timerModel == 0 || (timerModel + DateUtils.DAY_IN_MILLIS < System.currentTimeMillis() && AvatarController.isNotMaxLevelAvatar())) {

            giftIcon.setVisibility(View.VISIBLE);
            ((AnimationDrawable)giftIcon.getDrawable()).start();

        }
    }

    @Override
    protected void playSoundOnCreate() {
        SoundEffectsUtils.openingWindow();
    }

    /**
     * Reloads name and surname from the model, which overwrites any cached typed text. At level 18
     * every progress and gift view is hidden. Below it, only vipProgressInfo is made visible
     * again, and the other views keep whatever visibility they already had.
     */
    public void updateProgress(boolean notUpdateHolder) {
        AvatarInfo avatarInfo = ModelController.getAvatarInfo();
        name = avatarInfo.getName();
        surname = avatarInfo.getSurname();

        if (!notUpdateHolder)
            holder.updateProgress();
        int lvl = AvatarController.getLevelAvatar(avatarInfo.getScore().intValue());
        if (lvl == 18) {
            groupProgress.setVisibility(View.GONE);
            hintGame.setVisibility(View.GONE);
            giftIcon.setVisibility(View.GONE);
            getGiftAnimation.setVisibility(View.GONE);
            hintBackground.setVisibility(View.GONE);
            disabledGift.setVisibility(View.GONE);
            view.findViewById(R.id.vipProgressInfo).setVisibility(View.GONE);
            vipBonusStaticBg.setVisibility(View.GONE);
        }
        else view.findViewById(R.id.vipProgressInfo).setVisibility(View.VISIBLE);
    }

    /**
     * Static helper. It hides the soft keyboard from the window that holds the given view.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onDestroy() {
        // Stops the holder's expand animation before the fragment is torn down. The tutorial is
        // stopped after super.onDestroy.
        if (holder != null) {
            holder.animateExpand = false;
        }

        super.onDestroy();
        if (tutorialHelper != null) {
            tutorialHelper.stopTutorial();
            tutorialHelper = null;
        }

    }

    @Override
    public void updateAvatarInfo() {
        updateProgress(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The host must be a MapActivity here, because the cast throws otherwise.
        MapActivity activity = (MapActivity) requireActivity();

        // Проверяем условия для запуска tutorial
        if (!Shared.getBoolean(AVATAR_GIFT_TUTORIAL_DISPLAYED) &&
                giftIcon.getVisibility() == View.VISIBLE &&
                activity.isAvatarClicked() &&
                !isVipOpen) {

            // Starts only if four conditions hold: the tutorial was never marked shown, the gift
            // icon was made visible during onCreateView, the activity recorded an avatar click,
            // and the dialog was not opened with the VIP flag. Resetting the click flag keeps a
            // later opening from reusing it.
            tutorialHelper = new AvatarGiftTutorialHelper(activity, view);
            tutorialHelper.startTutorial();
            activity.resetAvatarClicked();
        }
    }

    /**
     * After clickGift, a delayed recheck calls setImageResourceGift only when the stored timestamp
     * still allows a claim. After a successful claim the timestamp is now, so the recheck does
     * nothing. After a refused claim (no time sync or no network) the icons are refreshed.
     */
    private final OnOneClickListener giftClick = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {
            clickGift();
            //Small delay to disable gift
            TimerController.postMainDelayed(
                    () -> {
                        long timerModel = Shared.getLong("StartTimeGetGiftAvatar", 0);
                        if (timerModel == 0 || (timerModel + DateUtils.DAY_IN_MILLIS < System.currentTimeMillis() && AvatarController.isNotMaxLevelAvatar()))
                            setImageResourceGift();
                    },
                    1608
            );
        }
    };

    /**
     * Needs synchronized time and a network connection. Otherwise it requests a time sync and
     * shows a connection message. It works in whole seconds: with a stored claim at 1000 s and now
     * at 88401 s, diff is 87401 > 86400, so a new gift is due. A stored 0 also counts as due.
     */
    private void clickGift() {
        boolean gettingNewGift = false;
        if (BaseActivity.isTimeSynchronized && GameEngineController.isNetworkAvailable()) {
            int timerCurrent = (int) (System.currentTimeMillis() / 1000);
            int timerModel = (int) (Shared.getLong("StartTimeGetGiftAvatar", 0) / 1000);
            long diff = timerCurrent - timerModel;

            if (diff > DAY) {
                gettingNewGift = true;
            }

            if (gettingNewGift || timerModel == 0) {
                // The frame animation runs for 1474 ms. The scale_and_fade animation then plays,
                // and 330 ms later the view is hidden and MapActivity starts its VIP animation.
                // The bookkeeping in the overload at the end runs at once, before any of this
                // finishes.
                getGiftAnimation.post(() -> {
                    getGiftAnimation.setVisibility(View.VISIBLE);
                    giftIcon.setVisibility(View.INVISIBLE);

                    ((AnimationDrawable)getGiftAnimation.getBackground()).start();

                    getGiftAnimation.postDelayed(() -> {
                        Animation animation = AnimationUtils.loadAnimation(getGiftAnimation.getContext(), R.anim.scale_and_fade);

                        getGiftAnimation.startAnimation(animation);

                        getGiftAnimation.postDelayed(() -> {
                            getGiftAnimation.setVisibility(View.INVISIBLE);

                            FragmentActivity frgActivity = getActivity();
                            if (frgActivity instanceof MapActivity) {
                                MapActivity mapActivity  =(MapActivity) frgActivity;
                                mapActivity.startVipAnimation();
                            }
                        }, 330);
                    }, 1474);
                });
            }

            clickGift(timerCurrent, gettingNewGift, timerModel);
        } else {
            TimerController.firstSynchronizedTime();
            GameEngineController.onEvent(
                    new BasePersonageDialogOneButton(),
                    new BundleUtil()
                            .bool(false)
                            .res(PersonageRacesType.getDiplomat())
                            .width(0.5f)
                            .height(0.41f)
                            .mes(GameEngineController.getString(R.string.tip_unable_to_connect_check_internet_connection))
                            .yes(R.string.war_end_dialog_btn_title_dismiss)
                            .get()
            );
        }
    }

    /**
     * Does nothing at level 18. Otherwise the grey gift is always shown. The condition reduces to:
     * time synchronized AND (more than a day in seconds passed OR no claim stored). Only then does
     * setGiftIconVisible apply its own millisecond and max-level check, so the icon may still stay
     * hidden. In every other case the animated views are hidden and the static background is
     * shown.
     */
    private void setImageResourceGift() {
        boolean canUseInternet = BaseActivity.isTimeSynchronized;
        int lvl = AvatarController.getLevelAvatar();
        if (lvl == 18)
            return;
        long timerModel = Shared.getLong("StartTimeGetGiftAvatar", 0);
        int timerModelSec = (int) (timerModel / 1000);

        int timerCurrentSec = (int) (System.currentTimeMillis() / 1000);
        long diff = timerCurrentSec - timerModelSec;
        boolean gettingNewGift = false;
        if (diff > DAY) {
            gettingNewGift = true;
        }
        disabledGift.setVisibility(View.VISIBLE);
        if (!(!canUseInternet || (!gettingNewGift && (timerModelSec != 0)))) {
            setGiftIconVisible();
        } else {
            giftIcon.setVisibility(View.INVISIBLE);
            getGiftAnimation.setVisibility(View.INVISIBLE);
            vipBonusStaticBg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On a claim it stores the current milliseconds and records the bonus time in seconds on the
     * avatar. It warns MapActivity that the VIP animation is coming, adds 100 score and stops a
     * running tutorial. Otherwise it shows the come-back dialog with the time left and a
     * "showTimer" flag of 1.
     */
    private void clickGift(int timerCurrent, boolean gettingNewGift, int timerModel) {
        if (gettingNewGift || timerModel == 0) {
            SoundEffectsUtils.dailyGift();
            AvatarInfo avatarInfo = ModelController.getAvatarInfo();
            Shared.putLong("StartTimeGetGiftAvatar", System.currentTimeMillis());

            avatarInfo.setTimeBonus(timerCurrent);

            FragmentActivity frgActivity = getActivity();
            if (frgActivity instanceof MapActivity) {
                MapActivity mapActivity  =(MapActivity) frgActivity;
                mapActivity.vipAnimationWillBeCalled();
            }
            AvatarController.addScore(avatarInfo, 100);

            // If tutorial was started, stop it after first gift claim
            if (tutorialHelper != null && tutorialHelper.isTutorialStarted()) {
                tutorialHelper.stopTutorial();
            }
        } else {
            GameEngineController.onEvent(
                    new BasePersonageDialogOneButton(),
                    new BundleUtil()
                            .bool(false)
                            .res(PersonageRacesType.getDiplomat())
                            .mes(GameEngineController.getString(
                                    R.string.come_back_every_day,
                                    StringsFactory.getLeftTime()
                            ))
                            .width(0.5f)
                            .put("showTimer", 1)
                            .yes(R.string.war_end_dialog_btn_title_dismiss)
                            .get()
            );
        }

        // Mark gift tutorial as displayed once the gift has been clicked
        if (!Shared.getBoolean(AVATAR_GIFT_TUTORIAL_DISPLAYED)) {
            Shared.putBoolean(AVATAR_GIFT_TUTORIAL_DISPLAYED, true);
        }
    }


    /**
     * Runs removeWatcherCount on both fields before setting texts and attaching new watchers.
     * accept, cancel and the editor actions all keep the avatarInfo captured here.
     */
    private void setInfoName(ImageView accept, ImageView cancel) {
        editName.removeWatcherCount();
        editSurname.removeWatcherCount();

        AvatarInfo avatarInfo = ModelController.getAvatarInfo();
        editName.setText(avatarInfo.getName());
        editSurname.setText(avatarInfo.getSurname());
        setBackgroundFields(avatarInfo);
        setInvisibleAcceptCancel();
        clearFocusEditText();

        accept.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                CharSequence typedName = editName.getText();
                // setBackgroundFields re-sets both texts, which fires the watchers. A still-set
                // dirty flag can make them show the buttons again, so setInvisibleAcceptCancel
                // runs after it and both flags are cleared last.
                if (typedName != null && typedName.length() >= 0) {
                    avatarInfo.setName(typedName.toString());
                }
                CharSequence typedSurname = editSurname.getText();
                if (typedSurname != null && typedSurname.length() >= 0) {
                    avatarInfo.setSurname(typedSurname.toString());
                }
                setBackgroundFields(avatarInfo);
                ModelController.saveAvatarInfo(avatarInfo);
                hideKeyboardFrom(GameEngineController.getContext(), editName);
                setInvisibleAcceptCancel();
                clearFocusEditText();
                if (GameEngineController.isNetworkAvailable())
                    updateUserInFirebase();
                isVisibleAcceptCancelName = false;
                isVisibleAcceptCancelSurname = false;

            }
        });

        // Restores both texts from the model, which discards typed edits. The buttons are then
        // hidden and the flags cleared.
        cancel.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                hideKeyboardFrom(GameEngineController.getContext(), editName);
                setBackgroundFields(avatarInfo);
                setInvisibleAcceptCancel();
                clearFocusEditText();
                isVisibleAcceptCancelName = false;
                isVisibleAcceptCancelSurname = false;

            }
        });

        // Saves the typed name together with the cached surname, so an unaccepted surname edit is
        // saved as well. Returning false leaves the action unconsumed for the default editor
        // handling.
        editName.setOnEditorActionListener((v, actionId, event) -> {
            CharSequence typedName = editName.getText();
            if (typedName != null && typedName.length() >= 0) {
                avatarInfo.setName(typedName.toString());
                avatarInfo.setSurname(surname);
                setBackgroundFields(avatarInfo);
            }
            ModelController.saveAvatarInfo(avatarInfo);
            setInvisibleAcceptCancel();
            clearFocusEditText();
            hideSoftKeyBoardOnTabClicked(v);
            if (GameEngineController.isNetworkAvailable())
                updateUserInFirebase();
            return false;
        });

        // Mirror of the name handler: it saves the typed surname together with the cached name.
        editSurname.setOnEditorActionListener((v, actionId, event) -> {
            CharSequence typedSurname = editSurname.getText();
            if (typedSurname != null && typedSurname.length() >= 0) {
                avatarInfo.setSurname(typedSurname.toString());
                avatarInfo.setName(name);
                setBackgroundFields(avatarInfo);
            }
            ModelController.saveAvatarInfo(avatarInfo);
            setInvisibleAcceptCancel();
            clearFocusEditText();
            hideSoftKeyBoardOnTabClicked(v);
            if (GameEngineController.isNetworkAvailable())
                updateUserInFirebase();
            return false;
        });

        // onTextChanged only refreshes the backgrounds. afterTextChanged decides button
        // visibility. With model name "Ann", typing "Anna" shows the buttons and sets the flag.
        // Returning to "Ann" hides them, unless the surname flag is set.
        editName.addTextChangedListener(new TextChangedListener() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                super.onTextChanged(text, start, before, count);
                setBackgroundFields();
            }
            @Override
            public void afterTextChanged(Editable text) {
                editName.setCursorVisible(true);
                if ((!text.toString().equals("") && !avatarInfo.getName().equals(text.toString())) ||
                        (text.toString().equals("") && !avatarInfo.getName().equals(""))
                        || isVisibleAcceptCancelSurname) {
                    setVisibleAcceptCancel();
                    isVisibleAcceptCancelName = true;
                } else {
                    setInvisibleAcceptCancel();
                    isVisibleAcceptCancelName = false;
                }
                name = text.toString();
            }
        });

        editSurname.addTextChangedListener(new TextChangedListener() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                super.onTextChanged(text, start, before, count);
                setBackgroundFields();
            }
            @Override
            public void afterTextChanged(Editable text) {
                editSurname.setCursorVisible(true);
                if ((!text.toString().equals("") && !avatarInfo.getSurname().equals(text.toString())) ||
                        (text.toString().equals("") && !avatarInfo.getSurname().equals("")) || isVisibleAcceptCancelName) {
                    setVisibleAcceptCancel();
                    isVisibleAcceptCancelSurname = true;
                } else {
                    setInvisibleAcceptCancel();
                    isVisibleAcceptCancelSurname = false;
                }
                surname = text.toString();
            }
        });
        // Applied to both fields. It trims input to a 40-character total, drops input that starts
        // with an apostrophe, and cuts input at the first character that is not an identifier
        // part, apostrophe or space.
        InputFilter filter = ((source, start, end, dest, dstart, dend) -> {
            // source - this is new text
            // start & end - this is start and end of new text
            // dest - this is old text
            // dstart & dend - this is start and end of old text
            // example: source:'wow emoji 22' dest:'ffff emoji 22' - input 'wow' and get source 'wow' start '0' end '3', dest 'ffff' dstart 0 dend 3

            // length of new text - length of old text
            int lengthInput = (end - start) - (dend - dstart);

            if (source.length() > 0 && source.charAt(0) == '\'') {      // user copy apply and paste 1 character
                return "";
            } else if (dest.toString().length() > 40 - lengthInput) {   // try paste more
                return source.subSequence(start, start + Math.max(0, 40 - (dest.length() - (dend - dstart))));
            } else if (source.toString().contains("-") && source.charAt(end - 1) != '-') { // try paste after '-'
                return source.toString().replace("-", "").replace(dest.toString(), ""); // remove '-' and old text
            } else {
                for (int index = start; index < end; index++) {     // for all inputs characters
                    if (!Character.isUnicodeIdentifierPart(source.charAt(index)) && source.charAt(index) != '\'' && source.charAt(index) != ' ') {
                        // if not translate && not ' && not space
                        // that check not allow characters -,[,\,],_,+,£,$,`,€,”,?
                        // example: input [ get source '9[2' start 0 end 3, put '922'
                        if (index > 0) {
                            if (dstart == dend) {
                                return "";      // not put new input, old input have not a spec characters
                            } else {
                                return source.subSequence(start, index); // not put spec character and content after it
                            }
                        } else {
                            return "";      // input spec. character
                        }
                    }
                }
            }
            return null;            // not need any change
        });
        // setFilters replaces the fields' whole filter array, including any length limit set in
        // the layout.
        editName.setFilters(new InputFilter[]{ filter });
        editSurname.setFilters(new InputFilter[]{ filter });
    }

    /**
     * Does nothing without a view or an attached context. HIDE_NOT_ALWAYS leaves a keyboard that
     * was explicitly forced open.
     */
    private void hideSoftKeyBoardOnTabClicked(View v) {
        if (v != null && getContext() != null) {
            InputMethodManager imm = (InputMethodManager)
                    getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void setInvisibleAcceptCancel() {
        accept.setVisibility(View.INVISIBLE);
        cancel.setVisibility(View.INVISIBLE);
    }

    private void setVisibleAcceptCancel() {
        accept.setVisibility(View.VISIBLE);
        cancel.setVisibility(View.VISIBLE);
    }

    private void clearFocusEditText() {
        editName.clearFocus();
        editSurname.clearFocus();
    }


    /**
     * Reads the live field text, and requireNonNull throws if getText returns null. An empty field
     * gets the bg_edit_text_avatar background, and a filled one gets bg_avatar_dialog_fields.
     */
    private void setBackgroundFields() {
        String name = Objects.requireNonNull(editName.getText()).toString();
        String surname = Objects.requireNonNull(editSurname.getText()).toString();
        editName.setBackground(name.isEmpty() ?
                GameEngineController.getDrawable(R.drawable.bg_edit_text_avatar) :
                GameEngineController.getDrawable(R.drawable.bg_avatar_dialog_fields));
        editSurname.setBackground(surname.isEmpty() ?
                GameEngineController.getDrawable(R.drawable.bg_edit_text_avatar) :
                GameEngineController.getDrawable(R.drawable.bg_avatar_dialog_fields));
    }

    /**
     * Unlike the overload above, it first writes the model values into both fields, which fires
     * the text watchers. Callers hide the buttons afterwards.
     */
    private void setBackgroundFields(AvatarInfo avatarInfo) {
        String name = avatarInfo.getName();
        String surname = avatarInfo.getSurname();
        editName.setText(name);
        editSurname.setText(surname);
        editName.setBackground(name.isEmpty() ?
                GameEngineController.getDrawable(R.drawable.bg_edit_text_avatar) :
                GameEngineController.getDrawable(R.drawable.bg_avatar_dialog_fields));
        editSurname.setBackground(surname.isEmpty() ?
                GameEngineController.getDrawable(R.drawable.bg_edit_text_avatar) :
                GameEngineController.getDrawable(R.drawable.bg_avatar_dialog_fields));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The progress is set at once and again in a runnable posted to the bar, so the value is
        // applied after pending work on the bar's queue.
        GameEngineController.runOnUiThread(() -> {
            int levelProgress = AvatarController.getLevelProgress();

            if (progress != null) {
                progress.setProgress(levelProgress);
                progress.post(() -> progress.setProgress(levelProgress));
            }
        });
    }
    /**
     * Refreshes the cached bitmap from the model. It sends either the encoded image or, without
     * one, the personage avatar value as a string. Firestore's update fails when the document does
     * not exist, and failures are only logged.
     */
    public void updateUserInFirebase() {

        AvatarInfo User = ModelController.getAvatarInfo();
bitmap = User.getImage();
        // Konversi Bitmap menjadi Base64 jika menggunakan String
        String avatarData;
        if (bitmap != null) {
            // Jika ada gambar baru, encode ke Base64
            avatarData = AvatarController.encodeImage(bitmap);
        }

        else {
            // Jika tidak ada gambar, gunakan resource default
            avatarData = String.valueOf(AvatarController.getPersonageAvatar());
        }

        // Update the user document keyed by androidId
        database.collection("users").document(MapActivity.androidId)
                .update(
                        "name", User.getName(),
                        "lastName", User.getSurname(),
                        "avatar", avatarData
                )
                .addOnCompleteListener(saveTask -> {})
                .addOnFailureListener(e -> KievanLog.log("saveUserInFirebase addOnFailureListener -> " + e.getMessage()));
    }


}
