/*
 * Checks the generated ARouter tables by loading them directly. The root table must map group "bd"
 * to its group class, which must fill exactly five routes. Each route must be an activity route of
 * group bd keyed by its own path, its destination must resolve in the package manager, and
 * building it must leave the screen not finishing. A saved login and a MockNet server for two
 * functionIds give the screens somewhere local to send their start-up requests.
 */
package com.alibaba.android.arouter.routes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import cn.rallevex.scaffold.MockNet;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import mockbackend.MockBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * ARouter 路由表：根表把 "bd" 组交给 bd 组表；组表里每条路由指向清单里声明的页面，
 * 按 RouteMeta 的目标建 Intent（如 ARouter 导航时那样）能打开。
 */
@RunWith(RobolectricTestRunner.class)
public class ARouterRoutesTest {

    /**
     * Stays null if the test fails before start, which is why tearDown checks it.
     */
    private MockBackend server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void bdRoutesOpenTheirScreens() throws Exception {
        MockNet.saveLogin();
        // 打开页面时发的请求都落到本机（无答案文件，404）
        server = MockNet.start("ARouterRoutesTest", "bd/store/queryRelatedStoreList", "bd/store/queryTemplateStore");
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        new ARouter$$Root$$app().loadInto(groups);
        assertEquals(ARouter$$Group$$bd.class, groups.get("bd"));

        // A TreeMap keeps the routes sorted by path, so the screens open in the same order on
        // every run.
        Map<String, RouteMeta> atlas = new TreeMap<>();
        groups.get("bd").newInstance().loadInto(atlas);
        assertEquals(5, atlas.size());
        for (Map.Entry<String, RouteMeta> route : atlas.entrySet()) {
            RouteMeta meta = route.getValue();
            assertEquals(route.getKey(), meta.getPath());
            assertEquals("bd", meta.getGroup());
            assertEquals(RouteType.ACTIVITY, meta.getType());
            // The intent targets the destination class, as ARouter builds it when navigating.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), meta.getDestination());
            // resolveActivity returns null when the destination is not declared in the manifest;
            // the route path is the failure message.
            assertNotNull(route.getKey(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
            ActivityController<? extends Activity> screen = Robolectric.buildActivity((Class<? extends Activity>) meta.getDestination(), intent).setup();
            assertFalse(route.getKey(), screen.get().isFinishing());
            // Each screen is destroyed before the next one is built.
            screen.destroy();
        }
    }
}
