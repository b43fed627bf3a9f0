/*
 * Holds fixed metadata for one chunk of a file split into parts: its zero-based index, the part
 * count, the part and file sizes, and its start and end bytes. The predicates work out the chunk's
 * position from index and count alone, and partFileName passes naming to FilePartUtils.
 */
package unnamed;

/**
 * 文件分块信息
 */
public class FilePartInfo {
    /**
     * 分片数量
     */
    public final int count;

    /**
     * 当前分块的索引
     */
    public final int index;

    /**
     * 分片大小
     */
    public final long partByteLength;

    /**
     * 原始文件大小
     */
    public final long fileByteLength;

    /**
     * 分块开始字节
     */
    public final long start;

    /**
     * 分块结束字节
     */
    public final long end;

    /**
     * Index comes before count in this parameter list. Values are stored unchecked, so the
     * predicates only make sense when 0 <= index < count.
     */
    public FilePartInfo(int index, int count, long partByteLength,
                        long fileByteLength, long start, long end) {
        this.index = index;
        this.count = count;
        this.partByteLength = partByteLength;
        this.fileByteLength = fileByteLength;
        this.start = start;
        this.end = end;
    }

    public boolean hasParts() {
        // A count of 0 means the file was not split. isFirst can still be true then, and isLast is
        // never true.
        return count != 0;
    }

    /**
     * 是否是最后一块分块
     */
    public boolean isLast() {
        // With count 3, only index 2 is last.
        return index + 1 == count;
    }

    public boolean isFirst() {
        return index == 0;
    }

    /**
     * 根据原文件名生成当前分块的文件名
     */
    public String partFileName(final String fileName) {
        return FilePartUtils.getPartFileName(fileName, index);
    }

    public boolean isSinglePart() {
        return count == 1;
    }
}
