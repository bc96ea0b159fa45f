/*
 * Binds a chat message list to a RecyclerView. Each message gets an own-message row or a companion
 * row, chosen by comparing its device id with the id given to the constructor. onBindViewHolder
 * fills the nickname, avatar, time and message text, and checkIsUserSupport picks the text,
 * colour, typeface and background from the sender's nickname, block flags and blocked-message
 * text. Companion rows also get a translate button, driven by checkVisibilityBtnTranslate and
 * setNewLanguage, and one-hour and permanent block controls when Constants.isSupport is set. User
 * actions go to five listener interfaces stored by setListener; each handler reads its listener
 * field when it fires and skips a null one.
 */
package com.garvavo.modernage2.adapters;

import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garvavo.modernage2.Constants;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.controllers.AvatarController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.BasePersonageDialogOneButton;
import com.garvavo.modernage2.dialogs.ChatInitializationDialog;
import com.garvavo.modernage2.enums.AppLocale;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.TranslateState;
import com.garvavo.modernage2.enums.UserAvatarType;
import com.garvavo.modernage2.models.FirebaseMessageWithUser;
import com.garvavo.modernage2.models.FirebaseUser;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.DateFormatHelper;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.widgets.ChatHelper;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Rows are inflated through mInflater, which is inherited from BaseMenuAdapter. The adapter keeps
 * no copy of the messages, so the list passed in is read directly at every bind, view type lookup
 * and count.
 */
public class ChatAdapter extends BaseMenuAdapter {

    /**
     * getItemViewType returns this for messages whose device id matches idDevice.
     * onCreateViewHolder maps it to the own layout and maps every other value to the companion
     * layout.
     */
    private final static int MY_MESSAGE = 0;
    private final static int COMPANION_MESSAGE = 1;
    /**
     * The caller's list is kept by reference, so the caller's own changes and the in-place sort in
     * updateData are seen at the next bind.
     */
    private final List<FirebaseMessageWithUser> messagesList;
    /**
     * Only getItemViewType compares against this. getNickName decides its name order from
     * MapActivity.androidId instead.
     */
    private final String idDevice;

    /**
     * Each listener may stay null. Click handlers check for null when they fire, so rows bound
     * before setListener still reach listeners that are set later.
     */
    private OnAvatarItemClickListener onAvatarItemClickListener;
    private OnMessageClickListener onMessageClickListener;
    private OnSupportTimeClickListener onSupportTimeClickListener;
    private OnSupportPermanentClickListener onSupportPermanentClickListener;
    private OnMessageLongClickListener onMessageLongClickListener;

    public ChatAdapter(List<FirebaseMessageWithUser> messageList, String idDevice) {
        super();
        this.messagesList = messageList;
        this.idDevice = idDevice;
    }

    /**
     * Replaces all five listeners at once, and passing null for one turns off that action. The
     * handlers look the fields up at click time rather than capturing them at bind.
     */
    public void setListener(OnAvatarItemClickListener onAvatarItemClickListener,
                            OnMessageClickListener onMessageClickListener,
                            OnSupportTimeClickListener onSupportTimeClickListener,
                            OnSupportPermanentClickListener onSupportPermanentClickListener,
                            OnMessageLongClickListener onMessageLongClickListener) {
        this.onAvatarItemClickListener = onAvatarItemClickListener;
        this.onMessageClickListener = onMessageClickListener;
        this.onSupportTimeClickListener = onSupportTimeClickListener;
        this.onSupportPermanentClickListener = onSupportPermanentClickListener;
        this.onMessageLongClickListener = onMessageLongClickListener;
    }

    /**
     * Sorts in place by ascending timestamp. Collections.sort is stable, so messages with equal
     * timestamps keep their relative order. A null timestamp on the left side of a comparison
     * throws NullPointerException. No notify call is made here, so the caller must refresh the
     * adapter for the new order to show.
     */
    public void updateData() {
        Collections.sort(messagesList, (o1, o2) -> o1.getTimestamp().compareTo(o2.getTimestamp()));
    }

    /**
     * Holder for the own-message layout. If an id is absent from rv_chat_message_own, findViewById
     * leaves that field null and binding then fails.
     */
    public static class MyMessageViewHolder extends RecyclerView.ViewHolder {

        public final ImageView ivAvatar;
        public final OpenSansTextView tvNickName;
        public final OpenSansTextView tvTimeMessage;
        public final OpenSansTextView tvMessage;

