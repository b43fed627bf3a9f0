/*
 * Small working replacement for MMKV (com.tencent.mmkv), whose native library does not load under
 * Robolectric or a plain JVM. Each store is a map kept in memory and written through to one file
 * under <files dir>/mmkv, so what a store holds survives the process. Only the members the project
 * calls are here. A value read back as another type than it was written gives the default.
 */
package com.tencent.mmkv;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MMKV {
    private static final Map<String, MMKV> opened = new HashMap<>();
    private static File rootDir;

    private final File file;
    private final Map<String, Object> values = new LinkedHashMap<>();

    private MMKV(File file) {
        this.file = file;
        load();
    }

    public static synchronized String initialize(Context context) {
        rootDir = new File(context.getFilesDir(), "mmkv");
        rootDir.mkdirs();
        opened.clear();
        return rootDir.getAbsolutePath();
    }

    /**
     * The level is ignored in this stub, which keeps no log of its own, whereas MMKV passes it to
     * its native library to filter the messages that library logs.
     */
    public static void setLogLevel(MMKVLogLevel level) {
    }

    public static synchronized MMKV mmkvWithID(String mmapID) {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        MMKV kv = opened.get(mmapID);
        if (kv == null) {
            kv = new MMKV(new File(rootDir, mmapID.isEmpty() ? "mmkv.default" : mmapID));
            opened.put(mmapID, kv);
        }
        return kv;
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default");
    }

    public boolean encode(String key, String value) {
        return put(key, value);
    }

    public boolean encode(String key, long value) {
        return put(key, value);
    }

    public boolean encode(String key, int value) {
        return put(key, value);
    }

    public boolean encode(String key, boolean value) {
        return put(key, value);
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public synchronized String decodeString(String key, String defaultValue) {
        Object v = values.get(key);
        return v instanceof String ? (String) v : defaultValue;
    }

    public long decodeLong(String key) {
        return decodeLong(key, 0L);
    }

    public synchronized long decodeLong(String key, long defaultValue) {
        Object v = values.get(key);
        return v instanceof Long ? (Long) v : v instanceof Integer ? (Integer) v : defaultValue;
    }

    public synchronized int getInt(String key, int defaultValue) {
        Object v = values.get(key);
        return v instanceof Integer ? (Integer) v : defaultValue;
    }

    public synchronized boolean getBoolean(String key, boolean defaultValue) {
        Object v = values.get(key);
        return v instanceof Boolean ? (Boolean) v : defaultValue;
    }

    public MMKV putBoolean(String key, boolean value) {
        put(key, value);
        return this;
    }

    public synchronized boolean contains(String key) {
        return values.containsKey(key);
    }

    public synchronized MMKV remove(String key) {
        if (values.remove(key) != null) {
            save();
        }
        return this;
    }

    public synchronized void clearAll() {
        values.clear();
        save();
    }

    private synchronized boolean put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        return save();
    }

    private void load() {
        if (!file.exists()) {
            return;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                String key = in.readUTF();
                char type = in.readChar();
                switch (type) {
                    case 'S': values.put(key, readLongString(in)); break;
                    case 'J': values.put(key, in.readLong()); break;
                    case 'I': values.put(key, in.readInt()); break;
                    default: values.put(key, in.readBoolean()); break;
                }
            }
        } catch (IOException e) {
            values.clear();
        }
    }

    private boolean save() {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(values.size());
            for (Map.Entry<String, Object> e : values.entrySet()) {
                out.writeUTF(e.getKey());
                Object v = e.getValue();
                if (v instanceof String) {
                    out.writeChar('S');
                    byte[] bytes = ((String) v).getBytes("UTF-8");
                    out.writeInt(bytes.length);
                    out.write(bytes);
                } else if (v instanceof Long) {
                    out.writeChar('J');
                    out.writeLong((Long) v);
                } else if (v instanceof Integer) {
                    out.writeChar('I');
                    out.writeInt((Integer) v);
                } else {
                    out.writeChar('Z');
                    out.writeBoolean((Boolean) v);
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static String readLongString(DataInputStream in) throws IOException {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return new String(bytes, "UTF-8");
    }
}
