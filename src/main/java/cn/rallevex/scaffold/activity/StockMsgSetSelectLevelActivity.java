/*
 * Shows a single-choice list of sales-level options handed in by the calling screen and hands back
 * the one the user taps. The caller supplies the options and its current choice as intent extras.
 * init builds the list and passes that choice to the adapter. A tap on any row returns that row's
 * position under result code 11 and closes the screen. The surrounding pull-to-refresh frame is
 * switched off, and an explanation row opens a read-only dialog describing the levels.
 */
package cn.rallevex.scaffold.activity;

import android.content.Intent;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.adapter.StockMsgSetSelectLevelAdapter;
import cn.rallevex.scaffold.entity.SkuLevelVO;
import cn.rallevex.scaffold.widget.MyItemDecoration;
import cn.rallevex.stockmanager.listener.DialogOkBtnListener;
import cn.rallevex.stockmanager.listener.RecyclerViewClickListener;
import cn.rallevex.stockmanager.widget.OnlyLookDialog;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.jd.appbase.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class StockMsgSetSelectLevelActivity extends BaseActivity {
    private ImageView backL;
    public TextView titleL;
    private RecyclerView recyclerView;
    private PtrClassicFrameLayout ptrFrameLayout;
    private StockMsgSetSelectLevelAdapter adapter;
    private List<SkuLevelVO> skuLevelList = new ArrayList<>();
    /**
     * Index of the option preselected by the caller; it is read from the intent and given to the
     * adapter, but it is not updated on a tap, since a tap returns straight away.
     */
    int curPosition;//点击的item的position
    ConstraintLayout viewExplain;
    OnlyLookDialog onlyLookDialog;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Replaces the empty list set at the field, so the adapter built in init shows whatever
        // the caller sent; handleIntent must run before init for this to take effect.
        skuLevelList = intent.getParcelableArrayListExtra("skuLevelList");
        // Without the extra, 0 is used, so the first option is passed to the adapter as the chosen
        // one.
        curPosition = intent.getIntExtra("curPosition",0);
    }

    @Override
    public void init() {
        titleL = findViewById(R.id.titleL);
        backL = findViewById(R.id.backL);
        titleL.setText("销量等级提醒");
        recyclerView = findViewById(R.id.recyclerView);
        viewExplain = findViewById(R.id.viewExplain);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.addItemDecoration(new MyItemDecoration(this, 0.5f, R.color.color_f5f5f5));
        recyclerView.setLayoutManager(layoutManager);
        adapter = new StockMsgSetSelectLevelAdapter(skuLevelList);
        adapter.setClickPosition(curPosition);
        recyclerView.setAdapter(adapter);

        ptrFrameLayout = findViewById(R.id.ptrFrameLayout);
        ptrFrameLayout.setLoadMoreEnable(false);
        // Both refresh and load-more are disabled; the handler below is still attached, and its
        // onRefreshBegin does nothing.
        ptrFrameLayout.setEnabled(false);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Tests the RecyclerView itself rather than the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_stockmsgset_selectlevel;
    }

    @Override
    public void setTopTitle() {

    }

    @Override
    public void setListenerForWidget() {
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });

        viewExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpannableString spannableString = new SpannableString("Ａ类商品：爆款商品\nB类商品：畅销商品\nC类商品：普通商品\nD类商品：低销量商品\nE类商品：滞销商品\nF类商品：无销量商品\n选择选项后只有符合规则的商品缺货才会触发消息提醒。例如：选择了“A~C类商品提醒”，则仅有A/B/C类商品出现缺货预警信息时才会推送提醒。");
                onlyLookDialog = new OnlyLookDialog(StockMsgSetSelectLevelActivity.this);
                onlyLookDialog.setValue("销量等级说明", "知道了", spannableString, true, new DialogOkBtnListener() {
                    @Override
                    public void okBtnOnClick() {

                    }
                });
                onlyLookDialog.show();
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerViewClickListener(this, recyclerView, new RecyclerViewClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("curPosition",position);
                // The caller must check for result code 11 and read the tapped index from the
                // curPosition extra.
                setResult(11,intent);
                finish();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }
}
