/*
 * Stand-in for AndroidX ViewPager's PagerAdapter (androidx.viewpager:viewpager), written for this
 * project: only the members the project's pager code uses. A ViewPager asks it for the number of
 * pages and to create / remove the page for a position, and listens to notifyDataSetChanged.
 */
package androidx.viewpager.widget;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    /**
     * Whether the view is the page represented by the object instantiateItem returned.
     */
    public abstract boolean isViewFromObject(View view, Object object);

    /**
     * Creates the page for the position, adds it to the container and returns its key object.
     */
    public Object instantiateItem(ViewGroup container, int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    /**
     * Removes the page for the position (identified by the key object) from the container.
     */
    public void destroyItem(ViewGroup container, int position, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
