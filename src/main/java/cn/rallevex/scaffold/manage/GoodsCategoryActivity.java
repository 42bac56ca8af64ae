/*
 * Lets the user choose an in-store category from a two-level list and returns it to the caller.
 * The level-1 list is filled from the categoryquery request. Tapping a level-1 entry marks it,
 * copies its code, name and level-3 back-category fields into csb and, when it has children, shows
 * them in the level-2 list. Tapping a level-2 entry fills csb.children. The title-bar confirm
 * button returns csb as the serializable extra "categoryResult" with result code 8988, but only
 * once isCanSubmit is set, that is, after a childless level-1 pick or any level-2 pick.
 */
package cn.rallevex.scaffold.manage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.databinding.ActivityGoodscatBinding;
import cn.rallevex.scaffold.manage.entity.CategorySubmitBean;
import cn.rallevex.scaffold.manage.entity.CreateCategoryBean;
import cn.rallevex.scaffold.manage.entity.CreateCategoryResult;
import cn.rallevex.scaffold.manage.viewModel.GoodsCategoryVm;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;

import com.jd.appbase.arch.BaseActivity;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsCategoryActivity extends BaseActivity<GoodsCategoryVm> {
    /**
     * 店内分类
     */
    ListCateAdapter listCateAdapter1, listCateAdapter2;
    /**
     * Backing lists handed to the two adapters; the adapters keep these same list objects, so
     * clear and addAll here change what they display.
     */
    private List<CreateCategoryBean> goodsitemList1 = new ArrayList<>();
    private List<CreateCategoryBean> goodsitemList2 = new ArrayList<>();
    /**
     * Selection built by the click handlers and returned on confirm: the level-1 fields sit at the
     * top, and the chosen child is in children, or null.
     */
    public CategorySubmitBean csb = new CategorySubmitBean();
    /**
     * True only when the current selection is complete: a level-1 entry without children, or a
     * level-2 entry.
     */
    private boolean isCanSubmit = false;
    ActivityGoodscatBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_goodscat, contentContainerFl, true);

        // The last argument selects the type-1 or type-2 styling that getView uses for unselected
        // rows.
        listCateAdapter1 = new ListCateAdapter(this, goodsitemList1, 1);
        listCateAdapter2 = new ListCateAdapter(this, goodsitemList2, 2);
        binding.lvGoodscat1.setAdapter(listCateAdapter1);
        binding.lvGoodscat2.setAdapter(listCateAdapter2);
        // initData completes asynchronously, so the listeners are attached before the list is
        // filled.
        initData();

        initLintener();
    }

    @Override
    protected void setupTitlebar() {
        super.setupTitlebar();

        titleBar.setTitle("选择店内分类");

        TextView textView = new TextView(this);
        textView.setText("确定");
        textView.setTextColor(getResources().getColor(R.color.color_blue_1D81FC));
        // setPadding takes pixels while setTextSize(float) takes sp, so the two 15s are in
        // different units.
        textView.setPadding(0, 0, 15, 0);
        textView.setTextSize(15);
        textView.setOnClickListener(v -> {
            // Until a complete selection exists, the button only shows a toast.
            if (isCanSubmit) {
                Intent mIntent = new Intent();
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("categoryResult", csb);
                mIntent.putExtras(mBundle);
                setResult(8988, mIntent);
                finish();
            } else {
                ToastUtil.show("请选择分类", Toast.LENGTH_SHORT);
            }
        });

        titleBar.setRightView(textView);
    }

    private void initLintener() {
        binding.lvGoodscat1.setOnItemClickListener((parent, view, position, id) -> {
            CreateCategoryBean cbean = listCateAdapter1.getItem(position);

            // Clears the mark on every level-1 entry so that only the tapped one stays
            // highlighted.
            for (int i = 0; i < listCateAdapter1.getListss().size(); i++) {
                listCateAdapter1.getListss().get(i).isClicked = false;
            }

            // Resets child marks under every level-1 entry, so a child picked under an earlier
            // parent is not highlighted when that parent is chosen again.
            clearData();
            cbean.isClicked = true;
            listCateAdapter1.notifyDataSetChanged();

            csb.code = cbean.code;
            csb.name = cbean.name;
            csb.ztBackCategoryCodeLevel3 = cbean.ztBackCategoryCodeLevel3;
            csb.ztBackCategoryNameLevel3 = cbean.ztBackCategoryNameLevel3;
            // Drops any child chosen under the previous parent so it is not returned with the new
            // one.
            csb.children = null;

            // A parent with children needs a child pick before confirming, so submission is
            // disabled; a childless parent is a complete choice on its own.
            if (cbean.children != null && cbean.children.size() > 0) {
                binding.layoutGoods2.setVisibility(View.VISIBLE);
                goodsitemList2.clear();
                // The level-2 list holds the parent's own child objects, so isClicked set through
                // this list is also seen through the parent's children.
                goodsitemList2.addAll(cbean.children);
                listCateAdapter2.notifyDataSetChanged();
                isCanSubmit = false;
            } else {
                binding.layoutGoods2.setVisibility(View.INVISIBLE);
                goodsitemList2.clear();
                listCateAdapter2.notifyDataSetChanged();
                isCanSubmit = true;
            }
        });

        binding.lvGoodscat2.setOnItemClickListener((parent, view, position, id) -> {
            CreateCategoryBean cbean = listCateAdapter2.getItem(position);
            for (int i = 0; i < listCateAdapter2.getListss().size(); i++) {
                listCateAdapter2.getListss().get(i).isClicked = false;
            }

            // Runs before cbean is marked because cbean is one of the children clearData resets;
            // calling it afterwards would unmark the new pick.
            clearData();
            cbean.isClicked = true;
            listCateAdapter2.notifyDataSetChanged();

            // A fresh object for each pick, so the level-1 fields in csb stay as the parent tap
            // set them.
            csb.children = new CategorySubmitBean();
            csb.children.code = cbean.code;
            csb.children.name = cbean.name;
            csb.children.ztBackCategoryCodeLevel3 = cbean.ztBackCategoryCodeLevel3;
            csb.children.ztBackCategoryNameLevel3 = cbean.ztBackCategoryNameLevel3;
            isCanSubmit = true;
        });
    }

    /**
     * Builds three local level-1 entries, the first two with three children each and the third
     * with none, then refreshes the first adapter.
     */
    private void makeData() {
        CreateCategoryBean mc = new CreateCategoryBean();
        mc.code = "code";
        mc.name = "苹果";
        for (int i = 0; i < 3; i++) {
            CreateCategoryBean cbean = new CreateCategoryBean();
            cbean.code = "code1";
            cbean.name = "香蕉";
            mc.children.add(cbean);
        }

        CreateCategoryBean mc1 = new CreateCategoryBean();
        mc1.code = "code";
        mc1.name = "苹果";
        for (int i = 0; i < 3; i++) {
            CreateCategoryBean cbean = new CreateCategoryBean();
            cbean.code = "code1";
            cbean.name = "香蕉";
            mc1.children.add(cbean);
        }

        CreateCategoryBean mc2 = new CreateCategoryBean();
        mc2.code = "code";
        mc2.name = "qqq";

        goodsitemList1.add(mc);
        goodsitemList1.add(mc1);
        goodsitemList1.add(mc2);

        listCateAdapter1.notifyDataSetChanged();
    }

    private void initData() {
        RequestEntity entity = PlatformNetRequest.categoryquery();
        WebApiFactory.getWebApiImpl().netRequest(entity, CreateCategoryResult.class, new HttpRequestCallBack<CreateCategoryResult>() {
            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(CreateCategoryResult result) {
                closeLoadingDialog();
                if (result != null && result.result != null) {
                    // Appends rather than replaces, so the entries are added to whatever
                    // goodsitemList1 already holds.
                    goodsitemList1.addAll(result.result);
                    listCateAdapter1.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable error, int statusCode, String msg) {
                closeLoadingDialog();
                // On failure the level-1 list stays as it was and only the server message is
                // shown.
                ToastUtil.show(msg, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    protected GoodsCategoryVm getViewModel() {
        return ViewModelProviders.of(this).get(GoodsCategoryVm.class);
    }

    /**
     * Walks only level-1 entries and their direct children, leaving the level-1 isClicked flags
     * unchanged.
     */
    private void clearData() {
        for (int i = 0; i < listCateAdapter1.getListss().size(); i++) {

            if (listCateAdapter1.getListss().get(i).children != null) {
                for (int j = 0; j < listCateAdapter1.getListss().get(i).children.size(); j++) {
                    listCateAdapter1.getListss().get(i).children.get(j).isClicked = false;
                }
            }
        }
    }

    /**
     * Draws one category list: type 1 is the parent column and type 2 the child column, and they
     * differ only in how unselected rows look.
     */
    public class ListCateAdapter extends BaseAdapter {
        private Activity mContext;
        private int type;
        private List<CreateCategoryBean> lists;

        public ListCateAdapter(Activity mContext, List<CreateCategoryBean> lists, int indx) {
            this.mContext = mContext;
            this.lists = lists;
            this.type = indx;
        }

        List<CreateCategoryBean> getListss() {
            return this.lists;
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public CreateCategoryBean getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A row is inflated only when no recycled view is given; otherwise the ViewHolder
            // stored in the tag is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_goodscat, null);
                holder = new ViewHolder();
                holder.tv_goods_layout = (LinearLayout) convertView.findViewById(R.id.tv_goods_layout);
                holder.tv_goods_item = (TextView) convertView.findViewById(R.id.tv_goods_item);
                holder.right_sep = convertView.findViewById(R.id.right_sep);
                holder.rightTick = (ImageView) convertView.findViewById(R.id.rightTick);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A selected row gets blue text and a white background. If it has children the
            // separator is hidden; otherwise the separator and a tick mark it as a final choice.
            if (lists.get(position).isClicked) {
                holder.tv_goods_item.setTextColor(getResources().getColor(R.color.txt_color_blue));
                holder.tv_goods_layout.setBackgroundColor(getResources().getColor(R.color.white));

                if (lists.get(position).children != null && lists.get(position).children.size() > 0) {
                    holder.right_sep.setVisibility(View.GONE);
                } else {
                    holder.right_sep.setVisibility(View.VISIBLE);
                    holder.rightTick.setVisibility(View.VISIBLE);
                }
            } else {
                holder.tv_goods_item.setTextColor(getResources().getColor(R.color.txt_color_dark));
                holder.rightTick.setVisibility(View.GONE);
                // Unselected parent rows keep their separator, while unselected child rows get a
                // white background and no separator.
                if (type == 1) {
                    holder.right_sep.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_goods_layout.setBackgroundColor(getResources().getColor(R.color.white));
                    holder.right_sep.setVisibility(View.GONE);
                }
            }
            holder.tv_goods_item.setText(lists.get(position).name);
            return convertView;
        }

        public class ViewHolder {
            LinearLayout tv_goods_layout;
            TextView tv_goods_item;
            View right_sep;
            ImageView rightTick;
        }
    }
}