        public MyMessageViewHolder(View rowView) {
            super(rowView);
            ivAvatar = rowView.findViewById(R.id.ivAvatar);
            tvNickName = rowView.findViewById(R.id.tvNickName);
            tvTimeMessage = rowView.findViewById(R.id.tvTimeMessage);
            tvMessage = rowView.findViewById(R.id.tvMessage);
        }
    }

    /**
     * Holder for the companion layout, which adds the translate icon, the support button group,
     * the block counter, the permanent block icon and the timed block button.
     */
    public static class CompanionMessageViewHolder extends RecyclerView.ViewHolder {

        public final ImageView ivAvatar;
        public final OpenSansTextView tvNickName;
        public final OpenSansTextView tvTimeMessage;
        public final OpenSansTextView tvMessage;
        public final ImageView ivTranslate;
        public final LinearLayout llSupportButton;
        public final TextView tvCountTimeBlock;
        public final ImageView ivPermanentBlock;
        public final TextView tvPlusTimedBlock;

        public CompanionMessageViewHolder(View rowView) {
            super(rowView);
            ivAvatar = rowView.findViewById(R.id.ivAvatar);
            tvNickName = rowView.findViewById(R.id.tvNickName);
            tvTimeMessage = rowView.findViewById(R.id.tvTimeMessage);
            tvMessage = rowView.findViewById(R.id.tvMessage);
            ivTranslate = rowView.findViewById(R.id.ivTranslate);
            llSupportButton = rowView.findViewById(R.id.llSupportButton);
            tvCountTimeBlock = rowView.findViewById(R.id.tvCountTimeBlock);
            ivPermanentBlock = rowView.findViewById(R.id.ivPermanentBlock);
            tvPlusTimedBlock = rowView.findViewById(R.id.tvPlusTimedBlock);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than MY_MESSAGE gets the companion layout, and getItemViewType only
        // ever returns the two constants.
        if (viewType == MY_MESSAGE) {
            return new MyMessageViewHolder(mInflater.inflate(R.layout.rv_chat_message_own, parent, false));
        } else {
            return new CompanionMessageViewHolder(mInflater.inflate(R.layout.rv_chat_message_companion, parent, false));
        }
    }

