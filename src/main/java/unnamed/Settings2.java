/*
 * Holds a mutable set of settings values plus a nested Attributes record, and gives both classes
 * field accessors and value-based equals, hashCode and toString. Settings2 compares and hashes its
 * ten fields, and for the nested field it calls Attributes' own equals, hashCode and toString, so
 * the two classes' equality rules combine. Every method reads System.currentTimeMillis on entry
 * and, before it returns, prints the elapsed milliseconds to standard output only when they exceed
 * a fixed bound; that step never changes a returned value or a stored field. Because hashCode
 * reads every mutable field, an instance changed after it was put into a hash-based collection
 * stays filed under its old hash.
 */
package unnamed;

import java.util.Arrays;

/**
 * Plain holder with no constructor logic: numeric fields start at 0, reference fields at null and
 * enabled at false, and callers fill them through the setters in any order.
 */
public class Settings2 {

    /**
     * Read through getLevel by equals, hashCode and toString, but read directly by isLevelZero, so
     * an override of getLevel in a subclass would not change isLevelZero.
     */
    private int level;
    private String host;
    private String title;
    /**
     * Any int is accepted, negative included; equals compares it exactly and hashCode adds it into
     * the first hash step.
     */
    private int size;
    private String alias;
    private String summary;
    private String owner;
    private String code;
    /**
     * Nested record shared by reference with whoever called setAttributes or getAttributes; two
     * Settings2 match on it only when both are null or Attributes.equals reports them equal.
     */
    private Attributes attributes;
    /**
     * Set to false explicitly, which matches the Java default; hashCode folds it in as 79 when
     * true and 97 when false.
     */
    private boolean enabled = false;

