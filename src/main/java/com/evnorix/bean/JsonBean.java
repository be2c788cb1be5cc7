package com.evnorix.bean;

import com.bigkoo.pickerview.model.IPickerViewData;
import java.util.ArrayList;
import java.util.List;

/**
 * One province of assets/province.json: its name and its cities, each with its districts.
 */
public class JsonBean implements IPickerViewData {
    private String name;
    private List<CityBean> cityList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityBean> cityList) {
        this.cityList = cityList;
    }

    /**
     * The text the picker shows for a province.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }

    /**
     * A city with the names of its districts.
     */
    public static class CityBean {
        private String name;
        private List<String> area = new ArrayList<>();

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getArea() {
            return area;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }
    }
}
