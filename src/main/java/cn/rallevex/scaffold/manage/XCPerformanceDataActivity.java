/*
 * Shows per-station performance assessment results for one month. init picks the previous calendar
 * month, sets the month label and requests that month as year and month text joined by "-". The
 * picker dialog changes the month, clears the list and repeats the request. A successful response
 * is copied into one list that the outer adapter reads by reference, and either the list or an
 * empty-data layout is shown. Each row nests a KPI adapter for name/number pairs and a rules
 * adapter that builds a table of rule ranges and amounts in code.
 */
package cn.rallevex.scaffold.manage;

import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.manage.entity.PerformanceData;
import cn.rallevex.scaffold.manage.entity.PerformanceDataResult;
import cn.rallevex.scaffold.manage.entity.PerformanceKpi;
import cn.rallevex.scaffold.manage.entity.PerformanceRule;
import cn.rallevex.scaffold.manage.entity.PerformanceRuleType;
import cn.rallevex.scaffold.manage.view.MonthPickerViewDialog;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.MyListView;
import cn.rallevex.scaffold.widget.TimeSelectedListener;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.DPPXUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 绩效考核界面
 *
 */
public class XCPerformanceDataActivity extends BaseActivity {
    /**
     * Year of the queried month, as text. Together with currentMonth it forms both the query key
     * and the label.
     */
    private String currentYear;
    /**
     * Month as text. init zero-pads it to two characters, so month 3 becomes "03". After a picker
     * selection it holds whatever string the picker passed.
     */
    private String currentMonth;
    private View monthLayout;
    private TextView monthTv;
    private ListView listview;
    private View emptyLayout;
    private XCPerformanceDataAdapter performanceDataAdapter;
    /**
     * Shared by reference with the outer adapter, so it is only cleared and refilled in place.
     * Assigning a new list here would leave the adapter reading the old one.
     */
    private List<PerformanceData> performanceDataList = new ArrayList<PerformanceData>();
    /**
     * Created on first use in showMonthPickerDialog and reused afterwards. onPause dismisses it if
     * it is showing.
     */
    MonthPickerViewDialog pickerViewDialog;

    @Override
    public void init() {
        Calendar c = Calendar.getInstance();
        //默认查询上个月
        c.add(Calendar.MONTH, -1);
        // Calendar months are zero-based, hence the +1. Because add also adjusts the year, running
        // this in January gives MONTH 11 of the prior year, and 11 + 1 yields 12.
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        currentYear = String.valueOf(year);
        currentMonth = month < 10 ? "0" + month : String.valueOf(month);
        // Views must be bound before setCurrentMonthText and the query, because both use monthTv,
        // the list and the adapter.
        assginViews();
        setCurrentMonthText();
        queryPerformanceResult(currentYear + "-" + currentMonth);
    }

    @Override
    public void setTopTitle() {
        setTopTitle("绩效考核");
    }