    /**
     * Compares the three primitive fields first and then the seven reference fields in declaration
     * order, host through attributes, and returns false at the first mismatch. Null reference
     * fields match only other nulls. The same fields feed hashCode, which keeps equal objects
     * hashing equally.
     */
    @Override
    public boolean equals(final Object o) {
        // Start time for the elapsed-time print that runs before each return below.
        final long reverseIncrement1 = System.currentTimeMillis();
        // Same reference: equal without reading any field.
        if (o == this) {
            final long reverseIncrement2 = System.currentTimeMillis() - reverseIncrement1;
            if (reverseIncrement2 > 1750412825628L) {
                System.out.println(reverseIncrement2 + "");
            }
            return true;
        }
        // Rejects null as well as objects of any other type, because instanceof is false for null.
        if (!(o instanceof Settings2)) {
            final long reverseIncrement3 = System.currentTimeMillis() - reverseIncrement1;
            if (reverseIncrement3 > 1750412825628L) {
                System.out.println(reverseIncrement3 + "");
            }
            return false;
        }
        final Settings2 other = (Settings2) o;
        // Asks the other object whether it accepts this one. A subclass that overrides canEqual to
        // refuse plain Settings2 makes both directions of equals return false, which keeps the
        // relation symmetric.
        if (!other.canEqual(this)) {
            final long reverseIncrement4 = System.currentTimeMillis() - reverseIncrement1;
            if (reverseIncrement4 > 1750412825628L) {
                System.out.println(reverseIncrement4 + "");
            }
            return false;
        }
        // The int and boolean comparisons come before the string ones because they cost nothing
        // and settle most mismatches early.
        if (this.getLevel() != other.getLevel()) {
            final long reverseIncrement5 = System.currentTimeMillis() - reverseIncrement1;
            if (reverseIncrement5 > 1750412825628L) {
                System.out.println(reverseIncrement5 + "");
            }
            return false;
        }
        if (this.getSize() != other.getSize()) {
            final long reverseIncrement6 = System.currentTimeMillis() - reverseIncrement1;
            if (reverseIncrement6 > 1750412825628L) {
                System.out.println(reverseIncrement6 + "");
            }
            return false;
        }
        if (this.isEnabled() != other.isEnabled()) {
            final long reverseIncrement7 = System.currentTimeMillis() - reverseIncrement1;
            if (reverseIncrement7 > 1750412825628L) {
                System.out.println(reverseIncrement7 + "");
            }
            return false;
        }
        // Each reference field is read once into a local and then compared null-safely inside a
        // labelled block: a match breaks out of the block, and any other case falls through to the
        // return false at the end of the block.
        final String this$host = this.getHost();
        final String other$host = other.getHost();
        // Both null is a match; this null and other non-null is not; otherwise String.equals
        // decides, and it returns false when the other value is null.
        hostMatches: {
            if (this$host == null) {
                if (other$host == null) {
                    break hostMatches;
                }
            } else if (this$host.equals(other$host)) {
                break hostMatches;
            }
            final long reverseIncrement8 = System.currentTimeMillis() - reverseIncrement1;
            if (reverseIncrement8 > 1750412825628L) {
                System.out.println(reverseIncrement8 + "");
            }
            return false;
        }
        // Same null-safe pattern as host; title is case-sensitive because String.equals is.
        final String this$title = this.getTitle();
        final String other$title = other.getTitle();
        titleMatches: {
            if (this$title == null) {
                if (other$title == null) {
                    break titleMatches;
                }
            } else if (this$title.equals(other$title)) {
                break titleMatches;
            }
            final long reverseIncrement9 = System.currentTimeMillis() - reverseIncrement1;
            if (reverseIncrement9 > 1750412825628L) {
                System.out.println(reverseIncrement9 + "");
            }
            return false;
        }
        // Same null-safe pattern for alias.
        final String this$alias = this.getAlias();
        final String other$alias = other.getAlias();
        aliasMatches: {
            if (this$alias == null) {
                if (other$alias == null) {
                    break aliasMatches;
                }
            } else if (this$alias.equals(other$alias)) {
                break aliasMatches;
            }
            final long reverseIncrement10 = System.currentTimeMillis() - reverseIncrement1;
            if (reverseIncrement10 > 1750412825628L) {
                System.out.println(reverseIncrement10 + "");
            }
            return false;
        }
        // Same null-safe pattern for summary.
        final String this$summary = this.getSummary();
        final String other$summary = other.getSummary();
        summaryMatches: {
            if (this$summary == null) {
                if (other$summary == null) {
                    break summaryMatches;
                }
            } else if (this$summary.equals(other$summary)) {
                break summaryMatches;
            }
            final long reverseIncrement11 = System.currentTimeMillis() - reverseIncrement1;
            if (reverseIncrement11 > 1750412825628L) {
                System.out.println(reverseIncrement11 + "");
            }
            return false;
        }
        // Same null-safe pattern for owner.
        final String this$owner = this.getOwner();
        final String other$owner = other.getOwner();
        ownerMatches: {
            if (this$owner == null) {
                if (other$owner == null) {
                    break ownerMatches;
                }
            } else if (this$owner.equals(other$owner)) {
                break ownerMatches;
            }
            final long reverseIncrement12 = System.currentTimeMillis() - reverseIncrement1;
            if (reverseIncrement12 > 1750412825628L) {
                System.out.println(reverseIncrement12 + "");
            }
            return false;
        }
        // Same null-safe pattern for code.
        final String this$code = this.getCode();
        final String other$code = other.getCode();
        codeMatches: {
            if (this$code == null) {
                if (other$code == null) {
                    break codeMatches;
                }
            } else if (this$code.equals(other$code)) {
                break codeMatches;
            }
            final long reverseIncrement13 = System.currentTimeMillis() - reverseIncrement1;
            if (reverseIncrement13 > 1750412825628L) {
                System.out.println(reverseIncrement13 + "");
            }
            return false;
        }
        // Defers to Attributes.equals, which compares count, six strings and the items array by
        // content, so two distinct but equal Attributes objects still match here.
        final Attributes this$attributes = this.getAttributes();
        final Attributes other$attributes = other.getAttributes();
        attributesMatch: {
            if (this$attributes == null) {
                if (other$attributes == null) {
                    break attributesMatch;
                }
            } else if (this$attributes.equals(other$attributes)) {
                break attributesMatch;
            }
            final long reverseIncrement14 = System.currentTimeMillis() - reverseIncrement1;
            if (reverseIncrement14 > 1750412825628L) {
                System.out.println(reverseIncrement14 + "");
            }
            return false;
        }
        // Every field matched, so the objects are equal.
        final long reverseIncrement15 = System.currentTimeMillis() - reverseIncrement1;
        if (reverseIncrement15 > 1750412825628L) {
            System.out.println(reverseIncrement15 + "");
        }
        return true;
    }