    /**
     * Holders are recycled, so every call sets text, style and click handlers again for the
     * message at this position.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The click handlers created below capture this message. Rebinding the holder replaces
        // them with handlers for the new message.
        final FirebaseMessageWithUser firebaseMessage = messagesList.get(position);

        if (getItemViewType(position) == MY_MESSAGE) {

            // checkIsUserSupport reads the sender's nickname, so it needs a user. With no user,
            // the message view keeps the text and style of its previous binding.
            if (firebaseMessage.getFirebaseUser() != null) {
                checkIsUserSupport(1, firebaseMessage, ((MyMessageViewHolder) holder).tvMessage);
            }

            // getNickName does nothing for a null user, so no guard is needed here.
            getNickName(((MyMessageViewHolder) holder).tvNickName, firebaseMessage.getFirebaseUser());

            // A missing user or avatar raises NullPointerException. It is logged, and the avatar
            // view is cleared.
            try {
                getAvatar(((MyMessageViewHolder) holder).ivAvatar, firebaseMessage.getFirebaseUser().getAvatar());
            } catch (NullPointerException e) {
                KievanLog.error("ChatAdapter NullPointerException -> Message or User in db was deleted");
                ((MyMessageViewHolder) holder).ivAvatar.setImageDrawable(null);
            }

            ((MyMessageViewHolder) holder).tvTimeMessage.setText(DateFormatHelper.getTime(firebaseMessage.getTimestamp()));

            //GET ALL USER INFO
            ((MyMessageViewHolder) holder).ivAvatar.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    // A tap on the avatar of a message without a user is ignored, and a missing
                    // listener is only logged.
                    if (firebaseMessage.getFirebaseUser() != null) {
                        if (onAvatarItemClickListener != null) {
                            onAvatarItemClickListener.onGetAllUserInfoClickListener(firebaseMessage.getFirebaseUser());
                        } else {
                            KievanLog.error("ChatAdapter NullPointerException -> Message or User in db was deleted");
                        }
                    }
                }
            });

            //DELETE MESSAGE OF MY ACCOUNT
            ((MyMessageViewHolder) holder).tvMessage.setOnLongClickListener(view -> {
                if (firebaseMessage.getFirebaseUser() != null) {
                    if (onMessageLongClickListener != null) {
                        // The position is read from the holder when the press happens. It
                        // therefore follows the row after insertions or removals above it, unlike
                        // the bind-time position parameter.
                        onMessageLongClickListener.onDeleteMessageLongClickListener(firebaseMessage.getIdMessage(), holder.getLayoutPosition());
                    } else {
                        KievanLog.error("ChatAdapter NullPointerException -> Message or User in db was deleted");
                    }
                }
                // Returning true consumes the long press in every case, so no ordinary click
                // follows it.
                return true;
            });

        } else {

            getNickName(((CompanionMessageViewHolder) holder).tvNickName, firebaseMessage.getFirebaseUser());

            try {
                getAvatar(((CompanionMessageViewHolder) holder).ivAvatar, firebaseMessage.getFirebaseUser().getAvatar());
            } catch (NullPointerException e) {
                KievanLog.error("ChatAdapter NullPointerException -> Message or User in db was deleted");
                ((CompanionMessageViewHolder) holder).ivAvatar.setImageDrawable(null);
            }

            ((CompanionMessageViewHolder) holder).tvTimeMessage.setText(DateFormatHelper.getTime(firebaseMessage.getTimestamp()));

            //GET ALL USER INFO
            ((CompanionMessageViewHolder) holder).ivAvatar.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    if (firebaseMessage.getFirebaseUser() != null) {
                        if (onAvatarItemClickListener != null) {
                            onAvatarItemClickListener.onGetAllUserInfoClickListener(firebaseMessage.getFirebaseUser());
                        } else {
                            KievanLog.error("ChatAdapter NullPointerException -> Message or User in db was deleted");
                        }
                    }
                }
            });

            //GET NICKNAME
            ((CompanionMessageViewHolder) holder).tvMessage.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    // Tapping a companion message passes only the sender's nickname to
                    // onMessageClickListener. A message without a user is logged instead.
                    if (firebaseMessage.getFirebaseUser() != null) {
                        if (onMessageClickListener != null) {
                            onMessageClickListener.onGetNickNameClickListener(firebaseMessage.getFirebaseUser().getNickName());
                        }
                    } else {
                        KievanLog.error("ChatAdapter NullPointerException -> Message or User in db was deleted");
                    }
                }
            });

            if (firebaseMessage.getFirebaseUser() != null) {
                // The button's visibility and icon are set from the message locale first. A button
                // left GONE cannot be clicked, so the handler below runs only when it is visible.
                checkVisibilityBtnTranslate(firebaseMessage, ((CompanionMessageViewHolder) holder).ivTranslate);
                // translate button
                ((CompanionMessageViewHolder) holder).ivTranslate.setOnClickListener(new OnOneClickListener(50) {
                    @Override
                    public void onOneClick(View v) {
                        // The click sound plays before any check, so it is heard even when the
                        // no-connection dialog follows.
                        SoundEffectsUtils.clickPlayer();
                        // A true result shows the no-connection dialog and stops here. Translation
                        // is attempted only when this returns false and isInternetAvailable
                        // returns true.
                        if (GameEngineController.checkSpeedInternetConnection()) {
                            checkInternetConnection();
                        } else {
                            try {
                                // Clicks on the base screen are disabled and re-enabled by the
                                // task posted for 100 ms later. If getBase() returns null, the
                                // NullPointerException is logged and the translation still goes
                                // ahead.
                                GameEngineController.getBase().disableClicks();
                                TimerController.postMainDelayed(
                                        () -> GameEngineController.getBase().enableClicks(),
                                        100
                                );
                            } catch (NullPointerException e) {
                                KievanLog.error("ChatAdapter NullPointerException -> GameEngineController.getBase().disableClicks() translate messages");
                            }
                            if (GameEngineController.isInternetAvailable()) {
                                ((CompanionMessageViewHolder) holder).ivTranslate.setImageResource(R.drawable.animate_chat_translate);
                                // The cast assumes animate_chat_translate, set just above,
                                // produces an AnimationDrawable. Any other drawable type there
                                // would throw ClassCastException.
                                AnimationDrawable frameAnimation = (AnimationDrawable) ((CompanionMessageViewHolder) holder).ivTranslate.getDrawable();
                                frameAnimation.start();
                                ((CompanionMessageViewHolder) holder).ivTranslate.setEnabled(false);
                                // The tag works as a toggle. Null or USUALLY_STATE means the text
                                // is untranslated, and REVERT_STATE means a translation is shown.
                                // A click in the revert state restores the stored message and the
                                // flag icon; any other state requests a translation.
                                if (((CompanionMessageViewHolder) holder).ivTranslate.getTag() == TranslateState.REVERT_STATE) {
                                    ((CompanionMessageViewHolder) holder).ivTranslate.setTag(TranslateState.USUALLY_STATE);
                                    ((CompanionMessageViewHolder) holder).tvMessage.setText(firebaseMessage.getMessage());
                                    ChatHelper.setFlagCountryInImageView(((CompanionMessageViewHolder) holder).ivTranslate);
                                } else {
                                    // The source locale is the one stored on the message.
                                    // setNewLanguage reads the text to translate from tvMessage
                                    // itself.
                                    setNewLanguage(firebaseMessage.getLocale(),
                                            ((CompanionMessageViewHolder) holder).tvMessage,
                                            ((CompanionMessageViewHolder) holder).ivTranslate,
                                            firebaseMessage.getMessage());
                                }
                            } else {
                                checkInternetConnection();
                            }
                        }
                    }
                });
            }

            // Block styling and support controls need the user's nickname and flags, so they are
            // skipped when the message has no user.
            if (firebaseMessage.getFirebaseUser() != null) {

                // 0 selects the companion styling. The hide check just below matches the nickname
                // exactly, whereas checkIsUserSupport looks for the substring. So a nickname such
                // as "support2" gets support colours but is not hidden by that check.
                checkIsUserSupport(0, firebaseMessage, ((CompanionMessageViewHolder) holder).tvMessage);

                // hide support button for support account
                if (firebaseMessage.getFirebaseUser().getNickName().equals("support")) {
                    ((CompanionMessageViewHolder) holder).llSupportButton.setVisibility(View.GONE);
                }

                //SUPPORT
                if (Constants.isSupport) {
                    // When Constants.isSupport is true, this visibility call runs after the
                    // "support" nickname check above. An exact "support" account stays hidden
                    // here as well.
                    if (firebaseMessage.getFirebaseUser().getIsTimeBlock() == 1 ||
                            firebaseMessage.getFirebaseUser().getPermanentBlock() == 1 ||
                            firebaseMessage.getFirebaseUser().getNickName().equals("support")) {
                        ((CompanionMessageViewHolder) holder).llSupportButton.setVisibility(View.GONE);
                    } else {
                        ((CompanionMessageViewHolder) holder).llSupportButton.setVisibility(View.VISIBLE);
                    }

                    //COUNT BLOCK MESSAGE
                    ((CompanionMessageViewHolder) holder).tvCountTimeBlock.setText(String.valueOf(firebaseMessage.getFirebaseUser().getCountTimeBlock()));

                    //BLOCK ONE HOUR
                    if (firebaseMessage.getFirebaseUser().getCountTimeBlock() < 3) {
                        ((CompanionMessageViewHolder) holder).tvPlusTimedBlock.setOnClickListener(new OnOneClickListener() {
                            // This handler is installed only while the user's timed-block count is
                            // below 3. A count of 2 installs it, while a count of 3 clears the
                            // click listener instead.
                            @Override
                            public void onOneClick(View v) {
                                // When no time-block listener is set, a click does nothing at all,
                                // not even the local restyle.
                                if (onSupportTimeClickListener != null) {
                                    // A user not yet time-blocked is reported to the listener with
                                    // the original message text, and an already time-blocked user
                                    // gets an information dialog. In both cases the row is then
                                    // restyled locally as blocked for one hour and its translate
                                    // and support controls are hidden, without waiting on the
                                    // listener.
                                    if (firebaseMessage.getFirebaseUser().getIsTimeBlock() == 0) {
                                        onSupportTimeClickListener.onSupportTimeClickListener(firebaseMessage.getFirebaseUser(), firebaseMessage.getMessage());
                                    } else {
                                        // The dialog text covers both block kinds, so the
                                        // permanent block handler builds the same dialog.
                                        GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                                                .bool(false).res(PersonageRacesType.getMilitary())
                                                .mes(GameEngineController.getString(R.string.chat_user_already_have_permanent_or_time_block)).multiply()
                                                .yes(R.string.war_end_dialog_btn_title_dismiss).get());
                                    }
                                    ((CompanionMessageViewHolder) holder).tvMessage.setTypeface(null, Typeface.BOLD_ITALIC);
                                    ((CompanionMessageViewHolder) holder).tvMessage.setTextColor(GameEngineController.getColor(R.color.color_text_red));
                                    ((CompanionMessageViewHolder) holder).tvMessage.setText(GameEngineController.getString(R.string.chat_user_one_hour_blocked));
                                    ((CompanionMessageViewHolder) holder).ivTranslate.setVisibility(View.GONE);
                                    ((CompanionMessageViewHolder) holder).llSupportButton.setVisibility(View.GONE);
                                }
                            }
                        });
                    } else {
                        ((CompanionMessageViewHolder) holder).tvPlusTimedBlock.setOnClickListener(null);
                    }

                    //BLOCK PERMANENTLY
                    ((CompanionMessageViewHolder) holder).ivPermanentBlock.setOnClickListener(new OnOneClickListener() {
                        // The permanent block handler is installed whenever Constants.isSupport is
                        // set, with no check on the block count.
                        @Override
                        public void onOneClick(View v) {
                            if (onSupportPermanentClickListener != null) {
                                // Works like the timed block. A user not permanently blocked goes
                                // to the listener and an already blocked one gets the dialog.
                                // Either way the row switches to the blocked-forever text and
                                // hides its translate and support controls.
                                if (firebaseMessage.getFirebaseUser().getPermanentBlock() == 0) {
                                    onSupportPermanentClickListener.onSupportPermanentClickListener(firebaseMessage.getFirebaseUser(), firebaseMessage.getMessage());
                                } else {
                                    GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                                            .bool(false).res(PersonageRacesType.getMilitary())
                                            .mes(GameEngineController.getString(R.string.chat_user_already_have_permanent_or_time_block)).multiply()
                                            .yes(R.string.war_end_dialog_btn_title_dismiss).get());
                                }
                                ((CompanionMessageViewHolder) holder).tvMessage.setTypeface(null, Typeface.BOLD_ITALIC);
                                ((CompanionMessageViewHolder) holder).tvMessage.setTextColor(GameEngineController.getColor(R.color.color_text_red));
                                ((CompanionMessageViewHolder) holder).tvMessage.setText(GameEngineController.getString(R.string.chat_user_blocked_forever));
                                ((CompanionMessageViewHolder) holder).ivTranslate.setVisibility(View.GONE);
                                ((CompanionMessageViewHolder) holder).llSupportButton.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * A companionMessage of 1 selects own-message styling, and any other value selects the
     * companion branch; onBindViewHolder passes 1 for own rows and 0 for companion rows. The
     * message must have a non-null user, since its nickname is read in both branches.
     */
    private void checkIsUserSupport(int companionMessage, FirebaseMessageWithUser firebaseMessage, TextView tvMessage) {
        // Own messages have only two styles, chosen by whether the nickname contains "support".
        // Block flags and blocked text are not consulted here.
        if (companionMessage == 1) {
            if (firebaseMessage.getFirebaseUser().getNickName().contains("support")) {
                tvMessage.setBackground(GameEngineController.getDrawable(R.drawable.bg_message_own_support));
                tvMessage.setTextColor(GameEngineController.getColor(R.color.color_white));
            } else {
                tvMessage.setBackground(GameEngineController.getDrawable(R.drawable.bg_message_own));
                tvMessage.setTextColor(GameEngineController.getColor(R.color.color_black));
            }
            tvMessage.setText(firebaseMessage.getMessage());
            tvMessage.setTypeface(null, Typeface.NORMAL);
        } else {
            // Companion branches are checked in this order: a support nickname; a blocked message
            // seen by a support user while the sender has both flags at 0; a message tagging this
            // player; any block flag or blocked message; and otherwise the plain style.
            if (firebaseMessage.getFirebaseUser().getNickName().contains("support")) {
                tvMessage.setBackground(GameEngineController.getDrawable(R.drawable.bg_message_companion_support));
                tvMessage.setTextColor(GameEngineController.getColor(R.color.color_white));
                tvMessage.setText(firebaseMessage.getMessage());
                tvMessage.setTypeface(null, Typeface.NORMAL);
            } else {
                // A support user sees the original text in bold italic red. The later branch shows
                // other players getBlockedMessage in place of that text.
                if (firebaseMessage.getBlockedMessage() != null && !firebaseMessage.getBlockedMessage().equals("")
                        && Constants.isSupport
                        && firebaseMessage.getFirebaseUser().getIsTimeBlock() == 0
                        && firebaseMessage.getFirebaseUser().getPermanentBlock() == 0) {
                    tvMessage.setBackground(GameEngineController.getDrawable(R.drawable.bg_message_companion));
                    tvMessage.setTypeface(null, Typeface.BOLD_ITALIC);
                    tvMessage.setTextColor(GameEngineController.getColor(R.color.color_text_red));
                    tvMessage.setText(firebaseMessage.getMessage());
                } else {
                    // A message tags this player when it starts with
                    // ChatInitializationDialog.myNickName followed by a comma. With a nickname of
                    // "rook", "rook, hi" matches and "rook hi" does not.
                    if (firebaseMessage.getMessage().startsWith(ChatInitializationDialog.myNickName + ",")) {
                        tvMessage.setBackground(GameEngineController.getDrawable(R.drawable.bg_message_companion_tag));
                        tvMessage.setTextColor(GameEngineController.getColor(R.color.color_black));
                        tvMessage.setText(firebaseMessage.getMessage());
                        tvMessage.setTypeface(null, Typeface.NORMAL);
                    } else {
                        // && binds tighter than ||, so the test means any of three things: a
                        // non-empty blocked message, a non-zero time-block flag, or a non-zero
                        // permanent-block flag.
                        if (firebaseMessage.getBlockedMessage() != null && !firebaseMessage.getBlockedMessage().equals("")
                                || firebaseMessage.getFirebaseUser().getIsTimeBlock() != 0 || firebaseMessage.getFirebaseUser().getPermanentBlock() != 0) {
                            // The time block is checked first, so a user with both flags at 1
                            // shows the one-hour text. Neither of these two branches sets the
                            // background.
                            if (firebaseMessage.getFirebaseUser().getIsTimeBlock() == 1) {
                                tvMessage.setTypeface(null, Typeface.BOLD_ITALIC);
                                tvMessage.setTextColor(GameEngineController.getColor(R.color.color_text_red));
                                tvMessage.setText(GameEngineController.getString(R.string.chat_user_one_hour_blocked));
                            } else if (firebaseMessage.getFirebaseUser().getPermanentBlock() == 1) {
                                tvMessage.setTypeface(null, Typeface.BOLD_ITALIC);
                                tvMessage.setTextColor(GameEngineController.getColor(R.color.color_text_red));
                                tvMessage.setText(GameEngineController.getString(R.string.chat_user_blocked_forever));
                            } else {
                                tvMessage.setText(firebaseMessage.getBlockedMessage());
                                tvMessage.setBackground(GameEngineController.getDrawable(R.drawable.bg_message_companion));
                                tvMessage.setTextColor(GameEngineController.getColor(R.color.color_black));
                                tvMessage.setTypeface(null, Typeface.NORMAL);
                            }
                        } else {

                            // Plain companion style, also used when a support user views an
                            // unflagged message.
                            tvMessage.setText(firebaseMessage.getMessage());
                            tvMessage.setBackground(GameEngineController.getDrawable(R.drawable.bg_message_companion));
                            tvMessage.setTextColor(GameEngineController.getColor(R.color.color_black));
                            tvMessage.setTypeface(null, Typeface.NORMAL);
                        }
                    }
                }
            }
        }
    }

