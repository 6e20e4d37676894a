/*
 * A dialog that first picks a city and then searches for a home or company address inside it. Two
 * containers are stacked below the title bar. CityListContainer, driven by cityEt, is used to
 * choose a city. AddressListContainer, driven by addrEt, lists suggestions limited to the chosen
 * city. showCity switches to address mode and showCityInput switches back. At startup the activity
 * tries to locate the user's city; a cached fix with an address skips straight to address mode.
 */
package com.baidu.duer.superapp.map.setting;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.duer.superapp.core.dialog.DialogActivity;
import com.baidu.duer.superapp.map.MapManager;
import com.baidu.duer.superapp.map.R;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

import app.util5.DensityUtils2;

import com.baidu.duer.superapp.map.setting.citypicker.CityListContainer;

import com.baidu.duer.superapp.map.setting.citypicker.OnCityPickListener;

import com.baidu.duer.superapp.map.setting.citypicker.CityItem;

import com.baidu.duer.superapp.map.setting.citypicker.LocationCity;

public class CityPickerActivity extends DialogActivity {
    public ViewGroup root;
    public EditText cityEt;
    public TextView cityTv;
    public View divider;
    public EditText addrEt;
    public View cityView;
    public View titleLayout;
    public CityListContainer cityContainer;
    public AddressListContainer addressContainer;
    public View addressView;
    public TextView actionBtn;

    /**
     * Comes from the "type" extra and defaults to 0. Type 0 shows the home hint and any other
     * value shows the company hint; type changes nothing else here.
     */
    public int type;
    public String selectedCity;
    /**
     * city holds the last located city. selectedCity is the city actually used for the address
     * search.
     */
    public String city;
    public int index;
    public int editWidth;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_city_picker_activity);

        type = getIntent().getIntExtra("type", 0);

        root = (ViewGroup) findViewById(R.id.root);

        titleLayout = findViewById(R.id.title_layout);
        cityEt = (EditText) findViewById(R.id.city_et);
        cityTv = (TextView) findViewById(R.id.city_tv);
        divider = findViewById(R.id.divider1);
        addrEt = (EditText) findViewById(R.id.addr_et);

        actionBtn = (TextView) findViewById(R.id.action_btn);
        actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action button closes the dialog without setting a result.
                finish();
            }
        });

        cityTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the city label goes back to city input mode.
                showCityInput();
            }
        });

        if (type == 0) {
            addrEt.setHint(R.string.map_your_home_addr);
        } else {
            addrEt.setHint(R.string.map_your_company_addr);
        }

        addrEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Focusing the address field while the city input is still shown adopts the
                // located city, but only if one is known. Otherwise the view stays in city mode.
                if (hasFocus && cityEt.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(city)) {
                    selectedCity = city;
                    showCity(city);
                }
            }
        });
        // Each city edit box is half of the screen width left after the cancel text and 2 px. For
        // example, with a 1080 px screen and a 200 px cancel width, the result is (1080 - 2 - 200)
        // / 2 = 439 px.
        editWidth = (DensityUtils2.getScreenWidth(this)
                - 2 - getResources().getDimensionPixelOffset(R.dimen.map_city_picker_cancel_text_width)) / 2;
        cityEt.getLayoutParams().width = editWidth;
        cityContainer = new CityListContainer();
        cityView = cityContainer.onCreateView(this, null, root, savedInstanceState);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // Both containers are pinned below the title bar at full width and overlap there;
        // visibility decides which one is shown.
        params.topToBottom = R.id.title_layout;
        root.addView(cityView, params);

        cityContainer.setOnPickListener(new OnCityPickListener() {
            @Override
            public void onPick(int index, CityItem cityItem) {
                // Choosing a city from the list sets it as the search city and switches to address
                // mode.
                selectedCity = cityItem.getName();
                showCity(selectedCity);
            }

            @Override
            public void onLocate() {
                locateCity();
            }
        });
        // Typing in the city box is forwarded to the city list container.
        cityEt.addTextChangedListener(cityContainer);
        // This may call showCity synchronously, but showCity's posted runnable runs after onCreate
        // returns, by which time addressContainer has been assigned below.
        locateCity();

        addressContainer = new AddressListContainer();
        addressView = addressContainer.onCreateView(this, null, root, savedInstanceState);
        params = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        params.topToBottom = R.id.title_layout;
        root.addView(addressView, params);
        // The address list stays hidden until a city is shown.
        addressView.setVisibility(View.GONE);
        addrEt.addTextChangedListener(addressContainer);
    }

    /**
     * A cached fix that has an address is applied immediately and switches to address mode. The
     * asynchronous fix only sets city and updates the city list: it passes 2 with the city when
     * the fix has an address, and null with 3 otherwise, without switching modes.
     */
    public final void locateCity() {
        BDLocation location = MapManager.getInstance().requestLocationWithListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {

                if (bdLocation != null && bdLocation.hasAddr()) {
                    city = bdLocation.getCity();
                    cityContainer.updateLocation(new LocationCity(bdLocation.getCity(), bdLocation.getProvince(), bdLocation.getCityCode()), 2);
                } else {
                    cityContainer.updateLocation(null, 3);
                }
                // The location listener asks MapManager to remove it after the first fix.
                MapManager.getInstance().removeLocationListener(this);
            }
        });
        if (location != null && location.hasAddr()) {
            city = location.getCity();
            cityContainer.setLocatedCity(new LocationCity(location.getCity(), location.getProvince(), location.getCityCode()));
            selectedCity = city;
            showCity(selectedCity);
        }
    }

    public final void showCity(String city) {
        cityTv.setText(city);
        cityTv.setVisibility(View.VISIBLE);
        cityEt.setVisibility(View.GONE);
        Handler handler = new Handler();
        //下一循环onLayout的时候才是精确的
        //textView动态设置宽度
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The divider is shifted right by the label's measured width so that it starts
                // where the city text ends.
                int width = cityTv.getWidth();
                ((ConstraintLayout.LayoutParams) divider.getLayoutParams()).leftMargin = width;
                titleLayout.requestLayout();
                // Uses the selectedCity field rather than the parameter, and always enables city
                // limiting.
                addressContainer.setCity(selectedCity, true);
                addressView.setVisibility(View.VISIBLE);
                // The city list is set to INVISIBLE rather than GONE, so it keeps its place in the
                // layout while the address list is shown.
                cityView.setVisibility(View.INVISIBLE);
            }
        });
    }

    public final void showCityInput() {
        cityEt.setVisibility(View.VISIBLE);
        // Clearing the text lets the city container react to an empty query.
        cityEt.setText("");
        cityEt.requestFocus();
        cityTv.setVisibility(View.GONE);
        ((ConstraintLayout.LayoutParams) divider.getLayoutParams()).leftMargin = 0;
        titleLayout.requestLayout();

        addressView.setVisibility(View.INVISIBLE);
        cityView.setVisibility(View.VISIBLE);
    }

}
