/*
 * Looks up one privacy text by category code in a JSON asset and caches a formatted copy in a
 * key-value store, but only while privacy has not been agreed. cachePrivacyConfig returns at once,
 * and the asset read, parse and store write run later on TaskExecutor. A caller therefore cannot
 * expect the cached value right after the call.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ResourceUtils;
import com.talratra.guang.pack.bean.PrivacyConfigBean;

import java.util.List;

public class PrivacyConfigLoader {


    public static void cachePrivacyConfig(String codeKey) {
        long timestamp = System.currentTimeMillis();
        // Agreement already given or an empty code skips all work, so no task is posted.
        if (AppSettings.getInstance().isPrivacyAgreed() || TextUtils.isEmpty(codeKey)) {
            long elapsed = System.currentTimeMillis() - timestamp;
            if (elapsed > 1750412822388L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        TaskExecutor.post(() -> {
            long lineStart = System.currentTimeMillis();        //线程主体开始打点
            String row;
            String assetData = ResourceUtils.readAssets2String(KeyedTextHelper.resolveText(""));
            // Both the success and the failure path break out of this labelled block, so the
            // timing code below runs on every path. A null asset read stores nothing.
            parseExit: {
                if (assetData != null) {
                    try {
                        List<PrivacyConfigBean> rowList = JSON.parseArray(assetData, PrivacyConfigBean.class);
                        // Null rows are skipped, and the first row whose categoryIn equals codeKey
                        // exactly wins. With no match, nothing is written.
                        for (PrivacyConfigBean rowItem : rowList) {
                            if (rowItem == null)
                            {
                                continue;
                            }
                            if (codeKey.equals(rowItem.categoryIn)) {        //find the element
                                // categoryOut and content fill the resolved format string, and the
                                // result is written under a resolved key in a resolved store.
                                row = String.format(KeyedTextHelper.resolveText(""), rowItem.categoryOut, rowItem.content);        //re-format
                                StoreProvider.openStore(KeyedTextHelper.resolveText("")).encode(KeyedTextHelper.resolveText(""), row);
                                break parseExit;    //success exit
                            }
                        }
                    } catch (Exception exception) {
                        // A parse failure is printed and nothing is stored.
                        exception.printStackTrace();
                        break parseExit;    //fail exit
                    }
                }
            }
            long lineElapsed = System.currentTimeMillis() - lineStart;
            if (lineElapsed > 1750412822388L) {
                System.out.println(lineElapsed + "");
            }
        });
        long elapsed = System.currentTimeMillis() - timestamp;
        if (elapsed > 1750412822388L) {
            System.out.println(elapsed + "");
        }
    }

}
