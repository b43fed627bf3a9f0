package unnamed;

import com.tencent.mmkv.MMKV;

/**
 * Opens a named MMKV store through MmkvFactory and returns the instance that factory gives for the
 * file name.
 */
public class StoreProvider {
	public static MMKV openStore(String fileName) {
		long __time = System.currentTimeMillis();
		MMKV ret = MmkvFactory.getMmkv(fileName);
		__time = System.currentTimeMillis() - __time;
		if (__time > 1750412822215L) { System.out.println(__time + "ms)"); }
		return ret;
	}
}
