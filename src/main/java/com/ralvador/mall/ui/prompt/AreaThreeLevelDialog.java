/*
 * Abstract dialog with three linked wheels (province, city, district) filled from a nested list of
 * AreaModel whose children are cities, and whose cities' children are districts. Turning the
 * province wheel reloads the city and district adapters and resets both wheels to their first
 * item; turning the city wheel does the same for districts. Confirm closes the dialog and passes a
 * space-joined "province city district" name and the district id to onConfirm, which subclasses
 * implement. The data must be non-empty, and each province must have at least one city, or the
 * setup and province change throw.
 */
package com.ralvador.mall.ui.prompt;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.prompt.BaseDialog;
import com.ralvador.mall.R;
import com.ralvador.news.model.AreaCityModel;
import com.ralvador.news.model.AreaDistrictModel;
import com.ralvador.news.model.AreaModel;
import com.ralvador.news.view.wheel.adapters.AbstractWheelTextAdapter;
import com.ralvador.news.view.wheel.widgetimport.OnWheelChangedListener;
import com.ralvador.news.view.wheel.widget.WheelView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

//三级城市选择弹出窗
@NBSInstrumented
public abstract class AreaThreeLevelDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Nested area tree, held and never modified here; indices from the three wheels index into it.
     */
    private List<AreaModel> data;

    /**
     * Package-private; the three wheels are only assigned in onCreate.
     */
    WheelView mProvince, mCity, mDistrict;
    private CityWheelAdapter cityAdapter;
    private ProvinceWheelAdapter provinceAdapter;
    private DistrictWheelAdapter districtAdapter;

    public AreaThreeLevelDialog(Context context, List<AreaModel> data) {
        super(context);
        this.data = data;
    }

    private OnWheelChangedListener onWheelChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Example: moving to province 2 loads data[2]'s cities and the districts of its first
            // city, so both lower wheels show item 0.
            cityAdapter.setCities(data.get(newValue).children);
            // The adapter setters only swap the list, so each wheel is invalidated here to redraw
            // with the new items.
            mCity.invalidateWheel(true);
            mCity.setCurrentItem(0, true);

            districtAdapter.setDistricts(data.get(newValue).children.get(0).children);
            mDistrict.invalidateWheel(true);
            mDistrict.setCurrentItem(0, true);
        }
    };

    private OnWheelChangedListener onWheelChangedListener_City = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            districtAdapter.setDistricts(
                    data.get(mProvince.getCurrentItem()).children.get(newValue).children);
            mDistrict.invalidateWheel(true);
            mDistrict.setCurrentItem(0, true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_area_three_wheel);
        mDistrict = (WheelView) findViewById(R.id.district);
        mProvince = (WheelView) findViewById(R.id.province);
        mCity = (WheelView) findViewById(R.id.city);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);

        // The initial lists come from province 0 and its city 0, which matches the wheels'
        // starting position.
        provinceAdapter = new ProvinceWheelAdapter(getContext(), data);
        cityAdapter = new CityWheelAdapter(getContext(), data.get(0).children);
        districtAdapter = new DistrictWheelAdapter(getContext(), data.get(0).children.get(0).children);

        mProvince.setViewAdapter(provinceAdapter);
        mCity.setViewAdapter(cityAdapter);
        mDistrict.setViewAdapter(districtAdapter);

        mProvince.setVisibleItems(5);
        mCity.setVisibleItems(5);
        mDistrict.setVisibleItems(5);
        // Only province and city wheels get listeners; the district wheel is a leaf and needs
        // none.
        mProvince.addChangingListener(onWheelChangedListener);
        mCity.addChangingListener(onWheelChangedListener_City);
        resetWidth();
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.confirm) {
            // cancel() runs before the selection is read, and the wheels keep their positions, so
            // the reads below still work.
            cancel();
            AreaModel aft = data.get(mProvince.getCurrentItem());
            // Example: province "P", city "C", district "D" with id "7" give onConfirm("P C D",
            // "7").
            onConfirm(aft.name + " "
                            + aft.children.get(mCity.getCurrentItem()).name + " "
                            + aft.children.get(mCity.getCurrentItem()).children.get(mDistrict.getCurrentItem()).name,
                    aft.children.get(mCity.getCurrentItem()).children.get(mDistrict.getCurrentItem()).id);
        } else if (id == R.id.cancel) {
            cancel();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public class ProvinceWheelAdapter extends AbstractWheelTextAdapter {

        private List<AreaModel> provinces;

        public ProvinceWheelAdapter(Context context, List<AreaModel> provinces) {
            super(context, R.layout.item_location_wheel);
            this.provinces = provinces;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return provinces.get(index).name;
        }

        @Override
        public int getItemsCount() {
            // A null list counts as zero items; getItemText assumes the index is within the list.
            return provinces == null ? 0 : provinces.size();
        }

    }

    public class CityWheelAdapter extends AbstractWheelTextAdapter {
        private List<AreaCityModel> cities;

        public CityWheelAdapter(Context context, List<AreaCityModel> citys) {
            super(context, R.layout.item_location_wheel);
            this.cities = citys;
        }

        /**
         * Does not redraw; the caller must invalidate the wheel after setting new cities.
         */
        public void setCities(List<AreaCityModel> cities) {
            this.cities = cities;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return cities.get(index).name;
        }

        @Override
        public int getItemsCount() {
            return cities == null ? 0 : cities.size();
        }
    }

    public class DistrictWheelAdapter extends AbstractWheelTextAdapter {
        private List<AreaDistrictModel> districts;

        public DistrictWheelAdapter(Context context, List<AreaDistrictModel> districts) {
            super(context, R.layout.item_location_wheel);
            this.districts = districts;
        }

        /**
         * Does not redraw; the caller must invalidate the district wheel afterwards.
         */
        public void setDistricts(List<AreaDistrictModel> districts) {
            this.districts = districts;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return districts.get(index).name;
        }

        @Override
        public int getItemsCount() {
            return districts == null ? 0 : districts.size();
        }
    }

    /**
     * Called after the dialog is cancelled, with the joined names and the district's id.
     */
    public abstract void onConfirm(String name, String code);
}
