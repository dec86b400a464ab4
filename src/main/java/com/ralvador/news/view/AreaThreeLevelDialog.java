/*
 * Dialog with three linked wheel pickers for province, city and district, built from a nested
 * AreaModel list in which each level's children hold the next level. Turning the province wheel
 * reloads both the city and district wheels from that province's first city. Turning the city
 * wheel reloads only the districts. On confirm, the three selected names are joined with spaces
 * and passed with the district id to the subclass's onConfirm. The adapters are created in
 * onCreate, so the listeners and onClick depend on onCreate having run first.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ralvador.news.R;
import com.ralvador.news.model.AreaCityModel;
import com.ralvador.news.model.AreaDistrictModel;
import com.ralvador.news.model.AreaModel;
import com.ralvador.core.prompt.BaseDialog;
import com.ralvador.news.view.wheel.adapters.AbstractWheelTextAdapter;
import com.ralvador.news.view.wheel.widgetimport.OnWheelChangedListener;
import com.ralvador.news.view.wheel.widget.WheelView;

import java.util.List;

/**
 * Area的三级联动弹窗
 */
public abstract class AreaThreeLevelDialog extends BaseDialog implements android.view.View.OnClickListener {

    WheelView mProvince;
    WheelView mCity;
    WheelView mDistrict;

    /**
     * Shared by the listeners and onClick, which index it directly with the wheels' current
     * positions.
     */
    private List<AreaModel> data;
    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private DistrictAdapter districtAdapter;

    /**
     * The list must hold at least one province whose first city has a district list, because
     * onCreate reads data.get(0).children.get(0) unconditionally.
     */
    public AreaThreeLevelDialog(Context context, List<AreaModel> data) {
        super(context);
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_area_three_wheel);

        mDistrict = (WheelView) findViewById(R.id.district);
        mProvince = (WheelView) findViewById(R.id.province);
        mCity = (WheelView) findViewById(R.id.city);

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);

        provinceAdapter = new ProvinceAdapter(getContext(), data);
        // All three wheels start at index 0, so the city and district lists come from the first
        // province and its first city.
        cityAdapter = new CityAdapter(getContext(), data.get(0).children);
        districtAdapter = new DistrictAdapter(getContext(), data.get(0).children.get(0).children);

        mProvince.setViewAdapter(provinceAdapter);
        mCity.setViewAdapter(cityAdapter);
        mDistrict.setViewAdapter(districtAdapter);
        mProvince.setVisibleItems(5);
        mCity.setVisibleItems(5);
        mDistrict.setVisibleItems(5);
        // Only the province and city wheels get listeners, because nothing depends on the district
        // choice.
        mProvince.addChangingListener(onWheelChangedListener);
        mCity.addChangingListener(onWheelChangedListener_City);
        resetWidth();
    }

    private OnWheelChangedListener onWheelChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // For example, moving the province from 0 to 2 loads data[2].children into the city
            // wheel and data[2].children[0].children into the district wheel. The data is swapped
            // first, then the wheel is invalidated so it redraws from the new list, then it is
            // reset to item 0 so the old position cannot outrun a shorter list.
            cityAdapter.setData(data.get(newValue).children);
            mCity.invalidateWheel(true);
            mCity.setCurrentItem(0, true);
            districtAdapter.setData(data.get(newValue).children.get(0).children);
            mDistrict.invalidateWheel(true);
            mDistrict.setCurrentItem(0, true);
        }
    };

    private OnWheelChangedListener onWheelChangedListener_City = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // The province index is read from the province wheel because this listener only
            // receives the new city index.
            districtAdapter.setData(data.get(mProvince.getCurrentItem()).children.get(newValue).children);
            mDistrict.invalidateWheel(true);
            mDistrict.setCurrentItem(0, true);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // The wheels keep their current items after cancel, so the selections below can
                // still be read.
                cancel();
                AreaModel model = data.get(mProvince.getCurrentItem());
                // For example, selections named A, B and C produce the region "A B C".
                String region = model.name + " " + model.children.get(mCity.getCurrentItem()).name
                        + " " + model.children.get(mCity.getCurrentItem()).children.get(mDistrict.getCurrentItem()).name;
                // Only the district's id is passed, not the province or city id.
                onConfirm(region, model.children.get(mCity.getCurrentItem()).children.get(mDistrict.getCurrentItem()).id);
                break;
            case R.id.cancel:
                cancel();
                break;
        }
    }

    public abstract void onConfirm(String region, String regionId);


    /**
     * Unlike the other two adapters, it has no setData, because the province list never changes
     * after construction.
     */
    public class ProvinceAdapter extends AbstractWheelTextAdapter {
        private List<AreaModel> data;

        public ProvinceAdapter(Context context, List<AreaModel> data) {
            super(context, R.layout.item_location_wheel);
            this.data = data;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return data.get(index).name;
        }

        @Override
        public int getItemsCount() {
            // A null list is reported as zero items.
            return data == null ? 0 : data.size();
        }
    }

    public class CityAdapter extends AbstractWheelTextAdapter {
        private List<AreaCityModel> data;

        public CityAdapter(Context context, List<AreaCityModel> data) {
            super(context, R.layout.item_location_wheel);
            this.data = data;
        }

        /**
         * The list is only replaced here; the caller must invalidate the wheel afterwards, as both
         * listeners do.
         */
        public void setData(List<AreaCityModel> data) {
            this.data = data;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return data.get(index).name;
        }

        @Override
        public int getItemsCount() {
            return data == null ? 0 : data.size();
        }
    }

    public class DistrictAdapter extends AbstractWheelTextAdapter {
        private List<AreaDistrictModel> data;

        public DistrictAdapter(Context context, List<AreaDistrictModel> data) {
            super(context, R.layout.item_location_wheel);
            this.data = data;
        }

        /**
         * As with CityAdapter, the caller must call invalidateWheel after this for the change to
         * show.
         */
        public void setData(List<AreaDistrictModel> data) {
            this.data = data;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return data.get(index).name;
        }

        @Override
        public int getItemsCount() {
            return data == null ? 0 : data.size();
        }
    }
}