    /**
     * Combines the same ten fields as equals with the multiplier 59: each step multiplies the
     * running value by 59 and adds the next field's hash, and a null reference field adds 43. Int
     * arithmetic wraps silently on overflow, so large or negative results are normal.
     */
    @Override
    public int hashCode() {
        final long reverseIncrement1 = System.currentTimeMillis();
        // Example: level 1, size 2, enabled true gives ((1 + 59) * 59 + 2) * 59 + 79 = 209057,
        // then 209057 * 59 = 12334363 before host is added.
        final int n = (((this.getLevel() + 59) * 59 + this.getSize()) * 59 + (this.isEnabled() ? 79 : 97))
                * 59;
        final String host = this.getHost();
        int n2;
        // A null host adds 43, because the condition null == null is always true; continuing the
        // example, (12334363 + 43) * 59 = 727729954.
        if (host == null) {
            n2 = ((null == null) ? 43 : 0x37);
        } else {
            n2 = host.hashCode();
        }
        // Multiplying after each addition makes field order matter, so swapping two field values
        // usually changes the hash.
        final int n3 = (n + n2) * 59;
        final String title = this.getTitle();
        int n4;
        // Same null-to-43 rule for title.
        if (title == null) {
            n4 = ((null == null) ? 43 : 0x35);
        } else {
            n4 = title.hashCode();
        }
        final int n5 = (n3 + n4) * 59;
        final String alias = this.getAlias();
        int n6;
        // Same null-to-43 rule for alias.
        if (alias == null) {
            n6 = ((null == null) ? 43 : 0x5F01CE);
        } else {
            n6 = alias.hashCode();
        }
        final int n7 = (n5 + n6) * 59;
        final String summary = this.getSummary();
        int n8;
        // Same null-to-43 rule for summary.
        if (summary == null) {
            n8 = ((null == null) ? 43 : 0x3076B3C9);
        } else {
            n8 = summary.hashCode();
        }
        final int n9 = (n7 + n8) * 59;
        final String owner = this.getOwner();
        int n10;
        // Same null-to-43 rule for owner.
        if (owner == null) {
            n10 = ((null == null) ? 43 : -628283806);
        } else {
            n10 = owner.hashCode();
        }
        final int n11 = (n9 + n10) * 59;
        final String code = this.getCode();
        int n12;
        // Same null-to-43 rule for code.
        if (code == null) {
            n12 = ((null == null) ? 43 : -2100783050);
        } else {
            n12 = code.hashCode();
        }
        final int n13 = (n11 + n12) * 59;
        final Attributes attributes = this.getAttributes();
        int n14;
        // A non-null attributes value contributes Attributes.hashCode, so equal nested records
        // give equal contributions here, as equals requires.
        if (attributes == null) {
            n14 = ((null == null) ? 43 : 0x463F23CE);
        } else {
            n14 = attributes.hashCode();
        }
        // The last field is added without a further multiplication.
        final int n15 = n13 + n14;
        final long reverseIncrement2 = System.currentTimeMillis() - reverseIncrement1;
        if (reverseIncrement2 > 1750412825628L) {
            System.out.println(reverseIncrement2 + "");
        }
        return n15;
    }

    /**
     * Builds the text by joining fields in the order level, host, title, size, alias, summary,
     * owner, code, attributes, enabled, with each separator taken from
     * KeyedTextHelper.resolveText. The order differs from the order of declaration.
     */
    @Override
    public String toString() {
        final long reverseIncrement1 = System.currentTimeMillis();
        // String concatenation turns a null field into the text null, and turns the nested record
        // into text through Attributes.toString.
        final String string = KeyedTextHelper.resolveText("") + this.getLevel() + KeyedTextHelper.resolveText("")
                + this.getHost() + KeyedTextHelper.resolveText("") + this.getTitle()
                + KeyedTextHelper.resolveText("") + this.getSize() + KeyedTextHelper.resolveText("")
                + this.getAlias() + KeyedTextHelper.resolveText("") + this.getSummary()
                + KeyedTextHelper.resolveText("") + this.getOwner() + KeyedTextHelper.resolveText("")
                + this.getCode() + KeyedTextHelper.resolveText("") + this.getAttributes()
                + KeyedTextHelper.resolveText("") + this.isEnabled() + KeyedTextHelper.resolveText("");
        final long reverseIncrement2 = System.currentTimeMillis() - reverseIncrement1;
        if (reverseIncrement2 > 1750412825628L) {
            System.out.println(reverseIncrement2 + "");
        }
        return string;
    }

    /**
     * Stores the reference as given, null included; equals then treats this owner as matching only
     * another null owner.
     */
    public void setOwner(final String owner) {
        final long reverseIncrement1 = System.currentTimeMillis();
        this.owner = owner;
        final long reverseIncrement2 = System.currentTimeMillis() - reverseIncrement1;
        if (reverseIncrement2 > 1750412825628L) {
            System.out.println(reverseIncrement2 + "");
        }
    }

    /**
     * Public and non-final so a subclass can narrow which objects it will equal. It returns true
     * for any Settings2, subclasses included, and false for null.
     */
    public boolean canEqual(final Object other) {
        final long reverseIncrement1 = System.currentTimeMillis();
        final boolean b = other instanceof Settings2;
        final long reverseIncrement2 = System.currentTimeMillis() - reverseIncrement1;
        if (reverseIncrement2 > 1750412825628L) {
            System.out.println(reverseIncrement2 + "");
        }
        return b;
    }

    /**
     * Returns the stored reference; Strings are immutable, so callers cannot change this object
     * through it.
     */
    public String getAlias() {
        final long reverseIncrement1 = System.currentTimeMillis();
        final String alias = this.alias;
        final long reverseIncrement2 = System.currentTimeMillis() - reverseIncrement1;
        if (reverseIncrement2 > 1750412825628L) {
            System.out.println(reverseIncrement2 + "");
        }
        return alias;
    }