    //CHECK VISIBILITY BUTTON TRANSLATE
    public void checkVisibilityBtnTranslate(FirebaseMessageWithUser firebaseMessage, ImageView ivTranslate) {
        // The button is shown only when all of these hold: the message locale differs from the app
        // language and is not "und", the app locale is supported, versionChat is above 0, and
        // neither block flag is 1. Even then, the locale pairs below hide it.
        AppLocale appLocale = LocaleManager.getAppLocale();

        if (firebaseMessage.getFirebaseUser() != null) {
            if (!firebaseMessage.getLocale().equals(appLocale.language) && !firebaseMessage.getLocale().equals("und")
                    && !LocaleManager.isNotSupported() && firebaseMessage.getVersionChat() > 0
                    && firebaseMessage.getFirebaseUser().getPermanentBlock() != 1
                    && firebaseMessage.getFirebaseUser().getIsTimeBlock() != 1) {

                // These pairs hide the button although the codes differ. For example, with
                // AppLocale.IN a message in "id" gets no button, which matches setNewLanguage
                // translating into "id" for that locale.
                if (appLocale == AppLocale.EN && firebaseMessage.getLocale().equals("uk")) {
                    ivTranslate.setVisibility(View.GONE);
                } else if (appLocale == AppLocale.FR && firebaseMessage.getLocale().equals("fr")) {
                    ivTranslate.setVisibility(View.GONE);
                } else if (appLocale == AppLocale.IN && firebaseMessage.getLocale().equals("id")) {
                    ivTranslate.setVisibility(View.GONE);
                } else {
                    ivTranslate.setVisibility(View.VISIBLE);
                    // A visible button always starts from the flag icon, replacing a revert arrow
                    // left by an earlier bind.
                    ChatHelper.setFlagCountryInImageView(ivTranslate);
                }
            } else {
                ivTranslate.setVisibility(View.GONE);
            }
        } else {
            // A message with no user gets the button shown. onBindViewHolder only calls this
            // method when a user is present.
            ivTranslate.setVisibility(View.VISIBLE);
            ChatHelper.setFlagCountryInImageView(ivTranslate);
        }
    }

