/*
 * A filter bar widget: a horizontal row of equal-width tabs sits above a frame that stacks the
 * caller's content view, a translucent mask and a popup panel, in that order. After construction,
 * setDropDownMenu must be called once with one popup view per tab title; it builds the tabs and
 * fills the frame. Tapping a tab runs switchMenu, which shows that tab's popup and the mask, hides
 * the other popups and restyles every tab. Tapping the same tab again, or tapping the mask, runs
 * closeMenu. current_tab_position holds the open tab, or -1 when closed, and setTabText,
 * closeMenu, isShowing and switchMenu all read it; on close, showTabShow compares the caller's
 * selectedIndex entries with defaultIndex to decide whether a tab keeps the highlighted color.
 */
package cn.rallevex.stockmanager.comment;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallevex.scaffold.R;

import com.jd.appbase.utils.LogUtils;

import java.util.HashMap;
import java.util.List;

public class DropDownMenu extends LinearLayout {

    /**
     * -1 means no popup is open; setTabText and closeMenu check for -1 before looking a tab up by
     * this index.
     */
    private int current_tab_position = -1;     //tab当前选中位置
    private int dividerColor = 0xFFcccccc;   //分割线颜色
    private int textSelectedColor = 0xff890c85;  //tab字体选中颜色
    private int textUnselectedColor = 0xff111111; //tab字体默认颜色
    private int maskColor = 0x88888888;       //遮罩颜色

    private View maskView;                    //遮罩View
    private FrameLayout popupMenuViews;       //下拉弹出的内容面板
    private LinearLayout tabMenuView;         //tab view
    private FrameLayout containerView;        //内容view

    /**
     * Replaced in the constructor by a pixel dimension from the attributes and applied with
     * COMPLEX_UNIT_PX, so it is not scaled a second time.
     */
    private int menuTextSize = 14;                   //菜单字号，px

    /**
     * Multiplied by the screen height only inside setDropDownMenu, so setMenuHeighPercent must be
     * called before that to affect the panel.
     */
    private float menuHeighPercent = 0.5f;         //菜单高度占总体的百分比

    /**
     * Maps a tab position to the item position the caller chose in that tab; it is read only when
     * a tab is restyled as closed.
     */
    private HashMap<Integer, Integer> selectedIndex = new HashMap<>();

    /**
     * Default item position for each tab, indexed by tab position; while null, every closed tab
     * gets the plain unselected look.
     */
    private int[] defaultIndex = null;
    /**
     * Drawable resource ids for the tab arrows; 0 means the bundled arrow images are used instead.
     */
    private int menuSelectedIcon;
    private int menuUnselectedIcon;

    public void setSelectedIndex(int key, int val) {
        selectedIndex.put(key, val);
    }