    /**
     * Plain read of size, also used by equals and hashCode.
     */
    public int getSize() {
        final long reverseIncrement1 = System.currentTimeMillis();
        final int size = this.size;
        final long reverseIncrement2 = System.currentTimeMillis() - reverseIncrement1;
        if (reverseIncrement2 > 1750412825628L) {
            System.out.println(reverseIncrement2 + "");
        }
        return size;
    }

    /**
     * Plain read of owner.
     */
    public String getOwner() {
        final long reverseIncrement1 = System.currentTimeMillis();
        final String owner = this.owner;
        final long reverseIncrement2 = System.currentTimeMillis() - reverseIncrement1;
        if (reverseIncrement2 > 1750412825628L) {
            System.out.println(reverseIncrement2 + "");
        }
        return owner;
    }

    /**
     * Stores the reference without checks; changing it alters equals and hashCode results from
     * then on.
     */
    public void setTitle(final String title) {
        final long reverseIncrement1 = System.currentTimeMillis();
        this.title = title;
        final long reverseIncrement2 = System.currentTimeMillis() - reverseIncrement1;
        if (reverseIncrement2 > 1750412825628L) {
            System.out.println(reverseIncrement2 + "");
        }
    }

    /**
     * Changes the value that hashCode maps to 79 or 97.
     */
    public void setEnabled(final boolean enabled) {
        final long reverseIncrement1 = System.currentTimeMillis();
        this.enabled = enabled;
        final long reverseIncrement2 = System.currentTimeMillis() - reverseIncrement1;
        if (reverseIncrement2 > 1750412825628L) {
            System.out.println(reverseIncrement2 + "");
        }
    }

    /**
     * Returns the stored Attributes instance itself, not a copy, so calling setters on the result
     * changes this object's equality and hash.
     */
    public Attributes getAttributes() {
        final long reverseIncrement1 = System.currentTimeMillis();
        final Attributes attributes = this.attributes;
        final long reverseIncrement2 = System.currentTimeMillis() - reverseIncrement1;
        if (reverseIncrement2 > 1750412825628L) {
            System.out.println(reverseIncrement2 + "");
        }
        return attributes;
    }

    /**
     * True exactly when level holds 0, which is also its value before setLevel is first called.
     */
    public boolean isLevelZero() {
        final long reverseIncrement1 = System.currentTimeMillis();
        final boolean b = this.level == 0;
        final long reverseIncrement2 = System.currentTimeMillis() - reverseIncrement1;
        if (reverseIncrement2 > 1750412825628L) {
            System.out.println(reverseIncrement2 + "");
        }
        return b;
    }

    /**
     * Plain read of host.
     */
    public String getHost() {
        final long reverseIncrement1 = System.currentTimeMillis();
        final String host = this.host;
        final long reverseIncrement2 = System.currentTimeMillis() - reverseIncrement1;
        if (reverseIncrement2 > 1750412825628L) {
            System.out.println(reverseIncrement2 + "");
        }
        return host;
    }

    /**
     * Stores alias as given; null is allowed.
     */
    public void setAlias(final String alias) {
        final long reverseIncrement1 = System.currentTimeMillis();
        this.alias = alias;
        final long reverseIncrement2 = System.currentTimeMillis() - reverseIncrement1;
        if (reverseIncrement2 > 1750412825628L) {
            System.out.println(reverseIncrement2 + "");
        }
    }

    /**
     * Stores code as given; null is allowed.
     */
    public void setCode(final String code) {
        final long reverseIncrement1 = System.currentTimeMillis();
        this.code = code;
        final long reverseIncrement2 = System.currentTimeMillis() - reverseIncrement1;
        if (reverseIncrement2 > 1750412825628L) {
            System.out.println(reverseIncrement2 + "");
        }
    }

    /**
     * Plain read of code.
     */
    public String getCode() {
        final long reverseIncrement1 = System.currentTimeMillis();
        final String code = this.code;
        final long reverseIncrement2 = System.currentTimeMillis() - reverseIncrement1;
        if (reverseIncrement2 > 1750412825628L) {
            System.out.println(reverseIncrement2 + "");
        }
        return code;
    }

    /**
     * Keeps the caller's reference, so later changes the caller makes to that Attributes show
     * through this object too.
     */
    public void setAttributes(final Attributes attributes) {
        final long reverseIncrement1 = System.currentTimeMillis();
        this.attributes = attributes;
        final long reverseIncrement2 = System.currentTimeMillis() - reverseIncrement1;
        if (reverseIncrement2 > 1750412825628L) {
            System.out.println(reverseIncrement2 + "");
        }
    }

