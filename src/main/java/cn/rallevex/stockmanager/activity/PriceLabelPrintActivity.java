/*
 * Keeps a list of SKUs waiting for barcode label printing on a Bluetooth printer, backed by local
 * database rows from DBHelper. A code that is scanned or typed goes to queryToPrintSkuInfo, which
 * asks the server for matching products and passes the chosen one to refreshProductList. That
 * method adds the product to the in-memory list and saves it to the database. Pull-to-refresh,
 * which runs on start and on every resume, reloads the list from the database. The print button
 * checks the shared Bluetooth state, reads the selected mode back from the barcode button's text
 * color, asks for the paper type, and then printTiaoMa prints the unprinted items one by one, each
 * printer callback starting the next.
 */
package cn.rallevex.stockmanager.activity;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.rallevex.scaffold.common.CommonParameter;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.stockmanager.PlatformNetRequest;
import cn.rallevex.stockmanager.adapter.PriceLabelAdapter;
import cn.rallevex.stockmanager.db.DBHelper;
import cn.rallevex.stockmanager.entity.PrintProductResult;
import cn.rallevex.stockmanager.listener.DialogTwoBtnListener;
import cn.rallevex.stockmanager.listener.MutiProductListener;
import cn.rallevex.stockmanager.listener.MyListener;
import cn.rallevex.stockmanager.print.BluetoothPrintUtils;
import cn.rallevex.stockmanager.print.StockPrintSettingActivity;
import cn.rallevex.stockmanager.rkinstorage.entity.SkuBaseInfoVO;
import cn.rallevex.stockmanager.util.ViewUtil;
import cn.rallevex.stockmanager.widget.CommonAlertDialog;
import cn.rallevex.stockmanager.widget.MutiPrintProductDialog;
import cn.rallevex.stockmanager.widget.OptStockTypeDialog;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.jd.appbase.R;
import com.jd.appbase.network.HttpRequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class PriceLabelPrintActivity extends StockBaseScanActivity {
    EditText inputEt;
    ImageView clrInput;
    TextView searchTv;

    ListView listView;
    Button tiaomaBtn;
    Button jiaqianBtn;
    //清空待打印商品列表
    Button clearBtn;
    Button printBtn;


    PriceLabelAdapter myAdapter;
    /**
     * The adapter holds this same list object, so it is only ever cleared and refilled in place,
     * followed by notifyDataSetChanged; assigning a new list would leave the adapter showing the
     * old one.
     */
    List<SkuBaseInfoVO> skuInfoList = new ArrayList<>();

    PtrClassicFrameLayout ptrFrameLayout;

    /**
     * Binds the views and attaches the adapter to skuInfoList, so the rest of the class only has
     * to change that list and notify the adapter.
     */
    private void assginViews() {
        inputEt = (EditText) findViewById(R.id.input_et);
        inputEt.setHint("请扫描SKU或UPC");
        ViewUtil.hideSoftInput(PriceLabelPrintActivity.this, inputEt);
        clrInput = (ImageView) findViewById(R.id.clear_input_img);
        searchTv = (TextView) findViewById(R.id.search_tv);
        listView = (ListView) findViewById(R.id.listView);

        tiaomaBtn = (Button) findViewById(R.id.tiaoma_btn);
        jiaqianBtn = (Button) findViewById(R.id.jiaqian_btn);
        clearBtn = (Button) findViewById(R.id.clear_btn);
        printBtn = (Button) findViewById(R.id.printer_btn);
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.swipeLayout);


        myAdapter = new PriceLabelAdapter(PriceLabelPrintActivity.this, skuInfoList);
        listView.setAdapter(myAdapter);

        clrInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEt.setText("");
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return 2131427811;
    }


    @Override
    public void init() {
        assginViews();
        // Must run after assginViews, since it colors the two mode buttons; the barcode button's
        // white text set here is what the print handler later tests to decide the mode.
        changePrintMode(1);//默认选中条码模式

        ptrFrameLayout.setEnabled(true);
        ptrFrameLayout.setLoadMoreEnable(false);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getToPrintSkuListByLocal();
            }
        });
        // Starts the first database load by showing the refresh header instead of calling
        // getToPrintSkuListByLocal directly, so the header is shown and then finished by
        // refreshComplete.
        autoRefresh();

    }

    /**
     * Highlights one mode button and greys the other: 1 selects barcode mode, and any other value
     * (2 here) selects price-tag mode. No mode field exists, so the highlight colors themselves
     * are the stored mode.
     */
    private void changePrintMode(int mode) {
        if (mode == 1) {
            // getColor(int, Theme) exists only from API 23; older devices use the single-argument
            // form. The same split repeats for every color in this method.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                tiaomaBtn.setTextColor(getResources().getColor(R.color.white, null));
            } else {
                tiaomaBtn.setTextColor(getResources().getColor(R.color.white));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                tiaomaBtn.setBackgroundColor(getResources().getColor(2131034460, null));
            } else {
                tiaomaBtn.setBackgroundColor(getResources().getColor(2131034460));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                jiaqianBtn.setTextColor(getResources().getColor(2131034461, null));
            } else {
                jiaqianBtn.setTextColor(getResources().getColor(2131034461));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                jiaqianBtn.setBackgroundColor(getResources().getColor(R.color.bg_color_gray2, null));
            } else {
                jiaqianBtn.setBackgroundColor(getResources().getColor(R.color.bg_color_gray2));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                tiaomaBtn.setTextColor(getResources().getColor(2131034461, null));
            } else {
                tiaomaBtn.setTextColor(getResources().getColor(2131034461));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                tiaomaBtn.setBackgroundColor(getResources().getColor(R.color.bg_color_gray2, null));
            } else {
                tiaomaBtn.setBackgroundColor(getResources().getColor(R.color.bg_color_gray2));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                jiaqianBtn.setTextColor(getResources().getColor(R.color.white, null));
            } else {
                jiaqianBtn.setTextColor(getResources().getColor(R.color.white));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                jiaqianBtn.setBackgroundColor(getResources().getColor(2131034460, null));
            } else {
                jiaqianBtn.setBackgroundColor(getResources().getColor(2131034460));
            }
        }
    }

    /**
     * 从本地拿出待打印商品信息
     */
    private void getToPrintSkuListByLocal() {
        // Reads every saved SKU on each refresh, so the list matches the database rather than
        // adding to what is already shown.
        List<SkuBaseInfoVO> toPrintSkuList = DBHelper.getInstance().getAllToPrintSkuVO();
        // Called before the empty check so the pull-to-refresh header always closes, even when
        // there is nothing to load.
        ptrFrameLayout.refreshComplete();
        // When the database returns null or no rows, the list shown now is kept as it is.
        if (toPrintSkuList != null && toPrintSkuList.size() > 0) {
            //先清空
            skuInfoList.clear();
            skuInfoList.addAll(toPrintSkuList);
            if (myAdapter != null) {
                myAdapter.notifyDataSetChanged();
            } else {
                myAdapter = new PriceLabelAdapter(PriceLabelPrintActivity.this, skuInfoList);
                listView.setAdapter(myAdapter);
            }
        }
    }

    /**
     * 依次打印未打印商品的条码
     */
    private void printTiaoMa(final int type) {
        // Prints the first SKU whose isPrinted is false. On success it marks that SKU and calls
        // itself again, so each call moves one item further. Example: with [A printed, B, C], it
        // prints B, then C, then shows the all-printed toast.
        if (skuInfoList == null) {
            AlertToast("暂无待打印的商品");
            return;
        }
        SkuBaseInfoVO toPrintSkuInfo = null;
        boolean hasLeft = false;
        int size = skuInfoList.size();
        // toPrintSkuInfo ends up as the last item when none is unprinted, so hasLeft, not the
        // variable's null check, is what tells the two cases apart.
        for (int i = 0; i < size; i++) {
            toPrintSkuInfo = skuInfoList.get(i);
            if (toPrintSkuInfo.isPrinted == false) {
                hasLeft = true;
                break;
            }
        }
        // An empty list also arrives here with toPrintSkuInfo null and shows the all-printed
        // message.
        if (hasLeft == false || toPrintSkuInfo == null) {
            AlertToast("所有商品条码都已打印");
            return;
        }


        String skuName = toPrintSkuInfo.skuName;
        // The barcode content is the UPC when one is present, otherwise the numeric skuId as text,
        // e.g. an empty upc with skuId 12345 prints "12345".
        String code = TextUtils.isEmpty(toPrintSkuInfo.upc)?String.valueOf(toPrintSkuInfo.skuId):toPrintSkuInfo.upc;

        final SkuBaseInfoVO finalToPrintSkuInfo = toPrintSkuInfo;
        // Type 0 (adhesive paper) uses sendLabel and waits one second before the next label; type
        // 1 (thermal paper) uses sendReceiptLabel and goes straight on to the next item.
        if (type == 0) {
            BluetoothPrintUtils.getIns().sendLabel(code, skuName, status ->
            {
                if (status == 1) {
                    // isPrinted is only set on the in-memory object here. After a failure the
                    // chain stops with this flag unchanged, so pressing print again resumes at the
                    // item that failed.
                    finalToPrintSkuInfo.isPrinted = true;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    printTiaoMa(type);
                } else {
                    AlertToast("打印失败");
                }
            });
        } else {
            BluetoothPrintUtils.getIns().sendReceiptLabel(code, skuName, status ->
            {
                if (status == 1) {
                    finalToPrintSkuInfo.isPrinted = true;
                    printTiaoMa(type);
                } else {
                    AlertToast("打印失败");
                }
            });
        }
    }


    @Override
    public void setListenerForWidget() {
        searchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchDo();
            }
        });
        // Handles a hardware Enter key. Only ACTION_DOWN triggers the search, so one key press
        // searches once rather than again on key up.
        inputEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    searchDo();
                    return true;
                }
                return false;
            }
        });
        // Covers the soft keyboard's Done action, a third way besides the search text and the
        // Enter key to start the same searchDo.
        inputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    searchDo();
                    return true;
                }
                return false;
            }
        });

        // One listener serves all four bottom buttons and branches on the clicked view's id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tiaoma_btn: {
                        changePrintMode(1);
                        break;
                    }
                    case R.id.jiaqian_btn: {
                        changePrintMode(2);
                        break;
                    }
                    case R.id.clear_btn: {
                        // Removes the saved rows first, so a later pull-to-refresh cannot bring
                        // the cleared items back; the in-memory list is cleared only when an
                        // adapter exists.
                        DBHelper.getInstance().deleteAllToPrintSkuVO();
                        if (myAdapter != null) {
                            skuInfoList.clear();
                            myAdapter.notifyDataSetChanged();
                        }
                        inputEt.setText("");
                        break;
                    }
                    case R.id.printer_btn: {

                        // 0: 蓝牙未连接, 2: 蓝牙连接中
                        if (CommonParameter.bluetoothConnectState == 0) {
                            DialogTwoBtnListener listener = new DialogTwoBtnListener() {
                                @Override
                                public void rightBtnOnClick() {
                                    Intent intent = new Intent(PriceLabelPrintActivity.this, StockPrintSettingActivity.class);
                                    startActivity(intent);
                                }

                                @Override
                                public void leftBtnOnClick() {

                                }
                            };
                            CommonAlertDialog alertDialog = new CommonAlertDialog(PriceLabelPrintActivity.this, listener);
                            alertDialog.setAlertMsg("蓝牙未连接，请先连接蓝牙");
                            alertDialog.setLeftBtnTxt("取消");
                            alertDialog.setRightBtnTxt("去连接");
                            alertDialog.show();
                        } else if (CommonParameter.bluetoothConnectState == 2) {
                            AlertToast("蓝牙连接中，请稍后再试");
                        } else {
                            // This check stops an empty list before the paper dialog opens, so
                            // printTiaoMa is normally entered with at least one item.
                            if (skuInfoList.size() == 0) {
                                AlertToast("暂无待打印的商品");
                                return;
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // White text on the barcode button means changePrintMode(1) was
                                // the last call, which is the only mode that can print here.
                                if (tiaomaBtn.getCurrentTextColor() == getResources().getColor(R.color.white, null)) {
                                    OptStockTypeDialog dialog = new OptStockTypeDialog(PriceLabelPrintActivity.this, new MyListener() {
                                        @Override
                                        public void onHandle(Object o) {
                                            // The dialog returns an Integer. Both 0 and 1 go to
                                            // printTiaoMa, which uses the value to choose the
                                            // label layout; any other value starts no printing.
                                            int type = (Integer) o;
                                            if (type == 0) {
                                                //不干胶纸
                                                printTiaoMa(type);
                                            } else if (type == 1) {
                                                //热敏纸
                                                printTiaoMa(type);
                                            }
                                        }
                                    });
                                    dialog.show();
                                    dialog.setOptionsText("请选择打印纸的类型", "不干胶纸", "热敏纸");
                                } else {
                                    //打印价签暂不支持
                                    AlertToast("暂不支持打印价签");
                                }
                            } else {
                                if (tiaomaBtn.getCurrentTextColor() == getResources().getColor(R.color.white)) {
                                    OptStockTypeDialog dialog = new OptStockTypeDialog(PriceLabelPrintActivity.this, new MyListener() {
                                        @Override
                                        public void onHandle(Object o) {
                                            int type = (Integer) o;
                                            if (type == 0) {
                                                //不干胶纸
                                                printTiaoMa(type);
                                            } else if (type == 1) {
                                                //热敏纸
                                                printTiaoMa(type);
                                            }
                                        }
                                    });
                                    dialog.show();
                                    dialog.setOptionsText("请选择打印纸的类型", "不干胶纸", "热敏纸");
                                } else {
                                    //打印价签暂不支持
                                    AlertToast("暂不支持打印价签");
                                }
                            }

                        }
                        break;
                    }
                }
            }
        };
        tiaomaBtn.setOnClickListener(listener);
        jiaqianBtn.setOnClickListener(listener);
        clearBtn.setOnClickListener(listener);
        printBtn.setOnClickListener(listener);
    }

    private void searchDo() {
        // Surrounding whitespace is trimmed, so input made only of spaces counts as empty and
        // shows the prompt instead of sending a request.
        String input = inputEt.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            AlertToast("请扫描SKU或UPC");
            return;
        }
        queryToPrintSkuInfo(input);
    }

    public void autoRefresh() {
        // The 200 ms delay posts the refresh to run later on the layout's queue instead of
        // starting it at once. It runs from init and again from onResume, so the list is reloaded
        // each time the screen returns.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 200);
    }

    public void queryToPrintSkuInfo(String input) {
        // Looks up the scanned or typed code on the server. onStart shows the progress dialog, and
        // every result path hides it.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryToPrintSkuInfo(input), PrintProductResult.class,
                new HttpRequestCallBack<PrintProductResult>() {
                    @Override
                    public void onFailure(Throwable error, int errorNo, final String strMsg) {
                        hideProgressDialog();
                        AlertToast(strMsg);
                        // Passing an empty string clears the input and keeps focus there for the
                        // next scan; handleScanResult makes no request for empty text, so no loop
                        // starts.
                        handleScanResult("");
                    }

                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(PrintProductResult response) {
                        hideProgressDialog();
                        // Code 0 means success. An empty or null product list then does nothing:
                        // the input is kept and no message appears.
                        if (response.code == 0) {
                            final List<SkuBaseInfoVO> productList = response.result;
                            if (productList != null && productList.size() > 0) {
                                // A single match is added at once; several matches open a dialog
                                // so the user can pick one.
                                if (productList.size() == 1) {
                                    refreshProductList(productList.get(0));
                                } else {
                                    MutiPrintProductDialog mutiProductDialog = new MutiPrintProductDialog(PriceLabelPrintActivity.this, productList, new MutiProductListener() {
                                        @Override
                                        public void cancel() {
                                            handleScanResult("");
                                        }

                                        @Override
                                        public void ok(String selectSkuId) {
                                            int size = productList.size();
                                            for (int i = 0; i < size; i++) {
                                                SkuBaseInfoVO skuBaseInfoVO = productList.get(i);
                                                // The dialog returns the chosen skuId as text, so
                                                // each product's skuId is converted to text to
                                                // compare, and the first match is added.
                                                if (selectSkuId.equals(String.valueOf(skuBaseInfoVO.skuId))) {
                                                    refreshProductList(skuBaseInfoVO);
                                                    break;
                                                }
                                            }
                                        }
                                    });
                                    mutiProductDialog.show();
                                }
                            }
                        } else {
                            AlertToast(response.msg);
                            handleScanResult("");
                        }
                    }
                });
    }

    /**
     * 将扫描得到的商品加入待打印列表并保存到本地数据库中
     */
    private void refreshProductList(SkuBaseInfoVO skuInfo) {
        // Adds the product at the top of the list and saves it to the database, unless an entry
        // with the same skuId is already there. In that case neither the list nor the database
        // changes, so scanning the same code twice gives one row.
        if (skuInfo == null) {
            return;
        }
        //检查列表中有没有这个商品，有了就不在添加了
        boolean isExist = false;
        int size = skuInfoList.size();
        for (int i = 0; i < size; i++) {
            if (skuInfo.skuId == skuInfoList.get(i).skuId) {
                isExist = true;
                break;
            }
        }
        if (isExist == false) {
            // Index 0 puts the newest scan first. Saving right away means the next database
            // reload, e.g. on resume, still includes it.
            skuInfoList.add(0, skuInfo);
            DBHelper.getInstance().createOrUpdateToPrintSkuVO(skuInfo);
            if (myAdapter != null) {
                myAdapter.notifyDataSetChanged();
            } else {
                myAdapter = new PriceLabelAdapter(PriceLabelPrintActivity.this, skuInfoList);
                listView.setAdapter(myAdapter);
            }
        }

    }

    @Override
    public void setTopTitle() {
        setTopTitle("待打印价签商品");
    }

    @Override
    public void handleScanResult(String result) {
        inputEt.setText(result);
        inputEt.setSelection(inputEt.getText().length());
        inputEt.requestFocus();
        if (!TextUtils.isEmpty(result)) {
            //请求网络根据这个条码获取商品信息
            queryToPrintSkuInfo(result);
        }
    }

    @Override
    public void handleSkuId(String result) {
    }

    @Override
    protected void onResume() {
        // Each return to this screen clears the input, focuses it for the next scan, and reloads
        // the list from the database, so changes made elsewhere appear.
        super.onResume();
        inputEt.setText("");
        inputEt.requestFocus();
        inputEt.setFocusable(true);
        autoRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
