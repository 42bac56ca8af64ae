package cn.rallevex.scaffold.order;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.common.CommonParameter;
import cn.rallevex.scaffold.entity.HttpMockSettingInfo;
import cn.rallevex.scaffold.util.SpUtils;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mockbackend.MockBackend;

/**
 * Test support for the order screens: starts the mock backend on a test's answer folder (after a
 * saved login) and switches the app's mock on for every functionId the folder answers
 * (file a_b_c.json answers functionId a/b/c).
 */
public final class OrdersMock {

    private OrdersMock() {
    }

    public static MockBackend start(String folder) throws Exception {
        MockBackend server = MockNet.start(folder);
        MockNet.saveLogin();
        List<HttpMockSettingInfo> list = new ArrayList<>();
        File[] files = new File("src/test/resources/mock/" + folder).listFiles();
        if (files != null) {
            for (File file : files) {
                HttpMockSettingInfo info = new HttpMockSettingInfo();
                info.functionId = file.getName().replace(".json", "").replace('_', '/');
                info.switchState = 1;
                list.add(info);
            }
        }
        SpUtils.writeStrConfig(CommonParameter.KEY_HTTP_MOCK_FUNCTION_ID, new Gson().toJson(list));
        return server;
    }
}
