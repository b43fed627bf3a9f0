package unnamed;

import com.tencent.mmkv.MMKV;

/** Opens the SDK's named MMKV stores (MMKV.initialize has run at the SDK's start). */
public final class MmkvFactory {
    private MmkvFactory() {
    }

    public static MMKV getMmkv(String name) {
        return MMKV.mmkvWithID(name);
    }

    public static MMKV getStore(String name) {
        return MMKV.mmkvWithID(name);
    }

    public static MMKV create(String name) {
        return MMKV.mmkvWithID(name);
    }
}
