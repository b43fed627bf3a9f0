package unnamed

/** Stands where the code's own strings were: hands its argument back unchanged (no decoding). */
fun decode(text: String): String = text
