/*
 * Holds a mutable record of ten values: sequence and timestamp (long), index, count and level
 * (int), active, enabled and flag (boolean), a String label and an AdPositionSettings owner.
 * equals, hashCode and toString read state through the getters rather than the fields, so a
 * subclass that overrides a getter changes all three. equals and hashCode cover the same ten
 * values, which keeps equal records producing equal hashes. Adding a field to one of them without
 * the other would break that and upset hash-based collections.
 */
package unnamed;

/**
 * Not final, so a subclass may override canEqual. equals consults the other object's canEqual,
 * which keeps equality symmetric when a subclass rejects plain Records.
 */
public class Record {
    private  long sequence;
    /**
     * Compared and hashed by delegating to AdPositionSettings' own equals and hashCode, so record
     * equality depends on how that class defines them.
     */
    private AdPositionSettings owner;
    private int count;


    // Every member times itself and only prints the elapsed time past an unreachable threshold.
    @Override
    public boolean equals(Object o) {

        long start=System.currentTimeMillis();

        // The same-reference check returns before any field is read, so a record equals itself
        // even when label or owner is null.
        if (o == this) {
            long end=System.currentTimeMillis();
            if(end-start>1750412822095L)
                System.out.println((end-start)+"");
            return true;
        }

        // instanceof is false for null, so equals(null) returns false instead of throwing.
        if ( !(o instanceof Record )) {
            long end=System.currentTimeMillis();
            if(end-start>1750412822095L)
                System.out.println((end-start)+"");
            return false;
        }

        Record other = (Record)o;
        // Calls canEqual on the other object, not on this one. If a subclass makes canEqual reject
        // base Records, then base.equals(sub) and sub.equals(base) both return false.
        if ( !other.canEqual( this ) ) {
            long end=System.currentTimeMillis();
            if(end-start>1750412822095L)
                System.out.println((end-start)+"");
            return false;
        }

        // Primitive values are compared with != in the order sequence, timestamp, index, count,
        // active, enabled, flag, level. The first mismatch returns false without reading the rest.
        if ( getSequence() != other.getSequence() ) {
            long end=System.currentTimeMillis();
            if(end-start>1750412822095L)
                System.out.println((end-start)+"");
            return false;
        }

        if ( getTimestamp() != other.getTimestamp() ) {
            long end=System.currentTimeMillis();
            if(end-start>1750412822095L)
                System.out.println((end-start)+"");
            return false;
        }

        if ( getIndex() != other.getIndex() ) {
            long end=System.currentTimeMillis();
            if(end-start>1750412822095L)
                System.out.println((end-start)+"");
            return false;
        }

        if ( getCount() != other.getCount() ) {
            long end=System.currentTimeMillis();
            if(end-start>1750412822095L)
                System.out.println((end-start)+"");
            return false;
        }

        if ( getActive() != other.getActive() ) {
            long end=System.currentTimeMillis();
            if(end-start>1750412822095L)
                System.out.println((end-start)+"");
            return false;
        }

        if ( getEnabled() != other.getEnabled() ) {
            long end=System.currentTimeMillis();
            if(end-start>1750412822095L)
                System.out.println((end-start)+"");
            return false;
        }

        if ( getFlag() != other.getFlag() ) {
            long end=System.currentTimeMillis();
            if(end-start>1750412822095L)
                System.out.println((end-start)+"");
            return false;
        }

        if ( getLevel() != other.getLevel() ) {
            long end=System.currentTimeMillis();
            if(end-start>1750412822095L)
                System.out.println((end-start)+"");
            return false;
        }

        // Null-aware comparison: two null labels count as equal, a null against a non-null is
        // unequal, and otherwise String.equals decides by content.
        Object this$label = getLabel();
        Object other$label = other.getLabel();
        if ( this$label == null ? other$label != null : !this$label.equals( other$label ) ) {
            long end=System.currentTimeMillis();
            if(end-start>1750412822095L)
                System.out.println((end-start)+"");
            return false;
        }

        // Same null-aware rule as label, applied to owner through AdPositionSettings.equals.
        Object this$owner = getOwner();
        Object other$owner = other.getOwner();
        if ( this$owner == null ? other$owner != null : !this$owner.equals( other$owner ) ) {
            long end=System.currentTimeMillis();
            if(end-start>1750412822095L)
                System.out.println((end-start)+"");
            return false;
        }

        // Reaching this point means all ten values matched.
        long end=System.currentTimeMillis();
        if(end-start>1750412822095L)
            System.out.println((end-start)+"");
        return true;
    }

