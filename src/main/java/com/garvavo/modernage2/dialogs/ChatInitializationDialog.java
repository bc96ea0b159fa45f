/*
 * Loads the player's chat profile before the chat opens, with the game clock paused while the
 * dialog shows. It first reads whether the player's nickname marks a support account. If the
 * network is up, it runs a one-minute countdown whose first tick starts chatLoaded. chatLoaded
 * reads the player's users document: with no document it hands off to ChatAuthorizationDialog;
 * otherwise loadAchievements counts Play Games achievements and updateUserInFirebase writes the
 * profile and opens ChatDialog. No network, a failed read or write, or the minute running out
 * leads to checkInternetConnection, and isCloseDialog stops the chain once the player closes the
 * dialog.
 */
package com.garvavo.modernage2.dialogs;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.firebase.firestore.FirebaseFirestore;
import com.garvavo.modernage2.Constants;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.controllers.AvatarController;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.models.AvatarInfo;
import com.garvavo.modernage2.models.FirebaseUser;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class ChatInitializationDialog extends BaseDialog {
    private FirebaseFirestore database;
    private AvatarInfo avatarInfo;
    private OpenSansTextView progressProcent;
    private ProgressBar loadingProgress;
    /**
     * Achievement counts written as "unlocked/total"; both stay 0 until a load from the
     * achievements client succeeds.
     */
    int allAchievement = 0;
    int completeAchievement = 0;
    /**
     * Achievement string already stored in Firestore, sent again when a fresh load fails.
     */
    private String storedAchievements;
    private Bitmap bitmap;
    CountDownTimer cTimer;
    /**
     * Set by the close button; loadAchievements and updateUserInFirebase check it so a result
     * arriving after the close does not write the profile or open the chat.
     */
    Boolean isCloseDialog = false;
    /**
     * Static, so the nickname read by isSupportNickName stays after this dialog is gone.
     */
    public static String myNickName = "";
    /**
     * Set by chatLoaded so that only the first timer tick starts the load.
     */
    boolean isRunning = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        create(inflater,
                DialogImageType.BUILD_CONSTRUCT.get(0.5f, 0.5f),
                R.layout.dialog_chat_initialisation);

        // Pauses the game while the dialog is open; onDestroyView resumes it.
        CalendarController.stopGame();
        initViews();
        // Must come after initViews, which assigns the database used by updateVipEmblem. Writes
        // the stored VIP flag, or -1 when none is saved.
        updateVipEmblem(Shared.getInt("VipFlag",-1));

        return view;
    }

    void cancelTimer() {
        if(cTimer!=null) {
            cTimer.cancel();
        }
    }

    public void initListeners() {

        closeDialog.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                SoundEffectsUtils.windowClose();
                isCloseDialog = true;
                dismiss();
            }
        });

    }

    /**
     * Starts an asynchronous read of the player's document and returns Constants.isSupport as it
     * stands at the call; the read sets myNickName and the flag later, when it completes. A
     * nickname containing "support" marks a support account. With no internet nothing is read.
     */
    public Boolean isSupportNickName() {
        if (GameEngineController.isInternetAvailable()) {
            final FirebaseUser[] firebaseUser = new FirebaseUser[1];
            database.collection("users").document(MapActivity.androidId).get().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    firebaseUser[0] = task.getResult().toObject(FirebaseUser.class);
                    if (task.getResult().exists() && firebaseUser[0] != null && firebaseUser[0].getNickName()!=null) {
                        myNickName = firebaseUser[0].getNickName();
                        Constants.isSupport = firebaseUser[0].getNickName().contains("support");
                    }
                }
            }).addOnFailureListener(e -> KievanLog.error("ChatInitializationDialog getUser addOnFailureListener -> " + e.getMessage()));
        }
        return Constants.isSupport;
    }

    public void updateVipEmblem(int playerVipEmblem) {

            database.collection("users").document(MapActivity.androidId)
                    .update("vipEmblem", playerVipEmblem)
                    .addOnCompleteListener(task -> KievanLog.log("FirebaseController updateVipEmblem addOnCompleteListener"))
                    .addOnFailureListener(e -> KievanLog.error("FirebaseController updateVipEmblem addOnFailureListener -> " + e.getMessage()));

    }

    private void initViews() {
        database = FirebaseFirestore.getInstance();
        Constants.isSupport = isSupportNickName();

        closeDialog.setVisibility(View.VISIBLE);

        BaseActivity.isChatOpen = true;

        progressProcent = view.findViewById(R.id.progressProcent);
        loadingProgress = view.findViewById(R.id.loadingProgress);

        avatarInfo = ModelController.getAvatarInfo();

        initListeners();

        bitmap = ModelController.getAvatarInfo().getImage();
        // Without a network the countdown never starts and the connection dialog replaces this
        // one.
        if (!GameEngineController.isNetworkAvailable()) {
            checkInternetConnection();
        } else {
            // Ticks once a second for up to a minute; when the minute runs out, the connection
            // message appears.
            cTimer = new CountDownTimer(60000, 1000) {
                final int oneMin = 60000;

                public void onTick(long millisUntilFinished) {
                    // Repeats the nickname read on each tick, so the support flag is refreshed
                    // while loading.
                    Constants.isSupport = isSupportNickName();

                    // Elapsed share of the minute as a percent: with 45000 ms left, (60000 -
                    // 45000) / 60000 * 100 gives 25.
                    int progressValue = (int) ((oneMin - millisUntilFinished) / (float) oneMin * 100.0);
                    loadingProgress.setProgress(progressValue);
                    progressProcent.setTextWithPercentSymbol(String.valueOf(progressValue));

                    if (!isRunning) {
                        chatLoaded();
                    }
                }

                public void onFinish() {
                    checkInternetConnection();
                }
            }.start();
        }
    }

    /**
     * Reads the player's document once; isRunning is set first so later ticks do not call this
     * again.
     */
    public void chatLoaded() {
        isRunning = true;
        database.collection("users").document(MapActivity.androidId).get().addOnCompleteListener(task -> {

            if (task.isSuccessful()) {
                if (task.getResult().exists()) {
                    // The document exists, so its stored achievement string is kept before the
                    // fresh counts are loaded.
                    storedAchievements = task.getResult().toObject(FirebaseUser.class).getAchievements();
                    loadAchievements();
                } else {
                    // No document means the player has no chat account yet, so progress jumps to
                    // full and the authorization dialog opens.
                    progressProcent.setTextWithPercentSymbol(String.valueOf(100));
                    loadingProgress.setProgress(100);
                    dismiss();
                    GameEngineController.onEvent(new ChatAuthorizationDialog(), new BundleUtil().noSound().get());
                }
            }
        }).addOnFailureListener(e -> {
            checkInternetConnection();
            KievanLog.error("ChatInitializationDialog gameLoaded addOnFailureListener -> " + e.getMessage());
        });
    }

    /**
     * Only dismisses once the player has closed the dialog. Otherwise it sends the avatar as an
     * encoded image when the avatar info holds a bitmap, or else as the personage avatar number in
     * text. Name, power, VIP level, country, achievements and online 1 are sent with it.
     */
    public void updateUserInFirebase(String achievements) {
        if (!isCloseDialog) {
            String avatar;
            if (bitmap != null) {
                avatar = AvatarController.encodeImage(bitmap);
            } else {
                avatar = String.valueOf(AvatarController.getPersonageAvatar());
            }
            database.collection("users").document(MapActivity.androidId)
                    .update("name", avatarInfo.getName(),
                            "lastName", avatarInfo.getSurname(),
                            "militaryPower",  NumberHelp.get(ModelController.getPlayer().getAllUnit().getStrength(true)),
                            "vipLevel", String.valueOf(AvatarController.getLevelAvatar()),
                            "countryId", String.valueOf(GameEngineController.playerCountryId),
                            "achievements", achievements,
                            "online", 1,
                            "avatar", avatar,
                            "countryName", ModelController.getPlayer().getCountryName())
                    .addOnCompleteListener(task -> {
                        // A failed task stops here; the failure listener shows the connection
                        // dialog.
                        if (!task.isSuccessful()) {
                            return;
                        }
                        progressProcent.setTextWithPercentSymbol(String.valueOf(100));
                        loadingProgress.setProgress(100);
                        // The chat opens only when it is still marked open and the base is not
                        // paused; the dialog closes either way.
                        if (BaseActivity.isChatOpen && !GameEngineController.getBase().paused) {
                            GameEngineController.onEvent(new ChatDialog(), null);
                        }
                        dismiss();
                    })
                    .addOnFailureListener(e -> {
                        checkInternetConnection();
                        KievanLog.error("ChatInitializationDialog saveUserInFirebase addOnFailureListener -> " + e.getMessage());
                    });
        } else {
            dismiss();
        }
    }

    /**
     * Sends "unlocked/total", so 12 unlocked of 40 gives "12/40". load(true) asks the Play Games
     * client to reload from the server rather than its cache. Without a client, the counter fields
     * are sent as they are: "0/0" unless a load set them earlier.
     */
    public void loadAchievements() {
        if (!isCloseDialog) {
            if (GameEngineController.getBase().authController.getAchievementsClient() != null) {
                GameEngineController.getBase().authController.getAchievementsClient().load(true)
                        .addOnCompleteListener(task -> {
                            try {
                                AchievementBuffer achievementBuffer;
                                achievementBuffer = task.getResult().get();
                                KievanLog.google("loadAchievements() onComplete: ");
                                int unlockedAchievements = 0;
                                for (int count = 0; count < achievementBuffer.getCount(); count++) {
                                    if (achievementBuffer.get(count).getState() == Achievement.STATE_UNLOCKED) {
                                        unlockedAchievements++;
                                    }
                                }
                                completeAchievement = unlockedAchievements;
                                allAchievement = achievementBuffer.getCount();
                                // Releases the achievement buffer once counting is done.
                                achievementBuffer.release();

                            } catch (Exception e) {
                                KievanLog.error("ChatInitializationDialog loadAchievements(): " + e.getMessage());
                                e.printStackTrace();
                                // The stored counts are kept when the achievements fail to load.
                                updateUserInFirebase(storedAchievements);
                                return;
                            }
                            updateUserInFirebase(completeAchievement + "/" + allAchievement);
                        });
            } else {
                updateUserInFirebase(completeAchievement + "/" + allAchievement);
            }
        } else {
            dismiss();
        }
    }

    @Override
    protected void playSoundOnCreate() {
        // Plays the opening sound only when isComingBack is not set.
        if (!isComingBack) {
            SoundEffectsUtils.openingWindow();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resumes the game clock paused in onCreateView and stops the countdown so no more ticks
        // run after the view is gone.
        CalendarController.resumeGame();
        cancelTimer();
        loadingProgress.setProgress(0);
        // Clears the open flag that updateUserInFirebase checks before opening the chat.
        BaseActivity.isChatOpen = false;
        dismiss();
    }


    /**
     * Shows the diplomat's one-button "check your connection" message and closes this dialog. It
     * is used for no network, the one-minute timeout, and failed reads or writes.
     */
    public void checkInternetConnection() {
        GameEngineController.onEvent(
                new BasePersonageDialogOneButton(),
                new BundleUtil().bool(false)
                        .width(0.5f).height(0.41f)
                        .res(PersonageRacesType.getDiplomat())
                        .mes(GameEngineController.getString(R.string.tip_unable_to_connect_check_internet_connection))
                        .yes(R.string.war_end_dialog_btn_title_dismiss)
                        .get());
        dismiss();
    }


}
