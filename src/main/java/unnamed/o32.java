package unnamed;

/** Stands where the code's own strings were: hands its argument back unchanged (no decoding). */
public final class o32 {
    private o32() {
    }

    public static String 想想想想畅转转玩玩转(String text) {
        return text;
    }
}
