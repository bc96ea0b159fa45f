/*
 * Lets a support user block the chat account passed in the arguments, with either a timed block or
 * a permanent one, after typing a reason. The reason field's watcher keeps isValid current, and
 * both block buttons act only while it is true. A block click re-reads the user's Firestore
 * document in checkUserOnBlock, which picks either a write or an "already blocked" message from
 * the fresh flags. Each write then opens ChatInitializationDialog without waiting for the write
 * result. The firebaseUser field is shared: it starts as the passed user and is replaced by the
 * fetched copy that the write methods then use.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.models.FirebaseUser;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.widgets.OpenSansEditText;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class ChatBlockUserDialog extends BaseDialog {
    private FirebaseFirestore database;
    /**
     * User being blocked; its device id names the document in the users collection.
     */
    private FirebaseUser firebaseUser;
    private OpenSansTextView btnSearchUser, tvPlusTimedBlock;
    private OpenSansTextView tvReasonBlockUser;
    private ImageView ivPermanentBlock;
    private OpenSansEditText etReasonBlockUser;
    /**
     * False until the reason field's text changes, so a block button does nothing before the user
     * types.
     */
    private boolean isValid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.BUILD_CONSTRUCT.get(0.5f,0.7f), R.layout.dialog_chat_block_user);

        // Expects a serialized FirebaseUser under the "FirebaseUser" key; initViews reads its
        // nickname right away, so the argument must be present.
        firebaseUser = (FirebaseUser) arguments.getSerializable("FirebaseUser");

        initViews(view);
        initListeners();

        return view;
    }

    private void initViews(View view) {
        database = FirebaseFirestore.getInstance();

        closeDialog.setVisibility(View.VISIBLE);

        OpenSansTextView tvNickName = view.findViewById(R.id.tvNickName);
        OpenSansTextView tvCountTimedBlock = view.findViewById(R.id.tvCountTimedBlock);

        etReasonBlockUser = view.findViewById(R.id.etReasonBlockUser);
        tvReasonBlockUser = view.findViewById(R.id.tvReasonBlockUser);
        tvPlusTimedBlock = view.findViewById(R.id.tvPlusTimedBlock);
        ivPermanentBlock = view.findViewById(R.id.ivPermanentBlock);
        btnSearchUser = view.findViewById(R.id.btnSearchUser);

        etReasonBlockUser.removeWatcherCount();
        // An empty filter array replaces any input filters the field had, so the reason has no
        // length or character filter.
        etReasonBlockUser.setFilters(new InputFilter[]{ });

        tvNickName.setText(firebaseUser.getNickName());
        // Shows how many timed blocks the user has had so far; setUserTimedBlock raises this count
        // by one.
        tvCountTimedBlock.setText(String.valueOf(firebaseUser.getCountTimeBlock()));
    }

    private void initListeners() {
        etReasonBlockUser.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable text) {
                // Validates on every edit so isValid matches the current text when a block button
                // is clicked.
                checkEditText(text.toString());
            }
        });

        btnSearchUser.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // Opens the block/unblock search dialog and closes this one.
                GameEngineController.onEvent(new ChatBlockUnblockUserDialog(), null);
                dismiss();
            }
        });

        tvPlusTimedBlock.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                if (isValid) {
                    // Trims the text and drops blank lines, meaning lines holding only spaces or
                    // tabs; for example "spam\n  \nagain" becomes "spam\nagain".
                    String reason = etReasonBlockUser.getText().toString().trim().replaceAll("(?m)^[ \t]*\r?\n", "");
                    checkUserOnBlock(false, reason);
                }
            }
        });

        ivPermanentBlock.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                if (isValid) {
                    String reason = etReasonBlockUser.getText().toString().trim().replaceAll("(?m)^[ \t]*\r?\n", "");
                    checkUserOnBlock(true, reason);
                }
            }
        });

        closeDialog.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // Goes back to the chat loading dialog, which reloads the current user before
                // opening the chat.
                GameEngineController.onEvent(new ChatInitializationDialog(), null);
            }
        });
    }

    /**
     * Only an empty string is invalid and turns the label red; text of only spaces passes here and
     * is trimmed later in the click handlers.
     */
    public void checkEditText(String reason) {
        isValid = true;
        if (reason.isEmpty()) {
            isValid = false;
            tvReasonBlockUser.setTextColor(GameEngineController.getColor(R.color.color_text_red));
        } else {
            tvReasonBlockUser.setTextColor(GameEngineController.getColor(R.color.color_black));
        }
    }

    /**
     * Sets permanentBlock to 1 and clears isTimeBlock, stamping the server time, the reason and
     * the blocking device's id; countTimeBlock is left as is.
     */
    private void setUserPermanentBlock(String reason) {
        database.collection("users").document(firebaseUser.getIdDevice())
                .update("isTimeBlock", 0,
                        "timeBlock", FieldValue.serverTimestamp(),
                        "permanentBlock", 1,
                        "reasonMessageBlock", reason,
                        "idSupport", MapActivity.androidId)
                .addOnCompleteListener(task -> {})
                .addOnFailureListener(e -> KievanLog.error("ChatBlockUserDialog setUserPermanentBlock addOnFailureListener -> " + e.getMessage()));

        // Runs right after the write is queued, not in its listener, so the chat reopens whether
        // or not the write succeeds.
        GameEngineController.onEvent(new ChatInitializationDialog(), null);
    }

    private void setUserTimedBlock(String reason) {
        // countTimeBlock comes from the copy just fetched in checkUserOnBlock, so a stored 2
        // becomes 3.
        database.collection("users").document(firebaseUser.getIdDevice())
                .update("isTimeBlock", 1,
                        "countTimeBlock", firebaseUser.getCountTimeBlock()+1,
                        "timeBlock", FieldValue.serverTimestamp(),
                        "reasonMessageBlock", reason,
                        "idSupport", MapActivity.androidId)
                .addOnCompleteListener(task -> KievanLog.log("ChatBlockUserDialog setUserTimedBlock successfully"))
                .addOnFailureListener(e -> KievanLog.error("ChatBlockUserDialog setUserTimedBlock addOnFailureListener -> " + e.getMessage()));

        GameEngineController.onEvent(new ChatInitializationDialog(), null);
    }

    /**
     * Does nothing when there is no internet. Otherwise it fetches the user's document and picks
     * one branch: a permanent request on a user without a permanent block writes one, even if a
     * timed block is active; a timed request writes only when neither flag is set; any other
     * request where a flag is 1 shows the already-blocked message. A missing document, a failed
     * task, or flag values other than 0 and 1 lead to no action.
     */
    public void checkUserOnBlock(Boolean isPermanentBlock, String reason) {
        if (GameEngineController.isInternetAvailable()) {
            database.collection("users").document(firebaseUser.getIdDevice()).get().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    // Replaces the field with the fresh server copy, which the write methods use
                    // for the document id and the block count.
                    firebaseUser = task.getResult().toObject(FirebaseUser.class);
                    if (firebaseUser != null) {
                        if (firebaseUser.getPermanentBlock() == 0 && isPermanentBlock) {
                            setUserPermanentBlock(reason);
                        } else if (firebaseUser.getPermanentBlock() == 1 && isPermanentBlock) {
                            // A permanent block was requested for a user who already has one, so
                            // only a one-button message is shown.
                            GameEngineController.onEvent(new BasePersonageDialog(),
                                    new BundleUtil().bool(false)
                                            .res(PersonageRacesType.getMilitary())
                                            .mes(GameEngineController.getString(R.string.chat_user_already_have_permanent_or_time_block))
                                            .multiply().yes(R.string.war_end_dialog_btn_title_dismiss).get());
                        } else if (firebaseUser.getIsTimeBlock() == 0 && firebaseUser.getPermanentBlock() == 0 && !isPermanentBlock) {
                            setUserTimedBlock(reason);
                        } else if ((firebaseUser.getIsTimeBlock() == 1 || firebaseUser.getPermanentBlock() == 1) && !isPermanentBlock) {
                            // A timed block was requested while a timed or permanent block is
                            // active, so the same message is shown and nothing is written.
                            GameEngineController.onEvent(new BasePersonageDialog(),
                                    new BundleUtil().bool(false)
                                            .res(PersonageRacesType.getMilitary())
                                            .mes(GameEngineController.getString(R.string.chat_user_already_have_permanent_or_time_block))
                                            .multiply().yes(R.string.war_end_dialog_btn_title_dismiss).get());
                        }
                    }
                }
            }).addOnFailureListener(e -> KievanLog.error("ChatBlockUserDialog getAllUserInfo addOnFailureListener -> " + e.getMessage()));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here closes the dialog when its view is torn down.
        dismiss();
    }
}
