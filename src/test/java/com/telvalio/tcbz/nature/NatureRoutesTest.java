package com.telvalio.tcbz.nature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalritro.pipi.route.service.INatureTabHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The skin's routes, as MainApplication's ARouter.init loads them: the tab provider by its interface, the VIP page by its path. */
@RunWith(RobolectricTestRunner.class)
public class NatureRoutesTest {
    @Test
    public void initLoadsTheSkinRoutes() {
        Application app = RuntimeEnvironment.getApplication();

        INatureTabHelper tabs = ARouter.getInstance().navigation(INatureTabHelper.class);
        assertTrue(tabs instanceof OrangeTabHelper);
        assertEquals(4, tabs.getTabs().size());

        ARouter.getInstance().build("/nature/VipActivity").navigation(app); // ARouter keeps the first test's context
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(OrangeGrantVipAct.class.getName(), started.getComponent().getClassName());
    }
}