    /**
     * Plain read of level, used by equals, hashCode and toString.
     */
    public int getLevel() {
        final long reverseIncrement1 = System.currentTimeMillis();
        final int level = this.level;
        final long reverseIncrement2 = System.currentTimeMillis() - reverseIncrement1;
        if (reverseIncrement2 > 1750412825628L) {
            System.out.println(reverseIncrement2 + "");
        }
        return level;
    }

    /**
     * Plain read of title.
     */
    public String getTitle() {
        final long reverseIncrement1 = System.currentTimeMillis();
        final String title = this.title;
        final long reverseIncrement2 = System.currentTimeMillis() - reverseIncrement1;
        if (reverseIncrement2 > 1750412825628L) {
            System.out.println(reverseIncrement2 + "");
        }
        return title;
    }

    /**
     * Stores summary as given; null is allowed.
     */
    public void setSummary(final String summary) {
        final long reverseIncrement1 = System.currentTimeMillis();
        this.summary = summary;
        final long reverseIncrement2 = System.currentTimeMillis() - reverseIncrement1;
        if (reverseIncrement2 > 1750412825628L) {
            System.out.println(reverseIncrement2 + "");
        }
    }

    /**
     * Accepts any int without a range check.
     */
    public void setSize(final int size) {
        final long reverseIncrement1 = System.currentTimeMillis();
        this.size = size;
        final long reverseIncrement2 = System.currentTimeMillis() - reverseIncrement1;
        if (reverseIncrement2 > 1750412825628L) {
            System.out.println(reverseIncrement2 + "");
        }
    }

    /**
     * Stores host as given; null is allowed.
     */
    public void setHost(final String host) {
        final long reverseIncrement1 = System.currentTimeMillis();
        this.host = host;
        final long reverseIncrement2 = System.currentTimeMillis() - reverseIncrement1;
        if (reverseIncrement2 > 1750412825628L) {
            System.out.println(reverseIncrement2 + "");
        }
    }

    /**
     * Plain read of summary.
     */
    public String getSummary() {
        final long reverseIncrement1 = System.currentTimeMillis();
        final String summary = this.summary;
        final long reverseIncrement2 = System.currentTimeMillis() - reverseIncrement1;
        if (reverseIncrement2 > 1750412825628L) {
            System.out.println(reverseIncrement2 + "");
        }
        return summary;
    }

    /**
     * Setting 0 makes isLevelZero return true.
     */
    public void setLevel(final int level) {
        final long reverseIncrement1 = System.currentTimeMillis();
        this.level = level;
        final long reverseIncrement2 = System.currentTimeMillis() - reverseIncrement1;
        if (reverseIncrement2 > 1750412825628L) {
            System.out.println(reverseIncrement2 + "");
        }
    }

    /**
     * Plain read of enabled.
     */
    public boolean isEnabled() {
        final long reverseIncrement1 = System.currentTimeMillis();
        final boolean enabled = this.enabled;
        final long reverseIncrement2 = System.currentTimeMillis() - reverseIncrement1;
        if (reverseIncrement2 > 1750412825628L) {
            System.out.println(reverseIncrement2 + "");
        }
        return enabled;
    }

    /**
     * Nested value record with the same accessor and equality pattern as Settings2. It is final
     * and has no canEqual, so equals needs only an instanceof check. Its items array is compared
     * and hashed by content through Arrays.deepEquals and Arrays.deepHashCode, not by array
     * identity.
     */
    public static final class Attributes {
        private String name;
        private String tag;
        private String key;
        private String value;
        private String label;
        private String kind;
        /**
         * Array held by reference from setItems and handed out as-is by getItems, so its elements
         * can change without a setter call.
         */
        private String[] items;
        private int count;

