/*
 * Runs an in-game global chat on Firestore: messages live in the "chat" collection and author
 * profiles in "users", both keyed so that a message's idDevice is the author's user document id.
 * Opening the dialog registers a snapshot listener on the newest 50 messages, or a retry timer
 * when offline. Each change goes through getUser, which joins the message with its author and adds
 * it to messagesList, the list the ChatAdapter renders. Sending runs checkMyUserOnBlock, then
 * defineLanguage, then checkMessageOnBlockWords, then sendMessage. The scroll flag, the
 * pending-own-message flag and the user fields are shared by these callbacks, and disableFirestore
 * undoes the setup and closes the dialog.
 */
package com.garvavo.modernage2.dialogs;

import android.annotation.SuppressLint;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.mlkit.nl.languageid.LanguageIdentification;
import com.google.mlkit.nl.languageid.LanguageIdentifier;
import com.garvavo.modernage2.Constants;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.adapters.ChatAdapter;
import com.garvavo.modernage2.controllers.AvatarController;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.enums.AppLocale;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.UserAvatarType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.models.FirebaseMessage;
import com.garvavo.modernage2.models.FirebaseMessageWithUser;
import com.garvavo.modernage2.models.FirebaseUser;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.utils.DateFormatHelper;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.PentagonTransformation;
import com.garvavo.modernage2.utils.ResByName;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.TextChangedListener;
import com.garvavo.modernage2.widgets.CustomTabsView;
import com.garvavo.modernage2.widgets.OpenSansEditText;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhanghai.android.fastscroll.FastScrollNestedScrollView;

/**
 * Implements all five ChatAdapter callback interfaces, and initViews hands this same instance to
 * the adapter for every one of them, so avatar, nickname, long-press and support-block taps all
 * land in methods of this dialog.
 */
