/*
 * Lets the user pick a country and its area code, and returns the choice as an activity result.
 * Entries come from a locale-dependent string array and are sorted by English name. In list_show,
 * a title row is placed before the first entry of each head key, and map_IsHead records each
 * title's position so the letter index can jump to it. Typing in the search box rebuilds both
 * structures from list_all, and the adapter is notified after each rebuild. Tapping a country row,
 * but not a title, returns its name and areaCode under a result code chosen by the "swith" extra.
 */
package com.am.doubo.ui.setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.doubo.R;
import com.am.doubo.base.BaseActivity;
import com.am.doubo.entity.Country;
import com.am.doubo.manager.AppManager;
import com.am.doubo.view.LetterIndexView;
import com.am.doubo.view.PinnedSectionListView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

public class ChooseCountryActivity extends BaseActivity {
    /**
     * Holds every parsed country in sorted order. It is never filtered, so each search starts
     * again from the full set.
     */
    private ArrayList<Country> list_all = new ArrayList<Country>();
    /**
     * The rows to display: title nodes of type TITLE mixed with country entries of type ITEM.
     */
    private ArrayList<Country> list_show = new ArrayList<Country>();
    /**
     * Maps a head key to the position of its title row in list_show. It is cleared and rebuilt
     * whenever list_show is.
     */
    public HashMap<String, Integer> map_IsHead = new HashMap<String, Integer>();
    private String[] mCountryList;
    private ProgressDialog mProgressDialog;
    private ChooseCountryAdapter mChooseCountryAdapter;
    /**
     * Read from the "swith" extra: 201 selects result code 202, and any other value selects
     * RESULT_CODE_OK.
     */
    private int mSwithActivity = 0;
    public static final int TITLE = 1;
    public static final int ITEM = 0;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.listview)
    PinnedSectionListView mListview;
    @BindView(R.id.city_txt_center)
    TextView mCityTxtCenter;
    @BindView(R.id.letterindexview)
    LetterIndexView mLetterindexview;
    @BindView(R.id.rl_search)
    RelativeLayout mRlSearch;
    @BindView(R.id.edit_search)
    EditText mEditSearch;

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mSwithActivity = bundle.getInt("swith", 0);
        }
        mTvTitle.setText(getResources().getString(R.string.input_country));
        // The adapter receives list_show and map_IsHead while they are still empty. initData then
        // fills them and calls notifyDataSetChanged.
        mChooseCountryAdapter = new ChooseCountryAdapter(mContext, list_show, map_IsHead);
        mListview.setAdapter(mChooseCountryAdapter);
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage(getResources().getString(R.string.loading));
        }
        // The spinner is shown just before initData and dismissed at the end of it, before
        // initView returns.
        mProgressDialog.show();
        initData();
        initLetterindexview();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The Chinese array is used only when the configured locale's country is CN; every other
        // region gets the English array.
        if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
            mCountryList = getResources().getStringArray(R.array.country_code_list_ch);
        } else {
            mCountryList = getResources().getStringArray(R.array.country_code_list_en);
        }

        for (String aMCountryList : mCountryList) {
            // split takes a regex, so the star is escaped. Each entry must be name*code, otherwise
            // country[1] throws ArrayIndexOutOfBoundsException.
            String[] country = aMCountryList.split("\\*");
            String name = country[0];
            String code = country[1];
            Country mCountry = new Country();
            mCountry.setName(name);
            mCountry.setAreaCode(code);
            list_all.add(mCountry);
        }
        //排序
        Collections.sort(list_all, new MemberSortUtil());
        // Each country is appended after a title row, which is created only for the first country
        // with a new head key. The title's index is stored. For example, a title added to an empty
        // list sits at index 0 and its first country at index 1.
        for (int i = 0; i < list_all.size(); i++) {
            Country user = list_all.get(i);
            if (!map_IsHead.containsKey(user.getHeadChar())) {
                Country node = new Country();
                node.setName(user.getName());
                node.setType(TITLE);
                list_show.add(node);
                map_IsHead.put(node.getHeadChar(), list_show.size() - 1);
            }
            list_show.add(user);
        }

        mChooseCountryAdapter.notifyDataSetChanged();
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void initLetterindexview() {
        // On a touch, the letter appears in the centre overlay and the list jumps to that letter's
        // title row, if the adapter's map has one. A letter with no countries only shows the
        // overlay.
        mLetterindexview.init(new LetterIndexView.OnTouchLetterIndex() {

            @Override
            public void touchLetterWitch(String letterIndex) {
                mCityTxtCenter.setVisibility(View.VISIBLE);
                mCityTxtCenter.setText(letterIndex);
                if (mChooseCountryAdapter.map_IsHead.containsKey(letterIndex)) {
                    mListview.setSelection(mChooseCountryAdapter.map_IsHead.get(letterIndex));
                }
            }

            @Override
            public void touchFinish() {
                // Hides the centre overlay once LetterIndexView reports that the touch is
                // finished.
                mCityTxtCenter.setVisibility(View.GONE);
            }

        });

        //输入框输入监听
        mEditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Both structures are emptied before the rebuild, so stale title positions can't
                // point into the new list.
                list_show.clear();
                map_IsHead.clear();

                String strInput = s.toString().trim();
                // The input is trimmed and upper-cased before matching; for example, " ab "
                // becomes "AB". indexOf is case-sensitive, so matching depends on how the stored
                // names are cased.
                strInput=strInput.toUpperCase();//全部转化为大写
                if (TextUtils.isEmpty(strInput)) {
                    for (int i = 0; i < list_all.size(); i++) {
                        Country user = list_all.get(i);
                        if (!map_IsHead.containsKey(user.getHeadChar())) {
                            Country node = new Country();
                            node.setName(user.getName());
                            node.setType(TITLE);
                            list_show.add(node);
                            map_IsHead.put(node.getHeadChar(), list_show.size() - 1);
                        }
                        // Every entry is set back to ITEM on each rebuild.
                        user.setType(ITEM);
                        list_show.add(user);
                    }
                } else {
                    for (int i = 0; i < list_all.size(); i++) {
                        Country user = list_all.get(i);
                        int indexOf = user.getName().indexOf(strInput);//区分英文大小写
                        int indexOfEn = user.getName_en().indexOf(strInput);
                        // A country is kept if the input appears anywhere in its display name or
                        // its English name. Its title row is added only with the first kept
                        // country for that head key.
                        if (indexOf != -1 ||indexOfEn !=-1) {
                            if (!map_IsHead.containsKey(user.getHeadChar())) {
                                Country node = new Country();
                                node.setName(user.getName());
                                node.setType(TITLE);
                                list_show.add(node);
                                map_IsHead.put(node.getHeadChar(), list_show.size() - 1);
                            }
                            user.setType(ITEM);
                            list_show.add(user);
                        }
                    }
                }
                mChooseCountryAdapter.notifyDataSetChanged();
            }
        });


        mListview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Taps on title rows do nothing; only ITEM rows return a result.
                if (list_show.get(position).getType() == ITEM) {
                    Intent mIntent = new Intent();
                    Bundle mBundle = new Bundle();
                    mBundle.putString("name", list_show.get(position).getName());
                    mBundle.putString("areaCode", list_show.get(position).getAreaCode());
                    mIntent.putExtras(mBundle);
                    // swith 201 gives result code 202; any other value gives
                    // ChangePhoneActivity.RESULT_CODE_OK (507), the value ChangePhoneActivity
                    // checks for.
                    if (mSwithActivity == 201) {
                        mIntent.setClass(mActivity, SettingInfoActivity.class);
                        setResult(202, mIntent);
                    } else {
                        mIntent.setClass(mActivity, LoginActivity.class);
                        setResult(ChangePhoneActivity.RESULT_CODE_OK, mIntent);
                    }

                    // The result is set before the activity closes through AppManager, so it
                    // reaches the caller's onActivityResult.
                    AppManager.getAppManager().finishActivity(ChooseCountryActivity.class);
                }
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_country;
    }

    /* 按name_en以中文排序规则排列Country对象 */
    public class MemberSortUtil implements Comparator<Country> {
        /**
         * Compares English names with a Collator for the Chinese locale, so the order follows that
         * collator's rules rather than raw character codes. A Collator is fetched on every
         * comparison.
         */
        @Override
        public int compare(Country o1, Country o2) {
            return Collator.getInstance(Locale.CHINA).compare(o1.getName_en(), o2.getName_en());
        }
    }
}