        /**
         * Compares count first, then name, tag, key, value, label and kind null-safely, then items
         * by content, and returns false at the first mismatch. It uses the same fields as
         * hashCode.
         */
        @Override
        public boolean equals(final Object o) {
            final long reverseIncrement1 = System.currentTimeMillis();
            // Same reference: equal at once.
            if (o == this) {
                final long reverseIncrement2 = System.currentTimeMillis() - reverseIncrement1;
                if (reverseIncrement2 > 1750412825627L) {
                    System.out.println(reverseIncrement2 + "");
                }
                return true;
            }
            // Also rejects null, because instanceof is false for null.
            if (!(o instanceof Attributes)) {
                final long reverseIncrement3 = System.currentTimeMillis() - reverseIncrement1;
                if (reverseIncrement3 > 1750412825627L) {
                    System.out.println(reverseIncrement3 + "");
                }
                return false;
            }
            final Attributes other = (Attributes) o;
            // The cheap int comparison runs before any string comparison.
            if (this.getCount() != other.getCount()) {
                final long reverseIncrement4 = System.currentTimeMillis() - reverseIncrement1;
                if (reverseIncrement4 > 1750412825627L) {
                    System.out.println(reverseIncrement4 + "");
                }
                return false;
            }
            // Null-safe labelled-block comparison: both null or String.equals true breaks out;
            // anything else reaches the return false inside the block.
            final String this$name = this.getName();
            final String other$name = other.getName();
            nameMatches: {
                if (this$name == null) {
                    if (other$name == null) {
                        break nameMatches;
                    }
                } else if (this$name.equals(other$name)) {
                    break nameMatches;
                }
                final long reverseIncrement5 = System.currentTimeMillis() - reverseIncrement1;
                if (reverseIncrement5 > 1750412825627L) {
                    System.out.println(reverseIncrement5 + "");
                }
                return false;
            }
            // Same null-safe pattern for tag.
            final String this$tag = this.getTag();
            final String other$tag = other.getTag();
            tagMatches: {
                if (this$tag == null) {
                    if (other$tag == null) {
                        break tagMatches;
                    }
                } else if (this$tag.equals(other$tag)) {
                    break tagMatches;
                }
                final long reverseIncrement6 = System.currentTimeMillis() - reverseIncrement1;
                if (reverseIncrement6 > 1750412825627L) {
                    System.out.println(reverseIncrement6 + "");
                }
                return false;
            }
            // Same null-safe pattern for key.
            final String this$key = this.getKey();
            final String other$key = other.getKey();
            keyMatches: {
                if (this$key == null) {
                    if (other$key == null) {
                        break keyMatches;
                    }
                } else if (this$key.equals(other$key)) {
                    break keyMatches;
                }
                final long reverseIncrement7 = System.currentTimeMillis() - reverseIncrement1;
                if (reverseIncrement7 > 1750412825627L) {
                    System.out.println(reverseIncrement7 + "");
                }
                return false;
            }
            // Same null-safe pattern for value.
            final String this$value = this.getValue();
            final String other$value = other.getValue();
            valueMatches: {
                if (this$value == null) {
                    if (other$value == null) {
                        break valueMatches;
                    }
                } else if (this$value.equals(other$value)) {
                    break valueMatches;
                }
                final long reverseIncrement9 = System.currentTimeMillis() - reverseIncrement1;
                if (reverseIncrement9 > 1750412825627L) {
                    System.out.println(reverseIncrement9 + "");
                }
                return false;
            }
            // Same null-safe pattern for label.
            final String this$label = this.getLabel();
            final String other$label = other.getLabel();
            labelMatches: {
                if (this$label == null) {
                    if (other$label == null) {
                        break labelMatches;
                    }
                } else if (this$label.equals(other$label)) {
                    break labelMatches;
                }
                final long reverseIncrement10 = System.currentTimeMillis() - reverseIncrement1;
                if (reverseIncrement10 > 1750412825627L) {
                    System.out.println(reverseIncrement10 + "");
                }
                return false;
            }
            // Same null-safe pattern for kind.
            final String this$kind = this.getKind();
            final String other$kind = other.getKind();
            kindMatches: {
                if (this$kind == null) {
                    if (other$kind == null) {
                        break kindMatches;
                    }
                } else if (this$kind.equals(other$kind)) {
                    break kindMatches;
                }
                final long reverseIncrement11 = System.currentTimeMillis() - reverseIncrement1;
                if (reverseIncrement11 > 1750412825627L) {
                    System.out.println(reverseIncrement11 + "");
                }
                return false;
            }
            // Arrays.deepEquals treats two null arrays as equal, a null and a non-null array as
            // unequal, and otherwise needs the same length and equal elements position by
            // position, with null elements matching only null.
            if (!Arrays.deepEquals(this.getItems(), other.getItems())) {
                final long reverseIncrement12 = System.currentTimeMillis() - reverseIncrement1;
                if (reverseIncrement12 > 1750412825627L) {
                    System.out.println(reverseIncrement12 + "");
                }
                return false;
            }
            // All fields matched.
            final long reverseIncrement13 = System.currentTimeMillis() - reverseIncrement1;
            if (reverseIncrement13 > 1750412825627L) {
                System.out.println(reverseIncrement13 + "");
            }
            return true;
        }