    public void setDefaultIndex(int[] defaultIndex) {
        this.defaultIndex = defaultIndex;
    }

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);

        // Attributes are read by their index in the styleable array, and the field initializers
        // serve as defaults when an attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DropDownMenu);
        int underlineColor = a.getColor(9, Color.LTGRAY);
        dividerColor = a.getColor(0, dividerColor);
        textSelectedColor = a.getColor(7, textSelectedColor);
        textUnselectedColor = a.getColor(8, textUnselectedColor);
        int tabBackgroundColor = a.getColor(2, Color.WHITE);
        maskColor = a.getColor(1, maskColor);
        menuTextSize = a.getDimensionPixelSize(5, menuTextSize);
        menuSelectedIcon = a.getResourceId(4, menuSelectedIcon);
        menuUnselectedIcon = a.getResourceId(6, menuUnselectedIcon);

        menuHeighPercent = a.getFloat(3, menuHeighPercent);

        // All reads are done before the recycle call, because the TypedArray must not be used
        // after it.
        a.recycle();

        tabMenuView = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(tabBackgroundColor);
        tabMenuView.setLayoutParams(params);
        tabMenuView.setPadding(0, dpTpPx(10), 0, dpTpPx(10));
        // Index 0 places the tab bar above the content frame, which is added next at index 1.
        addView(tabMenuView, 0);


        containerView = new FrameLayout(context);
        containerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(containerView, 1);

    }

    /**
     * 初始化DropDownMenu
     *
     * @param tabTexts     传递 定义的tab节点标题的 名称集合
     * @param popupViews   传递的是 节点 选中 对应的 View集合
     * @param contentView  传递 内容的View
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // Tab i is paired with popup view i, because switchMenu uses a tab's position as the popup
        // child index, so both lists must be the same length.
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("params not match, tabTexts.size() should be equal popupViews.size()");
        }

        for (int i = 0; i < tabTexts.size(); i++) {
            addTab(tabTexts,i);
        }

        // Child order matters here: FrameLayout draws later children on top, so the mask covers
        // the content and the popup covers the mask.
        containerView.addView(contentView, 0);  //第一个是内容面板

        //add mask
        maskView = new View(getContext());
        maskView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        maskView.setBackgroundColor(maskColor);
        // Tapping the dimmed area closes whichever popup is open.
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                closeMenu();
            }
        });

        containerView.addView(maskView, 1);  //第2个是遮罩
        maskView.setVisibility(GONE);

        // Clears any view already at index 2 before the popup panel is inserted in that slot.
        if(containerView.getChildAt(2) != null){
            containerView.removeViewAt(2);
        }

        //add popupMenuViews
        popupMenuViews = new FrameLayout(getContext());

        // The popup height is fixed as screen height times menuHeighPercent; for example, 1920 px
        // × 0.5 gives 960 px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (getScreenSize(getContext()).y * menuHeighPercent));
        popupMenuViews.setLayoutParams(params);
        popupMenuViews.setVisibility(View.GONE);

        containerView.addView(popupMenuViews, 2);  //第三个是弹出面板

        // Each popup is added at its tab's index so that popupMenuViews.getChildAt(i) matches tab
        // i; all start visible inside the hidden panel until switchMenu hides the ones not
        // selected.
        for (int i = 0; i < popupViews.size(); i++) {
            popupViews.get(i).setLayoutParams(new ViewGroup.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            popupMenuViews.addView(popupViews.get(i), i);
        }

    }


    /**
     * Builds tab i as a zero-width, weight-1 wrapper, so all tabs share the bar width equally,
     * holding a bold single-line TextView with a trailing arrow. The click listener passes the
     * wrapper rather than the TextView because switchMenu compares it against tabMenuView's direct
     * children.
     */
    private void addTab(List<String> tabTexts, int i){
        //init tabMenuView and add tabMenuView
        final LinearLayout outlayout = new LinearLayout(getContext());
        outlayout.setGravity(Gravity.CENTER);
        outlayout.setLayoutParams(new LinearLayout.LayoutParams(0,
                LayoutParams.WRAP_CONTENT, 1.0f));

        final TextView tabText = new TextView(getContext());
        tabText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tabText.setSingleLine();
        tabText.setEllipsize(TextUtils.TruncateAt.END);
        tabText.setGravity(Gravity.CENTER);
        tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, menuTextSize);
        tabText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        tabText.setTextColor(textUnselectedColor);
        // getDrawable with a theme argument exists only from Lollipop on; older versions use the
        // one-argument form, and the same split is repeated below.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            tabText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(menuUnselectedIcon != 0 ? menuUnselectedIcon : R.mipmap.icon_filter_down_gray, null), null);
        }else {
            tabText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(menuUnselectedIcon != 0 ? menuUnselectedIcon : R.mipmap.icon_filter_down_gray), null);
        }

        tabText.setCompoundDrawablePadding(dpTpPx(5));
        tabText.setText(tabTexts.get(i));
        tabText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                switchMenu(outlayout);
            }
        });
        outlayout.addView(tabText);

        tabMenuView.addView(outlayout);
    }

    /**
     * Relabels only the open tab and does nothing while the menu is closed.
     */
    public void setTabText(String content) {
        if(current_tab_position != -1){
            LinearLayout tabLayout = (LinearLayout) tabMenuView.getChildAt(current_tab_position);
            TextView tabTextView = (TextView) tabLayout.getChildAt(0);
            tabTextView.setText(content);
        }
    }

    /**
     * The open tab is restyled through showTabShow before current_tab_position is reset, because
     * the tab is looked up by that position.
     */
    public void closeMenu() {
        if(current_tab_position != -1){
            LinearLayout tabLayout = (LinearLayout) tabMenuView.getChildAt(current_tab_position);
            TextView tabTextView = (TextView) tabLayout.getChildAt(0);
            showTabShow(current_tab_position, tabTextView, true);
            popupMenuViews.setVisibility(View.GONE);
            popupMenuViews.setAnimation(AnimationUtils.loadAnimation(getContext(), com.zt.common.res.R.anim.dd_menu_out));

            maskView.setVisibility(View.GONE);
            maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), com.zt.common.res.R.anim.dd_mask_out));

            current_tab_position = -1;
        }

    }

    /**
     * Sets a tab's text color and arrow. With isclose false, the open tab gets the selected color
     * and the up arrow. With isclose true and defaultIndex set, tabs 0–3 get the selected color
     * when a stored selectedIndex entry differs from defaultIndex at that position, and tabs 4 and
     * later always get it. For example, with defaultIndex {0, 0} and setSelectedIndex(1, 2),
     * closing leaves tab 1 colored and tab 0 plain.
     */
    private void showTabShow(int i, TextView tabTextView, boolean isclose){
        if(isclose) {
            boolean isDefaultTab = true;
            if (defaultIndex != null) {
                switch (i) {
                    case 0:
                        if (selectedIndex.get(i) != null && selectedIndex.get(i) != defaultIndex[0]) {
                            isDefaultTab = false;
                        }
                        break;
                    case 1:
                        if (selectedIndex.get(i) != null && selectedIndex.get(i) != defaultIndex[1]) {
                            isDefaultTab = false;
                        }
                        break;
                    case 2:
                        if (selectedIndex.get(i) != null && selectedIndex.get(i) != defaultIndex[2]) {
                            isDefaultTab = false;
                        }
                        break;
                    case 3:
                        if (selectedIndex.get(i) != null && selectedIndex.get(i) != defaultIndex[3]) {
                            isDefaultTab = false;
                        }
                        break;
                    default:
                        isDefaultTab = false;
                        break;
                }
            }

            if (isDefaultTab) {
                tabTextView.setTextColor(textUnselectedColor);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    tabTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(menuUnselectedIcon != 0 ? menuUnselectedIcon : R.mipmap.icon_filter_down_gray, null), null);
                }else{
                    tabTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable( menuUnselectedIcon != 0 ? menuUnselectedIcon : R.mipmap.icon_filter_down_gray), null);
                }
            } else {
                tabTextView.setTextColor(textSelectedColor);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    tabTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(menuUnselectedIcon != 0 ? menuUnselectedIcon : R.mipmap.icon_filter_down_blue, null), null);
                }else{
                    tabTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable( menuUnselectedIcon != 0 ? menuUnselectedIcon : R.mipmap.icon_filter_down_blue), null);
                }
            }

        }else{
            tabTextView.setTextColor(textSelectedColor);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                tabTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(menuSelectedIcon != 0 ? menuSelectedIcon : R.mipmap.icon_filter_up_blue, null), null);
            }else{
                tabTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable( menuSelectedIcon != 0 ? menuSelectedIcon : R.mipmap.icon_filter_up_blue), null);
            }
        }

    }

    public void setMenuHeighPercent(float menuHeighPercent) {
        this.menuHeighPercent = menuHeighPercent;
    }

    /**
     * True while some tab's popup is open.
     */
    public boolean isShowing() {
        return current_tab_position != -1;
    }

    /**
     * Walks every tab once. The tapped wrapper either closes the menu, if it is already the open
     * tab, or becomes the open tab; every other tab has its popup hidden and is restyled as
     * closed. The panel and mask play their enter animations only when nothing was open; switching
     * between tabs just swaps which popup child is visible.
     */
    private void switchMenu(View target) {

        LogUtils.d("currentIndex = ", String.valueOf(current_tab_position));
        for (int i = 0; i < tabMenuView.getChildCount(); i++) {
            TextView tabTextView = (TextView) ((LinearLayout)tabMenuView.getChildAt(i)).getChildAt(0);
            if (target == tabMenuView.getChildAt(i)) {
                if (current_tab_position == i) {
                    closeMenu();
                } else {

                    if (current_tab_position == -1) {
                        //打开
                        popupMenuViews.setVisibility(View.VISIBLE);
                        popupMenuViews.setAnimation(AnimationUtils.loadAnimation(getContext(), com.zt.common.res.R.anim.dd_menu_in));
                        maskView.setVisibility(View.VISIBLE);
                        maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), com.zt.common.res.R.anim.dd_mask_in));
                        popupMenuViews.getChildAt(i).setVisibility(View.VISIBLE);
                    } else {
                        popupMenuViews.getChildAt(i).setVisibility(View.VISIBLE);
                    }
                    // Recorded so that a second tap on this tab, a tap on the mask, or closeMenu
                    // can find and close it.
                    current_tab_position = i;
                    showTabShow(i, tabTextView, false);
                }
            } else {
                popupMenuViews.getChildAt(i).setVisibility(View.GONE);
                showTabShow(i, tabTextView, true);
            }
        }
    }

    /**
     * Converts dp to pixels and adds 0.5 before truncating, which rounds to the nearest pixel; for
     * example, 5 dp at density 1.5 gives 7.5 + 0.5, which becomes 8 px.
     */
    public int dpTpPx(float value) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()) + 0.5);
    }

    /**
     * Returns the display size in pixels; below API 13 the width and height getters are used
     * because Display.getSize(Point) is not available there.
     */
    public Point getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        if (Build.VERSION.SDK_INT < 13) {
            return new Point(display.getWidth(), display.getHeight());
        }
        Point size = new Point();
        display.getSize(size);
        return size;
    }
}
