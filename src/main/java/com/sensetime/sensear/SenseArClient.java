/*
 * Base class for the clients, holding a readiness checker that subclasses set, plus an enum that
 * maps caller names to client classes. getClientType returns each Type whose caller name matches
 * and sets a report flag on each one. matchesType compares a client's exact runtime class with a
 * Type.
 */
package com.sensetime.sensear;

import java.util.ArrayList;

public class SenseArClient {
    protected ClientStateChecker callback = null;
    boolean enabled;

    protected SenseArClient() {
    }

    public enum Type {
        Broadcaster(0, "live", SenseArBroadcasterClient.class),

        Audience(1, "live", SenseArAudienceClient.class),

        ShortVideo(2, "smallvideo", SenseArShortVideoClient.class),

        Others(3, "others", SenseArClient.class);

        /**
         * The numeric value is accepted but not stored.
         */
        private Type(int value, String callerName, Class<?> clientClass) {
            this.name = callerName;
            this.clientClass = clientClass;
        }
        /** caller name */
        private String name;

        /**
         * Compared with the client's exact class, so a subclass does not match.
         */
        private Class clientClass;

        /**
         * get the clients by caller name
         * @param callerName caller name
         * @return a client list which matches the given caller name
         */
        public static ArrayList<Type> getClientType(String callerName, boolean isReport) {
            Type[] allTypes = Type.values();//获取枚举类型的数组
            ArrayList<Type> matched = new ArrayList<Type>();
            for (Type type : allTypes) {
                if (type.matchesName(callerName)) {
                    type.setIsReport(isReport);
                    matched.add(type);
                }
            }

            return matched.size() > 0 ? matched : null;
        }

        /** judge whether the client matches the type or not */
        boolean matches(SenseArClient client) {
            if (clientClass != null) {
                return client.getClass().equals(clientClass);
            }
            return false;
        }

        boolean matchesName(String name) {
            return this.name.equals(name);
        }

        private boolean isReport;

        public boolean getIsReport() {
            return isReport;
        }

        public void setIsReport(boolean isReport) {
            this.isReport = isReport;
        }
    }

    /** check whether the client is ready */
    boolean isReady() {
        // A client with no checker counts as not ready.
        if (null == callback) {
            return false;
        }
        return callback.isReady();
    }

    boolean matchesType(Type type) {
        return type.matches(this);
    }
}
