/*
 * Runs the user search screen, which has a search panel with fixed hot terms and saved history,
 * and a result panel with two pager pages, one searching by ID and one by nickname. A tap on a hot
 * term, a tap on a history entry, and the keyboard's search action all follow the same path. Each
 * saves the term to the DAO session, stores it in mSearchKey, hides mSearchUi, shows
 * mSearchResultUi and asks the fragment for mCurrentPage to search. Selecting a tab updates
 * mCurrentPage and reruns the stored term on the newly shown page. Cancel returns to the search
 * panel and reloads history, a soft-keyboard listener shows and hides the cancel button, and
 * onDestroy unregisters that listener.
 */
package com.am.doubo.ui.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.doubo.R;
import com.am.doubo.base.BaseActivity;
import com.am.doubo.base.BaseApplication;
import com.am.doubo.base.BaseFragment;
import com.am.doubo.db.manager.DaoManager;
import com.am.doubo.entity.db.SearchHistory;
import com.am.doubo.greendao.DaoSession;
import com.am.doubo.greendao.SearchHistoryDao;
import com.am.doubo.manager.SoftKeyBroadManager;
import com.am.doubo.ui.search.adapter.HistorySearchAdapter;
import com.am.doubo.ui.search.adapter.HotSearchAdapter;
import com.am.doubo.ui.search.adapter.MyPagerAdapter;
import com.am.doubo.ui.search.fragment.SearchNicknameFragment;
import com.am.doubo.ui.search.fragment.SearchWilloIdFragment;
import com.am.doubo.utils.EmptyUtils;
import com.am.doubo.utils.KeyBoardUtils;
import com.am.doubo.utils.ToastUitls;
import com.am.doubo.view.CustomViewPager;
import com.am.doubo.widget.NoScrollGridLayoutManager;
import com.am.doubo.widget.NoScrollStaggeredGridLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 达人搜索界面
 */
public class SearchActivity extends BaseActivity implements OnTabSelectListener {

    /**
     * Tab positions, which match the order the fragments are added to mFragments in initView, so a
     * position from the tab layout can be compared with them directly.
     */
    public static final int WILLO_ID = 0;
    public static final int NICK_NAME = 1;

