/*
 * Abstract list fragment that inflates a pull-to-refresh list whose inner list has swipe menus,
 * plus an empty-state text and a clear-all button. onCreateView finds these views and stores them,
 * the list ones under two pairs of field names. It then wires the refresh, swipe-menu and
 * clear-button listeners, each of which is given this fragment. Subclasses supply loadListData and
 * loadNextPage. The show/hide helpers and onPullRefreshed drive the visible state and need
 * onCreateView to have run first.
 */
package sf.syt.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.common.base.BaseFragment;
import sf.syt.common.util.tools.TimeUtil;
import sf.syt.common.widget.swiperefreshview.refreshview.PullToRefreshListView;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuListView;

/**
 * @function 多地址delete fragment基类
 */
public abstract class BaseListFragment extends BaseFragment {

    protected PullToRefreshListView refreshListView;
    protected SwipeMenuListView swipeListView;
    /** The same pull container and list, under the names some fragments use. */
    protected PullToRefreshListView refreshLayout;
    protected SwipeMenuListView pullRefreshListView;

    protected TextView emptyTextView;
    private TextView clearHistoryButton;
    protected View rootView;
    /**
     * Captured in onCreateView; null before that.
     */
    Context activity;

    /**
     * Page size kept as a string.
     */
    protected String pageSize = "5";

    /**
     * Example: 10 dp at density 2.0 gives 20 px. The float result is truncated, so 1 dp at density
     * 1.5 gives 1.
     */
    private int dpToPx(int dp) {

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    private void initRefreshList() {

        refreshListView.setPullLoadEnabled(true);
        refreshListView.setScrollLoadEnabled(false);
        refreshListView.setVerticalScrollBarEnabled(false);
        refreshListView.setOnRefreshListener(new RefreshListener(this));
        // The label starts at the time the view was created.
        refreshListView.setLastUpdatedLabel(TimeUtil.getCurrentTime());
    }

    private void initSwipeMenu() {

        // The menu creator and the click listener both hold this fragment.
        DeleteMenuCreator creator = new DeleteMenuCreator(this);

        swipeListView.setMenuCreator(creator);
        swipeListView.setOnMenuItemClickListener(new MenuItemClickListener(this));

    }

    /**
     * The drawable is placed above the text; a null drawable removes it.
     */
    protected void setEmptyViewContent(Drawable topDraw, String emptyText) {

        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(null, topDraw, null, null);
        emptyTextView.setText(emptyText);
    }

    public abstract void loadListData();
    

    /**
     * Ends both the pull-down and the pull-up state, because either one may be running, then
     * restamps the time and hides the loading indicator.
     */
    public void onPullRefreshed(Context context){
    	refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        refreshListView.setLastUpdatedLabel(TimeUtil.getCurrentTime());
    	this.hideLoading();
    }

    public abstract void loadNextPage();

    /**
     * Empty by default, so subclasses that have no clear-all action need no override.
     */
    protected void onClearAllClicked() {

    }

    public void hideClearButton() {

        this.clearHistoryButton.setVisibility(View.GONE);
    }

    public void showClearButton() {

        this.clearHistoryButton.setVisibility(View.VISIBLE);
    }

    public void showEmptyView() {

        this.emptyTextView.setVisibility(View.VISIBLE);
    }

    public void hideEmptyView() {
        this.emptyTextView.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity = this.getActivity();
        rootView = inflater.inflate(R.layout.base_listview_layout, null);
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.deleted_list_view);
        // The pull container wraps the swipe list, and the two alias fields point to these same
        // objects.
        swipeListView = refreshListView.getRefreshableView();
        refreshLayout = refreshListView;
        pullRefreshListView = swipeListView;

        emptyTextView = (TextView) rootView.findViewById(R.id.emptyView);
        this.clearHistoryButton = (TextView) rootView.findViewById(R.id.clear_all_history);
        // The button must exist in the layout, since its listener is set right after the lookup.
        clearHistoryButton.setOnClickListener(new ClearHistoryClickListener(this));
        this.initRefreshList();

        initSwipeMenu();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /** Ends the list's refresh or load, whichever runs. */
    public void onRefreshComplete() {
        // Does nothing before onCreateView has set the list.
        if (refreshListView != null) {
            refreshListView.onRefreshComplete();
        }
    }
}
