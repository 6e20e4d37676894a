/*
 * Country-code picker screen, with a sectioned list and a letter sidebar. onViewCreated first
 * decides whether a pinyin collator is available, which selects Chinese or English names. It then
 * wires the back button, the sidebar and the list, and starts loading CountryCodeData on an io
 * thread. The result reaches the main thread, where it fills the sidebar letters and the adapter.
 * A tap on a country row records it as the latest common-used entry, reports it to the listener
 * and saves its code. onDestroyView cancels a load that is still running.
 */
package com.iqiyi.loginui.customwidgets.countrycode;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.iqiyi.loginui.R;
import com.iqiyi.loginui.customwidgets.titlebar.PTitleBar;
import com.iqiyi.loginui.utils.UIUtils;
import com.iqiyi.passportsdk.prefs.PrefUtils;
import com.iqiyi.passportsdk.utils.L;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeFragment extends Fragment implements LetterView.OnLetterClickListener, View.OnTouchListener {
    public class CountryCodeAdapter extends BaseAdapter {

        /**
         * Starts empty, so the list shows no rows until the load delivers data.
         */
        private List<CountryCodeItem> list = new ArrayList<>();

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public CountryCodeItem getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Returns the first row whose headLetter matches. Header rows carry their letter as
         * headLetter, but common-used rows carry head letters too, so the first match can be in
         * the top block. With no match it returns 0, the top of the list.
         */
        public int getPositionByLetter(String letter) {
            int position = 0;
            for (int i = 0; i < list.size(); i++) {
                if (letter.equals(list.get(i).headLetter)) {
                    position = i;
                    break;
                }
            }
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            CountryCodeItem code = getItem(i);
            ViewHolder holder = null;

            // Rows are recycled through the ViewHolder kept in the tag. Each branch below sets
            // visibility, height, text size and colour, so a reused row does not keep values from
            // its last use.
            if (view == null) {
                view = LayoutInflater.from(CountryCodeFragment.this.getActivity()).inflate(R.layout.p_item_country_code, viewGroup, false);

                holder = new ViewHolder();
                holder.countryTxv = findById(view, R.id.txv_country);
                holder.codeTxv = findById(view, R.id.txv_code);
                holder.dotLine = findById(view, R.id.dot_line);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            ViewGroup.LayoutParams itemLayoutParams = view.getLayoutParams();

            // Header rows are 20dp high with grey 12sp text and no code. Country rows are 48dp
            // high and show the dialling code.
            if (code.isSubTitle) {
                holder.codeTxv.setVisibility(View.GONE);
                itemLayoutParams.height = UIUtils.dp2px(getActivity(), 20);

                holder.countryTxv.setTextSize(12);
                holder.countryTxv.setTextColor(Color.parseColor("#909090"));
                holder.dotLine.setVisibility(View.GONE);
            } else {
                holder.codeTxv.setVisibility(View.VISIBLE);
                holder.codeTxv.setText(code.country_code);
                itemLayoutParams.height = UIUtils.dp2px(getActivity(), 48);
                view.setBackgroundColor(Color.TRANSPARENT);

                holder.countryTxv.setTextSize(14);
                holder.countryTxv.setTextColor(Color.parseColor("#242424"));

                // The dotted separator is hidden on the last row before a header, so no line sits
                // right above a section title.
                if ((i + 1) < list.size() && getItem(i + 1).isSubTitle) {
                    holder.dotLine.setVisibility(View.GONE);
                } else {
                    holder.dotLine.setVisibility(View.VISIBLE);
                }
            }

            // A missing name becomes an empty string, so a reused row never keeps its old text.
            if (isUseChinese) {
                holder.countryTxv.setText(code.country_name_cn != null ? code.country_name_cn : "");
            } else {
                holder.countryTxv.setText(code.country_name_en != null ? code.country_name_en : "");
            }
            return view;
        }

        /**
         * Copies the list, so later changes to the caller's list do not reach the adapter until
         * setList is called again.
         */
        public void setList(List<CountryCodeItem> list) {
            this.list = new ArrayList<>(list);
        }
    }

    public class ViewHolder {
        public TextView countryTxv;
        public TextView codeTxv;
        public View dotLine;
    }

    private ListView listView;

    private CountryCodeAdapter countryCodeAdapter;

    private LetterView letterView;

    private List<CountryCodeItem> arr;

    private OnFragmentListener onFragmentListener;

    private boolean isUseChinese = true;

    private CountryCodeData data;

    private PTitleBar titleBar;

    private Disposable readDisposable;

    @Override
    public void onLetterClick(String letter) {
        listView.setSelection(countryCodeAdapter.getPositionByLetter(letter));
    }

    public interface OnFragmentListener {
        void onCodeChanged(CountryCodeItem item);
        void onBack();
    }

    private void readList() {
        // Building CountryCodeData reads and parses the asset, so it runs on the io scheduler. The
        // result comes back on the main thread, which is the only place the views may be touched.
        Observable.create(new ObservableOnSubscribe<CountryCodeData>() {
            @Override
            public void subscribe(ObservableEmitter<CountryCodeData> emitter) {
                // The emitter never calls onComplete, so exactly one value is emitted.
                emitter.onNext(new CountryCodeData(getActivity(), isUseChinese));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CountryCodeData>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable throwable) {
                L.e("CountryCodeFragment", throwable.getMessage());
            }

            // getCodeList must run before getLetters, because it builds the letter list. arr keeps
            // the same order as the adapter's copy, which lets a click position index straight
            // into arr.
            @Override
            public void onNext(CountryCodeData value) {
                data = value;
                arr = data.getCodeList();
                letterView.setLetters(data.getLetters());
                letterView.invalidate();
                countryCodeAdapter.setList(arr);
                countryCodeAdapter.notifyDataSetChanged();
            }

            // Kept so onDestroyView can dispose it. After that, onNext no longer runs against a
            // destroyed view.
            @Override
            public void onSubscribe(Disposable disposable) {
                readDisposable = disposable;
            }
        });
    }

    public <T> T findById(View holderView, int id) {
        return (T) holderView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.p_fragment_country_code, container, false);
        view.setOnTouchListener(this);
        return view;
    }

    /**
     * Consumes every touch on the root view, so touches on empty space do not reach views behind
     * the fragment.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must be set before readList, because CountryCodeData sorts and picks head letters by
        // this flag.
        isUseChinese = HanziToPinyin.getInstance().ismHasChinaCollator();

        titleBar = findById(view, R.id.titleBar);
        titleBar.setTitle(getString(R.string.p_title_country_code));
        titleBar.btnTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onFragmentListener != null) {
                    onFragmentListener.onBack();
                }
            }
        });

        letterView = findById(view, R.id.letter_view);
        letterView.setLetterClickListener(this);

        listView = findById(view, R.id.country_code_listview);
        countryCodeAdapter = new CountryCodeAdapter();
        listView.setAdapter(countryCodeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CountryCodeItem obj = arr.get(position);
                // Header rows are ignored. Before the load finishes the list is empty, so no click
                // can reach a null arr.
                if (obj.isSubTitle) {
                    return;
                }
                // Replaces the first entry of the static common-used list, which later pickers
                // share. The chosen code is also saved as the area code.
                data.updateSelected(obj);
                if (onFragmentListener != null) {
                    onFragmentListener.onCodeChanged(obj);
                }
                PrefUtils.setAreaCode(getActivity(), obj.country_code);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        listView.setSelection(0);

        readList();
    }

    @Override
    public void onDestroyView() {
        if (readDisposable != null) {
            readDisposable.dispose();
            readDisposable = null;
        }
        super.onDestroyView();
    }

    public void setOnFragmentListener(OnFragmentListener onFragmentListener) {
        this.onFragmentListener = onFragmentListener;
    }
}
