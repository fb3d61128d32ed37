package com.syvivan.syvivan.common.events;

import de.greenrobot.event.EventBus;

/**
 * The app's event bus. Jobs post their results here; screens subscribe with onEventMainThread.
 */
public final class EventBuses {

    public static final EventBus BUS_COMPONENTS = new EventBus();

    private EventBuses() {
    }

    /**
     * A result code (see the event table) with its reply text, usually the server's JSON.
     */
    public static class EventConfig {

        private final int mConfigType;
        private final String mResponse;

        public EventConfig(int configType, String response) {
            mConfigType = configType;
            mResponse = response;
        }

        public int getConfigType() {
            return mConfigType;
        }

        public String getResponse() {
            return mResponse;
        }

        @Override
        public String toString() {
            return "EventConfig(" + mConfigType + ", " + mResponse + ")";
        }
    }
}