    @BindView(R.id.ll_parent)
    LinearLayout mLlParent;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.iv_clear_text)
    ImageView mIvClearText;
    @BindView(R.id.rl_search)
    RelativeLayout mRlSearch;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.hot_search_recycle)
    RecyclerView mHotSearchRecycleView;
    @BindView(R.id.history_search_recycle)
    RecyclerView mHistorySearchRecycleView;
    @BindView(R.id.search_ui)
    NestedScrollView mSearchUi;
    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.search_result_ui)
    LinearLayout mSearchResultUi;
    @BindView(R.id.view_pager)
    CustomViewPager mViewPager;

    /**
     * Set at the start of initView and used for every history read, insert and delete, so no
     * handler may run before initView.
     */
    private DaoSession mDaoSession;

    private HistorySearchAdapter mHistorySearchAdapter;
    /**
     * Last submitted term. initView sets it to "" so that onTabSelect, which checks it is not
     * empty, does not search before a term has been entered.
     */
    private String mSearchKey;
    private SearchWilloIdFragment mSearchWilloIdFragment;
    private SearchNicknameFragment mSearchNicknameFragment;
    private SoftKeyBroadManager mSoftKeyBroadManager;

    /**
     * Pager pages: index 0 is the ID fragment and index 1 the nickname fragment, in the same order
     * as mTitles, WILLO_ID and NICK_NAME.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private final String[] mTitles = {
            BaseApplication.getAppResources().getString(R.string.willo_id),
            BaseApplication.getAppResources().getString(R.string.nick_name)
    };

    /**
     * Arrays.asList wraps this array as a fixed-size list, so the hot adapter's data cannot have
     * items added to or removed from it.
     */
    private String[] mHotSearch = {"Dashamei", "kristenhancher", "lorengray",
            "ALLA", "babyariel", "WillO", "Saber"};

    /**
     * Page that submitted searches go to. Only onTabSelect changes it, and it starts at WILLO_ID
     * to match setCurrentTab(0) below.
     */
    private int mCurrentPage = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    /**
     * Both fragments must be in mFragments before the pager adapter is built, and the adapter must
     * be set before the tabs are bound to the pager. The hot and history lists are then set up,
     * and initListener runs last, once every view it touches is ready.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        mDaoSession = DaoManager.getInstance(mContext).getDaoSession();
        mSearchKey = "";
        mTvTitle.setText(BaseApplication.getAppResources().getString(R.string.found));

        mSearchWilloIdFragment = (SearchWilloIdFragment) BaseFragment.newInstance(SearchWilloIdFragment.class, null);
        mSearchNicknameFragment = (SearchNicknameFragment) BaseFragment.newInstance(SearchNicknameFragment.class, null);

        mFragments.add(mSearchWilloIdFragment);
        mFragments.add(mSearchNicknameFragment);

        mViewPager.setScanScroll(false);
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(),
                mFragments, mTitles);
        mViewPager.setAdapter(pagerAdapter);

        mTabLayout.setViewPager(mViewPager);
        mTabLayout.setCurrentTab(0);
        mTabLayout.setOnTabSelectListener(this);

        // Hot terms are laid out in three rows that fill horizontally, with scrolling turned off,
        // as for the history list below.
        NoScrollStaggeredGridLayoutManager layoutManager = new NoScrollStaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL);
        layoutManager.setScrollEnabled(false);

        List<String> data = Arrays.asList(mHotSearch);

        final HotSearchAdapter adapter = new HotSearchAdapter(data);
        mHotSearchRecycleView.setLayoutManager(layoutManager);
        mHotSearchRecycleView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped text becomes both the search key and the editor text, so the editor
                // shows what is being searched.
                List<String> data = adapter.getData();
                String searchTitle = data.get(position);
                mSearchKey = searchTitle;
                mEtSearch.setText(searchTitle);

                // A new entity is built on every tap, and nothing here looks for an existing row
                // with the same title.
                SearchHistory searchHistory = new SearchHistory();
                searchHistory.setTitle(mEtSearch.getText().toString());
                mDaoSession.getSearchHistoryDao().insertOrReplace(searchHistory);

                // Only the fragment on the current page searches now. The other page gets the same
                // key from onTabSelect when its tab is chosen.
                mSearchUi.setVisibility(View.GONE);
                mSearchResultUi.setVisibility(View.VISIBLE);
                if (mCurrentPage == WILLO_ID) {
                    if (mSearchWilloIdFragment != null) {
                        mSearchWilloIdFragment.searchWilloID(mSearchKey, false);
                    }
                } else if (mCurrentPage == NICK_NAME) {
                    if (mSearchNicknameFragment != null) {
                        mSearchNicknameFragment.searchNick(mSearchKey, false);
                    }
                }
            }
        });

        // Loads the ten rows with the highest Id, highest first, or fewer if fewer are stored. The
        // cancel branch of onClick repeats this exact query.
        List<SearchHistory> searchHistory = mDaoSession.getSearchHistoryDao().queryBuilder().limit(10).orderDesc(SearchHistoryDao.Properties.Id).list();
        NoScrollGridLayoutManager historyLayoutManager = new NoScrollGridLayoutManager(this, 1);
        historyLayoutManager.setScrollEnabled(false);
        mHistorySearchAdapter = new HistorySearchAdapter(searchHistory);
        mHistorySearchRecycleView.setLayoutManager(historyLayoutManager);
        mHistorySearchRecycleView.setAdapter(mHistorySearchAdapter);

        mHistorySearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped entity came from the query, so it is written back with
                // insertOrReplace instead of being built anew. The list on screen stays in its old
                // order until cancel reloads it.
                List<SearchHistory> data = adapter.getData();
                SearchHistory searchHistory1 = data.get(position);
                mSearchKey = searchHistory1.getTitle();
                mEtSearch.setText(mSearchKey);

                // The editor text equals mSearchKey here, because it was just set from that value.
                searchHistory1.setTitle(mEtSearch.getText().toString());
                mDaoSession.getSearchHistoryDao().insertOrReplace(searchHistory1);

                mSearchUi.setVisibility(View.GONE);
                mSearchResultUi.setVisibility(View.VISIBLE);
                if (mCurrentPage == WILLO_ID) {
                    if (mSearchWilloIdFragment != null) {
                        mSearchWilloIdFragment.searchWilloID(mSearchKey, false);
                    }
                } else if (mCurrentPage == NICK_NAME) {
                    if (mSearchNicknameFragment != null) {
                        mSearchNicknameFragment.searchNick(mSearchKey, false);
                    }
                }
            }
        });
        initListener();

    }


    /**
     * The null check means a second call creates no second manager and does not register the
     * keyboard listener twice.
     */
    private void initListener() {
        if (mSoftKeyBroadManager == null) {
            mSoftKeyBroadManager = new SoftKeyBroadManager(mLlParent);
            mSoftKeyBroadManager.addSoftKeyboardStateListener(mSoftKeyboardStateListener);
        }

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. It returns true even when the text
                // is empty and only a toast is shown, and any other action returns false so it
                // gets default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (EmptyUtils.isEmpty(mEtSearch.getText().toString())) {
                        ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.search_empty));
                    } else {
                        SearchHistory searchHistory = new SearchHistory();
                        searchHistory.setTitle(mEtSearch.getText().toString());
                        mDaoSession.getSearchHistoryDao().insertOrReplace(searchHistory);

                        // The keyboard is closed after the term is saved and before the panels
                        // switch.
                        KeyBoardUtils.closeKeybord(mEtSearch, mContext);

                        mSearchKey = mEtSearch.getText().toString();

                        mSearchUi.setVisibility(View.GONE);
                        mSearchResultUi.setVisibility(View.VISIBLE);
                        if (mCurrentPage == WILLO_ID) {
                            if (mSearchWilloIdFragment != null) {
                                mSearchWilloIdFragment.searchWilloID(mSearchKey, false);
                            }
                        } else if (mCurrentPage == NICK_NAME) {
                            if (mSearchNicknameFragment != null) {
                                mSearchNicknameFragment.searchNick(mSearchKey, false);
                            }
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the field has text. Clearing the field
                // through iv_clear_text empties it, and that hides the icon here.
                if (s.length() != 0) {
                    mIvClearText.setVisibility(View.VISIBLE);
                } else {
                    mIvClearText.setVisibility(View.GONE);
                }
            }
        });

    }



    /**
     * One handler for all five click ids, connected by the generated binding class.
     */
    @OnClick({R.id.iv_clear_text, R.id.rl_search, R.id.tv_cancel, R.id.iv_back,R.id.tv_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clear_text:
                // Clearing the text keeps the current panel and shows cancel, which is the way
                // back to the search panel.
                mEtSearch.setText(null);
                mTvCancel.setVisibility(View.VISIBLE);
                break;
            // A tap on the search box outside its text field starts typing there.
            case R.id.rl_search:
                KeyBoardUtils.openKeybord(mEtSearch, mContext);
                break;
            case R.id.tv_cancel:
                // Cancel shows the search panel again and reloads history, so terms saved during
                // searching appear, newest Id first, at most ten.
                mSearchUi.setVisibility(View.VISIBLE);
                mSearchResultUi.setVisibility(View.GONE);
                mTvCancel.setVisibility(View.GONE);
                List<SearchHistory> searchHistory = mDaoSession.getSearchHistoryDao().queryBuilder().limit(10).orderDesc(SearchHistoryDao.Properties.Id).list();
                mHistorySearchAdapter.setNewData(searchHistory);
                break;
            case R.id.iv_back:
                finish();
                break;

            // Empties the list on screen first, then deletes every stored SearchHistory row.
            case R.id.tv_clear:
                if (mHistorySearchAdapter != null){
                    mHistorySearchAdapter.setNewData(null);
                    mDaoSession.deleteAll(SearchHistory.class);
                }
                break;
        }
    }



    /**
     * The keyboard listener is removed after the superclass's teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeSoftKeyBroadManager();
    }

    /**
     * Records the page and reruns the stored term there, so switching tabs shows results for the
     * same key. While the key is still empty nothing is searched, and each selection is logged at
     * error level.
     */
    @Override
    public void onTabSelect(int position) {
        Log.e("SearchActivity", "position:" + position);
        if (position == WILLO_ID) {
            mCurrentPage = WILLO_ID;
            if (mSearchWilloIdFragment != null && EmptyUtils.isNotEmpty(mSearchKey)) {
                mSearchWilloIdFragment.searchWilloID(mSearchKey, false);
            }
        } else if (position == NICK_NAME) {
            mCurrentPage = NICK_NAME;
            if (mSearchNicknameFragment != null && EmptyUtils.isNotEmpty(mSearchKey)) {
                mSearchNicknameFragment.searchNick(mSearchKey, false);
            }
        }
    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * This field initializer runs during construction, before initView, so the listener already
     * exists when initListener registers it.
     */
    private SoftKeyBroadManager.SoftKeyboardStateListener mSoftKeyboardStateListener = new SoftKeyBroadManager.SoftKeyboardStateListener() {
        @Override
        public void onSoftKeyboardOpened(int keyboardHeightInPx) {

            mTvCancel.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSoftKeyboardClosed() {
            mTvCancel.setVisibility(View.GONE);

        }
    };

    /**
     * Can be called more than once: it nulls the manager after removing the listener, so a later
     * call does nothing and initListener could create a new one.
     */
    public void removeSoftKeyBroadManager(){
        if (mSoftKeyBroadManager != null){
            mSoftKeyBroadManager.removeSoftKeyboardStateListener(mSoftKeyboardStateListener);
            mSoftKeyBroadManager = null;
        }
    }

}
