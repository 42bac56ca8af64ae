package cn.rallevex.scaffold.order;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.common.CommonParameter;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.HttpMockSettingInfo;
import cn.rallevex.scaffold.entity.ResInfo;
import cn.rallevex.scaffold.entity.UserInfo;
import cn.rallevex.scaffold.util.SpUtils;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mockbackend.MockBackend;

/**
 * Test support for the order screens: starts the mock backend on a test's answer folder (after a
 * saved login, with the given menus) and switches the app's mock on for every functionId the folder answers
 * (file a_b_c.json answers functionId a/b/c).
 */
public final class OrdersMock {

    /**
     * Static helpers only.
     */
    private OrdersMock() {
    }

    /** menuCodes: "parent/child" gives the user the menu parent with the sub-menu child. */
    public static MockBackend start(String folder, String... menuCodes) throws Exception {
        // saveLogin comes before the menu step, since the menus are added to the user it saved.
        MockBackend server = MockNet.start(folder);
        MockNet.saveLogin();
        if (menuCodes.length > 0) {
            UserInfo user = CommonUtils.getUserInfo();
            for (String code : menuCodes) {
                // For example, "a" gives parent a with no sub-menus, and "a/b/c" gives parent a
                // with sub-menus b and c side by side, not nested.
                String[] parts = code.split("/");
                ResInfo parent = new ResInfo();
                parent.code = parts[0];
                parent.type = 1;
                parent.subRess = new ArrayList<>();
                for (int i = 1; i < parts.length; i++) {
                    ResInfo sub = new ResInfo();
                    sub.code = parts[i];
                    sub.type = 1;
                    parent.subRess.add(sub);
                }
                user.ress.add(parent);
            }
            // Saved once, after all codes are added.
            CommonUtils.writeUserInfo(user);
        }
        List<HttpMockSettingInfo> list = new ArrayList<>();
        // The relative path resolves against the test's working directory. A missing folder gives
        // null and switches no mock on.
        File[] files = new File("src/test/resources/mock/" + folder).listFiles();
        if (files != null) {
            for (File file : files) {
                HttpMockSettingInfo info = new HttpMockSettingInfo();
                // For example, order_queryAllOrderList.json becomes order/queryAllOrderList. Every
                // underscore turns into a slash, so a functionId cannot contain one.
                info.functionId = file.getName().replace(".json", "").replace('_', '/');
                info.switchState = 1;
                list.add(info);
            }
        }
        // Replaces the whole saved mock list, dropping ids switched on by an earlier test.
        SpUtils.writeStrConfig(CommonParameter.KEY_HTTP_MOCK_FUNCTION_ID, new Gson().toJson(list));
        return server;
    }
}