    @Override
    public void setListenerForWidget() {
        monthLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showMonthPickerDialog();
            }
        });
    }

    private void assginViews() {
        monthLayout = findViewById(R.id.monthLayout);
        monthTv = (TextView) findViewById(R.id.monthTv);
        listview = (ListView) findViewById(R.id.listView);
        emptyLayout = findViewById(R.id.emptyDataLayout);
        // The adapter receives the same list object the activity later clears and fills.
        performanceDataAdapter = new XCPerformanceDataAdapter(performanceDataList);
        listview.setAdapter(performanceDataAdapter);
        // Until a query returns rows, the empty-data layout is what the user sees.
        listview.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 清除数据
     */
    private void clearData(){
        performanceDataList.clear();
        // Notifying right away keeps the adapter's count at 0, so the previous month's rows don't
        // remain on screen while the new request is in flight.
        performanceDataAdapter.notifyDataSetChanged();
        listview.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);

    }

    //显示日期选择对话框
    private void showMonthPickerDialog() {
        // The dialog and its listener are built once. Later calls reuse the same instance.
        if (pickerViewDialog == null) {
            pickerViewDialog = new MonthPickerViewDialog(this, new TimeSelectedListener() {
                @Override
                public void onTimeSelectChanged(String year, String month) {
                    // A selection updates the stored month, refreshes the label, empties the list,
                    // then queries the new month. All four steps happen in this order for every
                    // selection.
                    currentYear = year;
                    currentMonth = month;
                    setCurrentMonthText();
                    //清除数据
                    clearData();
                    queryPerformanceResult(currentYear + "-" + currentMonth);
                }
            });
        } else {
            // A dialog that is already open is dismissed before show is called again.
            if (pickerViewDialog.isShowing()) {
                pickerViewDialog.dismiss();
            }
        }
        pickerViewDialog.show();
        // The picker is preset to the month currently displayed each time it opens, so it reflects
        // earlier selections.
        pickerViewDialog.setSelectedTime(currentYear,currentMonth);
    }

    private void setCurrentMonthText() {
        // The three nested big tags enlarge only the year and month digits. The 年 (year) and 月
        // (month) characters that follow each number stay at normal size.
        monthTv.setText(Html.fromHtml("<big><big><big>" + "<font>" + currentYear + "</font>" + "</big></big></big>" +
                "年" + "<big><big><big>" + "<font>" + currentMonth + "</font>" + "</big></big></big>" + "月"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Prevents the picker from staying on screen while the activity is paused.
        if (pickerViewDialog != null && pickerViewDialog.isShowing()) {
            pickerViewDialog.dismiss();
        }
    }

    /**
     * 查询绩效考核成绩
     */
    private void queryPerformanceResult(String queryMonth) {
        // onStart shows the progress dialog, and both onSuccess and onFailure hide it before doing
        // anything else.
        WebApiFactory.getWebApiImpl().netRequest(
                PlatformNetRequest.queryPerformanceResult(queryMonth),
                PerformanceDataResult.class, new HttpRequestCallBack<PerformanceDataResult>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(PerformanceDataResult result) {
                        hideProgressDialog();
                        // Code 0 is treated as success. Any other code only toasts the server's
                        // msg and leaves the current list untouched.
                        if (result.code == 0) {
                            List<PerformanceData> tmpList = result.result;
                            //清空数据
                            if (performanceDataList != null) {
                                performanceDataList.clear();
                                performanceDataAdapter.notifyDataSetChanged();
                            }
                            //封装数据
                            if (tmpList != null && tmpList.size() > 0) {
                                performanceDataList.addAll(tmpList);
                            }
                            //更新列表
                            if (performanceDataList.size() > 0) {
                                listview.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                                performanceDataAdapter.notifyDataSetChanged();
                            } else {
                                listview.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            AlertToast(result.msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int statusCode, String msg) {
                        hideProgressDialog();
                        // On a request failure the message is toasted and the list keeps whatever
                        // it held before.
                        AlertToast(msg);
                    }
                });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_xc_performance_data;
    }

    //成绩列表适配器
    class XCPerformanceDataAdapter extends BaseAdapter {
        /**
         * Same list instance as performanceDataList, so in-place changes there are visible here
         * after notifyDataSetChanged.
         */
        List<PerformanceData> dataList;

        public XCPerformanceDataAdapter(List<PerformanceData> list) {
            this.dataList = list;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows instead of throwing.
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MonthViewHolder holder;
            // Recycled rows keep their holder in the view tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.layout_item_performance_data, null);
                holder = new MonthViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MonthViewHolder) convertView.getTag();
            }

            PerformanceData item = dataList.get(position);
            if (item != null) {
                holder.stationNameTv.setText(item.stationName);
                // kpiResult is shown as it arrives, with only the ￥ prefix added.
                holder.moneyTv.setText("￥" + item.kpiResult);
                // A fresh KPI adapter is set on every bind, so a recycled row never keeps the
                // previous station's KPIs.
                holder.kpiListView.setAdapter(new PerformanceKpiAdapter(item.kpis));
                //绩效规则部分
                List<PerformanceRuleType> kpiTypes = item.kpiTypes;
                // With no rule types, the nested rules list is hidden and the no-rules text is
                // shown instead; otherwise the reverse.
                if (kpiTypes != null && kpiTypes.size() > 0) {
                    holder.rulesListView.setVisibility(View.VISIBLE);
                    holder.noRulesTv.setVisibility(View.GONE);
                    holder.rulesListView.setAdapter(new PerformanceRulesAdapter(kpiTypes));
                } else {
                    holder.rulesListView.setVisibility(View.GONE);
                    holder.noRulesTv.setVisibility(View.VISIBLE);
                }
            }
            return convertView;
        }

        class MonthViewHolder {
            TextView stationNameTv, moneyTv, noRulesTv;
            MyListView kpiListView, rulesListView;

            public MonthViewHolder(View convertView) {
                stationNameTv = (TextView) convertView.findViewById(R.id.stationNameTv);
                moneyTv = (TextView) convertView.findViewById(R.id.moneyTv);
                kpiListView = (MyListView) convertView.findViewById(R.id.kpiListView);
                rulesListView = (MyListView) convertView.findViewById(R.id.rulesListView);
                noRulesTv = (TextView) convertView.findViewById(R.id.noRulesTv);
            }
        }
    }

    class PerformanceKpiAdapter extends BaseAdapter {
        List<PerformanceKpi> kpiList;

        public PerformanceKpiAdapter(List<PerformanceKpi> list) {
            this.kpiList = list;
        }

        @Override
        public int getCount() {
            // The KPI list comes straight from the station item and may be null, which gives zero
            // rows.
            return kpiList == null ? 0 : kpiList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            KpiViewHolder holder;
            // Same holder-in-tag recycling as the station rows.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.layout_item_performance_kpi, null);
                holder = new KpiViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (KpiViewHolder) convertView.getTag();
            }

            PerformanceKpi item = kpiList.get(position);
            if (item != null) {
                holder.kpiNameTv.setText(item.kpiName);
                // kpiNum is converted with String.valueOf, so setText receives text rather than
                // being treated as a resource id.
                holder.kpiNumTv.setText(String.valueOf(item.kpiNum));
            }
            return convertView;
        }

        class KpiViewHolder {
            TextView kpiNameTv, kpiNumTv;

            public KpiViewHolder(View convertView) {
                kpiNameTv = (TextView) convertView.findViewById(R.id.kpiNameTv);
                kpiNumTv = (TextView) convertView.findViewById(R.id.kpiNumTv);
            }
        }
    }

    /**
     * 绩效考核绩效规则条目
     *
     */
    class PerformanceRulesAdapter extends BaseAdapter {
        List<PerformanceRuleType> ruleTypeList;

        public PerformanceRulesAdapter(List<PerformanceRuleType> list) {
            this.ruleTypeList = list;
        }

        @Override
        public int getCount() {
            // Null rule-type lists produce zero rows.
            return ruleTypeList != null ? ruleTypeList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RuleViewHolder holder;
            // Same holder-in-tag recycling as the other adapters.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.layout_item_performance_rules, null);
                holder = new RuleViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (RuleViewHolder) convertView.getTag();
            }
            PerformanceRuleType item = ruleTypeList.get(position);
            if (item != null) {
                holder.ruleNameTv.setText(item.kpiTypeName);
                List<PerformanceRule> rules = item.kpiRules;
                // The table must be emptied first. A recycled row would otherwise still contain
                // the previous rule type's rows, and new rows would be appended after them.
                holder.tableLayout.removeAllViews();
                // With a null rule list, only the rule-type name is shown and the table stays
                // empty.
                if (rules != null) {
                    for (int i = 0; i < rules.size(); i++) {
                        PerformanceRule rule = rules.get(i);
                        if (rule != null) {
                            //添加表头
                            if (i == 0) {
                                TableRow rowTitle = new TableRow(getApplicationContext());
                                TextView tvTitle1 = new TextView(getApplicationContext());
                                // The header cells use the same 3.5 and 2 weights as the data
                                // cells, so the columns line up. The header is 45dp tall.
                                TableRow.LayoutParams param1 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 3.5f);
                                param1.height = DPPXUtils.dip2px(getApplicationContext(), 45);
                                tvTitle1.setLayoutParams(param1);
                                tvTitle1.setText("规则");
                                tvTitle1.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.txt_color_mid));
                                tvTitle1.setGravity(Gravity.CENTER);
                                tvTitle1.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_f5f5f5));
                                rowTitle.addView(tvTitle1);

                                TextView tvTitle2 = new TextView(getApplicationContext());
                                TableRow.LayoutParams param2 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 2);
                                param2.height = DPPXUtils.dip2px(getApplicationContext(), 45);
                                tvTitle2.setLayoutParams(param2);
                                String typeTxt = "";
                                // kpiType 1 labels the amount column as bonus (奖金); every other
                                // value labels it as penalty (扣罚).
                                if (item.kpiType == 1) {
                                    typeTxt = "奖金";
                                } else {
                                    typeTxt = "扣罚";
                                }
                                tvTitle2.setText(typeTxt);
                                tvTitle2.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.txt_color_mid));
                                tvTitle2.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_f5f5f5));
                                tvTitle2.setGravity(Gravity.CENTER);
                                rowTitle.addView(tvTitle2);

                                holder.tableLayout.addView(rowTitle);
                            }

                            // Data rows are 55dp tall, and that height is reused for each cell and
                            // the divider.
                            TableRow tableRow = new TableRow(getApplicationContext());
                            int rowHeight = DPPXUtils.dip2px(getApplicationContext(), 55);
                            TableRow.LayoutParams rowParam = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, rowHeight);
                            tableRow.setLayoutParams(rowParam);
                            //规则
                            TextView ruleTv = new TextView(getApplicationContext());
                            TableRow.LayoutParams param1 = new TableRow.LayoutParams(0,
                                    rowHeight, 3.5f);
                            ruleTv.setLayoutParams(param1);
                            // Renders the range as minNum<ruleName≤maxNum. For example, minNum 0,
                            // ruleName X and maxNum 10 give "0<X≤10".
                            ruleTv.setText(rule.minNum + "<" + rule.ruleName + "≤" + rule.maxNum);
                            ruleTv.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.txt_color_dark));
                            ruleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                            ruleTv.setMaxLines(2);
                            ruleTv.setGravity(Gravity.CENTER);
                            tableRow.addView(ruleTv);
                            //分隔线
                            ImageView line = new ImageView(getApplicationContext());
                            // A 1dp-wide divider sits between the two cells of each data row. The
                            // header row has no divider.
                            TableRow.LayoutParams lineParams = new TableRow.LayoutParams(DPPXUtils.dip2px(getApplicationContext(), 1), rowHeight);
                            line.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_f5f5f5));
                            line.setLayoutParams(lineParams);
                            tableRow.addView(line);
                            //奖金或扣罚
                            TextView moneyTv = new TextView(getApplicationContext());
                            TableRow.LayoutParams param2 = new TableRow.LayoutParams(0, rowHeight, 2);
                            moneyTv.setLayoutParams(param2);
                            moneyTv.setMaxLines(2);
                            // The amount is ruleMoney divided by 100 with two decimals, then "元/"
                            // and the unit. For example, ruleMoney 1250 with unit U gives
                            // "12.50元/U".
                            moneyTv.setText(String.format("%.2f", Double.valueOf(rule.ruleMoney) / 100) + "元/" + rule.ruleUnit);
                            moneyTv.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.txt_color_dark));
                            moneyTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                            moneyTv.setGravity(Gravity.CENTER);
                            tableRow.addView(moneyTv);

                            // Rows are appended in rule order after the header, one row per
                            // non-null rule.
                            holder.tableLayout.addView(tableRow);
                        }
                    }
                }
            }
            return convertView;
        }

        class RuleViewHolder {
            TextView ruleNameTv;
            TableLayout tableLayout;

            public RuleViewHolder(View convertView) {
                // Looked up once per inflated row and reused through the tag.
                ruleNameTv = (TextView) convertView.findViewById(R.id.ruleNameTv);
                tableLayout = (TableLayout) convertView.findViewById(R.id.tableLayout);
            }
        }
    }
}
