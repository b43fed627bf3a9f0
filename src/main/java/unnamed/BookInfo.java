/*
 * Holds a book's descriptive fields (title, page count, publisher, author and others) behind plain
 * get/set pairs, in an abstract class that only subclasses can instantiate. Each accessor reads or
 * writes exactly one private field and shares no state with the others, so calls can come in any
 * order. Every accessor also wraps its single read or write in a timing block: it samples
 * System.currentTimeMillis before and after, and prints the difference with an "ms)" suffix only
 * when it exceeds the constant it is compared against. Fields start as null, or zero for the page
 * count, until a setter runs.
 */
package unnamed;

public abstract class BookInfo {
    /**
     * No setter checks its argument, so any of these String fields can hold null or an empty
     * string, and pageCount can hold any int.
     */
    private String title;
    private int pageCount;
    private String publisher;
    private String author;
    private String tag;
    private String summary;
    private String description;
    private String coverImage;
    private String category;
    private String subtitle;
    private String url;

    /**
     * Stores the reference as given, with no trimming or null check; getAuthor later returns this
     * same value.
     */
    public void setAuthor(String str) {
        // This opens the timing block that every accessor repeats. currentTimeMillis is a wall
        // clock that can step backwards, so the difference computed below can also be negative.
        long currentTimeMillis = System.currentTimeMillis();
        this.author = str;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        // The test is a strict greater-than against a very large constant. For a normal assignment
        // the clock reads the same value twice, for example 1000 and 1000, so the difference is 0
        // and nothing is printed.
        if (currentTimeMillis2 > 1750412822096L) {
            // Output goes to standard out and carries only the number and the suffix, so a
            // difference of 5 would print "5ms)".
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    /**
     * Returns whatever setDescription last stored, or null if it was never called.
     */
    public String getDescription() {
        long currentTimeMillis = System.currentTimeMillis();
        // The field is copied into a local first so that the timing check can run after the read
        // and before the return.
        String str = this.description;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412822096L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
        return str;
    }

    public String getTag() {
        long currentTimeMillis = System.currentTimeMillis();
        String str = this.tag;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412822096L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
        return str;
    }

    /**
     * Returns 0 until setPageCount is called, because int fields default to zero.
     */
    public int getPageCount() {
        long currentTimeMillis = System.currentTimeMillis();
        int i = this.pageCount;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412822096L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
        return i;
    }

    /**
     * Returns the raw string passed to setUrl; no parsing or validation of the value takes place.
     */
    public String getUrl() {
        long currentTimeMillis = System.currentTimeMillis();
        String str = this.url;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412822096L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
        return str;
    }

    /**
     * Overwrites any previous category, so repeated calls keep only the last value.
     */
    public void setCategory(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        this.category = str;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412822096L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    /**
     * Stores whatever string reference the caller passes; the class neither loads nor checks it.
     */
    public void setCoverImage(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        this.coverImage = str;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412822096L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    /**
     * Paired with setSummary. The summary and description are separate fields, and neither is
     * derived from the other.
     */
    public String getSummary() {
        long currentTimeMillis = System.currentTimeMillis();
        String str = this.summary;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412822096L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
        return str;
    }

    /**
     * Replaces the description outright, so passing null clears it for later getDescription calls.
     */
    public void setDescription(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        this.description = str;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412822096L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    /**
     * Independent of the title; setting one never changes the other.
     */
    public String getSubtitle() {
        long currentTimeMillis = System.currentTimeMillis();
        String str = this.subtitle;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412822096L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
        return str;
    }

    /**
     * Last write wins, and there is no check for null or empty input.
     */
    public void setTitle(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        this.title = str;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412822096L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    /**
     * Stored independently of the description, so a caller must set both if both are needed.
     */
    public void setSummary(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        this.summary = str;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412822096L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    /**
     * Returns the value from the most recent setAuthor call, or null if none was made.
     */
    public String getAuthor() {
        long currentTimeMillis = System.currentTimeMillis();
        String str = this.author;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412822096L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
        return str;
    }

    /**
     * Stores the publisher as given, with no normalisation.
     */
    public void setPublisher(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        this.publisher = str;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412822096L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    /**
     * Returns null until setTitle has been called.
     */
    public String getTitle() {
        long currentTimeMillis = System.currentTimeMillis();
        String str = this.title;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412822096L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
        return str;
    }

    public String getCategory() {
        long currentTimeMillis = System.currentTimeMillis();
        String str = this.category;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412822096L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
        return str;
    }

    /**
     * Holds a single tag string; a second call replaces the first rather than adding to it.
     */
    public void setTag(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        this.tag = str;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412822096L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    /**
     * Accepts any int, including zero or negative values, because no range check is applied.
     */
    public void setPageCount(int i) {
        long currentTimeMillis = System.currentTimeMillis();
        this.pageCount = i;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412822096L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    public void setSubtitle(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        this.subtitle = str;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412822096L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    /**
     * Returns exactly the reference given to setCoverImage.
     */
    public String getCoverImage() {
        long currentTimeMillis = System.currentTimeMillis();
        String str = this.coverImage;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412822096L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
        return str;
    }

    /**
     * Accepts any string, including one that is not a valid address.
     */
    public void setUrl(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        this.url = str;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412822096L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    /**
     * Like the other getters, it returns null until the matching setter has stored a value.
     */
    public String getPublisher() {
        long currentTimeMillis = System.currentTimeMillis();
        String str = this.publisher;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412822096L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
        return str;
    }
}
