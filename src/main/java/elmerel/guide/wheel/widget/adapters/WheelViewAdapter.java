/*
 * Defines how a wheel widget gets item views from a data source: the item count, a view for each
 * index or an empty placeholder, and observers told when the data changes.
 */
package elmerel.guide.wheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 一条数据需要添加的时候做出改变，默认的方法有，注册一个观察者来刷新，生成一个空的Item布局，未带点击事件
 * 
 */
public interface WheelViewAdapter {

	/**
	 * 指定一个view布局
	 * 
	 * 
	 */
	View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * 获取指定位置的Item布局
	 * 
	 * 
	 */
	View getItem(int index, View cachedView, ViewGroup parent);

	/*
	 * 数组长度
	 */
	int getItemsCount();

	// Layout invalidations
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Removes an observer added by registerDataSetObserver so that it gets no more change
	 * notifications.
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
