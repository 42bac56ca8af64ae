/*
 * Drives the combine search screen under Robolectric against a mock backend. It types an order
 * number padded with spaces, presses search, waits for the single result row, and then checks both
 * the row text and the request body the screen sent. The test creates the server and the
 * controller itself, and tearDown destroys the activity before it stops the server.
 */
package com.rallevex.scaffold.combine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.R;

import mockbackend.MockBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Combine monitor search: the typed order number is searched (pageQueryPickTaskList) and the
 * found pick tasks are listed.
 */
@RunWith(RobolectricTestRunner.class)
public class CombineSearchActivityTest {

    private MockBackend server;
    private ActivityController<CombineSearchActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
    }

    @Test
    public void typedOrderNumberIsSearchedAndListed() throws Exception {
        server = MockNet.start("CombineSearchActivityTest", "app/combine/pick/pageQueryPickTaskList");
        MockNet.saveLogin("menu_OderPicking");
        controller = Robolectric.buildActivity(CombineSearchActivity.class).setup();
        CombineSearchActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.searchEt)).setText(" 1001 ");
        // The text " 1001 " is padded on purpose, because the body check below expects
        // searchContent "1001" with no spaces, so the screen must trim the input.
        activity.findViewById(R.id.searchBtn).performClick();

        ListView results = activity.findViewById(R.id.resultListView);
        // The search answers asynchronously, so the test polls until the adapter holds one row
        // instead of asserting at once.
        MockNet.waitUntil(() -> results.getAdapter().getCount() == 1);
        assertEquals("#1001", results.getAdapter().getItem(0));
        // Requests and function ids are read as parallel lists: the index of a function id picks
        // its request, whose body field holds the JSON that was sent.
        String body = server.requests().get(server.functionIds().indexOf("app/combine/pick/pageQueryPickTaskList")).fields.get("body");
        assertTrue(body, body.contains("\"searchContent\":\"1001\""));
    }
}