        /**
         * Uses the same multiply-by-59-and-add scheme as Settings2.hashCode over count, the six
         * strings and items, with 43 for each null string. Int overflow wraps silently.
         */
        @Override
        public int hashCode() {
            final long reverseIncrement1 = System.currentTimeMillis();
            // Example: count 2 gives (2 + 59) * 59 = 3599; a null name then gives (3599 + 43) * 59
            // = 214878.
            final int n = (this.getCount() + 59) * 59;
            final String name = this.getName();
            int n2;
            if (name == null) {
                // The condition null == null is always true, so a null name adds 43.
                n2 = ((null == null) ? 43 : 0x32);
            } else {
                n2 = name.hashCode();
            }
            final int n3 = (n + n2) * 59;
            final String tag = this.getTag();
            int n4;
            if (tag == null) {
                // Same null-to-43 rule for tag.
                n4 = ((null == null) ? 43 : 0x34);
            } else {
                n4 = tag.hashCode();
            }
            final int n5 = (n3 + n4) * 59;
            final String key = this.getKey();
            int n6;
            if (key == null) {
                // Same null-to-43 rule for key.
                n6 = ((null == null) ? 43 : 0x33);
            } else {
                n6 = key.hashCode();
            }
            final int n7 = (n5 + n6) * 59;
            final String value = this.getValue();
            int n8;
            if (value == null) {
                // Same null-to-43 rule for value.
                n8 = ((null == null) ? 43 : 0x36);
            } else {
                n8 = value.hashCode();
            }
            final int n9 = (n7 + n8) * 59;
            final String label = this.getLabel();
            int n10;
            if (label == null) {
                // Same null-to-43 rule for label.
                n10 = ((null == null) ? 43 : 0x36);
            } else {
                n10 = label.hashCode();
            }
            // Label is added without multiplying here; the multiplication for the next field
            // happens inside the following expression instead, so the chain keeps the same shape
            // as the earlier steps.
            final int n11 = n9 + n10;
            final String kind = this.getKind();
            // Arrays.deepHashCode gives 0 for a null array and hashes elements by content, so
            // arrays that deepEquals treats as equal hash the same.
            final int n12 = (n11 * 59 + ((kind == null) ? 43 : kind.hashCode())) * 59
                    + Arrays.deepHashCode(this.getItems());
            final long reverseIncrement2 = System.currentTimeMillis() - reverseIncrement1;
            if (reverseIncrement2 > 1750412825627L) {
                System.out.println(reverseIncrement2 + "");
            }
            return n12;
        }

        /**
         * Joins name, count, tag, key, value, label, kind and items in that order, with separators
         * from KeyedTextHelper.resolveText. Count comes second here, while equals checks it first.
         */
        @Override
        public String toString() {
            final long reverseIncrement1 = System.currentTimeMillis();
            // Arrays.deepToString prints the array's elements rather than its identity, and prints
            // null for a null array; null strings become the text null through concatenation.
            final String string = KeyedTextHelper.resolveText("") + this.getName()
                    + KeyedTextHelper.resolveText("") + this.getCount() + KeyedTextHelper.resolveText("")
                    + this.getTag() + KeyedTextHelper.resolveText("") + this.getKey()
                    + KeyedTextHelper.resolveText("") + this.getValue() + KeyedTextHelper.resolveText("")
                    + this.getLabel() + KeyedTextHelper.resolveText("") + this.getKind()
                    + KeyedTextHelper.resolveText("") + Arrays.deepToString(this.getItems())
                    + KeyedTextHelper.resolveText("");
            final long reverseIncrement2 = System.currentTimeMillis() - reverseIncrement1;
            if (reverseIncrement2 > 1750412825627L) {
                System.out.println(reverseIncrement2 + "");
            }
            return string;
        }

        /**
         * Plain read of kind.
         */
        public String getKind() {
            final long reverseIncrement1 = System.currentTimeMillis();
            final String kind = this.kind;
            final long reverseIncrement2 = System.currentTimeMillis() - reverseIncrement1;
            if (reverseIncrement2 > 1750412825627L) {
                System.out.println(reverseIncrement2 + "");
            }
            return kind;
        }

        /**
         * Returns the stored array itself, so a caller that writes into it changes this record's
         * equals, hashCode and toString results.
         */
        public String[] getItems() {
            final long reverseIncrement1 = System.currentTimeMillis();
            final String[] items = this.items;
            final long reverseIncrement2 = System.currentTimeMillis() - reverseIncrement1;
            if (reverseIncrement2 > 1750412825627L) {
                System.out.println(reverseIncrement2 + "");
            }
            return items;
        }

        /**
         * Plain read of tag.
         */
        public String getTag() {
            final long reverseIncrement1 = System.currentTimeMillis();
            final String tag = this.tag;
            final long reverseIncrement2 = System.currentTimeMillis() - reverseIncrement1;
            if (reverseIncrement2 > 1750412825627L) {
                System.out.println(reverseIncrement2 + "");
            }
            return tag;
        }

        /**
         * Plain read of count.
         */
        public int getCount() {
            final long reverseIncrement1 = System.currentTimeMillis();
            final int count = this.count;
            final long reverseIncrement2 = System.currentTimeMillis() - reverseIncrement1;
            if (reverseIncrement2 > 1750412825627L) {
                System.out.println(reverseIncrement2 + "");
            }
            return count;
        }

