/*
 * Shows the block details of one chat user passed in the arguments and lets the viewer lift that
 * block in Firestore. onCreateView reads the user, then initViews fills in the nickname, block
 * date, block kind and reason, and starts an asynchronous read of the account that set the block,
 * whose name fills tvNickNameSupport when it arrives. The unblock button clears the block fields
 * on the user's document in the "users" collection. The search and close buttons hand control to
 * other chat dialogs through GameEngineController.onEvent. Every Firestore call uses the database
 * field, which initViews sets, so initViews must run before getSupport and initListeners.
 */
package com.garvavo.modernage2.dialogs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.google.firebase.firestore.FirebaseFirestore;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.models.FirebaseUser;
import com.garvavo.modernage2.utils.DateFormatHelper;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class ChatUnblockUserDialog extends BaseDialog {

    /**
     * The blocked user read from the arguments under the key "FirebaseUser"; initViews and the
     * unblock handler both dereference it.
     */
    private FirebaseUser firebaseUser;
    /**
     * Holds the account loaded by getSupport; it stays null until that read succeeds and finds a
     * document.
     */
    private FirebaseUser firebaseUserSupport;
    private FirebaseFirestore database;

    private OpenSansTextView tvNickNameSupport;
    private OpenSansTextView btnSearchUser;
    private OpenSansTextView btnUnblockUser;

    @SuppressLint("SetTextI18n")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must exist first, because initViews looks up its children in view.
        create(inflater, DialogImageType.BUILD_CONSTRUCT.get(0.5f, 0.75f), R.layout.dialog_chat_unblock_user);

        // The user is read before initViews, which uses it right away.
        if (getArguments() != null)
            firebaseUser = (FirebaseUser) getArguments().getSerializable("FirebaseUser");
        initViews(view);
        initListeners();
        return view;
    }

    @SuppressLint("ClickableViewAccessibility")
    @SuppressWarnings("all")
    private void initViews(View view) {
        database = FirebaseFirestore.getInstance();

        closeDialog.setVisibility(View.VISIBLE);

        OpenSansTextView tvNickName = view.findViewById(R.id.tvNickName);
        OpenSansTextView tvDateBlockUser = view.findViewById(R.id.tvDateBlockUser);
        OpenSansTextView tvWhichBlockUser = view.findViewById(R.id.tvWhichBlockUser);
        OpenSansTextView tvReasonBlockUser = view.findViewById(R.id.tvReasonBlockUser);
        tvNickNameSupport = view.findViewById(R.id.tvNickNameSupport);
        btnSearchUser = view.findViewById(R.id.btnSearchUser);
        btnUnblockUser = view.findViewById(R.id.btnUnblockUser);

        // Lets a long reason scroll inside its text view.
        tvReasonBlockUser.setMovementMethod(new ScrollingMovementMethod());

        tvNickName.setText(firebaseUser.getNickName());

        // A null timeBlock skips DateFormatHelper and leaves the date field with its layout text.
        if (firebaseUser.getTimeBlock() != null)
            tvDateBlockUser.setText(DateFormatHelper.getDate(firebaseUser.getTimeBlock()));
        // The permanent flag is checked first, so a user with both flags set to 1 is shown as
        // permanently blocked; with neither flag set, the label keeps its layout text.
        if (firebaseUser.getPermanentBlock() == 1) {
            tvWhichBlockUser.setText(GameEngineController.getString(R.string.chat_permanent_block));
        } else if (firebaseUser.getIsTimeBlock() == 1) {
            tvWhichBlockUser.setText(GameEngineController.getString(R.string.chat_timed_block));
        }
        tvReasonBlockUser.setText(firebaseUser.getReasonMessageBlock());
        // The label is filled asynchronously, so it may appear after the rest of the dialog is
        // already visible.
        getSupport(firebaseUser.getIdSupport());
    }

    private void initListeners() {
        btnSearchUser.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // Hands over to ChatBlockUnblockUserDialog and closes this one.
                GameEngineController.onEvent(new ChatBlockUnblockUserDialog(), null);
                dismiss();
            }
        });

        btnUnblockUser.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // The document id is the user's idDevice. One update zeroes both block flags and
                // the counter and nulls the time, support id and reason, so all six fields change
                // together.
                database.collection("users").document(firebaseUser.getIdDevice())
                        .update(
                                "permanentBlock", 0,
                                "isTimeBlock", 0,
                                "timeBlock", null,
                                "countTimeBlock", 0,
                                "idSupport", null,
                                "reasonMessageBlock", null
                        ).addOnCompleteListener(task -> {
                            // Dismissal waits for the write to finish. Failures are also reported
                            // by the failure listener below.
                            KievanLog.log("ChatUnblockUserDialog successfully");
                            dismiss();
                        }).addOnFailureListener(e -> {
                            KievanLog.error("ChatUnblockUserDialog addOnFailureListener -> " + e.getMessage());
                        });
                // Runs right after the write starts, not after it finishes, so the next dialog
                // opens while the update may still be pending.
                GameEngineController.onEvent(new ChatInitializationDialog(), null);
            }
        });

        closeDialog.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // Closing returns to ChatInitializationDialog without changing any block fields.
                GameEngineController.onEvent(new ChatInitializationDialog(), null);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void getSupport(String idSupport) {
        // Reads the account that set the block, from the same "users" collection, by the idSupport
        // stored on the blocked user.
        database.collection("users").document(idSupport).get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        // toObject gives null for a document that does not exist, and the next
                        // check handles that case.
                        firebaseUserSupport = task.getResult().toObject(FirebaseUser.class);
                        if (firebaseUserSupport != null) {
                            // The label depends on which of name and last name are empty. Both
                            // empty gives only the nickname, and both set gives "N (A B)". When
                            // only one is set, just that one goes in the brackets: nickname N,
                            // name A and an empty last name show "N (A)".
                            if (firebaseUserSupport.getLastName().equals("") && firebaseUserSupport.getName().equals("")) {
                                tvNickNameSupport.setText(firebaseUserSupport.getNickName());
                            } else if (!firebaseUserSupport.getLastName().equals("") && !firebaseUserSupport.getName().equals("")) {
                                tvNickNameSupport.setText(firebaseUserSupport.getNickName() + " " + "(" + firebaseUserSupport.getName() + " " + firebaseUserSupport.getLastName() + ")");
                            } else if (firebaseUserSupport.getLastName().equals("")) {
                                tvNickNameSupport.setText(firebaseUserSupport.getNickName() + " " + "(" + firebaseUserSupport.getName() + ")");
                            } else if (firebaseUserSupport.getName().equals("")) {
                                tvNickNameSupport.setText(firebaseUserSupport.getNickName() + " " + "(" + firebaseUserSupport.getLastName() + ")");
                            }
                        }
                    }
                }).addOnFailureListener(e -> {
                    KievanLog.error("ChatUnblockUserDialog getUser addOnFailureListener -> " + e.getMessage());
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismiss();
    }
}