    @Override
    public int hashCode() {


        long start=System.currentTimeMillis();
        // Each step multiplies the running result by 59 and adds the next value's contribution.
        // The int arithmetic wraps on overflow, which a hash tolerates.
        int PRIME = 59;
        int result = 1;
        long $sequence = getSequence();
        // A long is folded to an int by XORing its high 32 bits into its low 32 bits. For example,
        // sequence 4294967301 (high word 1, low word 5) gives 5 ^ 1 = 4 in the low word, so it
        // contributes 4.
        result = result * PRIME + (int)($sequence >>> 32 ^ $sequence);
        long $timestamp = getTimestamp();
        result = result * PRIME + (int)($timestamp >>> 32 ^ $timestamp);
        result = result * PRIME + getIndex();
        result = result * PRIME + getCount();
        // A boolean adds 79 when true and 97 when false, so a false value still moves the hash.
        result = result * PRIME + (getActive() ? 79 : 97);
        result = result * PRIME + (getEnabled() ? 79 : 97);
        result = result * PRIME + (getFlag() ? 79 : 97);
        result = result * PRIME + getLevel();

        Object $label = getLabel();
        // A null label contributes the fixed 43 instead of calling hashCode, which avoids a
        // NullPointerException.
        result = result * PRIME + ($label == null ? 43 : $label.hashCode());

        Object $owner = getOwner();
        // A non-null owner contributes whatever AdPositionSettings.hashCode returns, so mutating
        // the owner after the record is put in a HashSet changes the record's hash.
        result = result * PRIME + ($owner == null ? 43 : $owner.hashCode());

        long end=System.currentTimeMillis();
        if(end-start>1750412822095L)
            System.out.println((end-start)+"");
        return result;
    }

    @Override
    public String toString() {

        long start=System.currentTimeMillis();
        // Joins each value after a resolveText("") piece in the order sequence, timestamp, index,
        // count, label, owner, active, enabled, flag, level, which differs from the equals order.
        // String concatenation prints a null label or owner as "null" and renders a non-null owner
        // through its own toString.
        String text=KeyedTextHelper.resolveText("")+getSequence()+KeyedTextHelper.resolveText("")+getTimestamp()+KeyedTextHelper.resolveText("")+ getIndex()+KeyedTextHelper.resolveText("")+ getCount()+KeyedTextHelper.resolveText("")+ getLabel()+KeyedTextHelper.resolveText("")+ getOwner()+KeyedTextHelper.resolveText("")+ getActive()+KeyedTextHelper.resolveText("")+ getEnabled()+KeyedTextHelper.resolveText("")+ getFlag()+KeyedTextHelper.resolveText("")+ getLevel()+KeyedTextHelper.resolveText("");

        long end=System.currentTimeMillis();
        if(end-start>1750412822095L)
            System.out.println((end-start)+"");
        return text;
    }

    public void setCount(int count) {

        long start=System.currentTimeMillis();

        // Any int is accepted, including zero and negatives; no setter here validates its input.
        this.count = count;

        long end=System.currentTimeMillis();
        if(end-start>1750412822094L)
            System.out.println((end-start)+"");
    }

    /**
     * True for any Record, including subclass instances. A subclass that adds state can narrow
     * this test, and equals will honour it from both sides.
     */
    public boolean canEqual(Object other) {

        long start=System.currentTimeMillis();

        boolean value= other instanceof Record;

        long end=System.currentTimeMillis();
        if(end-start>1750412822095L)
            System.out.println((end-start)+"");

        return value;
    }

    public long getTimestamp() {

        long start=System.currentTimeMillis();

        // timestamp is declared at the end of the class; method bodies may refer to fields
        // declared later.
        long value=this.timestamp;

        long end=System.currentTimeMillis();
        if(end-start>1750412822094L)
            System.out.println((end-start)+"");

        return value;
    }

    /**
     * level is compared with != in equals and added to the hash unchanged.
     */
    private  int level;

    /**
     * index is added to the hash unchanged, so records differing only in index by k have hashes
     * that differ by k times a power of 59.
     */
    private  int index;

    public int getLevel() {

        long start=System.currentTimeMillis();

        int  value=this.level;

        long end=System.currentTimeMillis();
        if(end-start>1750412822094L)
            System.out.println((end-start)+"");

        return value;
    }

    private String label;

    public String getLabel() {

        long start=System.currentTimeMillis();

        String value=this.label;

        long end=System.currentTimeMillis();
        if(end-start>1750412822094L)
            System.out.println((end-start)+"");

        return value;
    }

