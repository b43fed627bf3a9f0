/*
 * Declares one method through which an implementer supplies a Fragment.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public interface FragmentProvider {

    /**
     * 获取Fragment对象
     */
    Fragment getFragment();

}
