/*
 * Shows which phone-book contacts are users of the service and lets the user follow or unfollow
 * them. initView sets the title and calls initRev, which builds the list and its loading, empty
 * and error views, then calls getData. getData reads every contact's numbers on an io thread,
 * returns to the main thread, strips each number to digits and sends the list to the server
 * through Ok; the returned Attention list fills the adapter. Tapping a row opens that user's
 * profile. Tapping the follow button sends an add or cancel request, and on success setAttention
 * updates the item and the button.
 */
package com.am.doubo.ui.setting;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.doubo.R;
import com.am.doubo.base.BaseActivity;
import com.am.doubo.base.BaseApplication;
import com.am.doubo.entity.Attention;
import com.am.doubo.entity.PhoneBean;
import com.am.doubo.entity.ResultBean;
import com.am.doubo.entity.UserAddressBean;
import com.am.doubo.manager.UserInfoManager;
import com.am.doubo.network.NormalCallBack;
import com.am.doubo.network.Ok;
import com.am.doubo.ui.detail.UserInfoActivity;
import com.am.doubo.ui.setting.adapter.ContactsAdapter;
import com.am.doubo.utils.IntentUtils;
import com.am.doubo.utils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 通讯录用户
 */
public class ContactsActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerview;
    /**
     * The error and empty views are built once in initRev and swapped in as the adapter's empty
     * view. getData's callbacks write their tip texts, so initRev must run before any result
     * arrives.
     */
    private View mErrView;
    private View mNotDataView;
    private TextView mTvErrTip;
    private TextView mTvEmptyTip;
    private boolean mIsMySelf;
    private ContactsAdapter mContactsAdapter;
    /**
     * Rebuilt on every getData result from the contacts' digit-only numbers; it is the request
     * body for the server lookup.
     */
    private List<PhoneBean> mPhoneBeanList;
    //recycleview的Item点击事件
    private BaseQuickAdapter.OnItemClickListener mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Adapter data is the Attention list from the server, so the cast holds once getData
            // has succeeded; the item's id goes to UserInfoActivity as user_id.
            Integer id = ((Attention) adapter.getData().get(position)).getId();

            Bundle bundle = new Bundle();
            bundle.putInt("user_id", id);
            // isMySelf is true when the tapped row's id equals the logged-in user's id from
            // UserInfoManager.
            bundle.putBoolean("isMySelf", UserInfoManager.getInstance().getUserId() == id ? true : false);
            IntentUtils.startActivity(mContext, UserInfoActivity.class, bundle);
        }
    };
    //recycleview的Item子控件点击事件
    private BaseQuickAdapter.OnItemChildClickListener mOnItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // The cast is valid because the only handled child, tv_is_attention, is a TextView; it
            // is passed on so setAttention can restyle that exact button.
            final TextView textView = (TextView) view;

            switch (view.getId()) {
                case R.id.tv_is_attention:
                    // The item is captured as final so the network callback updates this same
                    // object. Its status changes only in onSuccess, so a failed request leaves
                    // both the item and the button untouched.
                    final Attention attention = (Attention) adapter.getData().get(position);
                    final Integer attentionId = attention.getId();

                    // The status is compared as an Integer. Values pair up as 0↔1 and 2↔3: add moves
                    // 0→1 and 2→3, cancel moves 1→0 and 3→2. Any other value sends no request.
                    if (attention.getAttentionStatus().equals(0)) {
                        Ok.getInstance().atteintionAdd(attentionId, new NormalCallBack<ResultBean>() {
                            @Override
                            protected void onSuccess(Call call, Response response, ResultBean bean) {
                                setAttention(attention, 1, textView);
                            }

                        });
                    } else if (attention.getAttentionStatus().equals(1)) {
                        Ok.getInstance().atteintionCancel(attentionId, new NormalCallBack<ResultBean>() {

                            @Override
                            protected void onSuccess(Call call, Response response, ResultBean bean) {
                                setAttention(attention, 0, textView);
                            }
                        });
                    } else if (attention.getAttentionStatus().equals(2)) {
                        Ok.getInstance().atteintionAdd(attentionId, new NormalCallBack<ResultBean>() {
                            @Override
                            protected void onSuccess(Call call, Response response, ResultBean bean) {
                                setAttention(attention, 3, textView);
                            }
                        });
                    } else if (attention.getAttentionStatus().equals(3)) {
                        Ok.getInstance().atteintionCancel(attentionId, new NormalCallBack<ResultBean>() {
                            @Override
                            protected void onSuccess(Call call, Response response, ResultBean bean) {
                                setAttention(attention, 2, textView);
                            }
                        });
                    }

                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_contacts;
    }

    /**
     * 返回联系人数据 List<com.am.doubo.entity.UserAddressBean>
     */
    private List<UserAddressBean> getContacts() {
        // One entry is added per phone number, not per contact: a contact with two numbers gives
        // two beans that share the name, and a contact with no number gives none. The result is an
        // empty list, never null, when the provider returns no cursor or no rows.
        List<UserAddressBean> userContactsNames = new ArrayList<>();

        ContentResolver cr = this.getContentResolver();
        //id:名字
        String[] projection_contancts = {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME};
        Uri mContactsUri = ContactsContract.Contacts.CONTENT_URI;
        //查询获得联系人名
        Cursor cursor = cr.query(mContactsUri, projection_contancts, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    Long id = cursor.getLong(0);//联系人id
                    String name = cursor.getString(1);//联系人名

                    //根据联系人id查询联系人电话
                    String[] projection_phone = {ContactsContract.CommonDataKinds.Phone.NUMBER};
                    // One extra query per contact, filtered on the contact id, for example
                    // contact_id=42. The id is a numeric column value, so it is concatenated
                    // directly. N contacts therefore cost N+1 queries, which is what the timing
                    // log in getData measures.
                    Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection_phone, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id, null, null);
                    if (phones != null) {
                        if (phones.moveToFirst()) {
                            do {
                                String phone = phones.getString(0);
                                UserAddressBean bean = new UserAddressBean(name, phone);
                                userContactsNames.add(bean);
                            } while (phones.moveToNext());
                        }
                        // Each phone cursor is closed inside the outer loop, so only one is open
                        // at a time.
                        phones.close();
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return userContactsNames;
    }

    private void initRev() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(linearLayoutManager);

        // Created with null data: the list starts empty and is filled only by setNewData when the
        // server answers.
        mContactsAdapter = new ContactsAdapter(null);

        // Inflated against the RecyclerView's parent for its layout params but not attached,
        // because the adapter shows it as its empty view.
        mNotDataView = getLayoutInflater().inflate(R.layout.empty_view_normal, (ViewGroup) mRecyclerview.getParent(), false);
        mNotDataView.setOnClickListener(new View.OnClickListener() {// 重新加载
            @Override
            public void onClick(View v) {
                // getData resets the empty view to loading before reading contacts again, so every
                // tap restarts the whole read-and-request chain.
                getData();
            }
        });
        mTvEmptyTip = mNotDataView.findViewById(R.id.tv_empty_tip);
        mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_data));

        mErrView = getLayoutInflater().inflate(R.layout.error_view_nomal, (ViewGroup) mRecyclerview.getParent(), false);
        mErrView.setOnClickListener(new View.OnClickListener() {//重新加载
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        mTvErrTip = mErrView.findViewById(R.id.tv_err_tip);
        mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));

        // Listeners and the load-more setting are applied before getData so they are in place when
        // the first result arrives. Load-more is off because the whole list comes in one response.
        mRecyclerview.setAdapter(mContactsAdapter);
        mContactsAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
        mContactsAdapter.setOnItemClickListener(mOnItemClickListener);
        mContactsAdapter.setEnableLoadMore(false);

        getData();
    }

    /**
     * Sets the item's status and restyles the follow button. Status 1 shows the followed text and
     * 3 the mutual-follow text, both on the gray background; 0, 2 and any other value show the
     * add-follow text on red.
     */
    private void setAttention(Attention attention, int attentionStatus, TextView textView) {
        // The Attention object is posted before its status is changed, so what a subscriber reads
        // depends on when it runs relative to this method.
        EventBus.getDefault().post(attention);

        attention.setAttentionStatus(attentionStatus);
        if (attentionStatus == 0) {
            textView.setText(BaseApplication.getAppResources().getString(R.string.attention_add));
            textView.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_red2));
        } else if (attentionStatus == 1) {
            textView.setText(BaseApplication.getAppResources().getString(R.string.attentioned));
            textView.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_gray2));
        } else if (attentionStatus == 2) {
            textView.setText(BaseApplication.getAppResources().getString(R.string.attention_add));
            textView.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_red2));
        } else if (attentionStatus == 3) {
            textView.setText(BaseApplication.getAppResources().getString(R.string.attentioned_eachother));
            textView.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_gray2));
        } else {
            textView.setText(BaseApplication.getAppResources().getString(R.string.attention_add));
            textView.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_red2));
        }
    }

    public void getData() {
        // Shows the loading layout until a result or an error replaces it.
        mContactsAdapter.setEmptyView(R.layout.loading_view_nomal, (ViewGroup) mRecyclerview.getParent());

        Observable.create(new ObservableOnSubscribe<List<UserAddressBean>>() { //第一步：初始化Observable
            @Override
            public void subscribe(ObservableEmitter<List<UserAddressBean>> emitter) {
                long T1 = System.currentTimeMillis();
                List<UserAddressBean> userContactsNames = getContacts();
                long T2 = System.currentTimeMillis();
                LogUtils.e("testTime", "查询通讯录耗时-->" + (T2 - T1));

                // Exactly one list is emitted, possibly empty, followed by completion.
                emitter.onNext(userContactsNames);  //这个被观察者发送的事件,等会我们可以在观察者中接受到
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())// 在子线程中读取通讯录
                .observeOn(AndroidSchedulers.mainThread())// 在主线程中接收结果
                .subscribe(new Observer<List<UserAddressBean>>() { //订阅(建立连接)
                    // Holds the moment the server request starts, so onSuccess can log how long it
                    // took.
                    private long mL11;

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<UserAddressBean> userContactsNames) {
                        // With no contacts, no request is sent and only a log line is written, so
                        // the loading view set at the start of getData stays in place.
                        if (userContactsNames.size() > 0) {
                            mPhoneBeanList = new ArrayList<>();

                            long T1 = System.currentTimeMillis();
                            for (int i = 0; i < userContactsNames.size(); i++) {
                                // Only the digits are sent: "+86 138-0000-1111" becomes
                                // "8613800001111"; a number without digits is not sent.
                                String digits = userContactsNames.get(i).getPhone().replaceAll("\\D", "");
                                if (digits.length() > 0) {
                                    PhoneBean phoneBean = new PhoneBean(digits);
                                    mPhoneBeanList.add(phoneBean);
                                }
                            }
                            long T2 = System.currentTimeMillis();
                            LogUtils.e("testTime", "去符号录耗时-->" + (T2 - T1));

                            // The adapter receives the full contact list, with names and original
                            // numbers, before the request is sent.
                            mContactsAdapter.setUsercontactsNames(userContactsNames);
                            mL11 = System.currentTimeMillis();

                            // Each callback below picks the empty view. An HTTP error code shows
                            // the error view with that code in the tip; a failed connection or no
                            // network shows the error view with the matching message; an empty
                            // result shows the no-data view.
                            Ok.getInstance().getUserAddressList(mPhoneBeanList, new NormalCallBack<ResultBean<List<Attention>>>() {
                                @Override
                                protected void onResponseError(Call call, int code, Exception e) {
                                    super.onResponseError(call, code, e);
                                    // err_code is a format string; a code of 500 is inserted as
                                    // the text "500".
                                    String format = String.format(BaseApplication.getAppResources().getString(R.string.err_code),String.valueOf(code));
                                    mTvErrTip.setText(format);
                                    mContactsAdapter.setEmptyView(mErrView);
                                }

                                @Override
                                protected void onSuccess(Call call, Response response, ResultBean bean) {
                                    long L22 = System.currentTimeMillis();
                                    LogUtils.e("testTime", "服务器录耗时-->" + (L22 - mL11));
                                    // When the list is non-empty, the rows are shown. When it is
                                    // empty, the no-data view replaces the loading view and its
                                    // tip is reset.
                                    List<Attention> data = (List<Attention>) bean.getData();

                                    mContactsAdapter.setNewData(data);
                                    if (data.size() == 0) {
                                        mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_data));
                                        mContactsAdapter.setEmptyView(mNotDataView);
                                    }
                                }

                                @Override
                                protected void onConnectionFailed(Call call, IOException e) {
                                    super.onConnectionFailed(call, e);
                                    mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));
                                    mContactsAdapter.setEmptyView(mErrView);
                                }

                                @Override
                                protected void onNoNetwork() {
                                    super.onNoNetwork();
                                    mTvErrTip.setText(BaseApplication.getAppContext().getResources().getString(R.string.no_network));
                                    mContactsAdapter.setEmptyView(mErrView);
                                }
                            });
                        } else {
                           LogUtils.e("ContactsActivity","没有获取到联系人...");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached when reading contacts throws. The no-data view is reused with a
                        // contacts-failure tip, and tapping it retries getData.
                        mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.contacts_fail));
                        mContactsAdapter.setEmptyView(mNotDataView);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText(BaseApplication.getAppResources().getString(R.string.contacts));

        //展示通讯录好友信息
        initRev();
    }

    /**
     * Only the back icon is bound here, and it closes the screen.
     */
    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
