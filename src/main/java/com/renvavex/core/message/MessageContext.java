/*
 * Collects messages, variables and a running state per thread through static methods; each
 * ThreadLocal creates its own empty list, map or SUCCESS state the first time a thread reads it.
 * Callers add messages by level, singly or in bulk through addMessages, which routes each by the
 * level it already carries. Adding an error or a refusal forces the state to REFUSE, while
 * updateState only moves it to a worse value. Everything stays on the thread until reset replaces
 * it, so on pooled threads it carries over to the next task unless reset is called.
 */
package com.renvavex.core.message;

import com.renvavex.carbon.common.Message;
import com.renvavex.carbon.enun.MessageLevel;
import com.renvavex.carbon.enun.MessageState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MessageContext {
    /**
     * Each ThreadLocal here overrides initialValue, so get never returns null and every thread
     * starts from its own fresh collection or state.
     */
    private static final ThreadLocal<Map<String, Object>> variables = new ThreadLocal<Map<String, Object>>() {
        private static Map<String, Object> createMap() {
            return new HashMap<>();
        }

        @Override
        protected final Map<String, Object> initialValue() {
            return createMap();
        }
    };
    private static final ThreadLocal<List<Message>> errors = new ThreadLocal<List<Message>>() {
        private static List<Message> createList() {
            return new ArrayList<>();
        }

        @Override
        protected final List<Message> initialValue() {
            return createList();
        }
    };
    private static final ThreadLocal<List<Message>> refuses = new ThreadLocal<List<Message>>() {
        private static List<Message> createList() {
            return new ArrayList<>();
        }

        @Override
        protected final List<Message> initialValue() {
            return createList();
        }
    };
    private static final ThreadLocal<List<Message>> warnings = new ThreadLocal<List<Message>>() {
        private static List<Message> createList() {
            return new ArrayList<>();
        }

        @Override
        protected final List<Message> initialValue() {
            return createList();
        }
    };
    private static final ThreadLocal<List<Message>> infos = new ThreadLocal<List<Message>>() {
        private static List<Message> createList() {
            return new ArrayList<>();
        }

        @Override
        protected final List<Message> initialValue() {
            return createList();
        }
    };
    private static final ThreadLocal<List<Message>> debugs = new ThreadLocal<List<Message>>() {
        private static List<Message> createList() {
            return new ArrayList<>();
        }

        @Override
        protected final List<Message> initialValue() {
            return createList();
        }
    };
    private static final ThreadLocal<MessageState> state = new ThreadLocal<MessageState>() {
        private static MessageState createState() {
            return MessageState.SUCCESS;
        }

        @Override
        protected final MessageState initialValue() {
            return createState();
        }
    };

    public static void addVariables(Map<String, Object> anotherMap) {
        if (anotherMap != null) {
            variables.get().putAll(anotherMap);
        }
    }

    /**
     * Returns the thread's live map, not a snapshot; writes through it are visible to later
     * callers on the same thread.
     */
    public static Map<String, Object> getVariables() {
        return variables.get();
    }

    private static Map<String, Object> takeVariables() {
        // A new map is installed before returning, so the caller owns the old one and later
        // additions on this thread go only to the fresh map.
        Map<String, Object> variablesMap = variables.get();
        variables.set(new HashMap<>());
        return variablesMap;
    }

    public static MessageState getState() {
        return state.get();
    }

    public static void updateState(MessageState new_state) {
        // State is replaced only when the new one is worse than the current one; otherwise the
        // call leaves it as is.
        if (state.get().compare(new_state) < 0) {
            state.set(new_state);
        }
    }

    public static MessageState consumeState() {
        // Reads the state and resets it to SUCCESS, so a second call right after returns SUCCESS.
        MessageState oldState = state.get();
        state.set(MessageState.SUCCESS);
        return oldState;
    }

    public static List<Message> getDebugs() {
        return debugs.get();
    }

    public static void addDebug(Message message) {
        // The message's own level is overwritten, so any level it carried before is lost once it
        // is added here.
        message.setMessLevel(MessageLevel.DEBUG);
        debugs.get().add(message);
    }

    private static List<Message> takeDebugs() {
        // Same swap as takeVariables, applied to the debug list.
        List<Message> ret = debugs.get();
        debugs.set(new ArrayList<>());
        return ret;
    }

    public static List<Message> getInfos() {
        return infos.get();
    }

    private static void addInfo(Message message) {
        message.setMessLevel(MessageLevel.INFO);
        infos.get().add(message);
    }

    private static List<Message> takeInfos() {
        List<Message> ret = infos.get();
        infos.set(new ArrayList<>());
        return ret;
    }

    public static List<Message> getWarnings() {
        return warnings.get();
    }

    public static void addWarning(Message message) {
        message.setMessLevel(MessageLevel.WARN);
        warnings.get().add(message);
    }

    private static List<Message> takeWarnings() {
        List<Message> ret = warnings.get();
        warnings.set(new ArrayList<>());
        return ret;
    }

    public static List<Message> getRefuses() {
        return refuses.get();
    }

    public static void addRefuse(Message message) {
        message.setMessLevel(MessageLevel.REFUSE);
        refuses.get().add(message);
        // Sets REFUSE directly instead of through updateState, so it applies whatever the current
        // state is.
        state.set(MessageState.REFUSE);
    }

    private static List<Message> takeRefuses() {
        List<Message> ret = refuses.get();
        refuses.set(new ArrayList<>());
        return ret;
    }

    public static List<Message> getErrors() {
        return errors.get();
    }

    public static void addError(Message message) {
        message.setMessLevel(MessageLevel.ERROR);
        errors.get().add(message);
        // An error marks the state REFUSE, the same as a refusal, and is likewise set directly.
        state.set(MessageState.REFUSE);
    }

    public static void addMessages(Collection<Message> messages) {
        if ((messages == null) || (messages.isEmpty())) {
            return;
        }

        // Inside the lambda, return skips only the current message; null messages, messages
        // without a level and any level not named in the switch are dropped without notice.
        messages.forEach(message -> {
            if (message == null) {
                return;
            }
            MessageLevel level = message.getMessLevel();
            if (level == null) {
                return;
            }
            // Each branch rewrites the level to the value it already has, and the ERROR and REFUSE
            // branches also set the state to REFUSE.
            switch (level) {
                case INFO: addInfo(message);
                    break;
                case WARN: addWarning(message);
                    break;
                case DEBUG: addDebug(message);
                    break;
                case ERROR: addError(message);
                    break;
                case REFUSE: addRefuse(message);
                    break;
            }
        });
    }

    /**
     * Routes one message the same way addMessages routes each element of a collection.
     */
    private static void dispatch(Message message) {
        if (message == null) {
            return;
        }
        MessageLevel level = message.getMessLevel();
        if (level == null) {
            return;
        }
        switch (level) {
            case INFO: addInfo(message);
                break;
            case WARN: addWarning(message);
                break;
            case DEBUG: addDebug(message);
                break;
            case ERROR: addError(message);
                break;
            case REFUSE: addRefuse(message);
                break;
        }
    }

    private static List<Message> takeErrors() {
        List<Message> ret = errors.get();
        errors.set(new ArrayList<>());
        return ret;
    }

    /**
     * Installs new lists and a new map rather than clearing the old ones, so lists handed out
     * earlier keep their contents; consumeState then sets SUCCESS.
     */
    public static void reset() {
        debugs.set(new ArrayList<>());
        infos.set(new ArrayList<>());
        warnings.set(new ArrayList<>());
        refuses.set(new ArrayList<>());
        errors.set(new ArrayList<>());
        variables.set(new HashMap<>());
        consumeState();
    }
}
