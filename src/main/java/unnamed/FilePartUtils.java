package unnamed;

/** Names of a file's parts ({@link FilePartInfo}): the original name with the part's index appended. */
public final class FilePartUtils {
    private FilePartUtils() {
    }

    public static String getPartFileName(String fileName, int index) {
        return fileName + "." + index;
    }
}
