/*
 * Registers the player for chat. The dialog collects a nickname, a first name and a last name,
 * shows the current avatar, and writes a Firestore user document keyed by the device id. A tap on
 * the enter button runs checkNickNameExist, then loadAchievements, then createUser, and each step
 * starts in the callback of the previous asynchronous task. An editor action copies the name
 * fields into the model's avatar info. Static fields keep the typed text while the avatar gallery
 * is open. A default network callback is registered in onCreate and removed in dismiss, and it
 * closes the dialog with a warning when the network is lost.
 */
package com.garvavo.modernage2.dialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.garvavo.modernage2.Constants;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.controllers.AvatarController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.UserAvatarType;
import com.garvavo.modernage2.models.AvatarInfo;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.TextChangedListener;
import com.garvavo.modernage2.widgets.OpenSansEditText;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class ChatAuthorizationDialog extends BaseDialog {

    public OpenSansEditText etNickName;
    public OpenSansEditText etName;
    public OpenSansEditText etLastName;
    private OpenSansTextView btnEnterInChat;
    private OpenSansTextView tvPrompt;
    private ImageView ivAvatar;
    private ImageView imageEdit;
    private Bitmap bitmap;
    /**
     * Set by checkEditText on every nickname change. The enter button starts the existence check
     * only while this is true.
     */
    private boolean isValidText = false;
    private FirebaseFirestore database;
    /**
     * Mirror the current text of the name fields through their watchers. Each editor action writes
     * the other field's mirrored value alongside its own.
     */
    private String name = "", surname = "";
    private AvatarInfo avatarInfo;

    /**
     * Obtained in onCreate and null before that, which dismiss checks before unregistering.
     */
    ConnectivityManager connectivityManager;

    /**
     * Filled asynchronously by getBannedNickNames. Until that query returns the list is empty, so
     * checkBannedNickName matches nothing.
     */
    final ArrayList<String> bannedNickNameArrayList = new ArrayList<>();

    /**
     * Counts from the last achievement load. They stay 0 when there is no achievements client or
     * the load throws.
     */
    int allAchievement = 0;
    int completeAchievement = 0;

    /**
     * Static, so the typed text outlives this dialog instance. saveNames fills these and
     * initListeners reads them back; dismiss clears the two name values but keeps the nickname.
     */
    private static String savedNickname;
    private static String savedFirstName;
    private static String savedLastName;

    /**
     * Only loss of the network acts: it shows a one-button message with the diplomat personage and
     * dismisses this dialog.
     */
    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(@NonNull Network network) {
            super.onAvailable(network);
        }

        @Override
        public void onLost(@NonNull Network network) {
            super.onLost(network);
            GameEngineController.onEvent(new BasePersonageDialogOneButton(),
                    new BundleUtil().bool(false).width(0.5f).height(0.41f)
                            .res(PersonageRacesType.getDiplomat())
                            .mes(GameEngineController.getString(R.string.tip_unable_to_connect_check_internet_connection))
                            .yes(R.string.war_end_dialog_btn_title_dismiss).get());
            dismiss();
        }

        @Override
        public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        connectivityManager = (ConnectivityManager) requireContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The matching unregister is in dismiss.
        connectivityManager.registerDefaultNetworkCallback(networkCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // create inflates the layout into the inherited view field, which initViews then reads.
        // Views must be found before the listeners are attached to them.
        create(inflater, DialogImageType.BUILD_CONSTRUCT.get(0.5f, 0.5f), R.layout.dialog_chat_authorization);
        initViews(view);
        initListeners();
        hideTextSelectHandle(etNickName, etName, etLastName);
        changeTextFocusHandle(etNickName, etName, etLastName);
        return view;
    }

    public void initViews(View view) {
        // Marks chat as open across the app; dismiss sets it back to false.
        BaseActivity.isChatOpen = true;
        database = FirebaseFirestore.getInstance();
        closeDialog.setVisibility(View.VISIBLE);
        etNickName = view.findViewById(R.id.etNickName);
        etName = view.findViewById(R.id.etName);
        etLastName = view.findViewById(R.id.etLastName);
        tvPrompt = view.findViewById(R.id.tvPrompt);
        ivAvatar = view.findViewById(R.id.ivAvatar);
        imageEdit = view.findViewById(R.id.ivEditAvatar);
        btnEnterInChat = view.findViewById(R.id.btnEnterInChat);
        etNickName.removeWatcherCount();
        // Input is capped at 30 characters, but checkEditText rejects anything over 20. So 21 to
        // 30 characters can be typed and show the red prompt.
        etNickName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        // Uses the model's avatar image when it has one, else the default user avatar resource.
        bitmap = ModelController.getAvatarInfo().getImage();
        if (bitmap != null) {
            ivAvatar.setImageBitmap(bitmap);
        } else {
            ivAvatar.setImageResource(UserAvatarType.getUserAvatar());
        }
        etName.setHint(Html.fromHtml("<i>&nbsp;" + GameEngineController.getString(R.string.avatar_hint_name) + "</i>"));
        etLastName.setHint(Html.fromHtml("<i>&nbsp;" + GameEngineController.getString(R.string.avatar_hint_surname) + "</i>"));
        avatarInfo = ModelController.getAvatarInfo();
        // name and surname start from the stored avatar info, so an editor action on one field
        // keeps the other field's stored value.
        name = avatarInfo.getName();
        surname = avatarInfo.getSurname();
        etName.removeWatcherCount();
        etLastName.removeWatcherCount();
        initFilters();
        // Starts the banned-name download; the list fills later in the Firestore callback.
        getBannedNickNames();
    }

    public void initListeners() {
        etNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit revalidates the whole nickname, which updates isValidText, the prompt
                // text and the field background.
                adjustFieldValidation(etNickName, checkEditText(editable.toString()));
            }
        });
        // A touch resets the field to the normal white style and dark text. Returning false lets
        // the touch still reach the field.
        etName.setOnTouchListener((view, motionEvent) -> {
            etName.setBackground(GameEngineController.getDrawable(R.drawable.bg_color_white_all_corners));
            etName.setTextColor(GameEngineController.getColor(R.color.color_dark_grey));
            return false;
        });
        etLastName.setOnTouchListener((view, motionEvent) -> {
            etLastName.setBackground(GameEngineController.getDrawable(R.drawable.bg_color_white_all_corners));
            etLastName.setTextColor(GameEngineController.getColor(R.color.color_dark_grey));
            return false;
        });
        // Opens the gallery and stores the typed text in the static fields so it can be restored.
        // The edit icon below opens the same gallery without storing anything.
        ivAvatar.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                Constants.isGaleryFromChat = true;
                GameEngineController.onEvent(new AvatarGalleryDialog(), null);
                saveNames();
            }
        });
        imageEdit.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                Constants.isGaleryFromChat = true;
                GameEngineController.onEvent(new AvatarGalleryDialog(), null);
            }
        });
        // Saves the typed first name and the mirrored surname to the model, then drops focus and
        // the keyboard. A length is never negative, so any non-null text is stored, empty
        // included.
        etName.setOnEditorActionListener((v, actionId, event) -> {
            if (etName.getText() != null) {
                if (etName.getText().length() >= 0) {
                    avatarInfo.setName(etName.getText().toString());
                    avatarInfo.setSurname(surname);
                }
            }
            ModelController.saveAvatarInfo(avatarInfo);
            clearFocusEditText();
            hideSoftKeyBoardOnTabClicked(v);
            // Returning false leaves the action to default handling as well.
            return false;
        });
        etLastName.setOnEditorActionListener((v, actionId, event) -> {
            if (etLastName.getText() != null)
                if (etLastName.getText().length() >= 0) {
                    avatarInfo.setSurname(etLastName.getText().toString());
                    avatarInfo.setName(name);
                }
            ModelController.saveAvatarInfo(avatarInfo);
            clearFocusEditText();
            hideSoftKeyBoardOnTabClicked(v);
            return false;
        });
        // Keeps name in step with the field so the last-name editor action can write it.
        etName.addTextChangedListener(new TextChangedListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                name = editable.toString();
            }
        });
        etLastName.addTextChangedListener(new TextChangedListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                surname = editable.toString();
            }
        });
        btnEnterInChat.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                // An empty nickname shows a message. isValidText is false then, so no lookup
                // follows.
                if (etNickName.getText().length() == 0) {
                    GameEngineController.onEvent(new BasePersonageDialogOneButton(),
                            new BundleUtil().bool(false)
                                    .res(PersonageRacesType.getDiplomat())
                                    .mes(GameEngineController.getString(R.string.chat_for_access))
                                    .yes(R.string.war_end_dialog_btn_title_dismiss).get());
                }
                // Only a nickname that passed checkEditText starts the server check.
                if (isValidText) {
                    checkNickNameExist();
                }
            }
        });

        // These run after the watchers are attached, so each setText triggers them. The nickname
        // is revalidated, and name and surname are refreshed.
        if (savedNickname != null) {
            etNickName.setText(savedNickname);
        }

        if (savedFirstName != null) {
            etName.setText(savedFirstName);
        } else {
            etName.setText(avatarInfo.getName());
        }

        if (savedLastName != null) {
            etLastName.setText(savedLastName);
        } else {
            etLastName.setText(avatarInfo.getSurname());
        }
    }

    /**
     * Copies the three fields into the static saved values, skipping any field whose text is null.
     */
    private void saveNames() {
        Editable editableNick = etNickName.getText();
        if (editableNick != null) {
            savedNickname = editableNick.toString();
        }

        Editable editableFirstName = etName.getText();
        if (editableFirstName != null) {
            savedFirstName = editableFirstName.toString();
        }

        Editable editableLastName = etLastName.getText();
        if (editableLastName != null) {
            savedLastName = editableLastName.toString();
        }
    }

    private void initFilters() {
        // Shared by both name fields. lengthChange is the net length change of the edit. Example:
        // with 40 characters present, inserting one gives lengthChange 1, 40 > 39, and the result
        // is substring(0, 0), so the character is dropped.
        InputFilter letterFilter = (source, start, end, dest, dstart, dend) -> {
            int srcLength = end - start;
            int destLength = dend - dstart;
            int lengthChange = srcLength - destLength;
            int newLength = lengthChange + start;
            // keep the text within 40 characters
            if (dest.toString().length() > 40 - lengthChange) {
                // A paste is not trimmed to fit. Pasting 5 characters at start 0 into 38 gives
                // lengthChange 5 and 38 > 35, so substring(0, 5 - 5) keeps nothing of the paste.
                return source.toString().substring(start, source.toString().length() - newLength);
            }
            // When the source holds a hyphen that is not its last character, every hyphen is
            // removed and any copy of the current text is cut out of the source before it is
            // inserted.
            if (source.toString().contains("-") && source.charAt(end - 1) != '-') {
                return source.toString().replace("-", "").replace(dest.toString(), "");
            }

            // Allowed characters are Unicode identifier parts, apostrophe and space. At the first
            // other character the edit is dropped when it is at index 0 or is a pure insertion.
            // For a replacement, the source is kept up to that character.
            for (int i = start; i < end; ++i) {
                if (!Character.isUnicodeIdentifierPart(source.charAt(i)) && source.charAt(i) != '\'' && source.charAt(i) != ' ') {
                    if (i > 0) {
                        if (dstart == dend) {
                            return "";
                        } else {
                            return source.subSequence(start, i);
                        }
                    } else {
                        return "";
                    }
                }
            }

            // null keeps the source as typed.
            return null;
        };
        // The one filter instance serves both fields; setting the array replaces their earlier
        // filters.
        etName.setFilters(new InputFilter[]{letterFilter});
        etLastName.setFilters(new InputFilter[]{letterFilter});
    }

    /**
     * Red marks invalid text, but an empty field is set back to white whatever valid says.
     */
    public void adjustFieldValidation(OpenSansEditText openSansEditText, Boolean valid) {
        if (valid) {
            openSansEditText.setBackgroundResource(R.drawable.bg_color_white_all_corners);
        } else {
            openSansEditText.setBackgroundResource(R.drawable.bg_color_red_all_corners);
        }
        if (openSansEditText.getText().length() == 0) {
            openSansEditText.setBackgroundResource(R.drawable.bg_color_white_all_corners);
        }
    }

    /**
     * Valid means 3 to 20 ASCII letters or digits with no banned substring. Each failing rule
     * overwrites the prompt in the order banned, too long, too short, bad characters, so the last
     * one shown wins: "a-" is short and has a bad character, and the characters message stays.
     * Empty or valid text restores the grey hint.
     */
    public Boolean checkEditText(String nickText) {
        isValidText = !checkBannedNickName(nickText) && !nickText.isEmpty() && nickText.length() >= 3 && nickText.length() <= 20 && nickText.matches("[a-zA-Z0-9]*");
        if (checkBannedNickName(nickText)) {
            tvPrompt.setTextColor(GameEngineController.getColor(R.color.color_text_red));
            tvPrompt.setText(R.string.chat_name_already_use);
        }
        if (nickText.length() > 20) {
            tvPrompt.setTextColor(GameEngineController.getColor(R.color.color_text_red));
            tvPrompt.setText(R.string.chat_max_symbols);
        }
        if (nickText.length() < 3) {
            tvPrompt.setTextColor(GameEngineController.getColor(R.color.color_text_red));
            tvPrompt.setText(R.string.chat_min_symbols);
        }
        if (!nickText.matches("[a-zA-Z0-9]*")) {
            tvPrompt.setTextColor(GameEngineController.getColor(R.color.color_text_red));
            tvPrompt.setText(R.string.chat_use_words_and_number);
        }
        if (nickText.isEmpty() || isValidText) {
            tvPrompt.setTextColor(GameEngineController.getColor(R.color.color_dark_grey));
            tvPrompt.setText(R.string.chat_enter_nickname);
        }
        return isValidText;
    }

    private void clearFocusEditText() {
        etName.clearFocus();
        etLastName.clearFocus();
    }

    private void hideSoftKeyBoardOnTabClicked(View v) {
        // Needs an attached context; without one the keyboard is left as it is.
        if (v != null && getContext() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Matches on the lower-cased field, so nicknames that differ only in case count as taken. An
     * empty result goes on to achievement loading; a failed query is only logged.
     */
    public void checkNickNameExist() {
        database.collection("users").whereEqualTo("nickNameLowerCase", Objects.requireNonNull(etNickName.getText()).toString().toLowerCase()).get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                if (task.getResult().isEmpty()) {
                    loadAchievements();
                } else {
                    tvPrompt.setTextColor(GameEngineController.getColor(R.color.color_text_red));
                    tvPrompt.setText(R.string.chat_name_already_use);
                }
            }
        }).addOnFailureListener(e -> KievanLog.error("ChatAuthorizationDialog checkUserExist addOnFailureListener -> " + e.getMessage()));
    }

    /**
     * Saves the names to the model first, then writes the document only if the nickname still
     * validates. The document id is the device id, so set replaces an earlier document from the
     * same device. Counts 12 and 40 give achievements "12/40". Chat opens only after the write
     * succeeds, while this dialog is dismissed at once.
     */
    public void createUser(int completeAchievement, int allAchievement) {
        avatarInfo.setName(etName.getText().toString());
        avatarInfo.setSurname(etLastName.getText().toString());
        ModelController.saveAvatarInfo(avatarInfo);
        Map<String, Object> user = new HashMap<>();
        if (checkEditText(etNickName.getText().toString())) {
            user.put("nickName", etNickName.getText().toString());
            user.put("nickNameLowerCase", etNickName.getText().toString().toLowerCase());
            user.put("idDevice", MapActivity.androidId);
            user.put("name", avatarInfo.getName());
            user.put("lastName", avatarInfo.getSurname());
            user.put("militaryPower", NumberHelp.get(ModelController.getPlayer().getAllUnit().getStrength(true)));
            user.put("vipLevel", String.valueOf(AvatarController.getLevelAvatar()));
            user.put("achievements", String.valueOf(completeAchievement + "/" + allAchievement));
            user.put("countryId", String.valueOf(GameEngineController.playerCountryId));
            user.put("countryName", ModelController.getPlayer().getCountryName());
            user.put("online", 1);
            // A picked avatar image is stored encoded; otherwise the personage avatar value is
            // stored as a string.
            if (bitmap != null) {
                user.put("avatar", AvatarController.encodeImage(bitmap));
            } else {
                user.put("avatar", String.valueOf(AvatarController.getPersonageAvatar()));
            }
            database.collection("users").document(MapActivity.androidId).set(user)
                    .addOnSuccessListener(aVoid -> GameEngineController.onEvent(new ChatDialog(), null))
                    .addOnFailureListener(e -> KievanLog.error("ChatAuthorizationDialog createUser addOnFailureListener -> Error create user"));
            dismiss();
        }
    }

    /**
     * Each document adds the text form of its whole value collection, which for a single field
     * reads like "[word]". checkBannedNickName strips the brackets.
     */
    public void getBannedNickNames() {
        database.collection("bannedNickName").get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                for (QueryDocumentSnapshot document : task.getResult()) {
                    bannedNickNameArrayList.add(Objects.toString(document.getData().values(), null));
                    KievanLog.log("ChatAuthorizationDialog getBannedNickNames onComplete -> " + document.getData());
                }
            } else {
                KievanLog.log("ChatAuthorizationDialog getBannedNickNames addOnCompleteListener else -> Error get data banned nickName");
            }
        }).addOnFailureListener(e -> KievanLog.error("ChatAuthorizationDialog getBannedNickNames addOnFailureListener -> Error get data banned nickName"));
    }

    /**
     * A nickname is banned when its lower-cased form contains any stored entry with its square
     * brackets removed. Only the nickname side is lower-cased.
     */
    public boolean checkBannedNickName(String etNickName) {
        for (String item : bannedNickNameArrayList) {
            if (etNickName.toLowerCase().contains(item.replaceAll("\\[|\\]", ""))) {
                return true;
            }
        }
        return false;
    }

    /**
     * load(true) requests fresh data, and only unlocked entries are counted. Any exception while
     * reading leaves the previous counts, and createUser runs in either case. Without a client,
     * the user is created with the current counts.
     */
    public void loadAchievements() {
        if (GameEngineController.getBase().authController.getAchievementsClient() != null) {
            GameEngineController.getBase().authController.getAchievementsClient().load(true)
                    .addOnCompleteListener(task -> {
                        try {
                            AchievementBuffer buffer = task.getResult().get();
                            KievanLog.google("loadAchievements() onComplete: ");
                            // completed achievements
                            int completeAchievements = 0;
                            for (int i = 0; i < buffer.getCount(); i++) {
                                if (buffer.get(i).getState() == Achievement.STATE_UNLOCKED) {
                                    completeAchievements++;
                                }
                            }
                            completeAchievement = completeAchievements;
                            // all achievements
                            allAchievement = buffer.getCount();
                            // The buffer is released after counting and must not be read past this
                            // point.
                            buffer.release();
                        } catch (Exception e) {
                            KievanLog.error("ChatAuthorizationDialog loadAchievements(): " + e.getMessage());
                            e.printStackTrace();
                        }
                        createUser(completeAchievement, allAchievement);
                    });
        } else {
            createUser(completeAchievement, allAchievement);
        }
    }

    /**
     * Clears the chat-open flag and the saved first and last names, then unregisters the network
     * callback. Unregistering a callback that is not registered throws, and that exception is
     * caught and logged here.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        BaseActivity.isChatOpen = false;
        savedFirstName = null;
        savedLastName = null;
        try {
            if (connectivityManager != null) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
        } catch (Exception e) {
            KievanLog.log("ChatAuthorizationDialog dismiss-> " + e);
        }
    }
}