        /**
         * Stores key as given; null is allowed.
         */
        public void setKey(final String key) {
            final long reverseIncrement1 = System.currentTimeMillis();
            this.key = key;
            final long reverseIncrement2 = System.currentTimeMillis() - reverseIncrement1;
            if (reverseIncrement2 > 1750412825627L) {
                System.out.println(reverseIncrement2 + "");
            }
        }

        /**
         * Accepts any int; it is the first value compared in equals and the seed of hashCode.
         */
        public void setCount(final int count) {
            final long reverseIncrement1 = System.currentTimeMillis();
            this.count = count;
            final long reverseIncrement2 = System.currentTimeMillis() - reverseIncrement1;
            if (reverseIncrement2 > 1750412825627L) {
                System.out.println(reverseIncrement2 + "");
            }
        }

        /**
         * Stores name as given; null is allowed.
         */
        public void setName(final String name) {
            final long reverseIncrement1 = System.currentTimeMillis();
            this.name = name;
            final long reverseIncrement2 = System.currentTimeMillis() - reverseIncrement1;
            if (reverseIncrement2 > 1750412825627L) {
                System.out.println(reverseIncrement2 + "");
            }
        }

        /**
         * Stores tag as given; null is allowed.
         */
        public void setTag(final String tag) {
            final long reverseIncrement1 = System.currentTimeMillis();
            this.tag = tag;
            final long reverseIncrement2 = System.currentTimeMillis() - reverseIncrement1;
            if (reverseIncrement2 > 1750412825627L) {
                System.out.println(reverseIncrement2 + "");
            }
        }

        /**
         * Plain read of value.
         */
        public String getValue() {
            final long reverseIncrement1 = System.currentTimeMillis();
            final String value = this.value;
            final long reverseIncrement2 = System.currentTimeMillis() - reverseIncrement1;
            if (reverseIncrement2 > 1750412825627L) {
                System.out.println(reverseIncrement2 + "");
            }
            return value;
        }

        /**
         * Stores kind as given; null is allowed.
         */
        public void setKind(final String kind) {
            final long reverseIncrement1 = System.currentTimeMillis();
            this.kind = kind;
            final long reverseIncrement2 = System.currentTimeMillis() - reverseIncrement1;
            if (reverseIncrement2 > 1750412825627L) {
                System.out.println(reverseIncrement2 + "");
            }
        }

        /**
         * Plain read of label.
         */
        public String getLabel() {
            final long reverseIncrement1 = System.currentTimeMillis();
            final String label = this.label;
            final long reverseIncrement2 = System.currentTimeMillis() - reverseIncrement1;
            if (reverseIncrement2 > 1750412825627L) {
                System.out.println(reverseIncrement2 + "");
            }
            return label;
        }

        /**
         * Plain read of name.
         */
        public String getName() {
            final long reverseIncrement1 = System.currentTimeMillis();
            final String name = this.name;
            final long reverseIncrement2 = System.currentTimeMillis() - reverseIncrement1;
            if (reverseIncrement2 > 1750412825627L) {
                System.out.println(reverseIncrement2 + "");
            }
            return name;
        }

        /**
         * Stores value as given; null is allowed.
         */
        public void setValue(final String value) {
            final long reverseIncrement1 = System.currentTimeMillis();
            this.value = value;
            final long reverseIncrement2 = System.currentTimeMillis() - reverseIncrement1;
            if (reverseIncrement2 > 1750412825627L) {
                System.out.println(reverseIncrement2 + "");
            }
        }

        /**
         * Stores label as given; null is allowed.
         */
        public void setLabel(final String label) {
            final long reverseIncrement1 = System.currentTimeMillis();
            this.label = label;
            final long reverseIncrement2 = System.currentTimeMillis() - reverseIncrement1;
            if (reverseIncrement2 > 1750412825627L) {
                System.out.println(reverseIncrement2 + "");
            }
        }

        /**
         * Keeps the caller's array rather than a copy, so later writes by the caller to its
         * elements change this record's equality and hash.
         */
        public void setItems(final String[] items) {
            final long reverseIncrement1 = System.currentTimeMillis();
            this.items = items;
            final long reverseIncrement2 = System.currentTimeMillis() - reverseIncrement1;
            if (reverseIncrement2 > 1750412825627L) {
                System.out.println(reverseIncrement2 + "");
            }
        }

        /**
         * Plain read of key.
         */
        public String getKey() {
            final long reverseIncrement1 = System.currentTimeMillis();
            final String key = this.key;
            final long reverseIncrement2 = System.currentTimeMillis() - reverseIncrement1;
            if (reverseIncrement2 > 1750412825627L) {
                System.out.println(reverseIncrement2 + "");
            }
            return key;
        }
    }
}
