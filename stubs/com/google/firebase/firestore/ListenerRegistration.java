// Stand-in for Cloud Firestore: the handle that removes a snapshot listener.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
