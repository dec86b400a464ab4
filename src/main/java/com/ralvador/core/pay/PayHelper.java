package com.ralvador.core.pay;

/**
 * The outcome of a payment: the callback a pay dialog reports to, and the event posted on the
 * default EventBus when a payment ends.
 */
public class PayHelper {

    public interface PayCallback {
        void onSuccess();

        void onFail();

        void onCancel();
    }

    public static class PayResultEvent {
        public final boolean success;

        public PayResultEvent(boolean success) {
            this.success = success;
        }
    }
}
