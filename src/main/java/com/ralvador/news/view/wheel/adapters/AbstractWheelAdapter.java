/*
 * Holds the data-set observers of a wheel adapter and gives subclasses notify methods that call
 * onChanged or onInvalidated on each registered observer. getEmptyItem returns null here, which
 * leaves WheelView to fall back on its own blank view.
 */
package com.ralvador.news.view.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/** Keeps the data-set observers of a wheel adapter. */
public abstract class AbstractWheelAdapter implements WheelViewAdapter {

    /**
     * Created on the first registration. Null means no observer has ever registered, and every
     * method checks for it.
     */
    private List<DataSetObserver> datasetObservers;

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (datasetObservers == null) {
            datasetObservers = new LinkedList<>();
        }
        // Duplicates are not filtered, so an observer registered twice is called twice.
        datasetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (datasetObservers != null) {
            datasetObservers.remove(observer);
        }
    }

    protected void notifyDataChangedEvent() {
        if (datasetObservers != null) {
            for (DataSetObserver observer : datasetObservers) {
                observer.onChanged();
            }
        }
    }

    protected void notifyDataInvalidatedEvent() {
        if (datasetObservers != null) {
            for (DataSetObserver observer : datasetObservers) {
                observer.onInvalidated();
            }
        }
    }
}
