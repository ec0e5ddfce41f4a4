// Stand-in for the Tapjoy SDK (not served): only the members the app calls. Callbacks are posted
// to the main looper, as the real SDK answers asynchronously. The balance is 0 unless a test sets it.
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public class Tapjoy {
    static final String CURRENCY_NAME = "coins";

    private static boolean connected;
    private static int balance;
    private static int earned;
    private static TJEarnedCurrencyListener earnedListener;

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Test only: the balance the next balance read reports. */
    public static void setCurrencyBalance(int amount) {
        balance = amount;
    }

    /** Test only: the amount the user earns inside the next shown content; credited on dismiss. */
    public static void setEarnedCurrency(int amount) {
        earned = amount;
    }

    /** Credits the amount earned inside the content that is being dismissed. */
    static void creditEarned() {
        if (earned > 0) {
            final int amount = earned;
            balance += amount;
            earned = 0;
            if (earnedListener != null) {
                final TJEarnedCurrencyListener listener = earnedListener;
                post(() -> listener.onEarnedCurrency(CURRENCY_NAME, amount));
            }
        }
    }

    public static void connect(Context context, String sdkKey, Hashtable<String, Object> flags, TJConnectListener listener) {
        post(() -> {
            connected = true;
            listener.onConnectSuccess();
        });
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void getCurrencyBalance(TJGetCurrencyBalanceListener listener) {
        post(() -> listener.onGetCurrencyBalanceResponse(CURRENCY_NAME, balance));
    }

    public static void spendCurrency(int amount, TJSpendCurrencyListener listener) {
        balance -= amount;
        final int left = balance;
        post(() -> listener.onSpendCurrencyResponse(CURRENCY_NAME, left));
    }

    public static void setEarnedCurrencyListener(TJEarnedCurrencyListener listener) {
        earnedListener = listener;
    }
}
