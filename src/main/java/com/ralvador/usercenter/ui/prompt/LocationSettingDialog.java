/*
 * Fills two linked NumberPickers from a region list: the province picker's index selects which
 * city list the city picker shows, and the confirm button reads both indices back to find the
 * chosen city. mRegions is fixed at construction, and showCities reruns on every province change
 * so the city picker's range always matches the province shown.
 */
package com.ralvador.usercenter.ui.prompt;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.ralvador.core.prompt.BaseDialog;
import com.ralvador.usercenter.R;
import com.ralvador.usercenter.model.RegionCityGsonModel;
import com.ralvador.usercenter.model.RegionGsonModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet picking the user's location: a province, then one of its cities. Confirm hands the
 * city's name and id to onConfirm and closes the sheet; with no regions nothing is offered.
 */
public abstract class LocationSettingDialog extends BaseDialog {

    private final List<RegionGsonModel> mRegions;
    private NumberPicker mProvincePicker;
    private NumberPicker mCityPicker;

    public LocationSettingDialog(Context context, List<RegionGsonModel> regions) {
        super(context);
        // A null list becomes an empty one, so later code can call isEmpty and get without null
        // checks.
        mRegions = regions != null ? regions : new ArrayList<RegionGsonModel>();
    }

    public abstract void onConfirm(String city, int regionId);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_location_setting);
        mProvincePicker = (NumberPicker) findViewById(R.id.location_province);
        mCityPicker = (NumberPicker) findViewById(R.id.location_city);
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With no regions, both pickers keep their default range and no listener is set;
        // selectedCity then returns null, so confirm only closes the sheet.
        if (!mRegions.isEmpty()) {
            String[] provinces = new String[mRegions.size()];
            for (int i = 0; i < provinces.length; i++) {
                // String.valueOf turns a null province name into the text "null" instead of
                // throwing.
                provinces[i] = String.valueOf(mRegions.get(i).province);
            }
            mProvincePicker.setMinValue(0);
            mProvincePicker.setMaxValue(provinces.length - 1);
            mProvincePicker.setDisplayedValues(provinces);
            // Each province change rebuilds the city picker and puts it back on its first city.
            mProvincePicker.setOnValueChangedListener((picker, oldVal, newVal) -> showCities(newVal));
            showCities(0);
        }
        findViewById(R.id.location_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegionCityGsonModel city = selectedCity();
                if (city != null) {
                    onConfirm(city.city, city.id);
                }
                // dismiss runs whether or not a city was found, so confirm always closes the
                // sheet.
                dismiss();
            }
        });
    }

    private List<RegionCityGsonModel> cities(int province) {
        List<RegionCityGsonModel> list = mRegions.get(province).list;
        return list != null ? list : new ArrayList<RegionCityGsonModel>();
    }

    private void showCities(int province) {
        List<RegionCityGsonModel> cities = cities(province);
        // The old names are cleared before the range changes, so the picker never indexes an array
        // sized for the previous province; e.g. going from 2 cities to 5 sets max 4 while only 2
        // names would still be held.
        mCityPicker.setDisplayedValues(null);
        mCityPicker.setMinValue(0);
        // An empty city list still gets the range 0..0, since max can't drop below min; the picker
        // then shows a bare number.
        mCityPicker.setMaxValue(Math.max(cities.size() - 1, 0));
        if (!cities.isEmpty()) {
            String[] names = new String[cities.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = String.valueOf(cities.get(i).city);
            }
            mCityPicker.setDisplayedValues(names);
        }
        // Resetting to 0 means a province change always starts on the first city.
        mCityPicker.setValue(0);
    }

    private RegionCityGsonModel selectedCity() {
        if (mRegions.isEmpty()) {
            return null;
        }
        List<RegionCityGsonModel> cities = cities(mProvincePicker.getValue());
        int index = mCityPicker.getValue();
        // The bounds check covers the empty-city case: the picker still reports 0 while the list
        // has size 0, so null is returned.
        return index < cities.size() ? cities.get(index) : null;
    }
}
