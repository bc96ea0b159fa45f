/*
 * Static logging helpers that prefix each message with a category tag and the current thread name,
 * then record it as a Firebase Crashlytics breadcrumb; most categories also pass it to log(). A
 * second group builds caller-chain strings from the current thread's stack trace.
 */
package com.garvavo.modernage2.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garvavo.modernage2.controllers.GameEngineController;

@SuppressWarnings("unused")
public class KievanLog {

    public static void error(String logItem) {
        // Example: error("load") on thread "main" records "ERROR: load(main)"; unlike most other
        // categories it goes only to Crashlytics.
        logItem = "ERROR: " + logItem + "(" + Thread.currentThread().getName() + ")";
        FirebaseCrashlytics.getInstance().log(logItem);
    }

    public static void user(String logItem) {
        logItem = "USER: " + logItem + "(" + Thread.currentThread().getName() + ")";
        FirebaseCrashlytics.getInstance().log(logItem);
        log("Crashlytics " + logItem);
    }

    public static void main(String logItem) {
        // The try keeps an exception from the Crashlytics call from reaching the caller; its stack
        // trace is printed instead.
        try {
            logItem = "MAIN: " + logItem + "(" + Thread.currentThread().getName() + ")";
            FirebaseCrashlytics.getInstance().log(logItem);
            log("Crashlytics " + logItem);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void timer(String logItem) {
        logItem = "TIMER: " + logItem + "(" + Thread.currentThread().getName() + ")";
        FirebaseCrashlytics.getInstance().log(logItem);
        log("Crashlytics " + logItem);
    }

    public static void google(String logItem) {
        logItem = "GOOGLE SERVICES: " + logItem + "(" + Thread.currentThread().getName() + ")";
        FirebaseCrashlytics.getInstance().log(logItem);
        log("Crashlytics " + logItem);
    }

    public static void battle3d(String logItem) {
        try {
            // This category skips Crashlytics and goes to log() alone.
            logItem = "3DBATTLE: " + logItem + "(" + Thread.currentThread().getName() + ")";
            log("Crashlytics " + logItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void toast(String logItem) {
        log("Toast: " + logItem);
    }

    private static void showToast(String logItem) {
        Context context = GameEngineController.getContext();
        Toast.makeText(context, logItem, Toast.LENGTH_LONG).show();
    }

    /**
     * Formats the stack frame at stackTraceIndex as "Class -> method(line)" with the package
     * prefix stripped from the class name. Frame 0 is the innermost call, so larger indexes reach
     * further out toward the callers. The index is not bounds-checked, so a stack shallower than
     * the index throws ArrayIndexOutOfBoundsException.
     */
    @SuppressLint("DefaultLocale")
    private static String getThreadMethod(int stackTraceIndex) {
        //get the stack trace
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        //get the element which called this method
        String callingMethod = stackTrace[stackTraceIndex].getClassName();
        callingMethod = callingMethod.replace("com.garvavo.modernage2.", "");
        String methodName = stackTrace[stackTraceIndex].getMethodName();
        int lineNumber = stackTrace[stackTraceIndex].getLineNumber();
        return callingMethod + " -> " + methodName + "(" + lineNumber + ")";
    }
    
    /**
     * Lists three frames, outermost first, joined by " TO: ". The indexes are fixed offsets from
     * this call, so calling it through another helper method shifts which frames appear.
     */
    @SuppressLint("DefaultLocale")
    public static String getJumpMethod() {
        return "Jump "
                + getThreadMethod(6) + " TO: "
                + getThreadMethod(5) + " TO: "
                + getThreadMethod(4);
    }

    /**
     * Same as getJumpMethod but reaching one frame further out, four frames in all.
     */
    @SuppressLint("DefaultLocale")
    public static String getDBMethod() {
        return "Jump "
                + getThreadMethod(7) + " TO: "
                + getThreadMethod(6) + " TO: "
                + getThreadMethod(5) + " TO: "
                + getThreadMethod(4);
    }

    public static void log(String logItem) {
    }
}