    //GET NICKNAME USER
    public void getNickName(TextView tvNickName, FirebaseUser firebaseUser) {
        // Does nothing for a null user, leaving the view's previous text. Other players show their
        // name first with the nickname in brackets, while this device shows the bracketed nickname
        // first.
        if (firebaseUser != null) {

            // The own-device test uses MapActivity.androidId, not the adapter's idDevice field.
            // The device id, name and last name must be non-null, as equals is called on them.
            if (!firebaseUser.getIdDevice().equals(MapActivity.androidId)) {
                if (firebaseUser.getLastName().equals("") && firebaseUser.getName().equals("")) {
                    tvNickName.setText(firebaseUser.getNickName());
                } else if (!firebaseUser.getLastName().equals("") && !firebaseUser.getName().equals("")) {
                    tvNickName.setText(firebaseUser.getName() + " " + firebaseUser.getLastName()
                            + " (" + firebaseUser.getNickName() + ")");
                } else if (firebaseUser.getLastName().equals("")) {
                    // With name "Ann", an empty last name and nickname "ace", this gives "Ann
                    // (ace)", and the own-device branch gives "(ace) Ann".
                    tvNickName.setText(firebaseUser.getName() + " (" + firebaseUser.getNickName() + ")");
                } else if (firebaseUser.getName().equals("")) {
                    tvNickName.setText(firebaseUser.getLastName() + " (" + firebaseUser.getNickName() + ")");
                }
            } else {
                if (firebaseUser.getLastName().equals("") && firebaseUser.getName().equals("")) {
                    tvNickName.setText(firebaseUser.getNickName());
                } else if (!firebaseUser.getLastName().equals("") && !firebaseUser.getName().equals("")) {
                    tvNickName.setText("(" + firebaseUser.getNickName() + ") " + firebaseUser.getName()
                            + " " + firebaseUser.getLastName());
                } else if (firebaseUser.getLastName().equals("")) {
                    tvNickName.setText("(" + firebaseUser.getNickName() + ") " + firebaseUser.getName());
                } else if (firebaseUser.getName().equals("")) {
                    tvNickName.setText("(" + firebaseUser.getNickName() + ") " + firebaseUser.getLastName());
                }
            }
        }
    }

