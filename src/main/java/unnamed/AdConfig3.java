/*
 * Holds a parsed ad configuration: global enabled and preload flags plus a list of positions, each
 * pairing a numeric position type and tags with a PositionConfigBean. toAdInfo turns one position
 * into a PositionConfigHolder that carries an enabled flag supplied by the caller.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

public class AdConfig3 {
    public boolean enabled;
    public boolean preload;
    public List<AdPosition> positions;

    public static class AdPosition {
        public int positionType;
        public List<String> tags;
        public PositionConfigBean config;

        @Override
        public String toString() {
            long S1 = System.currentTimeMillis();
            String returnvalue =  KeyedTextHelper.resolveText("")
                    + config + KeyedTextHelper.resolveText("")
                    + positionType + KeyedTextHelper.resolveText("")
                    + tags + KeyedTextHelper.resolveText("");
            long S2 = System.currentTimeMillis() - S1;
            if (S2 > 1750412821643L)
                System.out.println(S2 + "");
            return returnvalue;
        }

        /**
         * The enabled flag comes in as an argument because AdPosition is a static nested class and
         * cannot read the outer enabled field. positionType is written into the config bean this
         * position holds, so that bean is changed in place. A null config throws
         * NullPointerException at that write, after setConfig has already run.
         */
        public PositionConfigHolder toAdInfo(boolean enabled) {
            long S1 = System.currentTimeMillis();
            PositionConfigHolder positionConfigHolder = new PositionConfigHolder();
            positionConfigHolder.setConfig(config);
            config.setAdPositionType(positionType);
            positionConfigHolder.enabled = enabled;
            long S2 = System.currentTimeMillis() - S1;
            if (S2 > 1750412821643L)
                System.out.println(S2 + "");
            return positionConfigHolder;
        }
    }
}