public class ChatDialog extends BaseDialog implements ChatAdapter.OnAvatarItemClickListener, ChatAdapter.OnMessageClickListener,
        ChatAdapter.OnSupportTimeClickListener, ChatAdapter.OnSupportPermanentClickListener, ChatAdapter.OnMessageLongClickListener {

    /**
     * Host activity from GameEngineController; the send button uses it to block all clicks for
     * half a second after a tap.
     */
    private BaseActivity activity;
    private View ilExpandPanelUserProfile, ilExpandPanelRulesChat;
    private CardView cvExpand;
    private ImageView ivArrow;
    private OpenSansEditText etTextMessage;

    /**
     * Trimmed text of the input box, kept current by the text watcher and read by the send button
     * instead of querying the EditText.
     */
    private String message = "";
    public LinearLayout llAdminPanel;
    private LinearLayout llContainerDialogRulesChat, llContainerDialogChatUserProfile;
    private FrameLayout btnSendMessage;
    /**
     * isOwnMessagePending is set by sendMessage and makes the snapshot listener skip this device's
     * own ADDED change until the next MODIFIED change. isPanelUserVisible set to true makes
     * setAllFields refresh the open profile panel in place rather than opening it again.
     */
    private Boolean isOwnMessagePending = false, isPanelUserVisible = false;

    /**
     * Reused for every Firestore call in the dialog; assigned in initViews before enableFirestore
     * needs it.
     */
    private FirebaseFirestore database;
    /**
     * Registration of the live message query; kept so disableFirestore can remove it and the retry
     * timer can tell that a listener already exists.
     */
    private ListenerRegistration chatMessagesEventListener;
    /**
     * Holds the user fetched most recently by getUser (a message author) or by checkMyUserOnBlock
     * (this device's own account), so its meaning depends on which callback ran last.
     */
    private FirebaseUser firebaseUser = new FirebaseUser();
    /**
     * User whose profile the panel currently shows. The expand button resets it to an empty user
     * so that tapping the same avatar again reopens the panel.
     */
    private FirebaseUser firebaseUserForPanel = new FirebaseUser();
    /**
     * Last result of getAllUserInfo. getUser compares new authors against it to decide whether the
     * open panel needs refreshing.
     */
    private FirebaseUser firebaseUserUpdate = new FirebaseUser();

    private ImageView ivAvatar, ivFlagCountry, ivOnline;
    private TextView tvNickName, tvName, tvLastName, tvVip, tvMilitaryPower, tvAchievements, tvNameCountry;

    private FastScrollNestedScrollView emptyFastScroll;
    public OpenSansTextView btnChatDeleteAll, btnChatDelete50, btnBlockUnblock;

    /**
     * Offline retry timer created by initTimer; isRunning stops a second timer being started while
     * one counts down.
     */
    private CountDownTimer cTimer;
    private boolean isRunning = false;

    /**
     * The same list instance is passed to a new ChatAdapter, so adding, removing or sorting
     * entries here changes what the adapter shows once it is notified.
     */
    private List<FirebaseMessageWithUser> messagesList;
    /**
     * Nickname most recently put in front of the input text by setNickName, so a later tap on
     * another nickname can swap it out.
     */
    private String oldNickName = "";
    /**
     * True only while the scroll view sits at its bottom edge; automatic scrolling after new
     * messages happens only then, so a user reading older messages is not pulled away.
     */
    private Boolean isScrollDown = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates dialog_chat through the base dialog, which fills the inherited view field used
        // below.
        super.create(inflater, DialogImageType.MAIN_MENU, R.layout.dialog_chat);

        // Listeners reference views found in initViews, so this order must stay.
        initViews(view);
        initListeners();

        // Touches on the message list, both expandable panels and the expand button are routed
        // through attachTouchListenerHideKeyBoard.
        attachTouchListenerHideKeyBoard(view.findViewById(R.id.rvMessageList));
        attachTouchListenerHideKeyBoard(view.findViewById(R.id.ilExpandPanelUserProfile));
        attachTouchListenerHideKeyBoard(view.findViewById(R.id.llContainerDialogRulesChat));
        attachTouchListenerHideKeyBoard(view.findViewById(R.id.cvExpand));
        attachTouchListenerHideKeyBoard(view.findViewById(R.id.ilExpandPanelRulesChat));

        return view;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initViews(View mainView) {
        // database must be set before enableFirestore, which starts the query. Firestore delivers
        // snapshot callbacks asynchronously on the main thread, so the first event arrives after
        // messagesList is created further down.
        database = FirebaseFirestore.getInstance();
        enableFirestore();

        CalendarController.resumeGame();

        activity = GameEngineController.getBase();

        getSupportButtons();

        cvExpand = mainView.findViewById(R.id.cvExpand);
        // Inner container of the rules panel; its background must be a TransitionDrawable, because
        // the expand handler casts it to play a 400 ms fade.
        llContainerDialogRulesChat = mainView.findViewById(R.id.ilExpandPanelRulesChat).findViewById(R.id.llContainerDialogRulesChat);
        ilExpandPanelUserProfile = mainView.findViewById(R.id.ilExpandPanelUserProfile);
        ilExpandPanelRulesChat = mainView.findViewById(R.id.ilExpandPanelRulesChat);
        llContainerDialogChatUserProfile = ilExpandPanelUserProfile.findViewById(R.id.llContainerDialogChatUserProfile);

        ivArrow = mainView.findViewById(R.id.ivArrow);
        etTextMessage = mainView.findViewById(R.id.etTextMessage);
        btnSendMessage = mainView.findViewById(R.id.btnSendMessage);

        RecyclerView messageList = mainView.findViewById(R.id.rvMessageList);

        // Needs ilExpandPanelUserProfile, which is assigned just above.
        initPanelUserProfile();

        etTextMessage.removeWatcherCount();
        // Caps input at 250 characters, the same limit the send button checks.
        etTextMessage.setFilters(new InputFilter[]{new InputFilter.LengthFilter(250)});
        hideTextSelectHandle(etTextMessage);
        // Input stays disabled for the first 1000 ms and is re-enabled by the delayed post at the
        // end of this method.
        etTextMessage.setEnabled(false);

        closeDialog.setVisibility(View.VISIBLE);

        // Two tabs, both drawn from icons, with index 0 selected.
        setMaxCountTab(2);

        List<CustomTabsView.TabDescriptor> tabsDescriptors = new ArrayList<>();
        tabsDescriptors.add(new CustomTabsView.TabDescriptor(R.drawable.ic_world, null));
        tabsDescriptors.add(new CustomTabsView.TabDescriptor(R.drawable.ic_panzers_attack, null));

        tabsView.setTabs(tabsDescriptors, 0);

        emptyFastScroll = mainView.findViewById(R.id.emptyFastScroll);
        // Adds a fast-scroll thumb to the nested scroll view that wraps the message list; the
        // scroll listener and every automatic scroll act on this view.
        CreateFastScroller.createBuilder(emptyFastScroll);

        messagesList = new ArrayList<>();

        // A ChatAdapter already held by the inherited field is kept; any other adapter is replaced
        // by one built over the new messagesList and this device's id.
        if (adapter == null || !(adapter instanceof ChatAdapter)) {
            adapter = new ChatAdapter(messagesList, MapActivity.androidId);
        }
        ((ChatAdapter) adapter).setListener(this, this, this, this, this);

        messageList.setAdapter(adapter);

        LinearLayoutManager customLinearLayout = new LinearLayoutManager(GameEngineController.getContext());
        // Stacking from the end anchors items to the bottom, so a short chat sits next to the
        // input like a conversation.
        customLinearLayout.setStackFromEnd(true);
        messageList.setLayoutManager(customLinearLayout);

        etTextMessage.postDelayed(() -> etTextMessage.setEnabled(true), 1000);
    }

    private void getSupportButtons() {
        if (!Constants.isSupport) {
            return;
        }
    }

    private void deleteAllMessages() {
        database.collection("chat")
                .get()
                .addOnCompleteListener(task -> {
                    if (!task.getResult().isEmpty()) {
                        for (QueryDocumentSnapshot document : task.getResult()) {
                            database.collection("chat").document(document.getId()).delete();
                            messagesList.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void deleteAllMessagesExcept50last() {
        final List[] allDocuments = {new ArrayList()};
        final List[] last50Documents = {new ArrayList()};
        database.collection("chat")
                .get()
                .addOnSuccessListener(newDocuments -> {
                    allDocuments[0] = newDocuments.getDocuments();
                    if (allDocuments[0].size() > 50) {
                        database.collection("chat")
                                .orderBy("timestamp", Query.Direction.DESCENDING)
                                .limit(50)
                                .get()
                                .addOnSuccessListener(newLast50Documents -> {
                                    last50Documents[0] = newLast50Documents.getDocuments();
                                    for (DocumentSnapshot oldDocument : (List<DocumentSnapshot>) allDocuments[0]) {
                                        if (!last50Documents[0].contains(oldDocument)) {
                                            database.collection("chat").document(oldDocument.getId()).delete();
                                        }
                                    }
                                })
                                .addOnFailureListener(e -> KievanLog.error("ChatDialog deleteAllMessagesExcept50last" + e.getMessage()));
                    }
                })
                .addOnFailureListener(e -> KievanLog.error("ChatDialog deleteAllMessagesExcept50last" + e.getMessage()));
    }

    public void initListeners() {
        // Expand button: closes the profile panel if it is open; otherwise it toggles the rules
        // panel. The arrow turns to 180 when a panel opens and back to 360 when it closes.
        cvExpand.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                SoundEffectsUtils.clickPlayer();

                // Forgets the user shown in the panel, so onGetAllUserInfoClickListener does not
                // ignore the next tap on the same avatar.
                firebaseUserForPanel = new FirebaseUser();

                if (ilExpandPanelUserProfile.getVisibility() == View.GONE) {
                    if (ilExpandPanelRulesChat.getVisibility() == View.VISIBLE) {
                        ivArrow.animate().rotation(360);
                        ilExpandPanelRulesChat.setVisibility(View.GONE);
                        ((TransitionDrawable) llContainerDialogRulesChat.getBackground()).reverseTransition(400);
                        ilExpandPanelRulesChat.animate().translationX(0);
                    } else {
                        ivArrow.animate().rotation(180);
                        ilExpandPanelRulesChat.setVisibility(View.VISIBLE);
                        ((TransitionDrawable) llContainerDialogRulesChat.getBackground()).startTransition(400);
                    }
                } else {
                    ivArrow.animate().rotation(360);
                    ilExpandPanelUserProfile.setVisibility(View.GONE);
                    ((TransitionDrawable) llContainerDialogChatUserProfile.getBackground()).reverseTransition(400);
                    ilExpandPanelUserProfile.animate().translationX(0);
                }
                // Showing or hiding a panel changes the layout, so a user who was at the bottom is
                // scrolled back there afterwards.
                if (isScrollDown) {
                    emptyFastScroll.post(() -> emptyFastScroll.fullScroll(View.FOCUS_DOWN));
                    emptyFastScroll.clearFocus();
                }
            }
        });

        btnSendMessage.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                SoundEffectsUtils.clickPlayer();
                // Clicks are blocked across the activity for 500 ms, so a double tap cannot start
                // two sends.
                activity.disableClicks();
                TimerController.postMainDelayed(() -> activity.enableClicks(), 500);
                if (GameEngineController.isInternetAvailable()) {
                    // Blank text, or text over 250 characters, is silently ignored.
                    if (!message.trim().equals("") && message.length() <= 250) {
                        etTextMessage.clearFocus();
                        // Removes lines that are empty or hold only spaces and tabs: "hi\n\n
                        // \nthere" becomes "hi\nthere".
                        message = message.replaceAll("(?m)^[ \t]*\r?\n", "");
                        // A non-null message with a null user selects the sending path of
                        // checkMyUserOnBlock, which checks for blocks before anything is written.
                        checkMyUserOnBlock(message, null);
                    }
                } else {
                    // Offline taps start the retry timer, which reconnects the listener or closes
                    // the chat after about three seconds.
                    initTimer();
                }
            }
        });

        etTextMessage.addTextChangedListener(new TextChangedListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                message = editable.toString().trim();
            }
        });
        // Calls performClick for accessibility and returns false, so the EditText still handles
        // the touch itself (cursor and keyboard).
        etTextMessage.setOnTouchListener((v, event) -> {
            etTextMessage.performClick();
            return false;
        });

        if (emptyFastScroll != null) {
            // Every scroll event first clears the flag, and only the bottom test can set it again.
            // Example: a child bottom of 2000 with a height of 800 and scrollY of 1200 gives 2000
            // <= 2000, so isScrollDown becomes true.
            emptyFastScroll.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                if (scrollY > oldScrollY) {
                    isScrollDown = false;
                    KievanLog.log("ChatDialog Scroll DOWN");
                }
                if (scrollY < oldScrollY) {
                    isScrollDown = false;
                    KievanLog.log("ChatDialog Scroll UP");
                }
                if (scrollY == 0) {
                    isScrollDown = false;
                    KievanLog.log("ChatDialog Scroll TOP");
                }
                if (emptyFastScroll.getChildAt(0).getBottom() <= (emptyFastScroll.getHeight() + emptyFastScroll.getScrollY())) {
                    isScrollDown = true;
                    KievanLog.log("ChatDialog Scroll BOTTOM");
                }
            });
        }
    }

    @Override
    public void onDeleteMessageLongClickListener(String messageId, int position) {
        longClickOnMessage(messageId, position);
    }

    /**
     * Asks for confirmation in a personage dialog; the confirm action is stored through
     * StorageListener and runs only on "yes".
     */
    private void longClickOnMessage(String messageId, int position) {
        GameEngineController.onEvent(
                new BasePersonageDialog(),
                new BundleUtil()
                        .bool(false)
                        .res(PersonageRacesType.getDiplomat())
                        .mes(GameEngineController.getString(R.string.chat_delete_message))
                        .multiply()
                        .no(R.string.confirmation_dialog_btn_title_no)
                        .yes(R.string.confirmation_dialog_btn_title_yes)
                        .confirm(StorageListener.put(() -> {
                            SoundEffectsUtils.windowClose();
                            deleteMessage(messageId, position);
                        })).get()
        );
    }

    /**
     * Removes the row at the adapter position at once, then soft-deletes on the server by setting
     * isDeleted to true, so the document stays in the collection. Other devices remove it when
     * their listener sees the MODIFIED change. When offline nothing changes, locally or remotely.
     */
    private void deleteMessage(String messageId, int position) {
        if (GameEngineController.isInternetAvailable()) {
            messagesList.remove(position);
            scrollDown();
            ((ChatAdapter) adapter).updateData();
            adapter.notifyDataSetChanged();
            database.collection("chat").document(messageId)
                    .update("isDeleted", true)
                    .addOnCompleteListener(task1 -> KievanLog.log("ChatDialog deleteMessage -> Successfully create message"))
                    .addOnFailureListener(e -> KievanLog.error("ChatDialog deleteMessage -> Error create message " + e.getMessage()));
        }

    }

    private void sendMessage(String message, String blockedMessage, String locale) {
        // The id is generated on the client so the stored idMessage field equals the document id,
        // which later delete updates address.
        String generatedId = database.collection("chat").document().getId();

        etTextMessage.setText("");

        // Makes the snapshot listener skip the local ADDED event for this write and pick the
        // message up from the following MODIFIED event instead.
        isOwnMessagePending = true;

        Map<String, Object> messageDocument = new HashMap<>();
        messageDocument.put("idMessage", generatedId);
        messageDocument.put("idDevice", MapActivity.androidId);
        messageDocument.put("locale", locale);
        messageDocument.put("isDeleted", false);
        messageDocument.put("message", message);
        // blockedMessage is left empty when no listed word matched; otherwise it holds the
        // lowercased text with the matches masked, and the original text is still stored in
        // "message".
        messageDocument.put("blockedMessage", blockedMessage);
        // The server sets the timestamp, so the local copy has no timestamp at first; Firestore
        // reports a MODIFIED change once the server value arrives.
        messageDocument.put("timestamp", FieldValue.serverTimestamp());
        messageDocument.put("versionChat", 1);

        database.collection("chat").document(generatedId)
                .set(messageDocument)
                .addOnSuccessListener(aVoid -> KievanLog.log("ChatDialog sendMessage -> Successfully create message"))
                .addOnFailureListener(e -> KievanLog.error("ChatDialog sendMessage -> Error create message " + e.getMessage()));
    }

    /**
     * Snapshot handler for the newest-50 query; errors are dropped without logging. size is taken
     * before any change is handled, and getUser treats 0 as the initial load.
     */
    private final EventListener<QuerySnapshot> eventListenerChat = (snapshots, e) -> {
        if (e != null) {
            return;
        }

        if (snapshots != null) {
            int size = messagesList.size();
            if (!isOwnMessagePending) { //new message
                for (DocumentChange change : snapshots.getDocumentChanges()) {
                    if (change.getType() == DocumentChange.Type.ADDED) {
                        getUser(change.getDocument().toObject(FirebaseMessage.class), size);
                    }
                    if (change.getType() == DocumentChange.Type.MODIFIED) { // Delete messages
                        FirebaseMessage firebaseMessage = change.getDocument().toObject(FirebaseMessage.class);
                        // Only deletions from other devices are handled here, because this device
                        // already removed its own row in deleteMessage.
                        if (firebaseMessage.getIsDeleted() && !firebaseMessage.getIdDevice().equals(MapActivity.androidId)) {
                            // Copy with a null user, used only to find the entry; whether contains
                            // matches depends on which fields FirebaseMessageWithUser compares.
                            FirebaseMessageWithUser deleteMessage = new FirebaseMessageWithUser(
                                    firebaseMessage.getIdMessage(),
                                    firebaseMessage.getMessage(),
                                    firebaseMessage.getBlockedMessage(),
                                    firebaseMessage.getIdDevice(),
                                    firebaseMessage.getTimestamp(),
                                    firebaseMessage.getLocale(),
                                    firebaseMessage.getVersionChat(),
                                    firebaseMessage.getIsDeleted(),
                                    null
                            );
                            if (messagesList.contains(deleteMessage)) {
                                messagesList.remove(deleteMessage);
                                ((ChatAdapter) adapter).updateData();
                            }
                        }
                        scrollDown();
                    }
                }
            } else { //my message just sent
                // Own-send mode: ADDED changes from other devices are loaded as usual, but this
                // device's own ADDED is skipped. The later MODIFIED change loads the message with
                // its server timestamp and clears the pending flag.
                for (DocumentChange change : snapshots.getDocumentChanges()) {
                    if (change.getType() == DocumentChange.Type.ADDED
                            && !change.getDocument().toObject(FirebaseMessage.class).getIdDevice().equals(MapActivity.androidId)) {
                        getUser(change.getDocument().toObject(FirebaseMessage.class), size);
                    }
                    if (change.getType() == DocumentChange.Type.MODIFIED) {
                        getUser(change.getDocument().toObject(FirebaseMessage.class), size);
                        isOwnMessagePending = false;
                    }
                }
            }
            ((ChatAdapter) adapter).updateData();
        }
    };

    /**
     * Masks words from a per-locale list bundled in the assets. An EN app locale reads the "uk"
     * list; any other locale reads the file named after its language. Example: "Bad day" with
     * "bad" in the list lowercases to "bad day" and becomes "*** day". With no match the message
     * is sent straight away; with a match the user must confirm first. localeFromCode is only
     * passed on as the stored locale.
     */
    private void checkMessageOnBlockWords(String message, String localeFromCode) {
        String messageBlocked = message.trim().toLowerCase();
        BufferedReader bufferedReader;

        String languageReading;
        AppLocale language = LocaleManager.getAppLocale();
        if (language == AppLocale.EN) {
            languageReading = "uk";
        } else {
            languageReading = language.language;
        }

        try {
            @SuppressLint("SdCardPath") InputStream file = GameEngineController.getContext().getAssets().open("blockedWordsChat/" + languageReading + ".txt");
            bufferedReader = new BufferedReader(new InputStreamReader(file, StandardCharsets.UTF_8));
            List<String> wordsLocal = new ArrayList<>();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                wordsLocal.add(line);
            }
            bufferedReader.close();

            String replacement = "";
            for (int j = 0; j < wordsLocal.size(); j++) {
                // Matching is a plain substring test on the lowercased text, but replaceAll then
                // treats the same list line as a regular expression.
                if (messageBlocked.contains(wordsLocal.get(j))) {
                    StringBuilder replaceWord = new StringBuilder();
                    for (int k = 0; k != wordsLocal.get(j).length(); k++) {
                        replaceWord.append("*");
                    }
                    // Keep words masked by earlier matches
                    String source = replacement.equals("") ? messageBlocked : replacement;
                    replacement = source.replaceAll(wordsLocal.get(j), replaceWord.toString());
                }
            }
            // A replacement that is still empty means no list word was found.
            if (replacement.equals("")) {
                sendMessage(message, replacement, localeFromCode);
            } else {
                final String finalReplacement = replacement;
                GameEngineController.onEvent(
                        new BasePersonageDialog(),
                        new BundleUtil()
                                .bool(false)
                                .res(PersonageRacesType.getDiplomat())
                                .mes(GameEngineController.getString(R.string.chat_message_obscene_language))
                                .multiply()
                                .no(R.string.confirmation_dialog_btn_title_no)
                                .yes(R.string.confirmation_dialog_btn_title_yes)
                                .confirm(StorageListener.put(() -> sendMessage(message, finalReplacement, localeFromCode))).get()
                );
            }
        } catch (IOException e) {
            // If the asset cannot be read, the error is printed and the message is not sent.
            e.printStackTrace();
        }
    }

    /**
     * Detects the message language with ML Kit, which reports "und" when it cannot decide. Every
     * path, including failure, calls checkMessageOnBlockWords, so detection only affects the
     * stored locale and never blocks a send.
     */
    private void defineLanguage(String message) {
        LanguageIdentifier languageIdentifier = LanguageIdentification.getClient();
        languageIdentifier.identifyLanguage(message)
                .addOnSuccessListener(languageCode -> {
                    if (languageCode.equals("und")) {
                        checkMessageOnBlockWords(message, languageCode);
                        KievanLog.log("ChatDialog defineLanguage -> Can't identify language.");
                    } else {
                        // The detected code is kept only when
                        // StringsFactory.hasMessageNotOnlySymbols returns false; when it returns
                        // true, "und" is stored instead.
                        if (!StringsFactory.hasMessageNotOnlySymbols(message)) {
                            checkMessageOnBlockWords(message, languageCode);
                            KievanLog.log("ChatDialog defineLanguage -> Language: " + languageCode);
                        } else {
                            checkMessageOnBlockWords(message, "und");
                            KievanLog.log("ChatDialog defineLanguage -> Language: " + languageCode);
                        }
                    }
                })
                .addOnFailureListener(e -> {
                    checkMessageOnBlockWords(message, "und");
                    KievanLog.error("ChatDialog defineLanguage -> Language: Model couldn’t be loaded or other internal error" + e.getMessage());
                });
    }

    @SuppressLint("SetTextI18n")
    private void initPanelUserProfile() {
        ivAvatar = ilExpandPanelUserProfile.findViewById(R.id.ivAvatar);
        ivFlagCountry = ilExpandPanelUserProfile.findViewById(R.id.ivFlagCountry);
        tvNickName = ilExpandPanelUserProfile.findViewById(R.id.tvNickName);
        tvName = ilExpandPanelUserProfile.findViewById(R.id.tvName);
        tvLastName = ilExpandPanelUserProfile.findViewById(R.id.tvLastName);
        tvVip = ilExpandPanelUserProfile.findViewById(R.id.tvVip);
        tvNameCountry = ilExpandPanelUserProfile.findViewById(R.id.tvNameCountry);
        tvMilitaryPower = ilExpandPanelUserProfile.findViewById(R.id.tvMilitaryPower);
        tvAchievements = ilExpandPanelUserProfile.findViewById(R.id.tvAchievements);
        ivOnline = ilExpandPanelUserProfile.findViewById(R.id.ivOnline);

        TextView tvTitleAchievements = ilExpandPanelUserProfile.findViewById(R.id.tvTitleAchievements);
        TextView tvTitleMilitaryPower = ilExpandPanelUserProfile.findViewById(R.id.tvTitleMilitaryPower);

        tvTitleAchievements.setText(getResources().getString(R.string.achievements_title) + ":");
        tvTitleMilitaryPower.setText(getResources().getString(R.string.military_power) + ":");
    }

    /**
     * Newest 50 messages by server timestamp, newest first; the adapter's order comes from the
     * sort in getUser, not from this query.
     */
    private void listenMessagesChat() {
        chatMessagesEventListener = database.collection("chat")
                .orderBy("timestamp", Query.Direction.DESCENDING)
                .limit(50)
                .addSnapshotListener(eventListenerChat);
    }

    /**
     * Joins a message with its author's user document (looked up by idDevice) and adds it once. A
     * size of 0 means the list was empty when the snapshot arrived, so the list is sorted and
     * fully refreshed; later arrivals are appended and the list is trimmed back to 50.
     */
    public void getUser(FirebaseMessage firebaseMessage, int size) {
        // Deleted messages are never added, but the view still follows the bottom when the user
        // was there.
        if (firebaseMessage.getIsDeleted()) {
            scrollDown();
            return;
        }
        database.collection("users").document(firebaseMessage.getIdDevice())
                .get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        // Overwrites the shared firebaseUser field with this author.
                        firebaseUser = task.getResult().toObject(FirebaseUser.class);
                        FirebaseMessageWithUser messageWithUser = new FirebaseMessageWithUser(
                                firebaseMessage.getIdMessage(),
                                firebaseMessage.getMessage(),
                                firebaseMessage.getBlockedMessage(),
                                firebaseMessage.getIdDevice(),
                                firebaseMessage.getTimestamp(),
                                firebaseMessage.getLocale(),
                                firebaseMessage.getVersionChat(),
                                firebaseMessage.getIsDeleted(),
                                firebaseUser
                        );
                        // Snapshots can repeat a message, for example as ADDED and then MODIFIED,
                        // so duplicates are dropped here.
                        if (!messagesList.contains(messageWithUser)) {
                            messagesList.add(messageWithUser);

                            if (size == 0) {
                                // Ordering comes from FirebaseMessageWithUser's own comparison.
                                Collections.sort(messagesList);
                                ((ChatAdapter) adapter).updateData();
                                GameEngineController.runOnUiThread(() -> adapter.notifyDataSetChanged());
                                // Initial load always jumps to the newest message, whatever
                                // isScrollDown is.
                                emptyFastScroll.post(() -> emptyFastScroll.fullScroll(View.FOCUS_DOWN));
                                emptyFastScroll.clearFocus();
                            } else {
                                //because listener limit 50, but on first init size is 0
                                while (messagesList.size() > 50) {
                                    // Example: a 51st message arriving after the initial 50
                                    // removes index 0 once, which brings the list back to 50.
                                    messagesList.remove(0);
                                    adapter.notifyItemRemoved(0);
                                }

                                // When the profile panel is open and this author equals the last
                                // user loaded into it, the panel is redrawn in place; otherwise
                                // rows from the same device get the new profile data.
                                if (ilExpandPanelUserProfile.getVisibility() == View.VISIBLE) {
                                    if (firebaseUser.equals(firebaseUserUpdate)) {
                                        isPanelUserVisible = true;
                                        setAllFields(firebaseUser);
                                    }
                                } else {
                                    checkUpdateUser(firebaseUser);
                                }

                                adapter.notifyItemRangeChanged(messagesList.size(), messagesList.size());
                                scrollDown();
                            }
                        }
                    }
                })
                .addOnFailureListener(e -> KievanLog.error("ChatDialog getUser addOnFailureListener -> " + e.getMessage()));
    }

    /**
     * Does nothing unless the user is at the bottom. Without input focus, fullScroll is used,
     * which also moves focus to the bottom view. With focus, it scrolls by the exact gap so the
     * EditText keeps focus. Example: a last child bottom of 2000 plus 16 padding, with scrollY
     * 1000 and height 800, gives a delta of 216.
     */
    private void scrollDown() {
        if (isScrollDown) {
            if (!etTextMessage.isFocused()) {
                emptyFastScroll.post(() -> emptyFastScroll.fullScroll(View.FOCUS_DOWN));
            } else {
                View lastChild = emptyFastScroll.getChildAt(emptyFastScroll.getChildCount() - 1);
                int bottom = lastChild.getBottom() + emptyFastScroll.getPaddingBottom();
                int scrollY = emptyFastScroll.getScrollY();
                int viewportHeight = emptyFastScroll.getHeight();
                int delta = bottom - (scrollY + viewportHeight);
                emptyFastScroll.post(() -> emptyFastScroll.smoothScrollBy(0, delta));
            }
        }
    }

    @Override
    public void onGetAllUserInfoClickListener(FirebaseUser firebaseUser) {
        if (firebaseUserForPanel != null && !firebaseUserForPanel.equals(firebaseUser)) {
            SoundEffectsUtils.windowChangeTab();
            if (firebaseUser.getIdDevice().equals(MapActivity.androidId)) {
                checkMyUserOnBlock(null, firebaseUser);
            } else {
                getAllUserInfo(firebaseUser);
            }
        }
    }

    @Override
    public void onGetNickNameClickListener(String nickName) {
        setNickName(nickName);
    }

    @Override
    public void onSupportTimeClickListener(FirebaseUser firebaseUser, String reasonMessage) {
        setUserTimedBlock(firebaseUser, reasonMessage);
    }

    @Override
    public void onSupportPermanentClickListener(FirebaseUser firebaseUser, String reasonMessage) {
        setUserPermanentBlock(firebaseUser, reasonMessage);
    }

    /**
     * Support action. countTimeBlock is incremented from the locally held value (2 becomes 3), not
     * on the server. The local copy is flagged at once, so rows by that device redraw without
     * waiting for Firestore.
     */
    public void setUserTimedBlock(FirebaseUser firebaseUser, String reasonMessage) {
        database.collection("users").document(firebaseUser.getIdDevice())
                .update(
                        "isTimeBlock", 1,
                        "countTimeBlock", firebaseUser.getCountTimeBlock() + 1,
                        "idSupport", MapActivity.androidId,
                        "timeBlock", FieldValue.serverTimestamp(),
                        "reasonMessageBlock", reasonMessage
                )
                .addOnCompleteListener(task1 -> KievanLog.log("ChatDialog setUserTimedBlock successfully"))
                .addOnFailureListener(e -> KievanLog.error("ChatDialog setUserTimedBlock addOnFailureListener -> " + e.getMessage()));

        firebaseUser.setIsTimeBlock(1);
        checkUpdateUser(firebaseUser);
    }

    /**
     * Permanent block clears the timed flag and sets permanentBlock, then updates the local rows
     * the same way as a timed block.
     */
    public void setUserPermanentBlock(FirebaseUser firebaseUser, String reasonMessage) {
        database.collection("users").document(firebaseUser.getIdDevice())
                .update(
                        "isTimeBlock", 0,
                        "timeBlock", FieldValue.serverTimestamp(),
                        "permanentBlock", 1,
                        "idSupport", MapActivity.androidId,
                        "reasonMessageBlock", reasonMessage
                )
                .addOnCompleteListener(aVoid -> {
                })
                .addOnFailureListener(e -> KievanLog.error("ChatDialog setUserPermanentBlock addOnFailureListener -> " + e.getMessage()));

        firebaseUser.setPermanentBlock(1);
        checkUpdateUser(firebaseUser);
    }

    /**
     * Puts "nickname, " in front of the input; if the text already contains the name, nothing
     * happens. A prefix added earlier for a different name is removed first: "Ann, hello" followed
     * by a tap on Bob becomes "Bob, hello". In RTL locales, right-to-left marks are added before
     * the name and the text is aligned right.
     */
    public void setNickName(String nickName) {
        if (!etTextMessage.getText().toString().contains(nickName)) {
            if (etTextMessage.getText().length() == 0) {
                if (LocaleManager.isRtl()) {
                    etTextMessage.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    etTextMessage.setText("\u200F\u200F\u200F\u200F\u200F" + nickName + ", ");
                } else {
                    etTextMessage.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    etTextMessage.setText(nickName + ", ");
                }
            } else {
                if (!oldNickName.isEmpty() && etTextMessage.getText().toString().contains(oldNickName)
                        && !oldNickName.equals(nickName)) {
                    etTextMessage.setText(etTextMessage.getText().toString().replace(oldNickName + ", ", ""));
                }
                if (LocaleManager.isRtl()) {
                    etTextMessage.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    etTextMessage.setText("\u200F\u200F\u200F\u200F\u200F" + nickName + ", " + etTextMessage.getText());
                } else {
                    etTextMessage.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    etTextMessage.setText(nickName + ", " + etTextMessage.getText());
                }
            }
            // Moves the cursor to the end, so typing continues after the inserted prefix.
            etTextMessage.setSelection(etTextMessage.getText().length());
            oldNickName = nickName;
        }
    }

    /**
     * Serves two callers: sending (message set, user null) and opening one's own profile (message
     * null, user set). The parameter shadows the field, so this.firebaseUser is this device's own
     * account. If the own user document is missing, neither action runs.
     */
    public void checkMyUserOnBlock(String message, FirebaseUser firebaseUser) {
        database.collection("users").document(MapActivity.androidId).get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                this.firebaseUser = task.getResult().toObject(FirebaseUser.class);
                if (task.getResult().exists()) {
                    if (this.firebaseUser.getPermanentBlock() == 1) {
                        GameEngineController.onEvent(
                                new BasePersonageDialogOneButton(),
                                new BundleUtil()
                                        .bool(false)
                                        .res(PersonageRacesType.getDiplomat())
                                        .mes(GameEngineController.getString(R.string.chat_account_blocked_forever, this.firebaseUser.getNickName()))
                                        .yes(R.string.war_end_dialog_btn_title_dismiss)
                                        .get()
                        );
                        // A permanently blocked account sees a one-button notice, and the chat is
                        // closed.
                        disableFirestore();
                    } else if (this.firebaseUser.getIsTimeBlock() == 1) {
                        // When the range returned by DateFormatHelper is above 60 or not positive,
                        // the timed block is cleared on the server and the requested action goes
                        // ahead. Otherwise ChatTimeDialog gets the nickname and range, and the
                        // chat closes.
                        double timeRange = DateFormatHelper.getRangeTime(this.firebaseUser.getTimeBlock());

                        if (timeRange > 60 || timeRange <= 0) {
                            database.collection("users").document(MapActivity.androidId)
                                    .update(
                                            "isTimeBlock", 0,
                                            "timeBlock", null,
                                            "reasonMessageBlock", null,
                                            "idSupport", null
                                    )
                                    .addOnCompleteListener(task3 -> KievanLog.log("ChatDialog checkMyUserOnBlock successfully"))
                                    .addOnFailureListener(e -> KievanLog.error("ChatDialog checkMyUserOnBlock addOnFailureListener -> " + e.getMessage()));
                            if (firebaseUser != null) {
                                getAllUserInfo(firebaseUser);
                            } else {
                                defineLanguage(message);
                            }
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("NickName", this.firebaseUser.getNickName());
                            bundle.putDouble("TimeRange", timeRange);
                            GameEngineController.onEvent(new ChatTimeDialog(), bundle);
                            disableFirestore();
                        }
                    } else {
                        if (firebaseUser != null) {
                            getAllUserInfo(firebaseUser);
                        } else {
                            defineLanguage(message);
                        }
                    }
                }
            }
        }).addOnFailureListener(e -> KievanLog.error("ChatDialog getUser addOnFailureListener -> " + e.getMessage()));
    }

    /**
     * Reloads the tapped user from the server rather than using the copy attached to the message.
     * Clearing isPanelUserVisible makes setAllFields open the panel.
     */
    public void getAllUserInfo(FirebaseUser firebaseUser) {
        if (GameEngineController.isInternetAvailable()) {
            database.collection("users").document(firebaseUser.getIdDevice())
                    .get()
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            firebaseUserUpdate = task.getResult().toObject(FirebaseUser.class);
                            isPanelUserVisible = false;
                            setAllFields(firebaseUserUpdate);
                        }
                    })
                    .addOnFailureListener(e -> KievanLog.error("ChatDialog getAllUserInfo addOnFailureListener -> " + e.getMessage()));
        } else {
            initTimer();
        }
    }

    @SuppressLint("SetTextI18n")
    private void setAllFields(FirebaseUser firebaseUser) {
        if (firebaseUser != null) {
            if (firebaseUser.getAvatar().length() > 2) {
                ivAvatar.setBackground(null);
                Glide.with(GameEngineController.getContext())
                        .load(AvatarController.getUserImage(firebaseUser.getAvatar()))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(false)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .transform(new PentagonTransformation(244, 324))
                        .into(ivAvatar);
            } else {
                try {
                    ivAvatar.setBackground(GameEngineController.getDrawable(R.drawable.bg_avatar_image_chat));
                    Glide.with(GameEngineController.getContext())
                            .load(UserAvatarType.getUserAvatar(Integer.parseInt(firebaseUser.getAvatar())))
                            .into(ivAvatar);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            int countryId = Integer.parseInt(firebaseUser.getCountryId());
            int idEmblem;
            if (firebaseUser.getVipEmblem() == -1) {
                idEmblem = countryId;
            } else {
                idEmblem = firebaseUser.getVipEmblem();
            }
            Glide.with(GameEngineController.getContext())
                    .load(CountryFactory.getVipEmblem(idEmblem).flagBig)
                    .into(ivFlagCountry);
            if (firebaseUser.getCountryName().equals("")) {
                tvNameCountry.setText(ResByName.stringById(countryId));
            } else {
                tvNameCountry.setText(firebaseUser.getCountryName());
            }
            tvNickName.setText(firebaseUser.getNickName());
            tvName.setText(firebaseUser.getName());
            tvLastName.setText(firebaseUser.getLastName());
            tvVip.setText("VIP " + firebaseUser.getVipLevel());
            convertMilitaryPowerNumberToUserLocale(firebaseUser);

            // A stored "0/0" is shown as "0/20".
            if (firebaseUser.getAchievements().equals("0/0")) {
                tvAchievements.setText("0/20");
            } else {
                tvAchievements.setText(firebaseUser.getAchievements());
            }
            if (firebaseUser.getOnline() == 0) {
                ivOnline.setImageResource(R.drawable.ic_circle_red_chat);
            } else {
                ivOnline.setImageResource(R.drawable.ic_circle_green_chat);
            }

            // Keeps chat rows by this user in step with the freshly loaded profile.
            checkUpdateUser(firebaseUser);

            if (!isPanelUserVisible) {
                visibleUserPanel(firebaseUser);
            }
        }
    }

    /**
     * For every message from the same device, the attached user is replaced and that row redrawn
     * only when name, last name, avatar or either block flag differs; changes to other fields such
     * as nickname or online state are not copied.
     */
    private void checkUpdateUser(FirebaseUser firebaseUser) {
        for (int i = 0; i < messagesList.size(); i++) {
            if (messagesList.get(i).getIdDevice().equals(firebaseUser.getIdDevice())) {
                if (!messagesList.get(i).getFirebaseUser().getName().equals(firebaseUser.getName())
                        || !messagesList.get(i).getFirebaseUser().getLastName().equals(firebaseUser.getLastName())
                        || !messagesList.get(i).getFirebaseUser().getAvatar().equals(firebaseUser.getAvatar())
                        || messagesList.get(i).getFirebaseUser().getIsTimeBlock() != firebaseUser.getIsTimeBlock()
                        || messagesList.get(i).getFirebaseUser().getPermanentBlock() != firebaseUser.getPermanentBlock()) {
                    messagesList.get(i).setFirebaseUser(firebaseUser);
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    private void convertMilitaryPowerNumberToUserLocale(FirebaseUser firebaseUser) {
        // Keep only the digits and reformat them with NumberHelp; fall back to the raw value
        try {
            // Example: "1,234,567" keeps the digits "1234567". A value with no digits makes
            // BigDecimal throw, so the raw text is shown.
            BigDecimal militaryPower = new BigDecimal(firebaseUser.getMilitaryPower().replaceAll("\\D+", ""));
            tvMilitaryPower.setText(NumberHelp.get(militaryPower));
        } catch (Exception e) {
            tvMilitaryPower.setText(firebaseUser.getMilitaryPower());
            e.printStackTrace();
        }
    }

    /**
     * Swaps from the rules panel without turning the arrow, because it is already turned for an
     * open panel. Records the user, so a repeat tap on the same avatar is ignored.
     */
    private void visibleUserPanel(FirebaseUser firebaseUser) {
        if (ilExpandPanelRulesChat.getVisibility() == View.VISIBLE) {
            ilExpandPanelRulesChat.setVisibility(View.GONE);
            ilExpandPanelUserProfile.setVisibility(View.VISIBLE);
            ((TransitionDrawable) llContainerDialogChatUserProfile.getBackground()).startTransition(400);
        } else {
            ivArrow.animate().rotation(180);
            ilExpandPanelUserProfile.setVisibility(View.VISIBLE);
            ((TransitionDrawable) llContainerDialogChatUserProfile.getBackground()).startTransition(400);
        }
        if (isScrollDown) {
            emptyFastScroll.post(() -> emptyFastScroll.fullScroll(View.FOCUS_DOWN));
        }
        this.firebaseUserForPanel = firebaseUser;
    }

    /**
     * Writes 1 or 0 to the own user's "online" field. It is skipped while database is unset.
     */
    public void updateOnlineUser(Boolean isOnline) {
        if (database == null) {
            return;
        }
        int id;
        if (isOnline) {
            id = 1;
        } else {
            id = 0;
        }

        database.collection("users").document(MapActivity.androidId)
                .update("online", id)
                .addOnCompleteListener(task1 -> KievanLog.log("ChatDialog updateOnlineUser addOnCompleteListener"))
                .addOnFailureListener(e -> KievanLog.error("ChatDialog updateOnlineUser addOnFailureListener"));
    }

    /**
     * Marks the chat as open for BaseActivity and this user as online, then starts the live query,
     * or the retry timer when offline.
     */
    private void enableFirestore() {
        database.clearPersistence();
        BaseActivity.isChatOpen = true;
        updateOnlineUser(true);
        if (GameEngineController.isInternetAvailable()) {
            listenMessagesChat();
        } else {
            initTimer();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disableFirestore();
    }

    /**
     * Called on destroy, and also when this account turns out to be blocked, so every path clears
     * the list, marks the user offline, stops the timer, removes the listener, resets the open
     * flag and dismisses the dialog.
     */
    private void disableFirestore() {
        database.clearPersistence();
        if (messagesList != null && !messagesList.isEmpty()) {
            messagesList.clear();
        }
        updateOnlineUser(false);
        cancelTimer();
        if (chatMessagesEventListener != null) {
            chatMessagesEventListener.remove();
        }
        BaseActivity.isChatOpen = false;
        dismiss();
    }

    /**
     * Checks connectivity on each one-second tick for 3000 ms; CountDownTimer also calls onTick as
     * soon as it starts. Once online, it registers the query only if none exists. If still offline
     * at the end, the chat closes with a connection notice.
     */
    private void initTimer() {
        if (!isRunning) {
            cTimer = new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    isRunning = true;
                    if (GameEngineController.isInternetAvailable()) {
                        cancelTimer();
                        if (chatMessagesEventListener == null) {
                            listenMessagesChat();
                        }
                    }
                }

                @Override
                public void onFinish() {
                    isRunning = false;
                    if (!GameEngineController.isInternetAvailable()) {
                        checkInternetConnection();
                    } else {
                        cancelTimer();
                        if (chatMessagesEventListener == null) {
                            listenMessagesChat();
                        }
                    }
                }
            };
            cTimer.start();
        }
    }

    /**
     * Resets isRunning even when no timer exists, so initTimer can start a new one.
     */
    void cancelTimer() {
        if (cTimer != null) {
            cTimer.cancel();
        }
        isRunning = false;
    }

    @Override
    protected void playSoundOnCreate() {
        // The opening sound is skipped when the inherited isComingBack flag is set.
        if (!isComingBack) {
            SoundEffectsUtils.openingWindow();
        }
    }

    /**
     * Dismisses the chat before showing the one-button connection notice.
     */
    private void checkInternetConnection() {
        dismiss();
        GameEngineController.onEvent(
                new BasePersonageDialogOneButton(),
                new BundleUtil()
                        .bool(false)
                        .width(0.5f)
                        .height(0.41f)
                        .res(PersonageRacesType.getDiplomat())
                        .mes(GameEngineController.getString(R.string.tip_unable_to_connect_check_internet_connection))
                        .yes(R.string.war_end_dialog_btn_title_dismiss)
                        .get()
        );
    }
}