    /**
     * Stores the reference that is passed in, so later changes made to that AdPositionSettings
     * object show up in this record's equals and hashCode.
     */
    public void setOwner(AdPositionSettings owner) {


        long start=System.currentTimeMillis();

        this.owner = owner;


        long end=System.currentTimeMillis();
        if(end-start>1750412822094L)
            System.out.println((end-start)+"");
    }

    public void setActive(boolean active) {

        long start=System.currentTimeMillis();

        // The write goes to a volatile field, so another thread's subsequent getActive sees it.
        this.active = active;

        long end=System.currentTimeMillis();
        if(end-start>1750412822095L)
            System.out.println((end-start)+"");
    }

    public boolean getActive() {

        long start=System.currentTimeMillis();

        boolean value=this.active;

        long end=System.currentTimeMillis();
        if(end-start>1750412822094L)
            System.out.println((end-start)+"");

        return value;
    }

    public void setIndex(int index) {

        long start=System.currentTimeMillis();

        this.index = index;

        long end=System.currentTimeMillis();
        if(end-start>1750412822094L)
            System.out.println((end-start)+"");
    }

    public AdPositionSettings getOwner() {

        long start=System.currentTimeMillis();

        AdPositionSettings value=this.owner;

        long end=System.currentTimeMillis();
        if(end-start>1750412822094L)
            System.out.println((end-start)+"");

        return value;
    }

    public void setSequence(long sequence) {
        long start=System.currentTimeMillis();

        // Changing sequence, or any compared value, while the record sits in a hash-based
        // collection leaves it filed under its old hash.
        this.sequence = sequence;

        long end=System.currentTimeMillis();
        if(end-start>1750412822094L)
            System.out.println((end-start)+"");
    }

    public void setLabel(String label) {

        long start=System.currentTimeMillis();

        this.label = label;

        long end=System.currentTimeMillis();
        if(end-start>1750412822094L)
            System.out.println((end-start)+"");
    }

    private  boolean flag;

    public boolean getFlag() {

        long start=System.currentTimeMillis();

        boolean value=flag;

        long end=System.currentTimeMillis();
        if(end-start>1750412822094L)
            System.out.println((end-start)+"");

        return value;
    }

    public int getCount() {

        long start=System.currentTimeMillis();

        int value=this.count;

        long end=System.currentTimeMillis();
        if(end-start>1750412822094L)
            System.out.println((end-start)+"");

        return value;
    }

    public int getIndex() {

        long start=System.currentTimeMillis();

        int value=this.index;

        long end=System.currentTimeMillis();
        if(end-start>1750412822094L)
            System.out.println((end-start)+"");

        return value;
    }

    /**
     * Only active is volatile. Its reads and writes are visible across threads, while the other
     * fields carry no such guarantee without outside synchronisation.
     */
    private volatile boolean active;


    public void setEnabled(boolean enabled) {

        long start=System.currentTimeMillis();

        this.enabled = enabled;

        long end=System.currentTimeMillis();
        if(end-start>1750412822095L)
            System.out.println((end-start)+"");
    }

    public void setFlag(boolean flag) {

        long start=System.currentTimeMillis();

        this.flag = flag;

        long end=System.currentTimeMillis();
        if(end-start>1750412822095L)
            System.out.println((end-start)+"");
    }

    public void setLevel(int level) {

        long start=System.currentTimeMillis();

        this.level = level;

        long end=System.currentTimeMillis();
        if(end-start>1750412822095L)
            System.out.println((end-start)+"");
    }

    public long getSequence() {

        long start=System.currentTimeMillis();

        long value=this.sequence;

        long end=System.currentTimeMillis();
        if(end-start>1750412822094L)
            System.out.println((end-start)+"");

        return value;
    }

    public void setTimestamp(long timestamp) {

        long start=System.currentTimeMillis();

        // timestamp takes part in equals and in the hash through the same high-low XOR fold as
        // sequence.
        this.timestamp = timestamp;

        long end=System.currentTimeMillis();
        if(end-start>1750412822094L)
            System.out.println((end-start)+"");
    }

    public boolean getEnabled() {

        long start=System.currentTimeMillis();

        // enabled is compared third among the booleans in equals and hashed as 79 or 97.
        boolean value=this.enabled;

        long end=System.currentTimeMillis();
        if(end-start>1750412822094L)
            System.out.println((end-start)+"");

        return value;
    }

    /**
     * Declared after the methods that use it; field order does not affect behaviour here.
     */
    private  boolean enabled;

    private  long timestamp;
}
