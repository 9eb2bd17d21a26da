// Stand-in for the OneSignal push SDK: its start-up builder, with no push service behind it.
package com.onesignal;

import android.content.Context;

public final class OneSignal {
    public enum OSInFocusDisplayOption { Notification }

    private OneSignal() {
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private Builder() {
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        /**
         * Registers nothing; the SDK's init() starts push registration.
         */
        public void init() {
        }
    }
}
