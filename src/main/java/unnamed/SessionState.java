/*
 * Holds a mutable set of per-session values, with Lombok generating a getter and setter for each
 * field, and gives it value semantics: equals and hashCode compare every field, including version
 * and the nested Snapshot, while copy builds a shallow duplicate that leaves version out. The
 * nested Snapshot keeps a counter that increment bumps under a lock, plus a version, timestamp and
 * tracker. A SessionState holds its Snapshot by reference, so copies share one counter. Because
 * count feeds Snapshot equality and hashing, both results change after each increment.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;

import lombok.Getter;
import lombok.Setter;

public class SessionState {
    @Getter
    @Setter
    private Context context;
    @Getter
    @Setter
    private int level;
    @Getter
    @Setter
    private String alias;
    @Getter
    @Setter
    private String label;
    /**
     * May be null; equals treats a null here as equal only to another null, and hashCode uses 43
     * in its place.
     */
    @Getter
    @Setter
    @Nullable
    private AdEventListener2 credentials;
    @Getter
    @Setter
    private AdState2 theme;
    @Getter
    @Setter
    private String code;
    @Getter
    @Setter
    private int index;
    @Getter
    @Setter
    private String description;
    @Getter
    @Setter
    private boolean visible;
    @Getter
    @Setter
    private String token;
    @Getter
    @Setter
    private int version;
    @Setter
    @Getter
    private boolean enabled;
    @Getter
    @Setter
    private int mode;
    @Getter
    @Setter
    private Snapshot snapshot;
    @Getter
    @Setter
    private AdLoadManager3 endpoint;

    // The version is not carried over to the copy.
    public SessionState copy() {
        // Each reference field is copied by reference, so the copy shares the same Context,
        // Snapshot and other objects, and an increment made through either holder's Snapshot shows
        // in both. Because version stays at its default of 0, the copy equals the source only when
        // the source's version is also 0.
        SessionState s = new SessionState();
        s.setEndpoint(this.endpoint);
        s.setLevel(this.level);
        s.setAlias(this.alias);
        s.setLabel(this.label);
        s.setCredentials(this.credentials);
        s.setContext(this.context);
        s.setTheme(this.theme);
        s.setCode(this.code);
        s.setIndex(this.index);
        s.setDescription(this.description);
        s.setVisible(this.visible);
        s.setToken(this.token);
        s.setEnabled(this.enabled);
        s.setMode(this.mode);
        s.setSnapshot(this.snapshot);
        return s;
    }

    /**
     * equals calls this on the other object, so a subclass that overrides it can refuse to equal a
     * plain SessionState, which keeps equality symmetric.
     */
    public boolean canEqual(Object o) {
        return o instanceof SessionState;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SessionState)) {
            return false;
        }
        SessionState other = (SessionState) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // The primitive fields are compared first, as cheap checks, before the null-safe object
        // comparisons below; version is compared here even though copy drops it.
        if (getLevel() != other.getLevel()) {
            return false;
        }
        if (getIndex() != other.getIndex()) {
            return false;
        }
        if (isVisible() != other.isVisible()) {
            return false;
        }
        if (getVersion() != other.getVersion()) {
            return false;
        }
        if (isEnabled() != other.isEnabled()) {
            return false;
        }
        if (getMode() != other.getMode()) {
            return false;
        }
        AdLoadManager3 endpoint = getEndpoint();
        AdLoadManager3 otherEndpoint = other.getEndpoint();
        // Null-safe comparison: two nulls match, a single null fails, and otherwise the field's
        // own equals decides; the same pattern repeats for each reference field below.
        if (endpoint == null ? otherEndpoint != null : !endpoint.equals(otherEndpoint)) {
            return false;
        }
        String alias = getAlias();
        String otherAlias = other.getAlias();
        if (alias == null ? otherAlias != null : !alias.equals(otherAlias)) {
            return false;
        }
        String label = getLabel();
        String otherLabel = other.getLabel();
        if (label == null ? otherLabel != null : !label.equals(otherLabel)) {
            return false;
        }
        AdEventListener2 credentials = getCredentials();
        AdEventListener2 otherCredentials = other.getCredentials();
        if (credentials == null ? otherCredentials != null : !credentials.equals(otherCredentials)) {
            return false;
        }
        Context context = getContext();
        Context otherContext = other.getContext();
        if (context == null ? otherContext != null : !context.equals(otherContext)) {
            return false;
        }
        AdState2 theme = getTheme();
        AdState2 otherTheme = other.getTheme();
        if (theme == null ? otherTheme != null : !theme.equals(otherTheme)) {
            return false;
        }
        String code = getCode();
        String otherCode = other.getCode();
        if (code == null ? otherCode != null : !code.equals(otherCode)) {
            return false;
        }
        String description = getDescription();
        String otherDescription = other.getDescription();
        if (description == null ? otherDescription != null : !description.equals(otherDescription)) {
            return false;
        }
        String token = getToken();
        String otherToken = other.getToken();
        if (token == null ? otherToken != null : !token.equals(otherToken)) {
            return false;
        }
        Snapshot snapshot = getSnapshot();
        Snapshot otherSnapshot = other.getSnapshot();
        if (snapshot == null ? otherSnapshot != null : !snapshot.equals(otherSnapshot)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds each field in with a multiplier of 59, counting true as 79, false as 97 and null
        // references as 43, so equal objects always hash equally; int overflow simply wraps. For
        // example, level 1 and index 2 give (1+59)*59+2 = 3542 before the visible term is added.
        int result = (((((getLevel() + 59) * 59 + getIndex()) * 59
                + (isVisible() ? 79 : 97)) * 59 + getVersion()) * 59
                + (isEnabled() ? 79 : 97)) * 59 + getMode();
        AdLoadManager3 endpoint = getEndpoint();
        result = result * 59 + (endpoint == null ? 43 : endpoint.hashCode());
        String alias = getAlias();
        result = result * 59 + (alias == null ? 43 : alias.hashCode());
        String label = getLabel();
        result = result * 59 + (label == null ? 43 : label.hashCode());
        AdEventListener2 credentials = getCredentials();
        result = result * 59 + (credentials == null ? 43 : credentials.hashCode());
        Context context = getContext();
        result = result * 59 + (context == null ? 43 : context.hashCode());
        AdState2 theme = getTheme();
        result = result * 59 + (theme == null ? 43 : theme.hashCode());
        String code = getCode();
        result = result * 59 + (code == null ? 43 : code.hashCode());
        String description = getDescription();
        result = result * 59 + (description == null ? 43 : description.hashCode());
        String token = getToken();
        result = result * 59 + (token == null ? 43 : token.hashCode());
        Snapshot snapshot = getSnapshot();
        result = result * 59 + (snapshot == null ? 43 : snapshot.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Joins each field's value between separator strings produced by StringDecoder.decode;
        // reference fields that are null print as null, and the snapshot prints through Snapshot's
        // own toString.
        return StringDecoder.decode("")
                + getEndpoint() + StringDecoder.decode("")
                + getLevel() + StringDecoder.decode("")
                + getAlias() + StringDecoder.decode("")
                + getLabel() + StringDecoder.decode("")
                + getCredentials() + StringDecoder.decode("")
                + getContext() + StringDecoder.decode("")
                + getTheme() + StringDecoder.decode("")
                + getCode() + StringDecoder.decode("")
                + getIndex() + StringDecoder.decode("") + getDescription()
                + StringDecoder.decode("") + isVisible()
                + StringDecoder.decode("") + getToken()
                + StringDecoder.decode("") + getVersion()
                + StringDecoder.decode("") + isEnabled()
                + StringDecoder.decode("") + getMode()
                + StringDecoder.decode("") + getSnapshot()
                + StringDecoder.decode("");
    }

    public static class Snapshot {
        /**
         * Volatile, so getCount sees the latest value from any thread without taking the lock that
         * increment uses.
         */
        @Getter
        private volatile int count = 0;

        /**
         * Private, so code outside this class can change count only through increment.
         */
        private void setCount(int count) {
            this.count = count;
        }

        @Setter
        @Getter
        private int version;
        @Setter
        @Getter
        private long timestamp;
        @Getter
        @Setter
        private AdRequest3 tracker;

        /**
         * Synchronized because ++ is a read followed by a write; without the lock, two threads
         * could read the same value and one increment would be lost.
         */
        public synchronized void increment() {
            ++this.count;
        }

        public boolean canEqual(Object o) {
            return o instanceof Snapshot;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof Snapshot)) {
                return false;
            }
            Snapshot other = (Snapshot) o;
            if (!other.canEqual(this)) {
                return false;
            }
            // count is compared like any other field, so two snapshots that were equal stop being
            // equal once one of them is incremented.
            if (getCount() != other.getCount()) {
                return false;
            }
            if (getVersion() != other.getVersion()) {
                return false;
            }
            if (getTimestamp() != other.getTimestamp()) {
                return false;
            }
            AdRequest3 tracker = getTracker();
            AdRequest3 otherTracker = other.getTracker();
            if (tracker == null ? otherTracker != null : !tracker.equals(otherTracker)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = (getCount() + 59) * 59 + getVersion();
            long timestamp = getTimestamp();
            AdRequest3 tracker = getTracker();
            // Folds the 64-bit timestamp into 32 bits by XORing its high half into its low half,
            // the same as Long.hashCode; for a timestamp of 1L<<32 this term is 1.
            return (result * 59 + (int) (timestamp ^ timestamp >>> 32)) * 59
                    + (tracker == null ? 43 : tracker.hashCode());
        }

        @Override
        public String toString() {
            // Prints count, version, tracker and timestamp in that order between decoded
            // separators, which is not the order the fields are declared in.
            return StringDecoder.decode("")
                    + getCount()
                    + StringDecoder.decode("") + getVersion()
                    + StringDecoder.decode("") + getTracker()
                    + StringDecoder.decode("") + getTimestamp()
                    + StringDecoder.decode("");
        }
    }
}
