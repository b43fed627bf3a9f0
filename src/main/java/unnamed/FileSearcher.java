/*
 * Walks a file or directory tree and hands the matches to a SearchHandler, either as one flat list
 * of accepted files or as a tree of FileNode objects mirroring the directories. search checks the
 * path and answers single files and empty or unlistable directories at once. Otherwise it walks
 * the tree with queryFile on a new thread. Every result passes through scanCallback, which accepts
 * everything when no handler is set and clears searching before forwarding. cancel only sets a
 * flag that queryFile checks on entry, so a cancelled walk still reports what it gathered.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class FileSearcher {
    public interface SearchHandler {
        boolean acceptPath(File file);

        boolean acceptFile(File file);

        void onResults(List<FileNode> filesNodes, long start, long end);
    }

    /**
     * Non-static inner class, so nodes are created through a FileSearcher instance; children stays
     * null for files and holds a list for directories in relation mode.
     */
    public final class FileNode {
        public File file;
        public List<FileNode> children = null;

        public FileNode(final File file) {
            this.file = file;
        }
    }

    private final SearchHandler scanCallback = new SearchHandler() {
        @Override
        public boolean acceptPath(final File file) {
            if (searchHandler != null)
                return searchHandler.acceptPath(file);
            return true;
        }

        @Override
        public boolean acceptFile(final File file) {
            if (searchHandler != null)
                return searchHandler.acceptFile(file);
            return true;
        }

        @Override
        public void onResults(final List<FileNode> fileNode, long start, long end) {
            // Cleared before the handler runs, so the handler can start another search from inside
            // onResults.
            searching = false;
            if (searchHandler != null)
                searchHandler.onResults(fileNode, start, end);
        }
    };

    // In relation mode each subdirectory becomes a node holding its own children;
    // otherwise all accepted files are collected into one flat list.
    private void queryFile(final File parent, final List<FileNode> childs, final boolean relation) {
        try {
            // Checked on every call, so after cancel the recursion stops at the next entry and the
            // results gathered so far are kept.
            if (cancelled)
                return;

            if (parent != null && parent.exists()) {
                if (scanCallback.acceptPath(parent)) {
                    if (parent.isDirectory()) {
                        File[] files = parent.listFiles();
                        // listFiles returns null on an I/O error, and that directory is then
                        // skipped.
                        if (files == null)
                            return;
                        for (File one : files) {
                            if (relation) {
                                // Subdirectories are added as nodes even when acceptPath rejects
                                // them; they then carry an empty children list.
                                if (one.isDirectory()) {
                                    ArrayList<FileNode> subFiles = new ArrayList<FileNode>();
                                    queryFile(one, subFiles, relation);
                                    FileNode node = new FileNode(one);
                                    node.children = subFiles;
                                    childs.add(node);
                                } else if (scanCallback.acceptFile(one)) {
                                    FileNode node = new FileNode(one);
                                    childs.add(node);
                                }
                            } else {
                                // Flat mode recurses into every entry, so each file passes
                                // acceptPath and then acceptFile.
                                queryFile(one, childs, relation);
                            }
                        }
                    } else {
                        if (scanCallback.acceptFile(parent)) {
                            FileNode node = new FileNode(parent);
                            childs.add(node);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception ends only this branch; nodes already added stay in the list.
            CryptoLogger.logError(logTag, e, "queryFile");
        }
    }

    private boolean searching = false;
    private boolean cancelled = false;
    private SearchHandler searchHandler;
    private static final String logTag = "cy" + "3";
    private long startTime = 0, endTime = 0;

    public boolean isSearching() {
        return searching;
    }

    public synchronized void search(final String path, final boolean relation) {
        // A second call while a walk is running is ignored without any callback.
        if (searching)
            return;

        if (path == null || path.trim().length() == 0) {
            // A blank path reports null with -1 times and leaves searching false.
            scanCallback.onResults(null, -1, -1);
            return;
        }

        searching = true;
        cancelled = false;
        startTime = System.currentTimeMillis();
        try {
            final File file = new File(path);
            // A single file is returned at once on the caller's thread, without consulting
            // acceptPath or acceptFile.
            if (file.isFile()) {
                List<FileNode> childs = new ArrayList<FileNode>();
                FileNode node = new FileNode(file);
                childs.add(node);
                endTime = System.currentTimeMillis();
                scanCallback.onResults(childs, startTime, endTime);
                return;
            }

            final File dir = file;
            // list returns null for a missing path or a non-directory, so both end with a null
            // result.
            final String[] childPaths = dir.list();
            if (childPaths == null || childPaths.length == 0) {
                endTime = System.currentTimeMillis();
                scanCallback.onResults(null, startTime, endTime);
                return;
            }

            (new Thread(new Runnable() {
                @Override
                public void run() {
                    // The walk and the callback both run on this new thread, so for directories
                    // onResults is not called on the caller's thread.
                    List<FileNode> childs = new ArrayList<FileNode>();
                    queryFile(dir, childs, relation);
                    endTime = System.currentTimeMillis();
                    scanCallback.onResults(childs, startTime, endTime);
                }
            })).start();
        } catch (Exception e) {
            CryptoLogger.logError(logTag, e, "query");
            endTime = System.currentTimeMillis();
            scanCallback.onResults(null, startTime, endTime);
        }
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public FileSearcher() {
    }

    public void cancel() {
        // Takes effect at the next queryFile call; a search started afterwards resets it.
        cancelled = true;
    }

    public FileSearcher setSearchHandler(final SearchHandler handler) {
        // Returns this so the call can be chained after the no-argument constructor.
        searchHandler = handler;
        return this;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public FileSearcher(final SearchHandler handler) {
        searchHandler = handler;
    }
}
