/*
 * Drives the in-game chat against Firestore. A nickname is entered through the developer console,
 * and messages are sent. One message is written into the store as if from another player. A
 * translation is tried with all HTTP routed to a closed port, and the other player is blocked and
 * then unblocked. Helpers find views in open dialogs by type, type and send messages, and open the
 * user search. They read rows by binding them straight through the list's adapter, so every row is
 * readable whether or not it is laid out.
 */
package com.garvavo.modernage2.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.GameHost;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.activities.ShadowAndroidFragmentApplication;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidFragmentApplication.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class ChatTest {

    /**
     * The test writes the other player's documents and reads back users and chat through this
     * instance.
     */
    private final FirebaseFirestore store = FirebaseFirestore.getInstance();

    @Test
    public void messagesAreSentShownBlockedAndUnblocked() throws Exception {
        GameHost.start();
        GameHost.pickCountryIfAsked();
        // The translation's HTTP goes to a closed port on this machine.
        int closedPort;
        // Port 0 picks a free port. The socket closes at the end of the try, so nothing listens
        // there afterwards.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = closed.getLocalPort();
        }
        for (String scheme : new String[]{"http", "https"}) {
            // Both HTTP and HTTPS go through this proxy, so any translation request fails to
            // connect.
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(closedPort));
        }
        // A validated network whose internet check answers here, on loopback.
        try (ServerSocket internet = new ServerSocket(0, 200, InetAddress.getLoopbackAddress())) {
            // The backlog of 200 lets the check's connections queue without this socket ever
            // accepting them.
            shadowOf(GameHost.online(GameEngineController.getContext(), internet)).setLinkDownstreamBandwidthKbps(10000);

            // The console opens through the engine's event; its chat init button leads to the
            // nickname dialog.
            GameEngineController.onEvent(new DeveloperConsoleDialog(), null);
            GameHost.run(1);
            view(DeveloperConsoleDialog.class, R.id.developerChatInit).performClick();
            GameHost.run(1);
            ((ChatAuthorizationDialog) UpdatesListener.getDialogByType(ChatAuthorizationDialog.class)).etNickName.setText("Tester1");
            view(ChatAuthorizationDialog.class, R.id.btnEnterInChat).performClick();
            GameHost.run(2);

            send("Hello all");
            // Another player writes in German.
            Map<String, Object> other = new HashMap<>();
            other.put("nickName", "Other");
            other.put("idDevice", "other");
            other.put("avatar", "1");
            other.put("vipLevel", "2");
            store.collection("users").document("other").set(other);
            Map<String, Object> message = new HashMap<>();
            message.put("idMessage", "m1");
            message.put("idDevice", "other");
            message.put("locale", "de");
            message.put("isDeleted", false);
            message.put("message", "Hallo");
            message.put("blockedMessage", "");
            message.put("timestamp", new Date());
            message.put("versionChat", 1);
            // The other device's message is written straight to the store, with locale de, a
            // timestamp of now and versionChat 1.
            store.collection("chat").document("m1").set(message);
            GameHost.run(1);
            // A message of only spaces is sent too; the stored list below shows it was not saved.
            send("   ");
            send("Second one");
            List<String> stored = new ArrayList<>();
            // Only this device's documents are matched, on its androidId, so the other player's
            // message is left out.
            for (DocumentSnapshot document : store.collection("chat").whereEqualTo("idDevice", MapActivity.androidId).get().getResult().getDocuments()) {
                stored.add((String) document.getData().get("message"));
            }
            assertEquals(List.of("Hello all", "Second one"), stored);
            // The list shows both players' messages in send order, with the German one in between.
            assertEquals(List.of("Hello all", "Hallo", "Second one"), shown());

            // With no translation key the message stays as written.
            View row = row(1);
            View translate = row.findViewById(R.id.ivTranslate);
            assertEquals(View.VISIBLE, translate.getVisibility());
            translate.performClick();
            GameHost.run(1);
            assertEquals("Hallo", ((TextView) row.findViewById(R.id.tvMessage)).getText().toString());
            // After the failed request the button is enabled again and carries no tag, and no
            // error dialog opens.
            assertTrue(translate.isEnabled());
            assertNull(translate.getTag());
            assertNull(UpdatesListener.getDialogByType(BasePersonageDialogOneButton.class));

            // A block needs a reason.
            search("Other");
            view(ChatBlockUserDialog.class, R.id.tvPlusTimedBlock).performClick();
            GameHost.run(1);
            // Without a reason the timed block writes nothing to the user document.
            assertNull(user("other").get("isTimeBlock"));
            ((TextView) view(ChatBlockUserDialog.class, R.id.etReasonBlockUser)).setText("Spam");
            view(ChatBlockUserDialog.class, R.id.tvPlusTimedBlock).performClick();
            // Three runs let the write reach the store and the list redraw.
            GameHost.run(3);
            assertEquals(1L, user("other").get("isTimeBlock"));
            assertEquals("Spam", user("other").get("reasonMessageBlock"));
            // A blocked user's message is replaced in the list by the one-hour blocked text.
            assertEquals(List.of("Hello all", GameEngineController.getString(R.string.chat_user_one_hour_blocked), "Second one"), shown());

            search("Other");
            // The same search now leads to the unblock dialog, since the user is blocked.
            view(ChatUnblockUserDialog.class, R.id.btnUnblockUser).performClick();
            GameHost.run(3);
            // Unblocking writes 0 rather than removing the field, and the message shows again.
            assertEquals(0L, user("other").get("isTimeBlock"));
            assertEquals(List.of("Hello all", "Hallo", "Second one"), shown());
        }
    }

    private static View view(Class<? extends BaseDialog> dialog, int id) {
        // If no dialog of that type is open, the lookup fails at getView.
        return UpdatesListener.getDialogByType(dialog).getView().findViewById(id);
    }

    private static void send(String text) throws InterruptedException {
        ((TextView) view(ChatDialog.class, R.id.etTextMessage)).setText(text);
        view(ChatDialog.class, R.id.btnSendMessage).performClick();
        GameHost.run(1);
    }

    // The block dialogs' user search, as ChatBlockUserDialog and ChatUnblockUserDialog open it.
    private static void search(String nickName) throws InterruptedException {
        GameEngineController.onEvent(new ChatBlockUnblockUserDialog(), null);
        GameHost.run(1);
        ((TextView) view(ChatBlockUnblockUserDialog.class, R.id.etNickName)).setText(nickName);
        view(ChatBlockUnblockUserDialog.class, R.id.btnSearchUser).performClick();
        GameHost.run(1);
    }

    private Map<String, Object> user(String id) {
        // The read goes through getResult, which throws if the store's task has not completed.
        return store.collection("users").document(id).get().getResult().getData();
    }

    // A row of the chat's list as the list shows it.
    private static View row(int position) {
        RecyclerView list = (RecyclerView) view(ChatDialog.class, R.id.rvMessageList);
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder is created and bound for the position, so rows that are off screen or not
        // yet laid out can still be read.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static List<String> shown() {
        List<String> texts = new ArrayList<>();
        RecyclerView list = (RecyclerView) view(ChatDialog.class, R.id.rvMessageList);
        // There is one row per adapter item, whatever the list has laid out.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(i).findViewById(R.id.tvMessage)).getText().toString());
        }
        return texts;
    }
}