    //USER AVATAR
    public void getAvatar(ImageView imageView, String avatar) {
        // Strings longer than 2 characters are passed to AvatarController.getUserImage. Shorter
        // ones are read as a built-in avatar number, so "7" loads UserAvatarType.getUserAvatar(7)
        // through Glide. A null avatar throws NullPointerException here, and the callers in
        // onBindViewHolder catch it.
        if (avatar.length() > 2) {
            imageView.setImageBitmap(AvatarController.getUserImage(avatar));
        } else {
            try {
                int idAvatar = Integer.parseInt(avatar);
                Glide.with(GameEngineController.getContext()).load(UserAvatarType.getUserAvatar(idAvatar)).into(imageView);
            } catch (NumberFormatException e) {
                // A short non-numeric value such as "ab" only prints the stack trace and leaves
                // the image view unchanged.
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        FirebaseMessageWithUser firebaseMessage = messagesList.get(position);
        // The message's device id must be non-null, since equals is called on it.
        if (firebaseMessage.getIdDevice().equals(idDevice)) {
            return MY_MESSAGE;
        } else {
            return COMPANION_MESSAGE;
        }
    }

    @Override
    public int getItemCount() {
        return messagesList.size();
    }

    /**
     * Translates the text currently shown in tvMessage into the app language, passing the
     * message's stored locale as the other language. messageCompanionText is used only to restore
     * the view when no translation comes back. The call is made directly from the click handler.
     */
    private void setNewLanguage(String firebaseMLocale, final TextView tvMessage, ImageView ivTranslate, String messageCompanionText) {

        AppLocale appLocale = LocaleManager.getAppLocale();
        String target = appLocale.language;

        // AppLocale.IN is sent as "id" rather than as its own language value.
        if (appLocale == AppLocale.IN) {
            target = "id";
        }

        String translateMessage = null;
        try {
            translateMessage = ChatHelper.getTranslate(tvMessage.getText().toString(), target, firebaseMLocale);
        } catch (IOException e) {
            // An I/O failure is logged and handled like an empty result.
            KievanLog.error("ChatAdapter IOException -> translate message");
            translateMessage = "";
        }

        // An empty result, including the IOException case, restores the flag icon and the original
        // text, and the button is not re-enabled on this path.
        if (!translateMessage.equals("")) {
            // Decodes the HTML apostrophe entity, so "it&#39;s" becomes "it's". Other entities are
            // shown as returned.
            if (translateMessage.contains("&#39;")) {
                translateMessage = (translateMessage.replace("&#39;", "'"));
                tvMessage.setText(translateMessage);
            } else {
                tvMessage.setText(translateMessage);
            }
            ivTranslate.setImageResource(R.drawable.ic_arrow_revert);
            // REVERT_STATE makes the next click restore the original text instead of translating
            // again.
            ivTranslate.setTag(TranslateState.REVERT_STATE);
            ivTranslate.setEnabled(true);
        } else {
            ChatHelper.setFlagCountryInImageView(ivTranslate);
            tvMessage.setText(messageCompanionText);
        }
    }

    //CHECK INTERNET CONNECTION
    private void checkInternetConnection() {
        // Shows a one-button dialog with the connection tip. It is used both when the speed check
        // returns true and when isInternetAvailable returns false.
        GameEngineController.onEvent(new BasePersonageDialogOneButton(), new BundleUtil()
                .bool(false)
                .width(0.5f)
                .height(0.41f)
                .res(PersonageRacesType.getDiplomat())
                .mes(GameEngineController.getString(R.string.tip_unable_to_connect_check_internet_connection))
                .yes(R.string.war_end_dialog_btn_title_dismiss)
                .get());
    }

    //ITEM AVATAR CLICK LISTENER
    public interface OnAvatarItemClickListener {
        /**
         * Called with the whole user object when an avatar on an own or companion row is tapped,
         * and only if the message still has a user.
         */
        void onGetAllUserInfoClickListener(final FirebaseUser firebaseUser);
    }

    //ITEM MESSAGE CLICK LISTENER
    public interface OnMessageClickListener {
        /**
         * Called with only the sender's nickname when a companion message is tapped.
         */
        void onGetNickNameClickListener(String nickName);
    }

    //SUPPORT BUTTON CLICK LISTENER
    public interface OnSupportTimeClickListener {
        /**
         * Called from the timed block button for a user whose time-block flag is 0, with the
         * original message text.
         */
        void onSupportTimeClickListener(FirebaseUser firebaseUser, String message);
    }

    public interface OnSupportPermanentClickListener {
        /**
         * Called from the permanent block icon for a user whose permanent-block flag is 0, with
         * the original message text.
         */
        void onSupportPermanentClickListener(FirebaseUser firebaseUser, String message);
    }

    //DELETE MESSAGE LONG CLICK LISTENER
    public interface OnMessageLongClickListener {
        /**
         * messageId comes from the message, and position is the holder's layout position at the
         * moment of the long press. Only own-message rows call this.
         */
        void onDeleteMessageLongClickListener(String messageId, int position);
    }
}
