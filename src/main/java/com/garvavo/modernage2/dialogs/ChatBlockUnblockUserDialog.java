/*
 * Looks up a player for blocking or unblocking by an exact, case-sensitive match on nickName in
 * the Firestore users collection. The first matching document is mapped to FirebaseUser and passed
 * in a bundle. It goes to the unblock dialog when either block flag is 1, and to the block dialog
 * otherwise; no match shows a not-found message. The search button is hidden while a query runs
 * and shown again only on no match or failure.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.firestore.FirebaseFirestore;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.models.FirebaseUser;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.widgets.OpenSansEditText;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class ChatBlockUnblockUserDialog extends BaseDialog {
    private OpenSansTextView btnSearchUser;
    private OpenSansEditText etNickName;
    private FirebaseFirestore database;
    /**
     * Replaced by the query result. toObject can give null, and then no dialog opens.
     */
    private FirebaseUser firebaseUser = new FirebaseUser();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.BUILD_CONSTRUCT.get(0.5f, 0.7f), R.layout.dialog_chat_block_unblock_user);
        initViews(view);
        initListeners();
        return view;
    }

    private void initViews(View view) {
        database = FirebaseFirestore.getInstance();
        closeDialog.setVisibility(View.VISIBLE);
        etNickName = view.findViewById(R.id.etNickName);
        btnSearchUser = view.findViewById(R.id.btnSearchUser);
        etNickName.removeWatcherCount();
        // Caps the searched text at 100 characters.
        etNickName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
    }

    private void initListeners() {
        btnSearchUser.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                // Hiding the button keeps a second search from starting before this one completes;
                // it stays hidden after a match.
                btnSearchUser.setVisibility(View.GONE);
                database.collection("users").whereEqualTo("nickName", etNickName.getText().toString()).get().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        if (task.getResult().isEmpty()) {
                            GameEngineController.onEvent(new BasePersonageDialogOneButton(), new BundleUtil().bool(false)
                                    .res(PersonageRacesType.getDiplomat())
                                    .mes(GameEngineController.getString(R.string.chat_not_found_user))
                                    .yes(R.string.war_end_dialog_btn_title_dismiss).multiply()
                                    .get());
                            btnSearchUser.setVisibility(View.VISIBLE);
                            KievanLog.log("ChatBlockUnblockDialog addOnCompleteListener -> NickName not found");
                        } else {
                            firebaseUser = task.getResult().getDocuments().get(0).toObject(FirebaseUser.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("FirebaseUser", firebaseUser);
                            if (firebaseUser != null) {
                                // A value of 1 in either the permanent or the timed flag counts as
                                // blocked.
                                if (firebaseUser.getPermanentBlock() == 1 || firebaseUser.getIsTimeBlock() == 1) {
                                    GameEngineController.onEvent(new ChatUnblockUserDialog(), bundle);
                                } else {
                                    GameEngineController.onEvent(new ChatBlockUserDialog(), bundle);
                                }
                            }
                            KievanLog.log("ChatBlockUnblockDialog addOnCompleteListener -> NickName exist");
                        }
                    }
                }).addOnFailureListener(e -> {
                    btnSearchUser.setVisibility(View.VISIBLE);
                    KievanLog.error("ChatBlockUnblockDialog addOnFailureListener -> " + e.getMessage());
                });
            }
        });
        closeDialog.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                // The close control here leads to the chat initialization dialog.
                GameEngineController.onEvent(new ChatInitializationDialog(), null);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismiss();
    }
}
